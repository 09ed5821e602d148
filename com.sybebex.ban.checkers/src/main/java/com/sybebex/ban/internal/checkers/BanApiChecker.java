/*
 * Scans a C++ syntax tree for uses of APIs that the project's XML rule files list, and raises a
 * problem marker for each match. processAst clears this checker's old markers, fetches the rule
 * loaders for the project and the subclass's getType(), and walks the tree with CheckCodeVisitor
 * only if every loader's file exists. The visitor sends each node to a processX method, which runs
 * once per loader and builds a qualified name such as class::method, class::~class or
 * scope::enum::enumerator to look up. What counts as a match depends on getType(): API_VERSION
 * compares the manifest's API version with the listed minimum, COMPATIBILITY asks the loader, and
 * other types report any listed name. The enum-name cache is rebuilt in processAst, so the process
 * methods may only run from inside that call.
 */
package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.core.BanApi;
import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.core.cxx.CxxAstUtils;
import com.sybebex.ban.core.cxx.model.AbstractIndexAstChecker;
import com.sybebex.ban.internal.xmlloader.BanApiXmlLoader;
import com.sybebex.ban.internal.xmlloader.BanXmlLoader;
import com.sybebex.ban.internal.xmlloader.BanXmlLoader.BanXmlLoaderType;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNamedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IASTUnaryExpression;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IEnumeration;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTDeleteExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNewExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTQualifiedName;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespace;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPPointerType;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public abstract class BanApiChecker extends AbstractIndexAstChecker {
	
	/**
	 * Replaced by each processAst call and null before the first one, which makes doXmlFilesExist
	 * return false. Every per-node helper casts each element to BanApiXmlLoader.
	 */
	protected BanXmlLoader[] banXmlLoaders = null;
	protected BanXmlLoader[] referenceXmlLoaders = null;
	/**
	 * Caches enum typedef names found by processID so getEnumTypedef is not repeated for the same
	 * identifier. A new map is made for each translation unit.
	 */
	private Map<String, String> temporaryEnumMap = null;
	protected abstract String getCheckerID();
	/**
	 * Chooses the rule set fetched in processAst, the marker types removed in clearMarkers and the
	 * branch taken in each per-loader check.
	 */
	protected abstract BanXmlLoaderType getType();
	
	/**
	 * The key is the project name followed directly by the expression's raw source text, with no
	 * separator. getEnumName must build the key the same way for lookups to hit.
	 */
	private void putEnumName(IProject project, IASTExpression idExp, String enumTypedef) {
		String projectName = project.getName();
		String idName = idExp.getRawSignature();
		String key = projectName + idName;
		
		temporaryEnumMap.put(key, enumTypedef);
	}
	
	private String getEnumName(IProject project, IASTExpression idExp) {
		String projectName = project.getName();
		String idName = idExp.getRawSignature();
		String key = projectName + idName;
		return temporaryEnumMap.get(key);
	}
	
	public void processXmlFile(IFile file) {}
	
	
	public boolean isApiChecker() {
		return true;
	}
	
	public boolean isForPackaging() {
		return false;
	}
	
	public boolean isUnusedPrivilegeChecker() {
		return false;
	}
	
	/**
	 * Reads the API version declared in the current project's manifest; every version comparison
	 * in this class measures against this value.
	 */
	protected String getApiVersion() {
		IProject prj = getProject();
		ManifestXmlStore manifest = IdePlugin.getDefault().getManifestXmlStore(prj);
		return manifest.getApiVersion();
	}
	
	/**
	 * Returns a negative value when version a is older than b. Both are split on dots, and the
	 * shorter one is padded with "0" parts. A pair of parts is compared as integers; if either
	 * part is not an integer, the pair is compared as strings. Examples: "1.10" against "1.9"
	 * compares 10 with 9 and is positive; "2" against "2.0" pads to "2.0" and gives 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = (i < pa.length) ? pa[i].trim() : "0";
			String y = (i < pb.length) ? pb[i].trim() : "0";
			int c;
			try {
				c = Integer.valueOf(x).compareTo(Integer.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}
	
	/**
	 * False when no loaders have been fetched or any loader's file is missing. An empty loader
	 * array passes. The visitor calls this before every node, so a file that goes missing mid-walk
	 * stops the traversal.
	 */
	protected boolean doXmlFilesExist() {
		
		if (banXmlLoaders == null)
			return false;
		
		for (BanXmlLoader xml : banXmlLoaders) {
			boolean result = xml.exists();
			if (!result) {
				return false; 
			}
		}
		
		return true;
	}
	
	/**
	 * Markers are cleared before the rule files are checked, so stale markers disappear even when
	 * no rule files exist for the project.
	 */
	public void processAst(final IASTTranslationUnit ast) {
		IProject prj = getProject();
		clearMarkers();
		
		temporaryEnumMap = new HashMap<String, String>();
		
		banXmlLoaders = BanCorePlugin.getDefault().getManager().getBanXmlLoader(prj, getType());
		
		
		if (doXmlFilesExist()) {
			ast.accept(new CheckCodeVisitor());
		}
	}
	
	
	/**
	 * Runs the declarator check once against each loader in banXmlLoaders.
	 */
	private void processFunctionDeclarator(IASTFunctionDeclarator func) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processFunctionDeclarator((BanApiXmlLoader) banXmlLoaders[i], func);
		}
	}
	
	/**
	 * Checks a function declarator as a possible override of a listed base-class API. Base classes
	 * are only gathered for callback-named functions or for API_VERSION, so for other cases bases
	 * stays null and nothing is checked. Each immediate base is first checked as a whole class.
	 * Then one name per base is built, e.g. OnInit in a class deriving from Ns::Base gives
	 * "Ns::Base::OnInit".
	 */
	private void processFunctionDeclarator(BanApiXmlLoader banApiXmlLoader, IASTFunctionDeclarator funcDeclarator) {
		
		String name = "";
		IASTName[] immediateBaseIds = null;
		String[] immediateBases = null;
		String[] bases = null;
		
		if ((banApiXmlLoader == null) || (funcDeclarator == null)) {
			return;
		}
		
		name = CxxAstUtils.getInstance().getUnqualifiedName(funcDeclarator);
		if (BanConstants.isCallbackFunction(name) || (getType() == BanXmlLoaderType.API_VERSION)) {
			immediateBaseIds = CxxAstUtils.getInstance().getImmediateBaseClassIds(funcDeclarator);
			immediateBases = CxxAstUtils.getInstance().getImmediateBaseClasses(funcDeclarator);
			bases = CxxAstUtils.getInstance().getBaseClasses(getProject(), funcDeclarator);
		}
		
		if ((immediateBaseIds != null) && (immediateBases != null)) {
			if(immediateBaseIds.length != immediateBases.length) {
				System.out.println("ERROR: "+name+" has wrong immediate base classes...");
			}
			for (int i = 0; i < immediateBases.length; i++) {
				processClassWOMembers(banApiXmlLoader, immediateBaseIds[i], immediateBases[i]);
			}
		}
		
		if ((name == null) || (bases == null)) {
			return;
		}
		
		IASTName id = funcDeclarator.getName();
		IBinding b = CxxAstUtils.getInstance().getBinding(id);
		// Only function bindings go on, because processAPI passes the IFunction to the loader to
		// pick the matching overload.
		if ((b == null) || !(b instanceof IFunction)) {
			return;
		}
		String fullName = "";
		for (int i=0; i<bases.length; i++) {
			fullName = bases[i] + "::" + name;
			processAPI(banApiXmlLoader, funcDeclarator, fullName, true, (IFunction)b);
		}
	}
	
	private void processDeclaration(IASTSimpleDeclaration simpleDecl) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processDeclaration((BanApiXmlLoader) banXmlLoaders[i], simpleDecl);
		}
	}

	/**
	 * Only handles declarations whose type is named, such as "Foo x;". The type's qualified name
	 * is resolved. If the loader lists that class without members, the whole-class check runs;
	 * otherwise only API_VERSION compares the version of the class itself.
	 */
	private void processDeclaration(BanApiXmlLoader banApiXmlLoader, IASTSimpleDeclaration simpleDecl) {
		
		IASTDeclSpecifier s = null;
		if ((banApiXmlLoader == null) || (simpleDecl == null)) {
			return;
		}
		
		s = simpleDecl.getDeclSpecifier();
		if (s == null) 
			return;
		if (!(s instanceof IASTNamedTypeSpecifier)) 
			return;
		
		IASTNamedTypeSpecifier n = (IASTNamedTypeSpecifier)s;
		IASTName idOfSpecifier = n.getName();
		IBinding binding = CxxAstUtils.getInstance().getBinding(idOfSpecifier); 
		if (binding != null) {
			String fName = CxxAstUtils.getInstance().getQualifiedNameFromBinding(binding);
			
			if (banApiXmlLoader.hasNoMembers(fName)) {
				processClassWOMembers(banApiXmlLoader, simpleDecl, fName);
			} else {
				if (getType() == BanXmlLoaderType.API_VERSION) {
					String version = banApiXmlLoader.getClassVersion(fName);
					String apiVersion = getApiVersion();
					if (apiVersion != null && version != null) {	
					// Versions are compared part by part as numbers. For example, "1.2" is below "2.0",
					// so a class requiring "2.0" is reported for an app declaring "1.2".
					if (compareVersions(apiVersion, version) < 0){
						reportProblem(simpleDecl, fName, version);
					}
					}
				}
			}
		}
	}
	
	/**
	 * Checks a class listed without members, whose use alone is a problem. It returns true only
	 * when a problem is reported, and callers then return so no member-level report follows.
	 * DEPRECATED_API reports any use, API_VERSION reports only when the project version is older,
	 * and other types return false. A null or empty name gives false.
	 */
	private boolean processClassWOMembers(BanApiXmlLoader banApiXmlLoader, IASTNode declaration, String cname) {
		if (cname == null || cname.length() < 1) 
			return false;
			
		if (banApiXmlLoader.hasNoMembers(cname)) {
			if (getType() == BanXmlLoaderType.DEPRECATED_API) {
				reportProblem(declaration, cname);
				return true;
			}
			else if (getType() == BanXmlLoaderType.API_VERSION) {
				String version = banApiXmlLoader.getClassVersion(cname);
				String apiVersion = getApiVersion();
				if (apiVersion != null && version != null && compareVersions(apiVersion, version) < 0){
					reportProblem(declaration, cname, version);
					return true;
				}
			}
		}		
		return false;
	}
	
	
	private void processNewExpr(ICPPASTNewExpression newExpr) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processNewExpr((BanApiXmlLoader) banXmlLoaders[i], newExpr);
		}
	}
	
	/**
	 * Treats a new expression as a call to the constructor of the created class. The class name
	 * parts come from the expression's type with qualifiers removed, and only class types go on.
	 */
	private void processNewExpr(BanApiXmlLoader banApiXmlLoader, ICPPASTNewExpression newExpr) {
		String[] cname = null;
		
		IType newT = newExpr.getExpressionType();
		newT = CxxAstUtils.getInstance().removeQualifierIgnoringTypedef(newT);

		/*We assume that type cannot be function or enum. */
		try {
			if (newT instanceof ICPPClassType) {
				cname = ((ICPPClassType) newT).getQualifiedName();
			}
		} catch (DOMException e) {
			e.printStackTrace();
		}

		if (cname == null)
			return;

		IFunction b = CxxAstUtils.getInstance().getMatchedMethod(newExpr);

		String qualifiedClassName = "";
		String methodName = "";
		String fullName = "";
		boolean hasParameter = false;
		
		// With one name part, qualifiedClassName stays empty, fullName becomes "::Cls" and the
		// whole-class check gets "" and returns false; reportProblem later strips the leading
		// "::".
		if (cname.length > 1) {
			qualifiedClassName = CxxAstUtils.getInstance().makeFullyQualifiedName(cname);
		}
		// The last part repeated as the member name gives the constructor's name, e.g. "Cls"
		// inside class Cls.
		methodName = cname[cname.length - 1];
		fullName = qualifiedClassName + "::" + methodName;

		if (processClassWOMembers(banApiXmlLoader, newExpr, qualifiedClassName)) {
			return;
		}

		// An initializer means constructor arguments, so processAPI also matches the overload
		// resolved by getMatchedMethod.
		if (newExpr.getInitializer() != null) {
			hasParameter = true;
		}

		processAPI(banApiXmlLoader, newExpr,  fullName, hasParameter, b);

	}
	
	private void processDeleteExpr(ICPPASTDeleteExpression deleteExpr) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processDeleteExpr((BanApiXmlLoader) banXmlLoaders[i], deleteExpr);
		}		
	}
	
	/**
	 * Only an operand that is a plain identifier, possibly wrapped in one unary expression, is
	 * checked; any other operand is ignored.
	 */
	private void processDeleteExpr(BanApiXmlLoader banApiXmlLoader, ICPPASTDeleteExpression deleteExpr) {
		
		IASTExpression expr = deleteExpr.getOperand();
		/* Consider the case for "delete obj;" */
		if (expr instanceof IASTUnaryExpression) {
			IASTExpression operator = ((IASTUnaryExpression)expr).getOperand();
			if (operator instanceof IASTIdExpression) {
				expr = operator;        	
			}
		}
		
		if (expr instanceof IASTIdExpression) {
			
			IType t = expr.getExpressionType();
			IType unwoundType = CxxAstUtils.getInstance().unwindTypedef(t);
			// The class name is the text before the first space in the pointer type's string form.
			if(unwoundType instanceof CPPPointerType) {
				// It must be a pointer type.
				String name = unwoundType.toString();
				String[] tmps = name.split(" ");
				name = tmps[0];

				if(processClassWOMembers(banApiXmlLoader, deleteExpr, name)) {
					return;
				}

				String destructor = "";

				// Build the destructor name, e.g. "Ns::Cls::~Cls"
				tmps = name.split("::");
				destructor = name + "::" + "~"+tmps[tmps.length-1];

				// No parameters and no matched method are passed, so only the destructor's name is
				// looked up.
				processAPI(banApiXmlLoader, deleteExpr, destructor, false, null);
			} else {
				return;
			}
		}
	}
	
	private void processFuncCallExpr(IASTExpression funcCallExpr) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processFuncCallExpr((BanApiXmlLoader) banXmlLoaders[i], funcCallExpr);
		}
	}
	
	/**
	 * Looks up the class part of the call first, then the method. The overload is only resolved
	 * when the loader's entry for the name says it has parameters, so calls to listed names
	 * without parameters match by name alone.
	 */
	private void processFuncCallExpr(BanApiXmlLoader banApiXmlLoader, IASTExpression expression) {
		IASTFunctionCallExpression funcCallExpr = (IASTFunctionCallExpression)expression;
		String cname = CxxAstUtils.getInstance().getQualifiedClassNameFromFuncCallExpr(funcCallExpr);
		String mname = "";

		if (processClassWOMembers(banApiXmlLoader, expression, cname)) {
			return;
		}

		mname = CxxAstUtils.getInstance().getUnqualifiedName(funcCallExpr);
		if ((banApiXmlLoader == null) || (mname == null) || mname.equals("")) {
			return;
		}

		String fullName = BanConstants.generateFullyQualifiedName(cname, mname);
		BanApi bapi = banApiXmlLoader.getApi(fullName);
		boolean hasParameter = false;
		IFunction matchedMethod = null;
		if (bapi != null) {
			hasParameter = bapi.hasParameters();
		}

		if (hasParameter) {
			matchedMethod = CxxAstUtils.getInstance().getMatchedMethod(expression);
		}

		processAPI(banApiXmlLoader, expression,  fullName, hasParameter, matchedMethod);
	}
	
	/**
	 * Decides whether a name is a reported use. Outside API_VERSION, function declarators are
	 * checked as callbacks. All other nodes, and declarators in API_VERSION, need
	 * containsApi(fullName) first; when hasParameter is set, the matched overload must also be
	 * listed. COMPATIBILITY then asks isIncompatible for the project version. API_VERSION reports
	 * when the project version is below the method's minimum, which is taken from the matched
	 * overload or, without parameters, from getMinimalMethodVersion. Other types report any match.
	 * minVersion is only filled on the API_VERSION route.
	 */
	private void processAPI(BanApiXmlLoader banApiXmlLoader, IASTNode node, String fullName, boolean hasParameter, IFunction matchedMethod) {				
		boolean found = false;
		String minVersion = "";

		if (node instanceof IASTFunctionDeclarator && getType() != BanXmlLoaderType.API_VERSION) {
			String apiVersion = getApiVersion();

			if (banApiXmlLoader.containsCallbackFunction(fullName, matchedMethod)) {
				if (getType() == BanXmlLoaderType.COMPATIBILITY) {
					if (banApiXmlLoader.isIncompatible(fullName, matchedMethod, apiVersion))
						found = true;
				} else {
					found = true;
				}
			}
		} else if (banApiXmlLoader.containsApi(fullName)) {
			String apiVersion = getApiVersion();

			if(hasParameter) {
				if (banApiXmlLoader.containsApi(fullName, matchedMethod)) {
					if (getType() == BanXmlLoaderType.COMPATIBILITY) {
						if (banApiXmlLoader.isIncompatible(fullName, matchedMethod, apiVersion))
							found = true;
					} else if (getType() == BanXmlLoaderType.API_VERSION) {
						minVersion = banApiXmlLoader.getMethodVersion(fullName, matchedMethod);
						if (compareVersions(apiVersion, minVersion) < 0) {
							found = true;
						}
					} else {
						found = true;
					}
				}
			} else {				
				if (getType() == BanXmlLoaderType.COMPATIBILITY) {
					if (banApiXmlLoader.isIncompatible(fullName, apiVersion)){
						found = true;
					}
				} else if (getType() == BanXmlLoaderType.API_VERSION) {
					minVersion = banApiXmlLoader.getMinimalMethodVersion(fullName);
					if (compareVersions(apiVersion, minVersion) < 0) {
						found = true;
					}
				} else {
					found = true;
				}
			}
		}

		if (found) {
			// A match whose name contains this one fixed API name is never reported.
			if (fullName.contains("Osp::App::Application::Execute")) {
				return;
			}
			if (getType() == BanXmlLoaderType.API_VERSION) {
				reportProblem(node, fullName, minVersion);
			} else {
				reportProblem(node, fullName);
			}
		}
	}
	
	private void processID(IASTIdExpression idExp) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processID((BanApiXmlLoader) banXmlLoaders[i], idExp);
		}	
	}
	
	/**
	 * Sorts an identifier into one of three cases. An enumerator is checked as
	 * scope::enum::enumerator. Any other identifier of enumeration type is checked against the
	 * enumeration itself. An identifier of any other type is checked as a variable of its
	 * binding's owner.
	 */
	private void processID(BanApiXmlLoader banApiXmlLoader, IASTIdExpression idExp) {
		
		IType t = idExp.getExpressionType();
		IType unwoundType = CxxAstUtils.getInstance().unwindTypedef(t);
		IASTNode[] child = idExp.getChildren();
		if (child == null)
			return;
		
		// The first child of an id expression is its name node.
		IASTNode node = child[0];
		String var = null;
		if (node instanceof IASTName) {
			
			var = ((IASTName) node).toString();
		}
		
		// Names of two characters or fewer are skipped.
		if (var != null && var.length()>2) {
			
			IBinding b = CxxAstUtils.getInstance().getBinding((IASTName)node);
			if(b == null)
				return;

			try {
				IBinding owner = b.getOwner();
				String o = null;
				
				if(unwoundType instanceof IEnumeration) {					
					String enumName = null;
					
					// For an enumerator, the enumeration is the owner and o comes from the
					// enumeration's own owner. The enum name comes from the cache or from
					// getEnumTypedef, and only names longer than one character are cached.
					if ((b instanceof IEnumerator) && (owner != null) && (owner instanceof IEnumeration)) {
						IBinding ns = owner.getOwner();
						o = CxxAstUtils.getInstance().getQualifiedNameFromBinding(ns);
						
						enumName = getEnumName(getProject(), idExp);
						if (enumName == null) {
							enumName = CxxAstUtils.getInstance().getEnumTypedef(getProject(), idExp, t);					
							if ((enumName != null) && enumName.length() > 1 ) {
								putEnumName(getProject(), idExp, enumName);
							}
						}
						
						if (processClassWOMembers(banApiXmlLoader, idExp, o)) {
							return;
						}						
					
						// An enumeration with no enclosing scope gets an empty o, so global
						// enumerators can still be looked up.
						if(o == null) {
							if(ns == null) {
								o = "";
							} else if (ns instanceof ICPPClassType) { // enum declared in class
								System.out.println("TODO: [ "+enumName+" ] namespace is null");	
							}
						}
						// The enumerator is looked up by its last segment: "Ns::Red" becomes
						// "Red".
						if (var.contains("::")) {
							String[] tmpStrs = var.split("::");
							var = tmpStrs[tmpStrs.length-1];
						}
						// The report names the item in full, e.g. "Ns::Color::Red".
						if (o != null && enumName != null && banApiXmlLoader.containsEnumerator(o, enumName, var)) {
							if (getType() == BanXmlLoaderType.API_VERSION) {
								String apiVersion = getApiVersion();
								String minVersion = banApiXmlLoader.getEnumeratorVersion(o, enumName, var);
								if (compareVersions(apiVersion, minVersion) < 0) {
									reportProblem(idExp, o+"::"+enumName+"::"+var, minVersion);
								}
							} else if (getType() == BanXmlLoaderType.COMPATIBILITY) {
								System.out.println("TODO: Compatibility check for Enumerator");
							} else {
								reportProblem(idExp, o+"::"+enumName+"::"+var);
							}
						}
					} else if ((t instanceof ITypedef) || (t instanceof IEnumeration)) {
						String[] qualifiedName = null;

						if(t instanceof ITypedef) { 
							ITypedef td = (ITypedef)t;
							IBinding ns = td.getOwner();
							enumName = td.getName();
							o = CxxAstUtils.getInstance().getQualifiedNameFromBinding(ns);
						} else if (t instanceof IEnumeration){
							enumName = CxxAstUtils.getInstance().getEnumTypedef(getProject(), idExp, t);
							owner = ((IEnumeration)t).getOwner();
							if (owner instanceof ICPPNamespace) {
								qualifiedName = ((ICPPNamespace)owner).getQualifiedName();
							} else if (owner instanceof ICPPClassType) {
								qualifiedName = ((ICPPClassType)owner).getQualifiedName();
							} 
							if (qualifiedName != null) {
								o = CxxAstUtils.getInstance().makeFullyQualifiedName(qualifiedName);
							}
						}
						
						if (processClassWOMembers(banApiXmlLoader, idExp, o)) {
							return;
						}						

						if (o != null && banApiXmlLoader.containsEnumerationItself(o, enumName)) {
							if (getType() == BanXmlLoaderType.API_VERSION) {
								String apiVersion = getApiVersion();
								String minVersion = banApiXmlLoader.getEnumerationVersion(o, enumName);
								if (compareVersions(apiVersion, minVersion) < 0) {
									reportProblem(idExp, o+"::"+enumName, minVersion);
								}
							} else if (getType() == BanXmlLoaderType.COMPATIBILITY) {
								System.out.println("TODO: Compatibility check for Enumeration");
							} else {
								reportProblem(idExp, o+"::"+enumName);
							}
						}
					} else {
						System.out.println("ERROR: ");
					}
				} else {
					// Not an enumeration: treat the id as a variable
					o = CxxAstUtils.getInstance().getQualifiedNameFromBinding(owner);						    	
					// The variable is matched by its unqualified name under the owner's qualified
					// name, as in "Ns::var".
					var = CxxAstUtils.getInstance().getUnqualifiedName(var);

					if (processClassWOMembers(banApiXmlLoader, idExp, o)) {
						return;
					}
					
					if (o != null && banApiXmlLoader.containsVariable(o, var)) {
						if (getType() == BanXmlLoaderType.API_VERSION) {
							String apiVersion = getApiVersion();
							String minVersion = banApiXmlLoader.getVariableVersion(o, var);
							if (compareVersions(apiVersion, minVersion) < 0) {
								reportProblem(idExp, o+"::"+var, minVersion);
							}
						} else if (getType() == BanXmlLoaderType.COMPATIBILITY) {
							System.out.println("TODO: Compatibility check for Variables");
						} else {
							reportProblem(idExp, o+"::"+var);
						}                                                    
					}
				}
			} catch (DOMException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private void processLiteral(IASTLiteralExpression literal) {
		for (int i = 0; i < banXmlLoaders.length; i++) {
			processLiteral((BanApiXmlLoader) banXmlLoaders[i], literal);
		}	
	}
	
	/**
	 * Checks string literals against listed values. The text between the first double quote and
	 * the next one is taken, e.g. L"abc" gives abc. getOriginalValue maps that text to a listed
	 * value, and a report needs a namespace for it. The report reads namespace::"value", and the
	 * minimum version is looked up by the raw literal text rather than by the mapped value.
	 */
	private void processLiteral(BanApiXmlLoader banApiXmlLoader, IASTLiteralExpression literalExpr) {

		char[] valueOfLiteral = literalExpr.getValue();
		if ((valueOfLiteral == null) || (valueOfLiteral.length <=1)) {
			return;
		}

		String strOfLiteral = (new String( valueOfLiteral));
		if (strOfLiteral.contains("\"")) {
			int index = strOfLiteral.indexOf('"');

			String literal = null;
			String splitedStr = strOfLiteral.substring(index+1);
			String[] tokens = splitedStr.split("\"");
			if (tokens.length > 0) {
				splitedStr = tokens[0];
			}
			literal = (banApiXmlLoader.getOriginalValue(splitedStr));
			if (literal != null) {

				String nsName = banApiXmlLoader.getNamespaceOfValue(literal);

				if(literal.equals("PhoneNumber")) {

					IASTNode parent = null;
					String nodeName = "";

					for(IASTNode node = literalExpr; node != null;) {
						parent = node.getParent();
						if((parent != null) && ((parent.getParent()) == null)) {
							nodeName = node.getRawSignature();
							if(nodeName.contains("PhoneNumber")) {
								System.out.println(nodeName.indexOf("PhoneNumber"));
								System.out.println("===");
								System.out.println(nodeName.substring(nodeName.indexOf("PhoneNumber")));
							}
						}
						node = parent;
					}
				}

				if (nsName != null) {
					if (getType() == BanXmlLoaderType.API_VERSION) {
						String apiVersion = getApiVersion();
						String minVersion = banApiXmlLoader.getValueVersion(splitedStr);
						if (compareVersions(apiVersion, minVersion) < 0) {
							reportProblem(literalExpr, nsName+"::"+"\"" +literal+ "\"", minVersion);
						}
					} else if (getType() == BanXmlLoaderType.COMPATIBILITY) {
						System.out.println("TODO: Compatibility check for Literals");
					} else {
						reportProblem(literalExpr, nsName+"::"+"\"" +literal+ "\"");
					}
				}
			}
		}
	}
	
	/**
	 * A leading "::", left by names built with an empty class part, is removed before reporting.
	 * Only this form, and not the one carrying a version, also goes to the packaging hook.
	 */
	private void reportProblem(IASTNode astNode, String str) {
		
		if (str.startsWith("::")) {
			str = str.substring("::".length());
		}
		
		reportProblem(getCheckerID(), astNode, new Object[] { str });
		  
		reportProblemDuringPackaging(astNode, str);
	}
	
	/**
	 * The version goes in as the second message argument, after the name.
	 */
	private void reportProblem(IASTNode astNode, String str, String version) {

		if (str.startsWith("::")) {
			str = str.substring("::".length());
		}

		reportProblem(getCheckerID(), astNode, new Object[] { str , version});
	}
	
	/**
	 * Called from the two-argument reportProblem only, so reports carrying a version never reach
	 * it.
	 */
	protected abstract void reportProblemDuringPackaging(IASTNode astNode, String str);
	
	/**
	 * Removes this checker type's marker types, subtypes included, from the current file. Types
	 * without a case remove nothing. A CoreException is printed and swallowed, so analysis still
	 * goes on.
	 */
	public void clearMarkers() {
		IFile file;
		try {
			file = getFile();
			if(file != null) {
				switch (getType()) {
				case INTERNAL_API :
					file.deleteMarkers("com.sybebex.ban.core.InternalFunctionCheckProblem", true, IResource.DEPTH_INFINITE);
					file.deleteMarkers("com.sybebex.ide.internal_api", true, IResource.DEPTH_INFINITE);
					break;
				case COMPATIBILITY :
					file.deleteMarkers("com.sybebex.ban.core.ApiCompatibilityCheckProblem", true, IResource.DEPTH_INFINITE);
					file.deleteMarkers("com.sybebex.ide.api_compatibility", true, IResource.DEPTH_INFINITE);
					break;
				case DEPRECATED_API :
					file.deleteMarkers("com.sybebex.ban.core.SensorCheckProblem", true, IResource.DEPTH_INFINITE);
					file.deleteMarkers("com.sybebex.ide.deprecated_api", true, IResource.DEPTH_INFINITE);
					file.deleteMarkers("com.sybebex.ide.sensor_api", true, IResource.DEPTH_INFINITE);
					break;
				case API_VERSION :
					file.deleteMarkers("com.sybebex.ban.core.ApiVersionCheckProblem", true, IResource.DEPTH_INFINITE);
					file.deleteMarkers("com.sybebex.ide.api_version", true, IResource.DEPTH_INFINITE);
					break;
				default:
					break;
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used only for DEPRECATED_API. It reports identifiers whose text contains one of a fixed set
	 * of GPS sensor symbols. The report is made only when the owner of the binding's owner, cut at
	 * its first space, equals one fixed namespace. Only SENSOR_TYPE_GPS gets an explanatory second
	 * argument; the other symbols get an empty one.
	 */
	private void processSensor(IASTExpression idExp) {
		String var = null;
		String symbol = "";
		IASTNode[] child = idExp.getChildren();

		if (child == null)
			return;

		IASTNode node = child[0];

		if (node instanceof IASTName) {		
			var = ((IASTName) node).toString();
		}

		if (var == null || var.equals("") || var.length()<=2) {
			return;
		}

		boolean doesContained = false;
		
		if (var.contains("SENSOR_TYPE_GPS") ||
				var.contains("GPS_DATA_KEY_TIMESTAMP") ||
				var.contains("GPS_DATA_KEY_LATITUDE") ||
				var.contains("GPS_DATA_KEY_LONGITUDE") ||
				var.contains("GPS_DATA_KEY_ALTITUDE")) {
			doesContained = true;
		}

		if (doesContained) {

			IBinding b = null;
			IBinding owner = null;
			IBinding ns = null;
			String o = null;

			IASTNode[] nodes = idExp.getChildren();
			IASTNode sensorExp = nodes[0];

			// An unqualified name node is used as it is. A qualified one reports its last segment,
			// e.g. "Ns::GPS_DATA_KEY_LATITUDE" gives "GPS_DATA_KEY_LATITUDE".
			if(var.contains("::") == false) {
				IASTName name = (IASTName)sensorExp;
				symbol = var;
				name.resolveBinding();
				b = name.getBinding();
			} else {
				ICPPASTQualifiedName name = (ICPPASTQualifiedName)sensorExp;
				String[] tmps = var.split("::");
				String tmp = tmps[tmps.length-1];
				if(tmp != null) {
					symbol = tmp;
				}
				name.resolveBinding();
				b = name.getBinding();
			}

			if(b != null) {
				{
					owner = b.getOwner();
					if(owner != null) {
						ns = owner.getOwner();
						if(ns != null) {
							if(ns.toString() != null) {
								String[] tmp = null;
								o = ns.toString();
								tmp = o.split(" ");	
								if(tmp[0] != null) {
									o = tmp[0];
								}										
							}
						}
						
						if(o != null && o.equals("Osp::Uix")) {
							if(symbol.equals("SENSOR_TYPE_GPS")) {
								reportProblem(getCheckerID(), idExp, new Object[] { symbol ,
										"in favor of applications using explicit and separate API in getting updated with the location information. " +
										"Use Osp::Locations::LocationProvider::RequestLocationUpdates() instead, " +
										"which provides more functionality."});
							} else {
								reportProblem(getCheckerID(), idExp, new Object[] { symbol, ""});	
							}
						} 
					}
				}
			}
		}
	}	
	
	/**
	 * Visits expressions, declarators, decl specifiers and declarations. Each visit rechecks the
	 * rule files and aborts the whole traversal if any is missing; otherwise it returns
	 * PROCESS_CONTINUE so children are visited too.
	 */
	class CheckCodeVisitor extends ASTVisitor {

		CheckCodeVisitor() {

			shouldVisitExpressions = true;
			shouldVisitDeclarators = true;
			shouldVisitDeclSpecifiers = true;
			shouldVisitDeclarations = true;
		}

		public int visit(IASTDeclaration declaration) {
			if (doXmlFilesExist()== false) {
				return ASTVisitor.PROCESS_ABORT;
			}

			if (declaration instanceof IASTSimpleDeclaration) {
				processDeclaration((IASTSimpleDeclaration)declaration);
			}
			return ASTVisitor.PROCESS_CONTINUE;
		}

		public int visit(IASTDeclarator declarator) {
			if (doXmlFilesExist()== false) {
				return ASTVisitor.PROCESS_ABORT;
			}
			if (declarator instanceof IASTFunctionDeclarator) {
				processFunctionDeclarator((IASTFunctionDeclarator)declarator);

			}
			return ASTVisitor.PROCESS_CONTINUE;
		}

		public int visit(IASTExpression expression) {
			if (doXmlFilesExist()== false) {
				return ASTVisitor.PROCESS_ABORT;
			}

			if (expression instanceof ICPPASTNewExpression) {
				processNewExpr((ICPPASTNewExpression)(expression));
			} else if (expression instanceof ICPPASTDeleteExpression) {
				processDeleteExpr((ICPPASTDeleteExpression)(expression)); 
			} else if (expression instanceof IASTFunctionCallExpression) {
				processFuncCallExpr(expression);
			} else if (expression instanceof IASTIdExpression) {
				// For DEPRECATED_API the sensor check runs before, not instead of, the general
				// identifier check.
				if (getType() == BanXmlLoaderType.DEPRECATED_API) {
					processSensor((IASTIdExpression)expression);
				}
				processID((IASTIdExpression)expression);

			} else if (expression instanceof IASTLiteralExpression) {
				processLiteral((IASTLiteralExpression)expression);
			}
			return ASTVisitor.PROCESS_CONTINUE;
		}
	}
	
}
