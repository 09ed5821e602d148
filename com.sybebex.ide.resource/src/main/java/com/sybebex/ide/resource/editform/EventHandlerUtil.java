package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes event handlers of a control into the C++ class of its form: the class implements the
 * listener interfaces (its header), their handler methods are added (its .cpp) and, right after the
 * form is constructed from its resource, the form is registered as the control's listener, with the
 * action ids for IActionEventListener.
 */
public class EventHandlerUtil {

	static final String ACTION_LISTENER = "IActionEventListener";
	/** How the form's own action ids are set: softkey 0, softkey 1, option key. */
	private static final String[] FORM_ACTIONS = { "SetSoftkeyActionId(SOFTKEY_0, ", "SetSoftkeyActionId(SOFTKEY_1, ",
			"SetOptionkeyActionId(" };

	private final IProject project;
	private final FrameNode model;
	private ArrayList<String> handlers = new ArrayList<String>();
	private String actionId;
	private String softkey0Id;
	private String softkey1Id;

	public EventHandlerUtil(IProject project, FrameNode model) {
		this.project = project;
		this.model = model;
	}

	public void setHandlerList(ArrayList<String> handlers) {
		this.handlers = handlers;
	}

	public void setActoinId(String id) {
		actionId = id;
	}

	public void setSoftkey0Id(String id) {
		softkey0Id = id;
	}

	public void setSoftkey1Id(String id) {
		softkey1Id = id;
	}

	private String getFormId() {
		return model.getFrameModel().getName();
	}

	/** The form's .cpp, or the header it includes (extension ".h"). */
	private IFile getFile(String extension) {
		IFile source = OspCDTFileUtil.findFormSource(project, getFormId());
		String text = source == null || extension.equals(".cpp") ? null : read(source);
		if (text == null)
			return source;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("#include\\s+\"([^\"]+\\.h)\"").matcher(text);
		return m.find() ? OspCDTFileUtil.findFile(project, new org.eclipse.core.runtime.Path(m.group(1)).lastSegment()) : null;
	}

	/** The class of the form: the class of the first method defined in its .cpp. */
	static String getClassName(String cpp) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)::~?\\w+\\s*\\(").matcher(cpp);
		return m.find() ? m.group(1) : null;
	}

	/** The object the listener is registered on: the form itself or its control. */
	String getTarget() {
		if (model instanceof Form)
			return "this";
		return "static_cast<" + FrameConst.cszTag[model.getType()] + "*>(GetControl(L\"" + model.getName() + "\"))";
	}

	private static String read(IFile file) {
		return file == null || !file.exists() ? null : OspCDTFileUtil.read(file);
	}

	private static void write(IFile file, String text, IProgressMonitor monitor) throws CoreException {
		file.setContents(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, true, monitor);
	}

	/** Whether the form's source already sets softkey 0 (0), softkey 1 (1) or the option key (2). */
	public boolean isExistFormAction(int index) {
		String cpp = read(getFile(".cpp"));
		return cpp != null && index >= 0 && index < FORM_ACTIONS.length && cpp.contains(FORM_ACTIONS[index]);
	}

	/** Whether the control is already registered with the listener call init. */
	public boolean isExistHandler(String init) {
		String cpp = read(getFile(".cpp"));
		return cpp != null && init != null && isRegistered(cpp, init);
	}

	/** The first listener call the control is registered with in the source, or null. */
	public String getFirstMethodFromSource() {
		String cpp = read(getFile(".cpp"));
		if (cpp == null)
			return null;
			int best = -1;
			String first = null;
			for (String tag : new String[] { FrameConst.cszTag[model.getType()], "Control" }) {
				for (String iface : FormTemplateXmlStore.getInterfaceList(tag)) {
					String init = FormTemplateXmlStore.getInterfaceInitName(iface);
					int at = cpp.indexOf(getTarget() + "->" + init + "(");
					if (at >= 0 && (best < 0 || at < best)) {
						best = at;
						first = init;
					}
				}
			}
			return first;
	}

	/** Adds the listener interfaces, handler methods and registrations of the handler list. */
	public void run(IProgressMonitor monitor) throws CoreException {
		IFile header = getFile(".h"), source = getFile(".cpp");
		String h = read(header), cpp = read(source);
		if (h == null || cpp == null)
			return;
		String form = getClassName(cpp);
		if (form == null)
			return;
		for (String iface : handlers) {
			String init = FormTemplateXmlStore.getInterfaceInitName(iface);
			if (init == null || isRegistered(cpp, init))
				continue;
			if (!h.matches("(?s).*public\\s+" + iface + "\\b.*")) {
				h = addBase(h, form, iface);
				StringBuilder declarations = new StringBuilder();
				StringBuilder definitions = new StringBuilder();
				for (String[] m : FormTemplateXmlStore.getMethods(iface)) {
					declarations.append("\tvirtual ").append(m[1]).append(' ').append(m[0]).append('(').append(m[2]).append(");\n");
					definitions.append('\n').append(m[1]).append('\n').append(form).append("::").append(m[0]).append('(')
							.append(m[2]).append(")\n{\n}\n");
				}
				h = insertBeforeClassEnd(h, declarations.toString());
				cpp = cpp + definitions;
			}
			StringBuilder register = new StringBuilder("\t" + getTarget() + "->" + init + "(*this);\n");
			if (iface.equals(ACTION_LISTENER))
				register.insert(0, getActionIds());
			cpp = insertAfterConstruct(cpp, getFormId(), register.toString());
		}
		write(header, h, monitor);
		write(source, cpp, monitor);
	}

	/** Takes out the registrations of the handler list (the handler methods stay). */
	public void remove(IProgressMonitor monitor) throws CoreException {
		IFile source = getFile(".cpp");
		String cpp = read(source);
		if (cpp == null)
			return;
		for (String iface : handlers) {
			String init = FormTemplateXmlStore.getInterfaceInitName(iface);
			if (init != null)
				cpp = cpp.replaceAll((ACTION_LISTENER.equals(iface) ? actionIdLines() : "")
						+ java.util.regex.Pattern.quote("\t" + getTarget() + "->" + init + "(*this);\n"), "");
		}
		write(source, cpp, monitor);
	}

	private boolean isRegistered(String cpp, String init) {
		return cpp.contains(getTarget() + "->" + init + "(");
	}

	/** Pattern of the action-id lines written right before the action listener registration. */
	private String actionIdLines() {
		String[] calls = model instanceof Form ? FORM_ACTIONS : new String[] { getTarget() + "->SetActionId(" };
		StringBuilder s = new StringBuilder();
		for (String call : calls)
			s.append(s.length() == 0 ? "" : "|").append("\\t").append(java.util.regex.Pattern.quote(call)).append("[^\\n]*\\n");
		return "(?:" + s + ")*";
	}

	private String getActionIds() {
		StringBuilder s = new StringBuilder();
		if (model instanceof Form) {
			String[] ids = { softkey0Id, softkey1Id, actionId };
			for (int i = 0; i < ids.length; i++)
				if (ids[i] != null && !ids[i].isEmpty())
					s.append('\t').append(FORM_ACTIONS[i]).append(ids[i]).append(");\n");
		} else if (actionId != null && !actionId.isEmpty()) {
			s.append('\t').append(getTarget()).append("->SetActionId(").append(actionId).append(");\n");
		}
		return s.toString();
	}

	/** class X : public A  becomes  class X : public A, public I  (or gets its first base). */
	static String addBase(String h, String form, String iface) {
		int at = h.indexOf("class " + form);
		if (at < 0)
			return h;
		int brace = h.indexOf('{', at);
		if (brace < 0)
			return h;
		String head = h.substring(at, brace).replaceAll("\\s+$", "");
		String newHead = head + (head.contains(":") ? ",\n\tpublic " : " : public ") + iface;
		return h.substring(0, at) + newHead + "\n" + h.substring(brace);
	}

	/** Inserts the text before the "};" that closes the class. */
	static String insertBeforeClassEnd(String h, String text) {
		int end = h.lastIndexOf("};");
		return end < 0 ? h : h.substring(0, end) + "public:\n" + text + h.substring(end);
	}

	/** Inserts the text after the line that constructs the form from its resource. */
	static String insertAfterConstruct(String cpp, String formId, String text) {
		int at = cpp.indexOf("Construct(L\"" + formId + "\")");
		int end = at < 0 ? -1 : cpp.indexOf('\n', at);
		if (end < 0)
			return cpp;
		return cpp.substring(0, end + 1) + text + cpp.substring(end + 1);
	}

}
