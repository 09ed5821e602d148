package com.dalrinex.pa.finch.views;

import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.model.Model;
import com.dalrinex.pa.finch.treeviewer.ScanView;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * 선택된 버그의 유형과 설명을 텍스트 뷰어에 보여주는 view 이다.
 */
public class DescriptionView extends ViewPart implements ISelectionListener {	
	public static final String ID = "com.dalrinex.pa.finch.views.DescriptionView";

	/**
	 * Kept in a field so createPartControl can show the last label again when the control is
	 * rebuilt.
	 */
	String labelText = null;
	String desc = null;
	String example = null;
	TextViewer textViewer;
	ITextListener pageInputListner;


	public DescriptionView() {
		super();
	}

	/**
	 * 컨트롤이 만들어질 때 마지막 라벨값을 다시 화면에 보여준다. 라벨값이 없으면 기본 문구를 보여준다.
	 */

	@Override
	public void createPartControl(Composite parent) {		
		textViewer = new TextViewer(parent, SWT.MULTI|SWT.V_SCROLL);	 
	
		// Before any selection has arrived, a fixed notice is shown instead of an empty viewer.
		if (labelText == null || labelText.length() == 0) labelText = "\n Properties are not available.";

		Document document = new Document(labelText);
		textViewer.setDocument(document);
		getSite().getPage().addSelectionListener(ScanView.ID, this);
	}

	@Override
	public void dispose() {
		getSite().getPage().removeSelectionListener(ScanView.ID, this);
		super.dispose();
	}


	@Override
	public void setFocus() {

	}

	/**
	 * 선택된 첫 번째 BugInstance 로 라벨을 만들어 text viewer 를 갱신하고, 버그 유형 부분은 굵게 표시한다.
	 * 선택이 비어 있으면 아무것도 하지 않는다.
	 */

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// An empty selection returns early, so the previous label stays on screen.
		if(selection.isEmpty()) {
			System.out.println("empty selection.....");
			return;
		} 
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection)selection;

			// Only the first selected element is shown, when it is an alarm (not a category).
			if(!(sel.getFirstElement() instanceof BugInstance))
				return;
			Model domain = (Model)sel.getFirstElement();

			labelText = makingOutputlabel((BugInstance)domain);

			Document document = new Document(labelText);

			textViewer.setDocument(document);
			TextPresentation tp = new TextPresentation();
			// The label starts with "\n " followed by the type code, so the bold range is the type
			// length plus 2. For "ND", characters 0 to 3 ("\n ND") are bold.
			tp.addStyleRange(new StyleRange(0, domain.getType().length()+2, null, null,SWT.BOLD));
			// This is the field, not the local desc in makingOutputlabel. Setting it to empty
			// makes the following normal range 2 characters long.
			desc = "";
			tp.addStyleRange(new StyleRange(domain.getType().length()+2, desc.length() +2 , null, null,SWT.NORMAL));
			textViewer.changeTextPresentation(tp, true);
		}
	}

	/**
	 * 
	 * @param instance
	 * @return 버그 유형과 그 유형의 설명으로 이루어진 라벨
	 */
	private String makingOutputlabel(BugInstance instance){

		// A type code with no match here gets no description text.
		String desc = "";
		// The engine's types: LEAK.MEMORY, LEAK.RESOURCE, NULL_DEREF[.CHECK_AFTER_DEREF|...],
		// OVERRUN.STATIC[.STRCPY|...].
		if (instance.getType().startsWith("LEAK.MEMORY"))
			desc = DescriptionConstants.ML_desc;
		else if (instance.getType().startsWith("LEAK.RESOURCE"))
			desc = DescriptionConstants.RL_desc;
		else if (instance.getType().startsWith("NULL_DEREF.CHECK_AFTER_DEREF"))
			desc = DescriptionConstants.NDI_desc;
		else if (instance.getType().startsWith("NULL_DEREF"))
			desc = DescriptionConstants.ND_desc;
		else if (instance.getType().startsWith("OVERRUN.STATIC") && !instance.getType().contains("STRCPY"))
			desc = DescriptionConstants.BO_STATIC_desc;
		else if (instance.getType().startsWith("OVERRUN.STATIC.STRCPY"))
			desc = DescriptionConstants.BO_STRCPY_desc;	

	
		String outputLabel = "";

		// The leading "\n " is the 2-character offset that selectionChanged adds to the bold
		// range. Changing this prefix requires changing those offsets.
		outputLabel = outputLabel + "\n "+ instance.getType() + " " + desc + "\n\n\n";

		return outputLabel;
	}
}
