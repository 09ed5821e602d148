/*
 * Checks C++ code and UI form XML against the privileges declared in the project's manifest.
 * processAst clears old markers and loads the project's privilege table and API version into
 * fields. It then walks the AST with CheckCodeVisitor, which sends callback overrides, new
 * expressions, function calls and APPCONTROL_ identifiers to lookups in that table. When the
 * manifest holds none of the privileges an API needs, a marker is reported, and during packaging
 * the name and location are also stored. processXmlFile scans a form file's top-level elements for
 * location, web service and flash controls.
 */
package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.core.ApiMapWLocation;
import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.core.cxx.CxxAstUtils;
import com.sybebex.ban.core.cxx.model.AbstractIndexAstChecker;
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
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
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
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PrivilegeViolationChecker extends AbstractIndexAstChecker {

	private static final String ER_ID = "com.sybebex.ban.internal.checkers.PrivilegeProblem";

	/**
	 * Both fields are set by processAst before the visitor runs; every lookup in processAPI and
	 * processID reads them, so those methods rely on processAst having run first.
	 */
	private String apiVersion = null;
	private BanPrivilegeXmlLoader privilegeLoader = null;

	public void processAst(IASTTranslationUnit ast) {
		IProject prj = getProject();
		ManifestXmlStore manifestXmlStore = IdePlugin.getDefault().getManifestXmlStore(prj);

		// Old markers are removed first, so a rerun shows only the problems found by this pass.
		clearMarkers();

		privilegeLoader = BanCorePlugin.getDefault().getManager().getPrivilegeXmlLoader(prj);
		apiVersion = manifestXmlStore.getApiVersion();

		// Without a privilege table for the project the AST is not walked and nothing is reported.
		if (privilegeLoader.exists())
			ast.accept(new CheckCodeVisitor());

	}

	/**
	 * Visits only expressions and declarators; both visit methods return PROCESS_SKIP while no
	 * loader is set, which prunes the subtree.
	 */
	class CheckCodeVisitor extends ASTVisitor {
		CheckCodeVisitor() {
			shouldVisitExpressions = true;
			shouldVisitDeclarators = true;
		}

		public int visit(IASTDeclarator declarator) {
			if (privilegeLoader == null)
				return ASTVisitor.PROCESS_SKIP;

			// Only function declarators are checked here, because a function with a callback name
			// may override a privileged base-class method.
			if (declarator instanceof IASTFunctionDeclarator)
				processFunctionDeclarator((IASTFunctionDeclarator) declarator);

			return ASTVisitor.PROCESS_CONTINUE;

		}

		public int visit(IASTExpression expression) {
			IProject prj = getProject();

			if (privilegeLoader == null)
				return ASTVisitor.PROCESS_SKIP;

			// Without a project the manifest cannot be read, so this expression is passed over but
			// its children are still visited.
			if (prj == null)
				return ASTVisitor.PROCESS_CONTINUE;

			if (expression instanceof ICPPASTNewExpression) {
				processNewExpr((ICPPASTNewExpression) expression);
			} else if (expression instanceof ICPPASTDeleteExpression) {
				// delete expressions are not checked
			} else if (expression instanceof IASTFunctionCallExpression) {
				IASTFunctionCallExpression funcCallExpr = (IASTFunctionCallExpression) expression;
				String cname = CxxAstUtils.getInstance().getQualifiedClassNameFromFuncCallExpr(funcCallExpr);
				String mname = CxxAstUtils.getInstance().getUnqualifiedName(funcCallExpr);
				// The resolved callee lets the loader tell overloads apart; processAPI falls back
				// to a name-only lookup when that finds nothing.
				IFunction matchedMethod = CxxAstUtils.getInstance().getMatchedMethod(expression);

				// Calls whose unqualified name is null or empty are not checked.
				if (mname != null && !mname.equals(""))
					processAPI(expression, BanConstants.generateFullyQualifiedName(cname, mname), matchedMethod);
			} else if (expression instanceof IASTIdExpression) {
				processID((IASTIdExpression) expression);
			}

			return ASTVisitor.PROCESS_CONTINUE;
		}
	}

	private void processFunctionDeclarator(IASTFunctionDeclarator declarator) {
		String name = null;
		String[] bases = null;

		if (declarator == null)
			return;

		name = CxxAstUtils.getInstance().getUnqualifiedName(declarator);
		// Base classes are fetched only for callback names; for any other name bases stays null
		// and nothing is checked.
		if (BanConstants.isCallbackFunction(name))
			bases = CxxAstUtils.getInstance().getBaseClasses(getProject(), declarator);

		if (name != null && bases != null) {
			IASTName id = declarator.getName();
			IBinding binding = CxxAstUtils.getInstance().getBinding(id);
			// Each base class gives its own qualified name, e.g. bases {A, B} with name f checks
			// the name built from A with f and then the one built from B with f.
			if (binding != null && binding instanceof IFunction) {
				for (int i = 0; i < bases.length; ++i)
					processAPI(declarator, BanConstants.generateFullyQualifiedName(bases[i], name), (IFunction) binding);
			}
		}
	}

	private void processNewExpr(ICPPASTNewExpression expression) {
		String[] qNames = null;

		IType type = expression.getExpressionType();

		type = CxxAstUtils.getInstance().removeQualifierIgnoringTypedef(type);

		try {
			if (type instanceof ICPPClassType)
				qNames = ((ICPPClassType) type).getQualifiedName();
		} catch (DOMException e) {
			// A failed name lookup leaves qNames null, so the expression is not checked.
			e.printStackTrace();
		}

		if (qNames != null) {
			IFunction matchedMethod = CxxAstUtils.getInstance().getMatchedMethod(expression);
			String cname = "";
			// The last segment stands for the constructor; for a single segment such as {Widget}
			// the class part stays empty, while {ns, Widget} passes the whole array to
			// makeFullyQualifiedName.
			String mname = qNames[qNames.length - 1];
			if (qNames.length > 1)
				cname = CxxAstUtils.getInstance().makeFullyQualifiedName(qNames);

			processAPI(expression, BanConstants.generateFullyQualifiedName(cname, mname), matchedMethod);
		}
	}

	private void processAPI(IASTNode node, String fullName, IFunction matchedMethod) {
		List<String> privileges = null;
		int sizeOfPrivileges = 0;
		boolean isFunctionDeclarator = false;

		if (node instanceof IASTFunctionDeclarator)
			isFunctionDeclarator = true;

		// The first lookup uses the matched function, so overloads can need different privileges;
		// a null or empty result triggers the name-only lookup.
		privileges = privilegeLoader.findPrivileges(apiVersion, fullName, matchedMethod, isFunctionDeclarator);
		if (privileges == null || privileges.size() < 1) {
			privileges = privilegeLoader.findPrivileges(apiVersion, fullName, isFunctionDeclarator);
		}

		if (privileges != null && privileges.size() > 0) {
			sizeOfPrivileges = privileges.size();

			ManifestXmlStore manifestXmlStore = IdePlugin.getDefault().getManifestXmlStore(getProject());
			PrivilegeData privs = manifestXmlStore.getPrivileges();

			boolean found = false;
			// The listed privileges are alternatives: holding any one of them in the manifest is
			// enough.
			for (String privilege : privileges)
			{
				if (privs.contains(privilege))
					found = true;
				if (found)
					break;
			}
			if (!found) {
				// All alternatives go into one message, e.g. [A, B, C] gives "A | B | C"; a single
				// null entry produces no report.
				if (sizeOfPrivileges > 1) {
					StringBuffer buf = new StringBuffer(privileges.get(0));
					for (int i = 1; i < sizeOfPrivileges; ++i)
						buf.append(" | " + privileges.get(i)); //$NON-NLS-1$
					reportProblem(node, buf.toString(), fullName);
				} else if ((1 == sizeOfPrivileges) && (privileges.get(0) != null)) {
					reportProblem(node, privileges.get(0), fullName);
				}
			}
		}
	}

	private void processID(IASTIdExpression expression) {
		String var = null;

		IASTNode[] exprs = expression.getChildren();

		if (exprs != null) {
			// Only the first child is examined; if it is a name, its text is the identifier as
			// written, possibly qualified.
			if (exprs[0] instanceof IASTName) {
				var = ((IASTName) exprs[0]).toString();
			}

			// Only identifiers containing APPCONTROL_ go on to the loader, whose endsWith check
			// decides whether this API version's table lists a matching entry.
			if (var != null && !var.equals("") && var.length() > 2 && var.contains("APPCONTROL_")) {//$NON-NLS-1$ //$NON-NLS-2$
				boolean doesContained = privilegeLoader.endsWith(apiVersion, var);
				if (doesContained) {
					String nsName = null;
					String varName = "";
					IBinding owner = null;
					IASTNode[] nodes = expression.getChildren();
					IASTNode node = nodes[0];
					IBinding bind = null;
					List<String> privileges = null;
					int sizeOfPrivileges = 0;

					// A qualified identifier is cut down to its last part for the lookup; an
					// unqualified one is used as written.
					if (var.contains("::")) {
						ICPPASTQualifiedName name = (ICPPASTQualifiedName) node;
						name.resolveBinding();
						bind = name.getBinding();
						varName = CxxAstUtils.getInstance().getUnqualifiedName(var);
					} else {
						IASTName name = (IASTName) node;
						name.resolveBinding();
						bind = name.getBinding();
						varName = var;
					}
					if (bind != null) {
						{
							// The namespace comes from the binding's owner: its string form is
							// split at spaces and the first token kept. With no binding or owner,
							// nsName stays null.
							owner = bind.getOwner();
							if (owner != null && owner.toString() != null) {
								String[] tmp = null;
								nsName = owner.toString();
								tmp = nsName.split(" "); //$NON-NLS-1$
								if (tmp[0] != null) {
									nsName = tmp[0];
								}
							}
						}
					}

					// Unlike processAPI, this lookup takes the namespace and the variable
					// separately and has no second, name-only attempt.
					privileges = privilegeLoader.findPrivileges(apiVersion, nsName, varName, false);
					if (privileges != null) {
						String fullName = BanConstants.generateFullyQualifiedName(nsName, varName);
						sizeOfPrivileges = privileges.size();

						ManifestXmlStore manifestXmlStore = IdePlugin.getDefault().getManifestXmlStore(getProject());
						PrivilegeData privs = manifestXmlStore.getPrivileges();

						boolean found = false;
						for (String privilege : privileges) {
							// Null entries cannot match a manifest privilege and are skipped.
							if (privilege == null)
								continue;
							if (privs.contains(privilege)) {
								found = true;
								break;
							}
						}
						if (!found) {
							if (sizeOfPrivileges > 1) {
								StringBuffer buf = new StringBuffer(privileges.get(0));
								for (int i = 1; i < sizeOfPrivileges; ++i)
									buf.append(" | " + privileges.get(i)); //$NON-NLS-1$
								reportProblem(expression, buf.toString(), fullName);
							} else if (1 == sizeOfPrivileges) {
								if (privileges.get(0) != null)
									reportProblem(expression, privileges.get(0), fullName);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * File-level report used by processXmlFile; the message arguments are the privilege and a
	 * description of the control.
	 */
	private void reportProblem(IFile file, String privilege, String fullName) {
		reportProblem(ER_ID, file, new Object[] { privilege, fullName });

		BanCorePlugin.getDefault().getManager().isPackaging();
	}

	/**
	 * Every violation becomes a marker under ER_ID with the privilege text and API name as
	 * arguments; while packaging, the node's location is also stored in the non-privileged API map
	 * under the full name.
	 */
	private void reportProblem(IASTNode astNode, String privilege, String fullName) {
		reportProblem(ER_ID, astNode, new Object[] { privilege, fullName });

		if (BanCorePlugin.getDefault().getManager().isPackaging()) {
			IASTFileLocation astFileLoc = astNode.getFileLocation();
			ApiMapWLocation apiMap = BanCorePlugin.getDefault().getManager().getNonPrivApis();
			apiMap.put(fullName, astFileLoc);
		}
	}

	public void processXmlFile(IFile file) {
		// A null or missing file is ignored.
		if (file == null || !file.exists())
			return;

		File temp = null;
		InputStream stream = null;

		try {
			String path = file.getLocation().toOSString().trim();
			// make sure the DTD referenced by the form file exists next to it
			{
				String[] tmp = null;
				if (IConstants.PROPERTY_OS_NAME.contains("windows")) //$NON-NLS-1$
					tmp = path.split("\\\\"); //$NON-NLS-1$
				else
					tmp = path.split("/"); //$NON-NLS-1$
				// The last path segment is cut off to keep the folder, e.g. "/ws/app/res/Form.xml"
				// minus "Form.xml" (8 chars) gives "/ws/app/res/", and then "UIForm.dtd" is
				// appended.
				path = path.substring(0, path.length() - tmp[tmp.length - 1].length());
				path += "UIForm.dtd"; //$NON-NLS-1$

				// The finally block deletes this file only when it was created for the check.
				temp = new File(path);

				// createNewFile returns false when the file already exists; temp is then cleared
				// so the finally block leaves that file in place.
				if (!temp.createNewFile())
					temp = null;
			}

			stream = file.getContents();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The parser does not expand external general or parameter entities.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The DTD path is passed as the system ID, which the parser uses as the base for
			// resolving relative references in the form.
			Document dom = db.parse(stream, path);
			Element root = dom.getDocumentElement();

			ManifestXmlStore manifestXmlStore = IdePlugin.getDefault().getManifestXmlStore(getProject());
			PrivilegeData privs = manifestXmlStore.getPrivileges();

			boolean found = false;
			String controlName = null;
			// Direct children of the root that have content are compared with the location
			// keywords; a match reports LOCATION once if the manifest lacks it, and the scan
			// stops.
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getFirstChild() == null)
					continue;

				for (String keyword : BanConstants.PRIV_LOCATION_KEYWORDS) {
					if (node.getNodeName().equals(keyword)) {
						found = true;
						controlName = keyword;
						break;
					}
				}
				if (found) {
					if (!privs.contains("LOCATION")) { //$NON-NLS-1$
						reportProblem(file, "LOCATION", controlName + " control"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
				}
			}

			// found is reset here and again below, so each of the three keyword groups is judged
			// on its own.
			found = false;
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getFirstChild() == null)
					continue;

				for (String keyword : BanConstants.PRIV_WEB_SERVICE_KEYWORDS) {
					if (node.getNodeName().equals(keyword)) {
						found = true;
						controlName = keyword;
						break;
					}
				}
				if (found) {
					if (!privs.contains("WEB_SERVICE")) { //$NON-NLS-1$
						reportProblem(file, "WEB_SERVICE", controlName + " control"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
				}
			}

			found = false;
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getFirstChild() == null)
					continue;

				for (String keyword : BanConstants.PRIV_FLASH_SERVICE_KEYWORDS) {
					if (node.getNodeName().equals(keyword)) {
						found = true;
						controlName = keyword;
						break;
					}
				}
				if (found) {
					if (!privs.contains("FLASH_SERVICE")) { //$NON-NLS-1$
						reportProblem(file, "FLASH_SERVICE", controlName + " control"); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					}
				}
			}

		} catch (CoreException e) {
			// A read or parse failure is printed and ends the scan early; markers already reported
			// stay.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleanup runs on every path: the stream is closed and a DTD file created by this call
			// is deleted.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (temp != null) {
				temp.delete();
			}
		}
	}

	/**
	 * These flags tell callers that this checker is not an API checker, not used for packaging and
	 * not an unused-privilege checker.
	 */
	public boolean isApiChecker() {
		return false;
	}

	public boolean isForPackaging() {
		return false;
	}

	public boolean isUnusedPrivilegeChecker() {
		return false;
	}

	public void clearMarkers() {
		try {
			IFile file = getFile();

			if (file != null) {
				// Both marker types are removed from the file together with their subtypes, so
				// markers from either source do not outlive a new check.
				file.deleteMarkers("com.sybebex.ban.core.PrivilegeCheckProblem", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$

				file.deleteMarkers("com.sybebex.ide.privilege_violation", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
