/*
 * Records which manifest privileges a project actually uses, by marking them "USED" in a
 * per-project UnusedPrivileges record kept by the BanManager. C++ translation units are walked by
 * a visitor that turns function calls, new-expressions, callback overrides and APPCONTROL_
 * identifiers into API names, and XML files are scanned for keyword elements. Each API name is
 * looked up in the privilege loader for the manifest's API version, and every returned privilege
 * is widened through the manifest's containing list before marking. The fields are shared state,
 * so processAst or initialize must fill them before any lookup runs.
 */
package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.core.BanManager;
import com.sybebex.ban.core.checkers.UnusedPrivileges;
import com.sybebex.ban.core.cxx.CxxAstUtils;
import com.sybebex.ban.core.cxx.model.AbstractIndexAstChecker;
import com.sybebex.ban.core.model.IUnrunnableInEditorChecker;
import com.sybebex.ban.internal.xmlloader.BanPrivilegeXmlLoader;
import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.resource.xmlstore.PrivilegeData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTDeleteExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNewExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTQualifiedName;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassType;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class UnusedPrivilegeChecker extends AbstractIndexAstChecker implements
		IUnrunnableInEditorChecker {
	/**
	 * API version read from the project manifest; it is passed to every privilege lookup.
	 */
	private String apiVersion = null;
	private BanPrivilegeXmlLoader privilegeLoader = null;
	/**
	 * Assigned only when the manager says unused-privilege checking is on; it is shared through
	 * the manager, so marks build up across files of the same project.
	 */
	private UnusedPrivileges unusedPrivs = null;

	/**
	 * Copy of the manager's shouldCheckUnusedPrivilege flag; every marking path returns early when
	 * it is false.
	 */
	private boolean isProject = false;

	/**
	 * Marks one privilege name as used; with no record loaded it prints an error to standard
	 * output instead of throwing.
	 */
	void setAPIused(String privName) {
		if (unusedPrivs != null) {
			unusedPrivs.set(privName, "USED");
		} else {
			System.out
					.println("ERROR: UnusedPrivileges of this project is null...");
		}
	}

	/**
	 * Same state refresh as the start of processAst, without visiting; processXmlFile calls it. A
	 * missing record is created and registered so later calls for this project reuse it.
	 */
	private void initialize() {
		IProject prj = getProject();

		ManifestXmlStore manifestXmlStore = IdePlugin.getDefault()
				.getManifestXmlStore(prj);
		BanManager unusedPrivsMan = BanCorePlugin.getDefault().getManager();

		privilegeLoader = BanCorePlugin.getDefault().getManager()
				.getPrivilegeXmlLoader(prj);
		apiVersion = manifestXmlStore.getApiVersion();
		isProject = unusedPrivsMan.shouldCheckUnusedPrivilege();

		if (isProject) {
			unusedPrivs = unusedPrivsMan.getUnusedPrivileges(prj);
			if (unusedPrivs == null) {
				unusedPrivs = new UnusedPrivileges(prj);
				unusedPrivsMan.putUnusedPrivileges(prj, unusedPrivs);
			}
		}
	}

	/**
	 * Refreshes the shared fields on every call, then visits the tree only when checking is
	 * enabled and the loader reports that privilege data exists.
	 */
	@Override
	public void processAst(IASTTranslationUnit ast) {
		IProject prj = getProject();

		ManifestXmlStore manifestXmlStore = IdePlugin.getDefault()
				.getManifestXmlStore(prj);
		BanManager unusedPrivsMan = BanCorePlugin.getDefault().getManager();

		privilegeLoader = BanCorePlugin.getDefault().getManager()
				.getPrivilegeXmlLoader(prj);
		apiVersion = manifestXmlStore.getApiVersion();
		isProject = unusedPrivsMan.shouldCheckUnusedPrivilege();

		if (isProject) {
			unusedPrivs = unusedPrivsMan.getUnusedPrivileges(prj);
			if (unusedPrivs == null) {
				unusedPrivs = new UnusedPrivileges(prj);
				unusedPrivsMan.putUnusedPrivileges(prj, unusedPrivs);
			}

			if (privilegeLoader.exists())
				ast.accept(new CheckCodeVisitor());
		}
	}

	/**
	 * Visits declarators, for callback overrides, and expressions, for API uses; a null loader
	 * aborts the whole traversal.
	 */
	class CheckCodeVisitor extends ASTVisitor {
		CheckCodeVisitor() {
			this.shouldVisitExpressions = true;
			this.shouldVisitDeclarators = true;
		}

		@Override
		public int visit(IASTDeclarator declarator) {
			if (privilegeLoader == null) {
				return ASTVisitor.PROCESS_ABORT;
			}

			if (declarator instanceof IASTFunctionDeclarator) {
				processFunctionDeclarator((IASTFunctionDeclarator) declarator);
			}

			return PROCESS_CONTINUE;
		}

		@Override
		public int visit(IASTExpression expression) {
			// A null project skips only this expression, so the walk still goes on to the
			// children.
			IProject prj = getProject();
			if (privilegeLoader == null) {
				return ASTVisitor.PROCESS_ABORT;
			}
			if (prj == null) {
				return PROCESS_CONTINUE;
			}

			if (expression instanceof ICPPASTNewExpression) {
				processNewExpr((ICPPASTNewExpression) expression);
			}

			else if (expression instanceof ICPPASTDeleteExpression) {
				// Currently Do Nothing
			}

			else if (expression instanceof IASTFunctionCallExpression) {
				// May be null; processAPI then falls back to the lookup by name only.
				IFunction matchedMethod = CxxAstUtils.getInstance()
						.getMatchedMethod(expression);

				IASTFunctionCallExpression funcCallExpr = (IASTFunctionCallExpression) expression;
				String cname = CxxAstUtils.getInstance()
						.getQualifiedClassNameFromFuncCallExpr(funcCallExpr);
				String mname = CxxAstUtils.getInstance().getUnqualifiedName(
						funcCallExpr);

				// Calls whose method name cannot be resolved, or is empty, are skipped.
				if (mname != null && !mname.equals("")) {
					String fullName = BanConstants.generateFullyQualifiedName(
							cname, mname);
					processAPI(fullName, matchedMethod, false);
				}
			}

			else if (expression instanceof IASTIdExpression) {
				processID((IASTIdExpression) expression);
			}

			return PROCESS_CONTINUE;
		}
	}

	/**
	 * Only functions whose name BanConstants treats as a callback are handled: the name is joined
	 * to each base class, so overriding a callback counts as a use of that base-class API, with
	 * isFunctionDeclarator set to true.
	 */
	private void processFunctionDeclarator(IASTFunctionDeclarator declarator) {
		String name = null;
		String[] bases = null;

		if (declarator == null) {
			return;
		}

		name = CxxAstUtils.getInstance().getUnqualifiedName(declarator);

		if (BanConstants.isCallbackFunction(name)) {
			bases = CxxAstUtils.getInstance().getBaseClasses(getProject(),
					declarator);
		}

		// bases stays null for any name that is not a callback, which ends the method here.
		if (name == null || bases == null) {
			return;
		}

		IASTName id = declarator.getName();
		IBinding binding = CxxAstUtils.getInstance().getBinding(id);

		if (binding != null && binding instanceof IFunction) {
			for (int i = 0; i < bases.length; i++) {
				processAPI(
						BanConstants.generateFullyQualifiedName(bases[i], name),
						(IFunction) binding, true);
			}
		}
	}

	/**
	 * Treats a new-expression as a call of the constructor: mname is the last segment of the
	 * class's qualified name. For a one-segment name such as {"Foo"}, cname stays "" and mname is
	 * "Foo"; longer names build cname from all segments.
	 */
	private void processNewExpr(ICPPASTNewExpression expression) {
		String[] qNames = null;
		String cname;
		String mname;

		IType type = expression.getExpressionType();
		type = CxxAstUtils.getInstance().removeQualifierIgnoringTypedef(type);
		try {
			if (type instanceof ICPPClassType) {
				qNames = ((ICPPClassType) type).getQualifiedName();
			}
		} catch (DOMException e) {
			// On failure qNames stays null, so the check below returns without a lookup.
			e.printStackTrace();
		}

		if (qNames == null) {
			return;
		}

		IFunction matchedMethod = CxxAstUtils.getInstance().getMatchedMethod(
				expression);

		cname = "";
		mname = qNames[qNames.length - 1];
		if (qNames.length > 1) {
			cname = CxxAstUtils.getInstance().makeFullyQualifiedName(qNames);
		}

		String fullName = BanConstants
				.generateFullyQualifiedName(cname, mname);
		this.processAPI(fullName, matchedMethod, false);
	}

	/**
	 * Looks up privileges with the overload-aware variant when a function binding is known. Each
	 * privilege found is replaced by the manifest privileges that contain it, and those are the
	 * ones marked; a null or empty result marks nothing.
	 */
	private void processAPI(String fullName, IFunction matchedMethod,
			boolean isFunctionDeclarator) {
		List<String> privileges = null;

		if (matchedMethod != null) {
			privileges = privilegeLoader.findPrivileges(apiVersion, fullName,
					matchedMethod, isFunctionDeclarator);
		} else {
			privileges = privilegeLoader.findPrivileges(apiVersion, fullName,
					isFunctionDeclarator);
		}

		if (privileges != null && privileges.size() > 0) {
			// The lookup runs before this check, so a disabled project still pays for it but
			// records nothing.
			if (!isProject) {
				return;
			}

			ManifestXmlStore manifestXmlStore = IdePlugin.getDefault()
					.getManifestXmlStore(getProject());
			PrivilegeData privs = manifestXmlStore.getPrivileges();

			for (String privilege : privileges) {
				String[] containingPrivileges = privs
						.getContainingList(privilege);

				// Privileges the manifest has no containing list for are ignored.
				if (containingPrivileges == null) {
					continue;
				}

				for (String containingPriv : containingPrivileges) {
					setAPIused(containingPriv);
				}
			}
		}
	}

	/**
	 * Handles identifiers whose text contains "APPCONTROL_". A cheap suffix check against the
	 * loader filters them before binding resolution. The lookup key is the unqualified variable
	 * name plus the first token of the binding owner's text, which stays null when there is no
	 * binding or owner.
	 */
	private void processID(IASTIdExpression expression) {
		IASTNode[] exprs = expression.getChildren();
		if (exprs == null) {
			return;
		}
		String var = null;
		if (exprs[0] instanceof IASTName) {
			var = ((IASTName) exprs[0]).toString();
		}
		if (var == null || var.equals("") || var.length() <= 2
				|| var.contains("APPCONTROL_") == false) {
			return;
		}

		boolean doesContained = privilegeLoader.endsWith(apiVersion, var);
		if (doesContained == false) {
			return;
		}

		String nsName = null;
		String varName = "";
		IBinding owner = null;
		IBinding bind = null;

		IASTNode[] nodes = expression.getChildren();
		IASTNode node = nodes[0];

		List<String> privileges = null;

		// The qualified form is chosen from the text "::", and the node is then cast on that
		// basis.
		if (var.contains("::")) {
			ICPPASTQualifiedName name = (ICPPASTQualifiedName) node;
			name.resolveBinding();
			bind = name.getBinding();

			// varName should contain *ONLY* the variable name
			varName = CxxAstUtils.getInstance().getUnqualifiedName(var);
		} else {
			// Unqualified names are used as they are written.
			IASTName name = (IASTName) node;
			name.resolveBinding();
			bind = name.getBinding();
			varName = var;
		}

		if (bind != null) {
			{
				owner = bind.getOwner();
				if (owner != null && owner.toString() != null) {
					String[] parts = null;

					nsName = owner.toString();

					// Only the first space-separated token of the owner's
					// toString() is taken as the namespace name
					parts = nsName.split(" ");
					if (parts[0] != null) {
						nsName = parts[0];
					}
				}
			}
		}

		privileges = privilegeLoader.findPrivileges(apiVersion, nsName, varName,
				false);

		// Unlike processAPI, an empty non-null list gets past this test, but the loop then marks
		// nothing.
		if (privileges != null) {
			if (!isProject) {
				return;
			}

			ManifestXmlStore manifestXmlStore = IdePlugin.getDefault()
					.getManifestXmlStore(getProject());
			PrivilegeData privs = manifestXmlStore.getPrivileges();

			for (String privilege : privileges) {
				String[] containingPrivileges = privs
						.getContainingList(privilege);

				if (containingPrivileges == null) {
					continue;
				}

				for (String containingPriv : containingPrivileges) {
					setAPIused(containingPriv);
				}
			}
		}
	}

	/**
	 * Parses an XML file and marks the LOCATION, WEB_SERVICE and FLASH_SERVICE privileges when the
	 * root has a matching child element.
	 */
	@Override
	public void processXmlFile(IFile file) {
		File temp = null;

		if (file == null || file.exists() == false) {
			return;
		}

		try {
			String path = file.getLocation().toOSString().trim();
			String[] pathParts = null;

			if (IConstants.PROPERTY_OS_NAME.contains("windows")) {
				pathParts = path.split("\\\\");
			} else {
				pathParts = path.split("/");
			}
			// Cuts the file name off the path; for example "/a/b/form.xml" loses "form.xml" (8
			// characters), giving "/a/b/" and then "/a/b/UIForm.dtd".
			path = path.substring(0,
					(path.length() - pathParts[pathParts.length - 1].length()));
			path += "UIForm.dtd";

			// A placeholder DTD is created only when missing, and only that one is removed afterwards
			temp = new File(path);
			// An existing DTD is left alone, and temp is set to null so the finally block never
			// deletes it.
			if (temp.exists() == false) {
				temp.createNewFile();
			} else {
				temp = null;
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream stream = file.getContents();
			Document dom;
			try {
				// The DTD path is passed as the system id, so relative references in the document
				// resolve against the XML file's directory.
				dom = db.parse(stream, path);
			} finally {
				stream.close();
			}
			Element root = dom.getDocumentElement();
			boolean found = false;

			// State is loaded only after a successful parse; returning here still runs the finally
			// cleanup.
			initialize();
			if (!isProject) {
				return;
			}
			// Looks only at the root's direct children; a child counts if it has a child node and
			// its name equals a keyword. The first match marks the category once and stops the
			// scan.
			for (Node node = root.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getFirstChild() != null) {
					for (String keyword : BanConstants.PRIV_LOCATION_KEYWORDS) {
						if (node.getNodeName().equals(keyword)) {
							found = true;
							break;
						}
					}
					if (found) {
						setAPIused("LOCATION");
						break;
					}
				}
			}

			// found is reset so that one category's match does not carry over into the next scan.
			found = false;
			for (Node node = root.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getFirstChild() != null) {
					for (String keyword : BanConstants.PRIV_WEB_SERVICE_KEYWORDS) {
						if (node.getNodeName().equals(keyword)) {
							found = true;
							break;
						}
					}
					if (found) {
						setAPIused("WEB_SERVICE");
						break;
					}
				}
			}

			found = false;
			for (Node node = root.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getFirstChild() != null) {
					for (String keyword : BanConstants.PRIV_FLASH_SERVICE_KEYWORDS) {
						if (node.getNodeName().equals(keyword)) {
							found = true;
							break;
						}
					}
					if (found) {
						setAPIused("FLASH_SERVICE");
						break;
					}
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (temp != null) {
				temp.delete();
			}
		}
	}

	/**
	 * Flags that classify this checker for the manager: not used for packaging, not an API
	 * checker, but the unused-privilege checker.
	 */
	public boolean isForPackaging() {
		return false;
	}

	public boolean isApiChecker() {
		return false;
	}

	public boolean isUnusedPrivilegeChecker() {
		return true;
	}
}
