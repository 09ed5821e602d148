/*
 * Wizard page that collects a C++ class name plus header and cpp file names for a Form, checks
 * them, and decides whether the wizard may finish. Edits to the name fields (and focus on the
 * class name field) run updatefield. updatefield checks the class name through classNameChanged,
 * using CDT naming conventions and the project index via searchForCppType. It then checks each
 * file name with updateNameStatus and updateFileStatus against the project's inc and src folders.
 * The helpers post page messages and write the shared bWizardFinish flag, which updatePageComplete
 * alone turns into page completion.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.model.Form;

import java.util.Locale;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.CConventions;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.browser.IQualifiedTypeName;
import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IEnumeration;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPBasicType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPBinding;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespace;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.index.IndexFilter;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.internal.ui.dialogs.StatusInfo;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OspAddClassMainPage extends WizardPage {

	private static final String KIND_HEADER = "Header file";
	private static final String KIND_CPP = "Cpp file";
	private static final String FOLDER_HEADER = "inc";
	private static final String FOLDER_CPP = "src";
	private static final String EXT_HEADER = ".h";
	private static final String EXT_CPP = ".cpp";

	/**
	 * Written as a side effect by updatefield, updateNameStatus, firstCharCheck and charCheeck;
	 * the last writer before updatePageComplete decides completion. It starts false, so the page
	 * starts incomplete.
	 */
	private boolean bWizardFinish = false;

	/**
	 * Supplies the Form whose name and project drive defaults and checks, and receives the three
	 * text widgets.
	 */
	OspAddClassWidzard createWizard;

	private Label fFormNameLabel;

	private Label fFormHeaderLabel;
	private Text fClassName;


	private Text fFormHeader;
	private Label fFormSrcLabel;
	private Text fFormSrc;
	private Label fFormBaseLabel;
	private CCombo fBaseClass;

	/**
	 * Besides searchForCppType, updateNameStatus and firstCharCheck reuse these codes as generic
	 * outcomes. NOTFOUND means the check passed, FOUND_EXACT_ANOTHER_TYPE a warning,
	 * FOUND_ANOTHER_NAMESPACE an error; updatefield stops on anything but NOTFOUND.
	 */
	public static final int SEARCH_MATCH_ERROR = -1;
	public static final int SEARCH_MATCH_NOTFOUND = 0;
	public static final int SEARCH_MATCH_FOUND_EXACT = 1;
	public static final int SEARCH_MATCH_FOUND_EXACT_ANOTHER_TYPE = 2;
	public static final int SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE = 3;
	public static final int SEARCH_MATCH_FOUND_ANOTHER_TYPE = 4;


	protected OspAddClassMainPage(String pageName, OspAddClassWidzard wizard) {
		super(pageName);

		setTitle("Add Class");
		setDescription("Add Class.");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp"));
		createWizard = wizard;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		composite.setLayout(gl);

		createClassInfo(composite);

		// kind of class to be created- listener
		createTreeGroup(composite);

		// set the composite as the control for this page
		setControl(composite);
		// createClassInfo already ran a check through the listeners fired by initDefaultValue. The
		// messages are cleared here, but bWizardFinish is kept, so completion still reflects that
		// check.
		setMessage(null);
		setErrorMessage(null);
		updatePageComplete();
	}

	/*
	 * Create the group for the name of the class...
	 */

	private void createClassInfo(Composite composite) {
		// base group composite
		Composite compOuter = new Composite(composite, SWT.NULL);
		compOuter.setFont(composite.getFont());

		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = true;
		layout.numColumns = 2;
		layout.marginHeight = 2;
		layout.marginWidth = 15;
		layout.horizontalSpacing = 20;
		compOuter.setLayout(layout);
		compOuter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Inner composite
		Composite compInner = new Composite(compOuter, SWT.NULL);
		compInner.setFont(composite.getFont());

		layout = new GridLayout();
		layout.makeColumnsEqualWidth = true;
		layout.numColumns = 1;
		layout.marginHeight = 2;
		layout.marginWidth = 15;
		layout.horizontalSpacing = 20;
		compInner.setLayout(layout);
		compInner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Class
		fFormNameLabel = new Label(compInner, SWT.NONE);
		fFormNameLabel.setText("Class name");
		fFormNameLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fClassName = new Text(compInner, SWT.BORDER);
		fClassName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Mirrors the class name into both file name fields. Those setText calls fire the file
		// fields' own listeners, so one keystroke runs updatefield three times, and the final run
		// decides the messages.
		fClassName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String name = fClassName.getText();

				fFormHeader.setText(name);
				fFormSrc.setText(name);
				updatefield();
			}
		});

		fClassName.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// Re-runs the checks so the messages match the current fields whenever the class
				// name field regains focus.
				updatefield();
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});

		createWizard.settingClassName(fClassName);

		// Base class
		fFormBaseLabel = new Label(compInner, SWT.NONE);
		fFormBaseLabel.setText("Base class");
		fFormBaseLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fBaseClass = new CCombo(compInner, SWT.BORDER);
		// The base class is fixed to "Form" and disabled, so the user cannot pick another.
		fBaseClass.setText("Form");
		fBaseClass.setEnabled(false);
		fBaseClass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));



		// .h file name
		fFormHeaderLabel = new Label(compInner, SWT.NONE);
		fFormHeaderLabel.setText("header file name");
		fFormHeaderLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fFormHeader = new Text(compInner, SWT.BORDER);
		fFormHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fFormHeader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatefield();
			}
		});

		createWizard.settingHeaderName(fFormHeader);

		// .cpp file name
		fFormSrcLabel = new Label(compInner, SWT.NONE);
		fFormSrcLabel.setText("cpp file name");
		fFormSrcLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fFormSrc = new Text(compInner, SWT.BORDER);
		fFormSrc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fFormSrc.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatefield();
			}
		});

		createWizard.settingCppName(fFormSrc);

		initDefaultValue();
	}

	/**
	 * Derives the default name from the form name by dropping a leading "IDF_" and then
	 * capitalising only the first character. For example "IDF_MAINFORM" becomes "MAINFORM" and
	 * then "Mainform". With no form, all three fields are left empty.
	 */
	private void initDefaultValue() {
		Form form = createWizard.getForm();

		String name = "";
		if (form != null) {
			name = form.getName();

			if (name.indexOf("IDF_") == 0)
				name = name.substring(4);

			name = name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1).toLowerCase(Locale.getDefault());
		}

		// Setting the class name already fills both file fields through its listener; the next two
		// lines set the same value again.
		fClassName.setText(name);
		fFormHeader.setText(name);
		fFormSrc.setText(name);
	}

	protected void createTreeGroup(Composite parent) {
		// listener composite
		Composite compListener = new Composite(parent, SWT.NULL);
		compListener.setFont(parent.getFont());

		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = true;
		layout.numColumns = 2;
		layout.marginHeight = 2;
		layout.marginWidth = 15;
		layout.horizontalSpacing = 20;
		compListener.setLayout(layout);
		compListener.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	}

	/**
	 * Runs the checks in order: class name first, then header name, header file, cpp name and cpp
	 * file, stopping at the first step that fails, which has already posted its message. On the OK
	 * path this method never sets bWizardFinish itself, so the flag left by the helpers decides.
	 * For example, "MyForm" passes every step; charCheeck leaves the flag true and the page
	 * completes with no message.
	 */
	private void updatefield() {


		IStatus result = classNameChanged();

		if (result.isOK()) {
			// name field
			if (updateNameStatus(KIND_HEADER, fFormHeader.getText()) != SEARCH_MATCH_NOTFOUND) {
				updatePageComplete();
				return;
			}

			if (!updateFileStatus(KIND_HEADER, fFormHeader.getText() + EXT_HEADER)) {
				updatePageComplete();
				return;
			}

			if (updateNameStatus(KIND_CPP, fFormSrc.getText()) != SEARCH_MATCH_NOTFOUND) {
				updatePageComplete();
				return;
			}
			if (!updateFileStatus(KIND_CPP, fFormSrc.getText() + EXT_CPP)) {
				updatePageComplete();
				return;
			}
		} else if (result.getCode() == IStatus.WARNING) {
			// When the class name only warns, the four file checks run as one short-circuit chain.
			// The class-name warning is shown and the flag set true only if all four pass, so any
			// file-level message takes precedence.
			if (updateNameStatus(KIND_HEADER, fFormHeader.getText()) != SEARCH_MATCH_NOTFOUND
					|| !updateFileStatus(KIND_HEADER, fFormHeader.getText() + EXT_HEADER)
					|| updateNameStatus(KIND_CPP, fFormSrc.getText()) != SEARCH_MATCH_NOTFOUND
					|| !updateFileStatus(KIND_CPP, fFormSrc.getText() + EXT_CPP)) {
				updatePageComplete();
				return;
			}
			setMessage(null);
			setErrorMessage(null);
			setMessage(result.getMessage(), IStatus.WARNING);
			bWizardFinish = true;
		} else {
			// Class name errors skip all file checks and force the page incomplete.
			setMessage(null);
			setErrorMessage(null);
			setErrorMessage(result.getMessage());
			bWizardFinish = false;
		}
		updatePageComplete();
	}

	/**
	 * Resolves the workspace project named by the form's editor frame and looks for the file in
	 * inc for headers or src for cpp files. It returns true with no form or no existing file, and
	 * false with no message for an unknown kind. An existing file only posts a warning and leaves
	 * bWizardFinish as the earlier name check set it, so the page can still complete.
	 */
	private boolean updateFileStatus(String kind, String fileName) {
		Form form = createWizard.getForm();
		if (form == null)
			return true;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);


		if (kind != null && kind.equals(KIND_HEADER)) {
			// need to check inc folder and the file name
			IFolder folder = project.getFolder(FOLDER_HEADER);

			if (folder == null) {
				return false;
			} else {
				IFile file = folder.getFile(fileName);

				if (file != null && file.exists()) {
					setMessage(null);
					setErrorMessage(null);
					setMessage(fileName + " file already exists.", IStatus.WARNING);

					return false;
				}
			}
		} else if (kind != null && kind.equals(KIND_CPP)) {
			// need to check src folder and the file name
			IFolder folder = project.getFolder(FOLDER_CPP);

			if (folder == null) {
				return false;
			} else {
				IFile file = folder.getFile(fileName);

				if (file != null && file.exists()) {
					setMessage(null);
					setErrorMessage(null);
					setMessage(fileName + " file already exists.", IStatus.WARNING);

					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}


	/**
	 * Returns null when there is no form, which makes classNameChanged skip the index search.
	 */
	protected ICProject getCurrentProject() {
		Form form = createWizard.getForm();
		if (form == null)
			return null;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);

		CoreModel coreModel = CoreModel.getDefault();
		ICProject cproject = null;
		cproject = coreModel.create(project);

		return cproject;
	}

	/**
	 * Takes a read lock on the project's index and finds bindings whose name matches the
	 * unqualified type name as a regular expression. Each binding is classified by kind and full
	 * name. The lock is released in the finally block, which is reached only after the lock was
	 * taken; lock failures and a null project return SEARCH_MATCH_ERROR first.
	 */
	public static int searchForCppType(IQualifiedTypeName fullyQualifiedTypeName, ICProject project,
			Class<?> queryType) {
		// Collect access to the index
		IIndex index = null;
		try {
			if (project != null) {
				index = CCorePlugin.getIndexManager().getIndex(project);
				index.acquireReadLock();
			}
		} catch (CoreException e) {
			CUIPlugin.log(e);
			return SEARCH_MATCH_ERROR;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return SEARCH_MATCH_ERROR;
		}
		if (index == null)
			return SEARCH_MATCH_ERROR;
		try {
			String fullyQualifiedName = fullyQualifiedTypeName.getFullyQualifiedName();
			try {
				// Setup the search.
				IndexFilter filter = IndexFilter.getFilter(1);

				String[] split = fullyQualifiedName.split("::");
				char[][] names = new char[split.length][];
				for (int i = 0; i < names.length; i++) {
					names[i] = split[i].toCharArray();
				}

				IIndexBinding[] bindings = index.findBindings(Pattern.compile(fullyQualifiedTypeName.getName()), false,
						filter, new NullProgressMonitor());

				boolean sameTypeNameExists = false;
				boolean sameNameDifferentTypeExists = false;
				for (int i = 0; i < bindings.length; i++) {
					ICPPBinding binding = (ICPPBinding) bindings[i];

					String bindingFullName = renderQualifiedName(binding.getQualifiedName());

					Class<? extends ICPPBinding> currentNodeType = binding.getClass();

					// A binding of the queried kind with the same full name counts as an exact
					// match only if the index holds a definition for it. A declaration-only match
					// such as a forward-declared class falls through and can end in NOTFOUND.
					if (queryType.isAssignableFrom(currentNodeType)) {
						// Type of the query and matched binding are the same.

						if (bindingFullName.equals(fullyQualifiedName)) {
							// Case 1. Type and name are the same.
							if (index.findDefinitions(binding).length > 0)
								return SEARCH_MATCH_FOUND_EXACT; // Exact match found: The definition
																	// exists.
						} else {
							// Case 2. Same type, different name (but still conflicting).
							sameTypeNameExists = true;
						}
					} else {
						// Only class, enum, namespace, typedef and basic type bindings of another
						// kind count. A same full name returns at once; otherwise a flag is set
						// for after the loop.
						if (ICPPClassType.class.isAssignableFrom(currentNodeType)
								|| IEnumeration.class.isAssignableFrom(currentNodeType)
								|| ICPPNamespace.class.isAssignableFrom(currentNodeType)
								|| ITypedef.class.isAssignableFrom(currentNodeType)
								|| ICPPBasicType.class.isAssignableFrom(currentNodeType)) {

							// The matched binding is another kind of type with the same name.
							if (bindingFullName.equals(fullyQualifiedName)) {
								// Case 3. Different type name, same fqn
								return SEARCH_MATCH_FOUND_EXACT_ANOTHER_TYPE;
							} else {
								// Case 4. Same name, different fqn, different type
								sameNameDifferentTypeExists = true;
							}
						}
					}
				}
				// Other cases.

				if (sameTypeNameExists) {
					// Case 2, matching name, which has to be from another namespace.
					return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
				}
				// Precedence after the loop: a same-kind match under another full name is reported
				// before a different-kind match under another full name.
				if (sameNameDifferentTypeExists)
					// Case 4, weird case of same name and different type in another namespace.
					return SEARCH_MATCH_FOUND_ANOTHER_TYPE;
				return SEARCH_MATCH_NOTFOUND;
			} catch (CoreException e) {
				e.getMessage();
				return SEARCH_MATCH_ERROR;
			} catch (DOMException e) {
				e.getMessage();
				return SEARCH_MATCH_ERROR;
			}
		} finally {
			index.releaseReadLock();
		}

	}

	/**
	 * Joins the name segments with "::", so {"ns", "Foo"} gives "ns::Foo" and an empty array gives
	 * "".
	 */
	private static String renderQualifiedName(String[] qn) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < qn.length; i++) {
			result.append(qn[i] + (i + 1 < qn.length ? "::" : ""));
		}
		return result.toString();
	}

	/**
	 * Checks in order: empty, qualified (containing a scope), CDT convention, then the index. A
	 * convention warning survives only if the index search finds no conflict. FOUND_ANOTHER_TYPE
	 * replaces it with its own warning. Index errors and NOTFOUND fall to the default case and
	 * return the status unchanged.
	 */
	protected IStatus classNameChanged() {
		StatusInfo status = new StatusInfo();

		String className = fClassName.getText();
		// must not be empty
		if ((className == null) || (className.length() == 0)) {
			status.setError(WizardMessages.getString("WizardMessages.error.EnterClassName"));
			return status;
		}

		IQualifiedTypeName typeName = new QualifiedTypeName(className);

		if (typeName.isQualified()) {
			status.setError(WizardMessages.getString("WizardMessages.error.QualifiedClassName"));
			return status;

		}

		IStatus val = CConventions.validateClassName(className);
		if (val.getSeverity() == IStatus.ERROR) {
			status.setError(WizardMessages.getString("WizardMessages.error.InvalidClassName"));
			return status;
		} else if (val.getSeverity() == IStatus.WARNING) {
			status.setWarning(WizardMessages.getString("WizardMessages.warning.ClassNameDiscouraged"));
		}

		ICProject project = getCurrentProject();
		if (project != null) {
			int searchResult = searchForCppType(typeName, project, ICPPClassType.class);
			switch (searchResult) {
			case SEARCH_MATCH_FOUND_EXACT:
				status.setError(WizardMessages.getString("WizardMessages.error.ClassNameExists"));
				return status;

			case SEARCH_MATCH_FOUND_EXACT_ANOTHER_TYPE:
				status.setError(WizardMessages.getString("WizardMessages.error.TypeMatchingClassExists"));
				return status;

			case SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE:
				status.setError(WizardMessages.getString("WizardMessages.error.ClassNameExistsDifferentCase"));
				return status;

			case SEARCH_MATCH_FOUND_ANOTHER_TYPE:
				status.setWarning(WizardMessages.getString("WizardMessages.error.TypeMatchingClassExistsDifferentCase"));
				return status;

			default:
				break;
			}

		}

		return status;
	}

	/**
	 * The first pass returns at the first '.' (error) or '$' (warning with the flag set true), so
	 * "a$b.c" reports only the '$'. The remaining checks follow in order: empty, spaces anywhere
	 * or at either end, more than 80 characters, then the characters one by one.
	 */
	private int updateNameStatus(String kind, String text) {
		char c = 0;
		for (int i = 0; i < text.length(); i++) {
			c = text.charAt(i);

			if (c == '.') {
				setMessage(null);
				setErrorMessage(null);
				setErrorMessage(kind + " name must not be qualified.");

				bWizardFinish = false;
				return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
			}
			if (c == '$') {
				setMessage(null);
				setErrorMessage(null);
				setMessage(kind
						+ " name is discouraged. By convention, bada type names usually don't contain the $ character.",
						IStatus.WARNING);

				bWizardFinish = true;
				return SEARCH_MATCH_FOUND_EXACT_ANOTHER_TYPE;
			}
		}

		if (text.length() == 0) {
			setMessage(null);
			setErrorMessage(null);
			setMessage(kind + " name is empty.");

			bWizardFinish = false;
			return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
		}

		// cannot include spaces
		if (text.equals(text.trim()) && !(text.indexOf(" ") != -1)) {
			if (text.length() > 80) {
				setMessage(null);
				setErrorMessage(null);
				setMessage(kind + " name exceeds 80 characters.");

				bWizardFinish = false;
				return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
			}
			// check all text to contain valid char
			for (int i = 0; i < text.length(); i++) {
				c = text.charAt(i);

				// check first character
				if (i == 0) {
					// firstCharCheck is called up to twice for the first character, and each call
					// resets the messages and the flag. A lowercase start returns the warning code
					// at once without checking later characters, so "myForm" completes with a
					// warning. Any first character other than a lowercase letter or a digit passes
					// this step.
					if (firstCharCheck(kind, c) == 2) {
						return SEARCH_MATCH_FOUND_EXACT_ANOTHER_TYPE;
					}
					if (firstCharCheck(kind, c) == 3) {
						return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
					}
				} else { // remaining characters
					// A later character outside A–Z, a–z, 0–9 and '_' fails without posting a
					// message, and charCheeck sets the flag false. For example "My-Form" fails at
					// '-', and the page shows no message but stays incomplete.
					if (charCheeck(c) != true) {

						return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
					}

				}
			}

			return SEARCH_MATCH_NOTFOUND;
		} else {
			setMessage(null);
			setErrorMessage(null);
			setMessage(kind + "  name can not contain spaces.");

			bWizardFinish = false;
			return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
		}
	}

	/**
	 * Returns the same codes as updateNameStatus. Lowercase letters warn with the flag true,
	 * digits are errors with the flag false, and anything else clears the messages and sets the
	 * flag true.
	 */
	private int firstCharCheck(String kind, char c) {
		String text = fClassName.getText();

		if (c >= 'a' && c <= 'z') {
			setMessage(null);
			setErrorMessage(null);
			setMessage("Start " + kind + " name with upper case letter.", IStatus.WARNING);
			bWizardFinish = true;
			return SEARCH_MATCH_FOUND_EXACT_ANOTHER_TYPE;
		} else if (c >= '0' && c <= '9') {
			setMessage(null);
			setErrorMessage(null);
			setErrorMessage(kind + " name is not valid. The type name '" + text + "' is not a valid identifier.");
			bWizardFinish = false;
			return SEARCH_MATCH_FOUND_ANOTHER_NAMESPACE;
		} else {
			setMessage(null);
			setErrorMessage(null);
			bWizardFinish = true;
			return SEARCH_MATCH_NOTFOUND;
		}

	}

	/**
	 * Writes the flag for every character, so on a name that passes, the last character checked
	 * leaves bWizardFinish true.
	 */
	private boolean charCheeck(char c) {
		// Returns true if the char is 0~9, a~z, A~Z or _.
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (c == '_')) {
			bWizardFinish = true;
			return true;
		} else {

			bWizardFinish = false;
			return false;
		}

	}

	/**
	 * Turns bWizardFinish into page completion; the flag is the only input.
	 */
	private void updatePageComplete() {
		setPageComplete(false);

		if (!bWizardFinish) {
			return;
		}

		setPageComplete(true);
	}
}
