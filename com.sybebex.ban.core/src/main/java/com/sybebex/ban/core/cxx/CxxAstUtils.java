/*
 * Provides singleton helpers that inspect C++ code through the CDT AST and bindings. The helpers
 * cover loose type compatibility, choosing the overload a call or new expression most likely
 * targets, finding which enum or enum typedef name an enumeration value is used as, turning call
 * owners into qualified class names, and listing base classes. getMatchedMethod extracts a name
 * with getIASTName, gathers candidates with getAllDeclsFromIASTName, and tests each argument in
 * both compatibility directions. getEnumTypedef dispatches on the parent node kind to the
 * getEnumTypedefFrom* helpers, which all end in getEnumTypedefNameFromType, then falls back to
 * enclosing blocks, translation-unit declarations and a separate parse of the declaring file. No
 * state is kept besides the singleton itself.
 */
package com.sybebex.ban.core.cxx;

import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.core.TypeHierarchyManager;
import com.sybebex.ban.core.cxx.internal.model.th.THGraph;

import org.eclipse.cdt.core.dom.IName;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTBinaryExpression;
import org.eclipse.cdt.core.dom.ast.IASTCaseStatement;
import org.eclipse.cdt.core.dom.ast.IASTCompoundStatement;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarationStatement;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTEqualsInitializer;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFieldReference;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTInitializer;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNamedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTNodeSelector;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorMacroExpansion;
import org.eclipse.cdt.core.dom.ast.IASTReturnStatement;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IASTSwitchStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IASTUnaryExpression;
import org.eclipse.cdt.core.dom.ast.IBasicType;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IEnumeration;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTConstructorChainInitializer;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTConstructorInitializer;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTDeclarator;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNamespaceDefinition;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNewExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPBase;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPEnumeration;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPField;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPMethod;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPArrayType;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPBasicType;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPPointerType;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPQualifierType;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPReferenceType;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Final with a private constructor and no instance fields, so every method works only from its
 * arguments and the CDT model.
 */
public final class CxxAstUtils {
	/**
	 * Created lazily by getInstance; nothing else assigns it.
	 */
	private static CxxAstUtils instance = null;
	private CxxAstUtils() {}
	/**
	 * Synchronized so that concurrent first calls still create exactly one instance; every later
	 * call also takes the class lock.
	 */
	public synchronized static CxxAstUtils getInstance() {
		if (instance == null) {
			instance = new CxxAstUtils();
		}
		return instance;
	}

	/**
	 * Follows a chain of typedef bindings down to the first non-typedef. If a typedef's target is
	 * null, that typedef itself is returned. If the target is not a binding (for example a pointer
	 * type), the target is returned as is. Example: typedef Foo A; typedef A B; unwindTypedef(B)
	 * gives Foo. Input that is not a binding, including null, is returned unchanged.
	 */
	public IType unwindTypedef(IType type) {
		if(type instanceof IBinding) {
			IBinding binding = (IBinding)type;
			IType t;
			while (binding instanceof ITypedef) {
				t = ((ITypedef)binding).getType();
				if (t == null) {
					return (IType)binding;
				}
				if (!(t instanceof IBinding)) {
					return t;
				}
				binding = (IBinding)t;
			}
			return (IType)binding;
		} else {
			//can't resolve undefined type
			return type;
		}
	}
	
	/**
	 * Peels const/volatile qualifiers, pointers and references in any nesting order until none is
	 * left on the outside. For example, const Foo *& becomes Foo. Typedefs are not expanded, so a
	 * typedef naming a pointer type is kept whole. Null in gives null out.
	 */
	public IType removeQualifierIgnoringTypedef(IType type) {
		if (type == null) {
			return type;
		}
		// remove qualifiers and pointers
		while (type instanceof CPPQualifierType
				|| type instanceof CPPPointerType
				|| type instanceof CPPReferenceType
				) {
			if (type instanceof CPPQualifierType) {
				type = ((CPPQualifierType) type).getType();
			} else if (type instanceof CPPPointerType) {
				type = ((CPPPointerType) type).getType();
			} else if (type instanceof CPPReferenceType) {
				type = ((CPPReferenceType) type).getType();
			}
		}
		return type;
	}

	/**
	 * traverse the left hand side of the type compatibility
	 * 
	 * @param type1
	 * @param type2
	 * @return
	 */
	public boolean compatibleTypesTraversingLeftHand(IType type1, IType type2) {
		// Loose compatibility test that returns true at the first rule that fits. Pointer,
		// reference, array and typedef layers are peeled recursively on both sides. The final
		// class rule climbs the bases of type1, so a derived class on the left matches its base on
		// the right. The right-hand variant differs only in that last rule.
		IBinding[] bindings = null;
		IType type = null;
		IBasicType.Kind kind = null;

		// return false for undefined type
		if ((type1 == null) || (type2 == null)) {
			return false;
		}

		//
		// Resolve undefined type
		// return true for compatible type when qualifiers ignored
		//
		if (type1 instanceof IProblemBinding) {
			bindings = ((IProblemBinding)type1).getCandidateBindings();
			for (IBinding binding : bindings) {
				if (binding instanceof IType) {
					if (compatibleTypesTraversingLeftHand((IType)binding, type2)) {
						return true;
					}
				}
			}
			return false; // canonical statement
		}

		if (type2 instanceof IProblemBinding) {
			bindings = ((IProblemBinding)type2).getCandidateBindings();
			for (IBinding binding : bindings) {
				if (binding instanceof IType) {
					if (compatibleTypesTraversingLeftHand(type1, (IType)binding)) {
						return true;
					}
				}
			}
			return false; // canonical statement
		}

		// unwrap qualifier types
		if (type1 instanceof CPPQualifierType) {
			type1 = ((CPPQualifierType) type1).getType();
		}
		if (type2 instanceof CPPQualifierType) {
			type2 = ((CPPQualifierType) type2).getType();
		}
		
		// null check
		if ((type1 == null) || (type2 == null)) {
			return false;
		}

		// case 1: check type compatibility
		// - restriction
		if (type1.isSameType(type2) || type2.isSameType(type1)) {
			return true;
		}

		// case 2: check general types
		if ((type1 instanceof IBasicType) && (type2 instanceof IBasicType)) {
			return true;
		}
		// An enumeration matches a plain int in either order. Other basic kinds against an
		// enumeration fall through to the later rules.
		if ((type1 instanceof ICPPEnumeration) && (type2 instanceof CPPBasicType) 
				&& (((CPPBasicType)type2).getKind() == IBasicType.Kind.eInt)) {
			return true;
		}
		if ((type2 instanceof ICPPEnumeration) && (type1 instanceof CPPBasicType) 
				&& (((CPPBasicType)type1).getKind() == IBasicType.Kind.eInt)) {
			return true;
		}
		
		//
		// Traverse hierarchy;
		// custom types are either typedefs, classes,
		// enumerations, pointers, references, array types
		//

		// case 3: check pointers
		if (type1 instanceof CPPPointerType) {
			if (type2 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type2).getKind();
				if ((kind == IBasicType.Kind.eInt) || (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPPointerType) type1).getType();
			if (type != null) {
				if (compatibleTypesTraversingLeftHand(type, type2)) {
					return true;
				}
			}
		} else if (type1 instanceof CPPReferenceType) {
			if (type2 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type2).getKind();
				if ((kind == IBasicType.Kind.eInt) 
						|| (kind == IBasicType.Kind.eChar)
						|| (kind == IBasicType.Kind.eWChar) 
						|| (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPReferenceType)type1).getType();
			if (type != null) {
				if (compatibleTypesTraversingLeftHand(type, type2)) {
					return true;
				}
			}
		} else if (type1 instanceof CPPArrayType) {
			type = ((CPPArrayType)type1).getType();
			if (type != null) {
				if (compatibleTypesTraversingLeftHand(type, type2)) {
					return true;
				}
			}
		} else if (type1 instanceof ITypedef) {
			type = ((ITypedef)type1).getType();
			if (type == null) {
				// fall back to string compare
				return compatibleTypenames(type1, type2);
			} else {
				if (compatibleTypesTraversingLeftHand(type, type2)) {
					return true;
				}
			}
		}

		// The same peeling is done on the right side. It is reached whenever the left-side peeling
		// did not already return true, so both sides get a chance.
		if (type2 instanceof CPPPointerType) {
			if (type1 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type1).getKind();
				if ((kind == IBasicType.Kind.eInt) 
						|| (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPPointerType) type2).getType();
			if (type != null) {
				if (compatibleTypesTraversingLeftHand(type1, type)) {
					return true;
				}
			}
		} else if (type2 instanceof CPPReferenceType) {
			if (type1 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type1).getKind();
				if ((kind == IBasicType.Kind.eInt) 
						|| (kind == IBasicType.Kind.eChar) 
						|| (kind == IBasicType.Kind.eWChar) 
						|| (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPReferenceType)type2).getType();
			if (type != null) {
				if (compatibleTypesTraversingLeftHand(type1, type)) {
					return true;
				}
			}
		} else if (type2 instanceof CPPArrayType) {
			type = ((CPPArrayType)type2).getType();
			if (type != null) {
				if (compatibleTypesTraversingLeftHand(type1, type)) {
					return true;
				}
			}
		} else if (type2 instanceof ITypedef) {
			type = ((ITypedef)type2).getType();
			if (type == null) {
				// fall back to string compare
				return compatibleTypenames(type1, type2);
			} else {
				if (compatibleTypesTraversingLeftHand(type1, type)) {
					return true;
				}
			}
		}

		// with type1 being a class
		if (type1 instanceof ICPPClassType) {
			if (type2 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type2).getKind();
				if (type1.toString().contains("String")
						&& ((kind == IBasicType.Kind.eChar)
							|| (kind == IBasicType.Kind.eWChar)
							||(kind == IBasicType.Kind.eChar16)
							|| (kind == IBasicType.Kind.eChar32))
				) {
					return true;
				}
			}
			{
				ICPPBase[] bases = ((ICPPClassType) type1).getBases();
				IBinding binding = null;
				for (ICPPBase base : bases) {
					binding = base.getBaseClass();
					if (binding instanceof IType) {
						if (compatibleTypesTraversingLeftHand(
								(IType) binding, type2)) {
							return true;
						}
					}
				}
				// No base matched and no other rule applies to classes.
				return false;
			}
		} else {
			// Any combination not covered above is incompatible.
			return false;
		}
	}

	/**
	 * traverse right hand side of the type compatibility
	 * 
	 * @param type1
	 * @param type2
	 * @return
	 */
	public boolean compatibleTypesTraversingRightHand(IType type1, IType type2) {
		// Mirror of compatibleTypesTraversingLeftHand. The only difference is that the final class
		// rule climbs the bases of type2, so a base class on the left matches a derived class on
		// the right. getMatchedMethod accepts a parameter when either direction holds, which
		// covers inheritance both ways.
		IBinding[] bindings = null;
		IType type = null;
		IBasicType.Kind kind = null;

		// return false for undefined type
		if ((type1 == null) || (type2 == null)) {
			return false;
		}

		//
		// Resolve undefined type
		// return true for compatible type when qualifiers ignored
		//
		if (type1 instanceof IProblemBinding) {
			bindings = ((IProblemBinding)type1).getCandidateBindings();
			for (IBinding binding : bindings) {
				if (binding instanceof IType) {
					if (compatibleTypesTraversingRightHand((IType)binding, type2)) {
						return true;
					}
				}
			}
			return false; // canonical statement
		}

		if (type2 instanceof IProblemBinding) {
			bindings = ((IProblemBinding)type2).getCandidateBindings();
			for (IBinding binding : bindings) {
				if (binding instanceof IType) {
					if (compatibleTypesTraversingRightHand(type1, (IType)binding)) {
						return true;
					}
				}
			}
			return false; // canonical statement
		}

		// unwrap qualifier types
		if (type1 instanceof CPPQualifierType) {
			type1 = ((CPPQualifierType) type1).getType();
		}
		if (type2 instanceof CPPQualifierType) {
			type2 = ((CPPQualifierType) type2).getType();
		}
		
		// null check
		if ((type1 == null) || (type2 == null)) {
			return false;
		}

		// case 1: check type compatibility
		// - restriction
		if (type1.isSameType(type2) || type2.isSameType(type1)) {
			return true;
		}

		// case 2: check general types
		if ((type1 instanceof IBasicType) && (type2 instanceof IBasicType)) {
			return true;
		}
		if ((type1 instanceof ICPPEnumeration) && (type2 instanceof CPPBasicType) 
				&& (((CPPBasicType)type2).getKind() == IBasicType.Kind.eInt)) {
			return true;
		}
		if ((type2 instanceof ICPPEnumeration) && (type1 instanceof CPPBasicType) 
				&& (((CPPBasicType)type1).getKind() == IBasicType.Kind.eInt)) {
			return true;
		}
		
		//
		// Traverse hierarchy;
		// custom types are either typedefs, classes,
		// enumerations, pointers, references, array types
		//

		// case 3: check pointers
		if (type1 instanceof CPPPointerType) {
			if (type2 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type2).getKind();
				if ((kind == IBasicType.Kind.eInt) || (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPPointerType) type1).getType();
			if (type != null) {
				if (compatibleTypesTraversingRightHand(type, type2)) {
					return true;
				}
			}
		} else if (type1 instanceof CPPReferenceType) {
			if (type2 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type2).getKind();
				if ((kind == IBasicType.Kind.eInt) 
						|| (kind == IBasicType.Kind.eChar)
						|| (kind == IBasicType.Kind.eWChar) 
						|| (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPReferenceType)type1).getType();
			if (type != null) {
				if (compatibleTypesTraversingRightHand(type, type2)) {
					return true;
				}
			}
		} else if (type1 instanceof CPPArrayType) {
			type = ((CPPArrayType)type1).getType();
			if (type != null) {
				if (compatibleTypesTraversingRightHand(type, type2)) {
					return true;
				}
			}
		} else if (type1 instanceof ITypedef) {
			type = ((ITypedef)type1).getType();
			if (type == null) {
				// fall back to string compare
				return compatibleTypenames(type1, type2);
			} else {
				if (compatibleTypesTraversingRightHand(type, type2)) {
					return true;
				}
			}
		}

		if (type2 instanceof CPPPointerType) {
			if (type1 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type1).getKind();
				if ((kind == IBasicType.Kind.eInt) 
						|| (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPPointerType) type2).getType();
			if (type != null) {
				if (compatibleTypesTraversingRightHand(type1, type)) {
					return true;
				}
			}
		} else if (type2 instanceof CPPReferenceType) {
			if (type1 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type1).getKind();
				if ((kind == IBasicType.Kind.eInt) 
						|| (kind == IBasicType.Kind.eChar) 
						|| (kind == IBasicType.Kind.eWChar) 
						|| (kind == IBasicType.Kind.eVoid)) {
					return true;
				}
			}
			type = ((CPPReferenceType)type2).getType();
			if (type != null) {
				if (compatibleTypesTraversingRightHand(type1, type)) {
					return true;
				}
			}
		} else if (type2 instanceof CPPArrayType) {
			type = ((CPPArrayType)type2).getType();
			if (type != null) {
				if (compatibleTypesTraversingRightHand(type1, type)) {
					return true;
				}
			}
		} else if (type2 instanceof ITypedef) {
			type = ((ITypedef)type2).getType();
			if (type == null) {
				// fall back to string compare
				return compatibleTypenames(type1, type2);
			} else {
				if (compatibleTypesTraversingRightHand(type1, type)) {
					return true;
				}
			}
		}

		// with type2 being a class
		if (type2 instanceof ICPPClassType) {
			if (type1 instanceof CPPBasicType) {
				kind = ((CPPBasicType) type1).getKind();
				if (type2.toString().contains("String")
						&& ((kind == IBasicType.Kind.eChar)
							|| (kind == IBasicType.Kind.eWChar)
							||(kind == IBasicType.Kind.eChar16)
							|| (kind == IBasicType.Kind.eChar32))
				) {
					return true;
				}
			}
			{
				ICPPBase[] bases = ((ICPPClassType) type2).getBases();
				IBinding binding = null;
				for (ICPPBase base : bases) {
					binding = base.getBaseClass();
					if (binding instanceof IType) {
						if (compatibleTypesTraversingRightHand(
								type1, (IType) binding)) {
							return true;
						}
					}
				}
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Asks the node selector of the node's own file for a macro expansion enclosing the node's
	 * offset and length. Any enclosing expansion gives true. The node must belong to a translation
	 * unit and have a file location, since both are dereferenced.
	 */
	public boolean isInMacro(IASTNode node) {
		IASTNodeSelector nodeSelector = node.getTranslationUnit()
				.getNodeSelector(node.getTranslationUnit().getFilePath());
		IASTFileLocation fileLocation = node.getFileLocation();
		IASTPreprocessorMacroExpansion macro = nodeSelector
				.findEnclosingMacroExpansion(fileLocation.getNodeOffset(),
						fileLocation.getNodeLength());
		if (macro != null) {
			return true;
		}
		return false;
	}

	/**
	 * Extracts the name to resolve for a node. For a call this is the callee name, either a plain
	 * identifier or the member name in a.f() or p->f(). For a new expression it is the named type
	 * being created, and for declarators it is the declarator's own name. Calls through other
	 * expressions such as (*fp)(), new of a basic type such as new int, and all other node kinds
	 * give null.
	 */
	public IASTName getIASTName(IASTNode node) {
		IASTName id = null;
		if (node instanceof IASTFunctionCallExpression) {
			IASTFunctionCallExpression expr = (IASTFunctionCallExpression) node;
			IASTExpression funcNameExpression = expr
					.getFunctionNameExpression();
			if (funcNameExpression instanceof IASTIdExpression) {
				id = ((IASTIdExpression) funcNameExpression).getName();
			} else if (funcNameExpression instanceof IASTFieldReference) {
				id = ((IASTFieldReference) funcNameExpression).getFieldName();
			}
		} else if (node instanceof ICPPASTNewExpression) {
			ICPPASTNewExpression expr = (ICPPASTNewExpression) node;
			IASTDeclSpecifier declSpecifier = expr.getTypeId()
					.getDeclSpecifier();
			boolean isNamedSpecifier = declSpecifier instanceof IASTNamedTypeSpecifier;
			if (isNamedSpecifier) {
				IASTNamedTypeSpecifier namedSpecifier = (IASTNamedTypeSpecifier) declSpecifier;
				id = namedSpecifier.getName();
			}
		} else if (node instanceof IASTFunctionDeclarator) {
			id = ((IASTFunctionDeclarator) node).getName();
		} else if (node instanceof ICPPASTDeclarator) {
			id = ((ICPPASTDeclarator) node).getName();
		}
		return id;
	}

	/**
	 * Treats the types as compatible when either printed name contains the other. For example, Foo
	 * against MyFoo is true.
	 */
	public boolean compatibleTypenames(IType type1, IType type2) {
		String str1 = type1.toString();
		String str2 = type2.toString();
		if (str1.contains(str2) || str2.contains(str1)) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves the callee name and returns the owner of the resulting binding as CDT reports it.
	 * The result is null when no name can be extracted or the name has no binding.
	 */
	public IBinding getOwnerFromFuncCallExpr(IASTFunctionCallExpression expr) {
		IASTName id = getIASTName(expr);
		IBinding owner = null;
		if (id != null) {
			// The return value is not used; getBinding afterwards reads the binding that
			// resolution stored on the name.
			id.resolveBinding();
			IBinding binding = id.getBinding();
			{
				if (binding != null) {
					owner = binding.getOwner();
				}
			}
		}
		return owner;
	}

	/**
	 * Returns an empty string rather than null when the call has no owner. A class owner is
	 * qualified through getQualifiedNameFromBinding, while any other owner uses its printed form.
	 * The text is then cut at the first space and at the first '<', so a::B<int> becomes a::B. If
	 * "::Osp" occurs, everything before "Osp" is dropped, so x::Osp::Ui::C becomes Osp::Ui::C.
	 */
	public String getQualifiedClassNameFromFuncCallExpr(IASTFunctionCallExpression expr) {
		String cName = "";
		IBinding owner = getOwnerFromFuncCallExpr(expr);
		if (owner != null && owner.toString() != null) {
			// the served CDT prints a class binding by its simple name
			cName = owner instanceof ICPPClassType ? getQualifiedNameFromBinding(owner) : owner.toString();
			// String.split never puts null in its result, so the first token always replaces the
			// name.
			String[] tmpStrs = cName.split(" ");
			if (tmpStrs[0] != null) {
				cName = tmpStrs[0];
			}
			if (cName.contains("<")) {
				tmpStrs = cName.split("<");
				cName = tmpStrs[0];
			}
            if (cName.contains("::Osp")) {
                int startIndex = cName.indexOf("::Osp");
                cName = cName.substring(startIndex + "::".length());
            }
		}
		return cName;
	}

	/**
	 * Returns the candidate list for a problem binding, which may be empty, or otherwise a
	 * one-element array that may hold null. A null name gives null.
	 */
	private IBinding[] getBindings(IASTName name) {
		IBinding[] bindings = null;
		if (name != null) {
			name.resolveBinding();
			IBinding binding = name.getBinding();
			if (binding instanceof IProblemBinding) {
				bindings = ((IProblemBinding)binding).getCandidateBindings();
			} else {
				bindings = new IBinding[1];
				bindings[0] = binding;
			}
		}
		return bindings;
	}
	
	/**
	 * Picks the resolved binding, or the first candidate of a problem binding. It returns null
	 * when the name, the list or its first entry is missing.
	 */
	public IBinding getBinding(IASTName name) {
		if (name == null) {
			return null;
		}
		IBinding[] bindings = getBindings(name);
		if ((bindings != null) && (bindings.length > 0) && (bindings[0] != null)) {
			return bindings[0];
		}
		return null;
	}

	public int getNumberOfArgsFromFuncCallExpr(IASTFunctionCallExpression expr) {
		return expr.getArguments().length;
	}

	/**
	 * Produces one slot per clause. Clauses that are not expressions, such as braced initializer
	 * lists, leave null in their slot, and the compatibility checks treat null as incompatible.
	 */
	public IType[] getTypesOfArgsFromInitializerClause(
			IASTInitializerClause[] initializerClauses) {
		int noOfArgs = initializerClauses.length;
		IType[] types = new IType[noOfArgs];
		IASTExpression argExpr = null;
		for (int i = 0; i < noOfArgs; i++) {
			if (initializerClauses[i] instanceof IASTExpression) {
				argExpr = (IASTExpression) initializerClauses[i];
				types[i] = argExpr.getExpressionType();
			}
		}
		return types;
	}

	/**
	 * Returns the first candidate function whose parameters accept the argument types, or null.
	 * Arguments come from a call's argument list or from a new expression's parenthesized
	 * constructor initializer; any other expression or initializer gives null. The candidates are
	 * whatever the extracted name resolves to, and only those that are IFunction bindings are
	 * examined, in the order CDT returns them.
	 */
	public IFunction getMatchedMethod(IASTExpression expression) {
		IASTInitializerClause[] initializerClauses = null;
		if (expression instanceof IASTFunctionCallExpression) {
			initializerClauses = ((IASTFunctionCallExpression) expression)
					.getArguments();
		} else if (expression instanceof ICPPASTNewExpression) {
			IASTInitializer initializer = ((ICPPASTNewExpression) expression)
					.getInitializer();
			if (initializer instanceof ICPPASTConstructorInitializer) {
				ICPPASTConstructorInitializer cInitializer = (ICPPASTConstructorInitializer) initializer;
				initializerClauses = cInitializer.getArguments();
			}
		}
		if (initializerClauses == null) {
			return null;
		}
		int noOfArgs = initializerClauses.length;
		IType[] argTypes = getTypesOfArgsFromInitializerClause(initializerClauses);

		IASTName id = getIASTName(expression);
		IBinding[] bindings = getAllDeclsFromIASTName(id);
		if (bindings == null || bindings.length <= 0) {
			return null;
		}
		for (IBinding binding : bindings) {
			if (binding instanceof IFunction) {
				IFunction func = (IFunction) binding;
				{
					int noOfDeclArgs = func.getParameters().length;
					int noOfReqArgs = noOfDeclArgs;
					if (binding instanceof ICPPMethod) {
						ICPPMethod method = (ICPPMethod) binding;
						noOfReqArgs = method.getRequiredArgumentCount();
					}
					// Arity rule: a candidate qualifies if its declared or its required parameter
					// count does not exceed the argument count. Then only the first min(arguments,
					// declared) parameters are compared. Example: f(int a, int b = 0) called with
					// one argument has required 1 ≤ 1, so only a is checked. For a function that
					// is not an ICPPMethod, required equals declared, so passing fewer arguments
					// than declared rejects it.
					if (noOfDeclArgs <= noOfArgs || noOfReqArgs <= noOfArgs) {
						// noOfArgs compatible
						int argIndex = 0;
						IParameter[] pars = func.getParameters();
						int until = 0;
						if (noOfArgs > noOfDeclArgs) {
							until = noOfDeclArgs;
						} else {
							until = noOfArgs;
						}
						boolean matched = true;
						for (IParameter par : pars) {
							if (argIndex == until) {
								break;
							}
							// A parameter fails only when neither direction finds the argument
							// type compatible. A single failing parameter discards the candidate.
							if ((!compatibleTypesTraversingLeftHand(argTypes[argIndex], par.getType()))
									&& (!compatibleTypesTraversingRightHand(argTypes[argIndex], par.getType())))
							{
								matched = false;
								break;
							}
							argIndex++;
						}
						if (matched) {
							return func;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same result shape as getBindings, but it uses the value returned by resolveBinding directly.
	 */
	public IBinding[] getAllDeclsFromIASTName(IASTName name) {
		IBinding[] bindings = null;
		if (name != null) {
			IBinding binding = name.resolveBinding();
			if (binding instanceof IProblemBinding) {
				IProblemBinding problemBinding = (IProblemBinding) binding;
				bindings = problemBinding.getCandidateBindings();
			} else {
				bindings = new IBinding[1];
				bindings[0] = binding;
			}
		}
		return bindings;
	}

	/**
	 * Scans a function's parameters for one whose type equals type, either directly or after
	 * stripping qualifiers, pointers and references and unwinding typedefs. The parameter's
	 * declared type is returned so the caller can still read a typedef name from it. The first
	 * matching parameter wins, whichever argument position the value occupies. Non-function
	 * bindings, including null, give null.
	 */
	public IType getMatchedEnumTypedefInArguments(IBinding binding, IType type) {
		if (binding instanceof IFunction) {
			{
				IFunction func = (IFunction) binding;
				IParameter[] pars = null;
				IParameter par = null;
				IType parType = null;
				IType parUnwoundType = null;
				boolean isEnumerator = (type instanceof IEnumerator);
				pars = func.getParameters();
				for (int i = 0; i < pars.length; i++) {
					par = pars[i];
					parType = par.getType();
					if ((parType != null) && (parType.equals(type))) {
						return parType;
					}
					parUnwoundType = unwindTypedef(removeQualifierIgnoringTypedef(parType));
					if ((parUnwoundType != null) && (parUnwoundType.equals(type))) {
						return parType;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Finds the enum or enum typedef name under which an enumeration value expression is used. It
	 * works in stages, and each stage runs only while the name is still null: the parent node's
	 * context, declarations in enclosing blocks, the single declaration in the translation unit,
	 * and finally a separate parse of the declaring file. Stage one needs type to be an
	 * IEnumeration. The last two stages cast type to IBinding, so type must be a binding.
	 */
	public String getEnumTypedef(IProject project, IASTExpression expression, IType type) {
		String enumName = null;
		if (type instanceof IEnumeration) {
			IASTNode parentNode = expression.getParent();
			//
			//- define TestABC { ABC_1=1, ABC_2=-1 }
			//- function foo (TestABC);
			//- foo (ABC_1);
			//
			if (parentNode instanceof IASTFunctionCallExpression) {
				IASTFunctionCallExpression fcExpr = (IASTFunctionCallExpression)parentNode;
				enumName = getEnumTypedefInFuncArguments(fcExpr, type);
			} // if parent == func

			//
			// enum typedef TestABC { ABC_1=1, ABC_2=-1 };
			// TestABC abc = 1;
			// int offset = 2;
			// abc = abc + offset;
			//
			else if (parentNode instanceof IASTBinaryExpression) {
				IASTBinaryExpression binExpr = (IASTBinaryExpression)parentNode;
				enumName = getEnumTypedefFromBinaryExpr(binExpr, type);
			} // if parent == BinExpr
			else if (parentNode instanceof IASTUnaryExpression) {
				// ++enum, enum++, enum += 2,	enum -= 2
				IASTUnaryExpression unaryExpr = (IASTUnaryExpression)parentNode;
				// For a unary parent, the type of the whole unary expression is compared with the
				// enumeration.
				IType unaryType = unaryExpr.getExpressionType();
				enumName = getEnumTypedefNameFromType(unaryType, type);
			} // if parent == UnaryExpr
			else if (parentNode instanceof IASTEqualsInitializer) {
			    //
			    // enum typedef TestABC { ABC_1=1, ABC_2=-1 };
			    // TestABC abc = ABC_1;
			    //
				IASTEqualsInitializer init = (IASTEqualsInitializer)parentNode;
				enumName = getEnumTypedefFromInitializerExpr(init, type);
			} // if parent == IASTEqualsInitializer
            else if (parentNode instanceof ICPPASTConstructorInitializer) {
                // member initializer in a constructor chain
                ICPPASTConstructorInitializer init = (ICPPASTConstructorInitializer)parentNode;
                enumName = getEnumTypedefFromCPPASTConstructorInitializer(init, type);
            } // if parent == ICPPASTConstructorInitializer
			else if (parentNode instanceof IASTSwitchStatement) {
				IASTSwitchStatement switchState = (IASTSwitchStatement)parentNode;
				enumName = getEnumTypedefFromSwitchStatement(switchState, type);
			} // if parent == IASTSwitchStatement
			else if (parentNode instanceof IASTCaseStatement) {
				// For a case label, the name comes from the controller of the enclosing switch.
				while (parentNode != null && !(parentNode instanceof IASTSwitchStatement)) {
					parentNode = parentNode.getParent();
				}
				if ((parentNode != null) && (parentNode instanceof IASTSwitchStatement)) {
					IASTSwitchStatement switchState = (IASTSwitchStatement)parentNode;
					enumName = getEnumTypedefFromSwitchStatement(switchState, type);
				}
			}
			else if (parentNode instanceof IASTReturnStatement) {
				// For a return statement, the declared return type of the enclosing function
				// definition supplies the name.
				while (parentNode != null && !(parentNode instanceof IASTFunctionDefinition)) {
					parentNode = parentNode.getParent();
				}
				if ((parentNode != null) && (parentNode instanceof IASTFunctionDefinition)) {
					IASTFunctionDefinition funcDef = (IASTFunctionDefinition)parentNode;
					IASTDeclSpecifier declSpecifier = funcDef.getDeclSpecifier();
					enumName = getEnumTypedefFromDeclSpecifier(declSpecifier, type);
				}
			}

		} // if type is enum

		
		// look through all parent nodes
		if (enumName == null) {
			// Scans blocks outward from the expression. In each block, every declaration statement
			// is checked, including those after the expression, and the first named type specifier
			// that resolves to the same type gives the name. The function-definition check runs
			// only between blocks, so the scan ends after the function's body block. Example: in {
			// MyEnum e; { foo(x); } }, the inner block has no declaration and the outer one yields
			// MyEnum.
			IASTNode parentNode = expression.getParent();
			while ((parentNode != null) && (enumName == null)) {
				if (parentNode instanceof IASTFunctionDefinition) {
					break;
				}
				while (parentNode != null && !(parentNode instanceof IASTCompoundStatement)) {
					parentNode = parentNode.getParent();
				}
				if ((parentNode != null) && (parentNode instanceof IASTCompoundStatement)) {
					IASTCompoundStatement compoundState = (IASTCompoundStatement)parentNode;
					IASTStatement[] states = compoundState.getStatements();
					for (int i = 0; i < states.length; i++) {
						if (states[i] instanceof IASTDeclarationStatement) {
							IASTDeclaration decl = ((IASTDeclarationStatement)states[i]).getDeclaration();
							if (decl instanceof IASTSimpleDeclaration) {
								IASTDeclSpecifier declSpecifier = ((IASTSimpleDeclaration) decl).getDeclSpecifier();
								enumName = getEnumTypedefFromDeclSpecifier(declSpecifier, type);
								if (enumName != null) {
									break;
								}
							}
						}
					}
					parentNode = parentNode.getParent();
				}
			}
		}

		if (enumName == null) {
			// Climbs to the translation unit and asks for all declarations of the binding. A name
			// is produced only when there is exactly one declaration.
			IASTNode parentNode = expression.getParent();
			while ((parentNode != null) && !(parentNode instanceof IASTTranslationUnit)){
				parentNode = parentNode.getParent();
			}
			if ((parentNode != null) && (parentNode instanceof IASTTranslationUnit)) {
				IASTTranslationUnit tu = (IASTTranslationUnit)parentNode;
				IName[] decls = tu.getDeclarations((IBinding)type);
				enumName = getDeclaratorFromDeclarations(decls);
			}
		}
		
		//get declarator, look at the binding, exchange tu
		if ((enumName == null) || (enumName.contains("."))) {
			IASTNode parentNode = expression.getParent();
			while ((parentNode != null) && !(parentNode instanceof IASTTranslationUnit)){
				parentNode = parentNode.getParent();
			}
			if ((parentNode != null) && (parentNode instanceof IASTTranslationUnit)) {
				IASTTranslationUnit tu = (IASTTranslationUnit)parentNode;
				IName[] decls = tu.getDeclarations((IBinding)type);
				String declName = getDeclaratorFromDeclarations(decls);
				if ((declName != null) && (declName.contains("."))) {
					try {
					    String foundEnumName = null;
						IASTFileLocation headerLoc = decls[0].getFileLocation();
						IPath headerPath = new Path(headerLoc.getFileName());
						ITranslationUnit headerTu = CoreModel.getDefault().createTranslationUnitFrom(CoreModel.getDefault().create(project), headerPath);
				        // parse the declaring header on its own
				        IASTTranslationUnit headerAstTu = headerTu.getAST(null, 6);
				        IASTDeclaration[] headerDecls = headerAstTu.getDeclarations();
				        boolean foundNSDef = true;
				        // Each time a namespace definition is found, its declarations replace the
				        // current list, and the scan repeats until a list without namespace
				        // definitions remains. Only that final list is searched below, not
				        // top-level declarations that sit beside a namespace.
				        while (headerDecls != null && foundNSDef == true) {
				        	foundNSDef = false;
					        for (int j = 0; j < headerDecls.length; j++) {
					        	IASTDeclaration currentDecl = headerDecls[j];
					            if (currentDecl instanceof ICPPASTNamespaceDefinition) {
					            	foundNSDef = true;
					                headerDecls = ((ICPPASTNamespaceDefinition)currentDecl).getDeclarations();
					            }
					        }
				        }
				        if (headerDecls != null) {
				        	// let's suppose there is only one namespace
				    		for (int i = 0; i < headerDecls.length; i++) {
								if (headerDecls[i] instanceof IASTSimpleDeclaration) {
									IASTSimpleDeclaration headerDecl = (IASTSimpleDeclaration)headerDecls[i];
									IASTDeclSpecifier declSpecifier = ((IASTSimpleDeclaration)headerDecls[i]).getDeclSpecifier();
									String strRawSignature = declSpecifier.getRawSignature();
									// get only enum typedef
									// Note: that's not enough as two enum typedefs from dif.
									// namespaces may share the same enumerator
									String strEnumerator = expression.getRawSignature();
									if (strRawSignature.contains(strEnumerator)) {
										IASTDeclarator[] declarators = headerDecl.getDeclarators();
										// only an enum typedef with a single declarator is taken
										if (declarators.length == 1) {
											foundEnumName = declarators[0].getName().toString();
											break;
										}
									}
								}
							}
				        }
				        // If the parsed file yields nothing, the name from the earlier stages is
				        // kept, even if it contains a period.
				        if (foundEnumName != null) {
				        	enumName = foundEnumName;
				        }
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return enumName;
	}



	/**
	 * When the binding, the parameter match or the type comparison fails, each step passes null
	 * along, so the result is null rather than an exception.
	 */
	public String getEnumTypedefNameInArgumentsOfFuncBinding(IBinding binding, IType type) {
		IType ty = getMatchedEnumTypedefInArguments(binding, type);
		return getEnumTypedefNameFromType(ty, type);
	}

	public String getEnumTypedefInFuncArguments(IASTFunctionCallExpression expr, IType type) {
		IASTName funcName = getIASTName(expr);
		IBinding funcBinding = getBinding(funcName);
		return getEnumTypedefNameInArgumentsOfFuncBinding(funcBinding, type);
	}

	/**
	 * Uses the type of the operand that is not the enumerator. If the left operand names an
	 * enumerator, the right operand's type is used instead. A nested binary expression on the left
	 * is searched in place of this one, ignoring the right operand. Example: abc == ABC_1 takes
	 * abc's type TestABC, and ABC_1 == abc also ends at abc.
	 */
	public String getEnumTypedefFromBinaryExpr(IASTBinaryExpression expr, IType type) {
		String enumName = null;
		IASTExpression op1Expr = expr.getOperand1();
		if (op1Expr instanceof IASTIdExpression) {
			IASTIdExpression id1 = (IASTIdExpression)op1Expr;
			IASTName name1 = id1.getName();
			name1.resolveBinding();
			IBinding binding1 = name1.getBinding();
			if (binding1 instanceof IEnumerator) {
				op1Expr = expr.getOperand2();
			}
		} else if (op1Expr instanceof IASTBinaryExpression) {
			return getEnumTypedefFromBinaryExpr((IASTBinaryExpression)op1Expr, type);
		}
		IType varType = op1Expr.getExpressionType();
		enumName = getEnumTypedefNameFromType(varType, type);
		return enumName;
	}

	/**
	 * Handles only the shape declarator inside a simple declaration, as in TestABC abc = ABC_1;.
	 * Any other parent chain gives null.
	 */
	public String getEnumTypedefFromInitializerExpr(IASTEqualsInitializer expr, IType type) {
		String enumName = null;
		IASTNode parentNode = expr.getParent();
		if (parentNode instanceof IASTDeclarator) {
			IASTNode grandparentNode = parentNode.getParent();
			if (grandparentNode instanceof IASTSimpleDeclaration) {
				IASTSimpleDeclaration decl = (IASTSimpleDeclaration)grandparentNode;
				IASTDeclSpecifier declSpecifier = decl.getDeclSpecifier();
				enumName = getEnumTypedefFromDeclSpecifier(declSpecifier, type);
			}
		}
		return enumName;
	}
	/**
	 * For a member initializer such as : m_e(ABC_1), the member name m_e is resolved, and its
	 * field type supplies the name.
	 */
	public String getEnumTypedefFromCPPASTConstructorInitializer(ICPPASTConstructorInitializer expr, IType type) {
	    String enumName = null;
        IASTNode parentNode = expr.getParent();
        if (parentNode instanceof ICPPASTConstructorChainInitializer) {
            ICPPASTConstructorChainInitializer initializer = (ICPPASTConstructorChainInitializer)parentNode;
            IASTName enumerationName = initializer.getMemberInitializerId();
            enumName = getEnumTypedefFromEnumerationName(enumerationName, type);
        }
        return enumName;
	}

	/**
	 * The controller must be a plain identifier naming a parameter or a field. Other variables and
	 * other expressions leave the type null, which gives a null name.
	 */
	public String getEnumTypedefFromSwitchStatement(IASTSwitchStatement switchState, IType type) {
		String enumName = null;
		IASTExpression expression = switchState.getControllerExpression();
		if (expression instanceof IASTIdExpression) {
			IASTIdExpression id = (IASTIdExpression)expression;
			IASTName name = id.getName();
			name.resolveBinding();
			IBinding binding1 = name.getBinding();
			IType parType = null;
			{
				if (binding1 instanceof IParameter) {
					parType = ((IParameter)binding1).getType();
				} else if (binding1 instanceof ICPPField) {
					parType = ((ICPPField)binding1).getType();
				}
			}
			enumName = getEnumTypedefNameFromType(parType, type);
		}
		return enumName;
	}

	/**
	 * Only a named type specifier such as TestABC x qualifies. Inline enum definitions and other
	 * specifier forms give null.
	 */
	public String getEnumTypedefFromDeclSpecifier(IASTDeclSpecifier declSpecifier, IType type) {
		String enumName = null;
		if (declSpecifier instanceof IASTNamedTypeSpecifier) {
			IASTName name = ((IASTNamedTypeSpecifier)declSpecifier).getName();
			enumName = getEnumTypedefFromEnumerationName(name, type);
		}
		return enumName;
	}

	/**
	 * Maps the resolved binding to a candidate type: the typedef itself, a field's type, or the
	 * enumeration. Any other binding gives no candidate and so a null name. The name must not be
	 * null.
	 */
	public String getEnumTypedefFromEnumerationName(IASTName name, IType type) {
		String enumName = null;
		name.resolveBinding();
		IBinding binding1 = name.getBinding();
		if (binding1 != null) {
			IType candidate = null;
			if (binding1 instanceof ITypedef) {
				candidate = (IType)binding1;
			} else if (binding1 instanceof ICPPField) {
				// for nonstatic member being an enum 
				{
					candidate = ((ICPPField)binding1).getType();
				}
			} else if (binding1 instanceof IEnumeration) {
				candidate = (IEnumeration)binding1;
			}
			enumName = getEnumTypedefNameFromType(candidate, type);
		}
		return enumName;
	}

	/**
	 * Strips qualifiers, pointers and references, then requires isSameType with type. isSameType
	 * looks through typedefs, so typedef E TestABC compared with E gives "TestABC", while E itself
	 * gives "E". A type that matches but is neither a typedef nor an enumeration gives null.
	 */
	public String getEnumTypedefNameFromType(IType varType, IType type) {
		String enumName = null;
		varType = removeQualifierIgnoringTypedef(varType);
		if ((varType != null) && varType.isSameType(type)) {
			//store typedef
			if (varType instanceof ITypedef) {
				enumName = ((ITypedef)varType).getName();
			} else if (varType instanceof IEnumeration) {
				enumName = ((IEnumeration)varType).getName();
			}
		}
		return enumName;
	}
	
    /**
     * Uses the first space-separated token of the printed binding if it already contains "::".
     * Otherwise a class type is qualified from its name segments. A DOMException falls back to the
     * unqualified token, and any other binding without "::" gives null.
     */
    public String getQualifiedNameFromBinding(IBinding binding) {
        if (binding == null) {
            return null;
        }
        String name = binding.toString();
        String[] tokens = name.split(" ");
        name = tokens[0];

        if (name.contains("::")) {
            return name;
        }
        else { // we need to resolve type info if binding.toString() does not give it
            try {
                if (binding instanceof ICPPClassType) {
                    name = makeFullyQualifiedName(((ICPPClassType)binding).getQualifiedName());
                    return name;
                }
            } catch (DOMException e) {
                e.printStackTrace();
                return name;
            }
        }

        return null;
    }
	
	/**
	 * Only an array with exactly one declaration gives a name, taken from its printed form. The
	 * array must not be null.
	 */
	public String getDeclaratorFromDeclarations(IName[] decls) {
		String declName = null;
		if (decls.length == 1) {
			declName = decls[0].toString();
		}
		return declName;
	}
	
	/**
	 * Applies only to a function declarator directly under a definition or a simple declaration;
	 * anything else gives null. In editor mode, the immediate base names are read from source.
	 * Otherwise the type hierarchy graph is asked, but only when the declaration sits directly
	 * inside a class body. Definitions written outside the class give null in both modes.
	 */
	public String[] getBaseClasses(IProject project, IASTNode node) {
		String[] names = null;
		if ((node instanceof IASTFunctionDeclarator)
				&& (node.getParent() != null)
				&& ((node.getParent() instanceof IASTFunctionDefinition) || (node.getParent() instanceof IASTSimpleDeclaration))) {
			
			// in the editor only the immediate base classes are used,
			// otherwise the type hierarchy graph
			
			TypeHierarchyManager thMan = BanCorePlugin.getDefault().getTHManager();
			if (thMan.runInEditor(project)) {
				return getImmediateBaseClasses(node);
			}
			
			IASTNode parent = node.getParent();
			if ((parent.getParent() != null) && (parent.getParent() instanceof ICPPASTCompositeTypeSpecifier)) {
				ICPPASTCompositeTypeSpecifier cppCompTypeSpec = (ICPPASTCompositeTypeSpecifier)parent.getParent();
				// A new graph object is made for each call; nothing is cached here.
				THGraph thGraph = new THGraph();
				names = thGraph.getBaseClasses(project, node, cppCompTypeSpec.getName().getRawSignature());
			}
	
		}
		return names;
	}
	
	/**
	 * Returns the base specifier names in declaration order when the function is declared directly
	 * in a class body. A class without bases gives an empty array, and other placements give null.
	 */
	public IASTName[] getImmediateBaseClassIds(IASTNode node) {
		IASTName[] ids = null;
		if ((node instanceof IASTFunctionDeclarator)
				&& (node.getParent() != null)
				&& ((node.getParent() instanceof IASTFunctionDefinition) || (node.getParent() instanceof IASTSimpleDeclaration))) {
			IASTNode parent = node.getParent();
			if ((parent.getParent() != null) && (parent.getParent() instanceof ICPPASTCompositeTypeSpecifier)) {
				ICPPASTCompositeTypeSpecifier cppCompTypeSpec = (ICPPASTCompositeTypeSpecifier)parent.getParent();
				ICPPASTCompositeTypeSpecifier.ICPPASTBaseSpecifier[] baseSpecifiers = cppCompTypeSpec.getBaseSpecifiers();
				if (baseSpecifiers != null) {
					ids = new IASTName[baseSpecifiers.length];
					for (int i = 0; i < baseSpecifiers.length; i++) {
						ids[i] = baseSpecifiers[i].getName();
					}
					return ids;
				}
			}
	
		}
		return ids;
	}
	
	/**
	 * Keeps each base name's source text, so written forms such as ns::Base or Base<int> are
	 * returned unchanged.
	 */
	public String[] getImmediateBaseClasses(IASTNode node) {
		IASTName[] ids = getImmediateBaseClassIds(node);
		if (ids == null) {
			return null;
		}
		String[] bases = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			bases[i] = ids[i].getRawSignature();
		}
		return bases;
	}
	
	/**
	 * Returns the segment after the last "::", so a::b::C gives C. A name without "::" is returned
	 * unchanged.
	 */
	public String getUnqualifiedName(String name) {
		if (name == null) {
			return null;
		}
		String[] tmps = name.split("::");
		return tmps[tmps.length-1]; 
	}
	
	/**
	 * Names, calls and declarators are reduced to their last "::" segment. Since getIASTName
	 * returns an IASTName, the node overload is called again, and a call without an extractable
	 * name gives null. Other node kinds also give null.
	 */
	public String getUnqualifiedName(IASTNode node) {
		if (node == null) {
			return null;
		}
		String name = null;
		if (node instanceof IASTName) {
			name = node.toString();
			return getUnqualifiedName(name);
		}
		else if ((node instanceof IASTFunctionCallExpression) 
				|| (node instanceof IASTFunctionDeclarator)) {
			return getUnqualifiedName(getIASTName(node));
		} 
		else if (node instanceof ICPPASTDeclarator) {
			return getUnqualifiedName(getIASTName(node));
		}
		return name;
	}
	
	/**
	 * Joins segments with "::" and trims the trailing separator. {"ns", "C"} gives ns::C, and a
	 * single "C" first becomes "C::" and then C. A null array gives null.
	 */
	public String makeFullyQualifiedName(String[] qNames) {
		String name = null;
		if (qNames == null) {
			return name;
		}
		name = "";
		for (int i = 0; i < qNames.length; i++) {
			name += qNames[i] + "::";
		}
		if (name.length() > "::".length()) {
			return name.substring(0, name.length() - "::".length());
		}
		return name;
	}
	
	/**
	 * Delegates to BanConstants with the node's unqualified name, which is null for unsupported
	 * nodes.
	 */
	public boolean isCallbackFunction(IASTNode node) {
		String unqualifiedName = getUnqualifiedName(node);
		return BanConstants.isCallbackFunction(unqualifiedName);
	}
}
