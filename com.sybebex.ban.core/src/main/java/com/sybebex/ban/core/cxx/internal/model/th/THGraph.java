package com.sybebex.ban.core.cxx.internal.model.th;

import com.sybebex.ban.core.cxx.CxxAstUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPBase;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassType;
import org.eclipse.core.resources.IProject;

/**
 * The type hierarchy graph of a class: every class it derives from, directly or through other
 * base classes, found through the bindings CDT resolves for the class (its headers included).
 */
public class THGraph {

	/**
	 * @param declarator a member function declarator in the body of the class
	 * @param className the class name as written
	 * @return the fully qualified names of all base classes, nearest first; the class itself is not
	 *         among them
	 */
	public String[] getBaseClasses(IProject project, IASTNode declarator, String className) {
		List<String> bases = new ArrayList<String>();
		IASTNode node = declarator;
		while (node != null && !(node instanceof ICPPASTCompositeTypeSpecifier)) {
			node = node.getParent();
		}
		if (node != null) {
			IBinding binding = CxxAstUtils.getInstance().getBinding(((ICPPASTCompositeTypeSpecifier) node).getName());
			if (binding instanceof ICPPClassType) {
				addBases((ICPPClassType) binding, bases);
			}
		}
		return bases.toArray(new String[bases.size()]);
	}

	private void addBases(ICPPClassType classType, List<String> bases) {
		List<ICPPClassType> next = new ArrayList<ICPPClassType>();
		for (ICPPBase base : classType.getBases()) {
			IBinding baseClass = base.getBaseClass();
			String name = CxxAstUtils.getInstance().getQualifiedNameFromBinding(baseClass);
			if (baseClass instanceof ICPPClassType && name != null && !bases.contains(name)) {
				bases.add(name);
				next.add((ICPPClassType) baseClass);
			}
		}
		for (ICPPClassType baseClass : next) {
			addBases(baseClass, bases);
		}
	}
}
