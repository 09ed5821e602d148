/*
 * Models one API entry whose kind makes it a function, variable, enum or value. It holds return
 * details, parameters, variable type, version tags, values and types. Each add method sets the
 * child's back-reference to this entry, and setFunctionClass links the entry up to its class, so
 * code can walk from an entry to its group and version tree. isCallEqualsFunction matches a call
 * against this entry by flat name and parameter types.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.ArrayList;
import java.util.List;

public class Function {

	private FunctionClass functionClass;
	/**
	 * Starts as the function kind, so isFunc is true until setKind changes it; the is* checks call
	 * equals on this field, so a null kind would throw.
	 */
	private String kind = FunctionClassGroup.TYPE_FUNC;
	private String since;
	private String virt;
	private String name = "";
	private boolean isStatic;
	private boolean isConst;
	private String flatName = "";

	public FunctionClass getFunctionClass() {
		return functionClass;
	}

	public String getKind() {
		return kind;
	}

	public boolean isFunc() {
		return kind.equals(FunctionClassGroup.TYPE_FUNC);
	}

	public boolean isEnum() {
		return kind.equals(FunctionClassGroup.TYPE_ENUM);
	}

	public boolean isVar() {
		return kind.equals(FunctionClassGroup.TYPE_VAR);
	}

	public boolean isValue() {
		return kind.equals(FunctionClassGroup.TYPE_VALUE);
	}

	public String getSince() {
		return since;
	}

	public String getVirt() {
		return virt;
	}

	public String getName() {
		return name;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public boolean isConst() {
		return isConst;
	}

	public String getFlatName() {
		return flatName;
	}

	public List<FunctionVersion> getFunctionVersionList() {
		return functionVersionList;
	}

	public String getReturn() {
		return rtn;
	}

	public boolean isReturnStatic() {
		return rtnConst;
	}

	public boolean isReturnPoint() {
		return rtnPt;
	}

	public boolean isReturnRef() {
		return rtnRef;
	}

	public List<FunctionParam> getFunctionParamList() {
		return functionParamList;
	}

	public String getVarType() {
		return varType;
	}

	public boolean isVarStatic() {
		return varStatic;
	}

	public boolean isVarPoint() {
		return varPt;
	}

	public boolean isVarRef() {
		return varRef;
	}

	public List<FunctionValue> getFunctionValueList() {
		return functionValueList;
	}

	public List<FunctionType> getFunctionTypeList() {
		return functionTypeList;
	}

	public void setFunctionClass(FunctionClass functionClass) {
		this.functionClass = functionClass;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public void setVirt(String virt) {
		this.virt = virt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public void setConst(boolean isConst) {
		this.isConst = isConst;
	}

	public void setFlatName(String flatName) {
		this.flatName = flatName;
	}

	/**
	 * Sets the back-reference before adding, so FunctionVersion.getFunction leads back here; the
	 * other add methods follow the same order.
	 */
	public void addFunctionVersionList(FunctionVersion functionVersion) {
		functionVersion.setFunction(this);

		functionVersionList.add(functionVersion);
	}

	public void setReturn(String rtn) {
		this.rtn = rtn;
	}

	public void setReturnConst(boolean _const) {
		this.rtnConst = _const;
	}

	public void setReturnPoint(boolean pt) {
		this.rtnPt = pt;
	}

	public void setReturnRef(boolean ref) {
		this.rtnRef = ref;
	}

	public void addFunctionParamList(FunctionParam functionParam) {
		functionParam.setFunction(this);

		functionParamList.add(functionParam);
	}

	public void setVarType(String type) {
		this.varType = type;
	}

	public void setVarStatic(boolean _static) {
		this.varStatic = _static;
	}

	public void setVarPoint(boolean pt) {
		this.varPt = pt;
	}

	public void setVarRef(boolean ref) {
		this.varRef = ref;
	}

	public void addFunctionValueList(FunctionValue functionValue) {
		functionValue.setFunction(this);

		functionValueList.add(functionValue);
	}

	public void addFunctionTypeList(FunctionType functionType) {
		functionType.setFunction(this);

		functionTypeList.add(functionType);
	}

	/**
	 * The child lists are created at construction, so their getters never return null.
	 */
	private List<FunctionVersion> functionVersionList = new ArrayList<FunctionVersion>();
	private String rtn;
	private boolean rtnConst;
	private boolean rtnPt;
	private boolean rtnRef;

	private List<FunctionParam> functionParamList = new ArrayList<FunctionParam>();

	private String varType;
	private boolean varStatic;
	private boolean varPt;
	private boolean varRef;

	private List<FunctionValue> functionValueList = new ArrayList<FunctionValue>();

	private List<FunctionType> functionTypeList = new ArrayList<FunctionType>();

	/**
	 * Walks up through the owning class, its group and that group's version, so all those links
	 * must already be set. It returns true if any group in that version holds a function-kind
	 * class named className that has no entries.
	 */
	public boolean isClassInFunction(String className) {
		for (FunctionClassGroup functionClassGroup : this.functionClass
				.getFunctionClassGroup().getFunctionClassGroupVersion()
				.getFunctionClassGroupList()) {
			for (FunctionClass functionClass : functionClassGroup
					.getFunctionClassList()) {
				if (functionClass.isFunc()
						&& className.equals(functionClass.getName())
						&& functionClass.getFunctionList().size() == 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True when the argument type equals or ends with the parameter string, so an argument type
	 * Ns::Type* matches a parameter Type*.
	 */
	private boolean diff(Argument argument, FunctionParam functionParam) {
		if (argument.getTypeStr().equals(functionParam.getParamStr())
				|| argument.getTypeStr().endsWith(functionParam.getParamStr())) {
			return true;
		}

		return false;
	}

	/**
	 * Only function-kind entries can match, and the call name must equal flatName. Each
	 * non-default parameter needs an argument at its position that passes diff, or the match
	 * fails. Each default parameter counts only when such an argument is present and passes.
	 * Example with parameters (int, int default): one int argument gives callCount 1 and size 1, a
	 * match; two ints add callDefaultCount 1, and 2 equals 1 plus 1.
	 */
	public boolean isCallEqualsFunction(Call call) {
		if (this.isFunc()) {
			if (!call.getName().equals(this.flatName)) {
				return false;
			} else {
				int callDefaultCount = 0;
				int callCount = 0;

				for (int i = 0; i < this.functionParamList.size(); i++) {
					FunctionParam param = this.functionParamList.get(i);

					if (param.isDefault()) {
						if (call.getArgument().size() > i) {
							if (diff(call.getArgument().get(i), param)) {
								callDefaultCount++;
							}
						}
					} else {
						// A zero-argument call matches at once on a non-default void parameter; an
						// entry with no parameters reaches the same result through the zero counts
						// below.
						if (call.getArgument().size() == 0
								&& param.getParamStr().equals("void")) {
							return true;
						}

						if (call.getArgument().size() <= i) {
							return false;
						} else if (diff(call.getArgument().get(i), param)) {
							callCount++;
						} else {
							return false;
						}
					}
				}

				// Surplus arguments, or a defaulted argument that failed diff, leave the size
				// above both sums, so the call is rejected.
				if (call.getArgument().size() == callCount
						|| call.getArgument().size() == callCount
								+ callDefaultCount) {
					return true;
				} else {
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Semicolon-separated header of this entry's fields, then one indented line per version and
	 * per parameter.
	 */
	public String getString() {
		String str = "+ function info : " + this.since + ";" + this.virt + ";"
				+ this.name + ";" + this.rtn + ";" + this.rtnConst + ";"
				+ this.rtnPt + ";" + this.rtnRef + ";" + this.varType + ";"
				+ this.varStatic + ";" + this.varPt + ";" + this.varRef;

		for (FunctionVersion functionVersion : this.functionVersionList) {
			str += "\n  - functionVersion info : "
					+ functionVersion.getString();
		}

		for (FunctionParam functionParam : this.functionParamList) {
			str += "\n  - functionParam info : " + functionParam.getString();
		}

		return str;
	}
}
