package com.dalrinex.pa.finch.views;

import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.model.Model;
import com.dalrinex.pa.finch.model.MovingBox;
import com.dalrinex.pa.finch.treeviewer.ScanView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class SummaryView extends ViewPart implements ISelectionListener {
	
	/**
	 *  SummaryView.java 에서는, 테이블 형태의 view 형식으로 선택된 버그들에 대한 정보를 보여주는 view 이다.
	 *  selection 창에서 이벤트 발생이 일어났을 때, 이 정보를 분석시켜, SWT 테이블 형식으로 값을 만들고, 위 테이블 형태로 출력한다.
	 */ 

	public static final String ID = "com.dalrinex.pa.finch.views.SummaryView";
	protected Text              text;
	
	protected List<BugInstance> bugList = null;
	/**
	 * Stays null until the first structured selection, so createPartControl passes null to
	 * getResultInput.
	 */
	protected BugInstance[] bug = null;
	
	TableViewer tableViewer;
	
	/**
	 * The constructor.
	 */
	public SummaryView() {}
	
	
	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it. TableViewer를 만드는데, 표준 선언방식이다. 즉 리스트의 경우는 List, 트리의 경우는 Tree 로 각각 생성하면 된다.
	 */
	
	public void createPartControl(Composite parent) {

		// One column with no margins or vertical spacing, so the summary text and the table stack
		// edge to edge.
		GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 1;
	    gridLayout.verticalSpacing = 0;
	    gridLayout.marginWidth = 0;
	    gridLayout.marginHeight = 0;
	    parent.setLayout(gridLayout);
	    
		// Summary를 표시하는 텍스트 영역 생성
		text = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
	    GridData gridData = new GridData();
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.horizontalAlignment = GridData.FILL;
	    text.setLayoutData(gridData);
	    text.setText("Total number of alarms");
	    
	    String[] columns = new String[] {"Class", "Number of alarms"};
        // These arrays run parallel to columns and are read with the same index. All three must
        // have the same length.
        int[] colWidth = new int[] {200, 200};
        int[] align = new int[] {SWT.LEFT, SWT.LEFT};

        tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION);
        gridData = new GridData();
        // The table has a fixed height hint of 100 and does not grab extra vertical space.
        gridData.heightHint = 100;

        Table table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.setLayoutData(gridData);

        for(int i=0; i<columns.length; i++) {
            TableColumn column = new TableColumn(table, align[i]);
            column.setText(columns[i]);
            column.setWidth(colWidth[i]);
        }   
        // The order of columns above fixes the column index the label provider is asked for.
        tableViewer.setLabelProvider(new SummaryTableLabelProvider());
        tableViewer.setContentProvider(new ArrayContentProvider());
        tableViewer.setInput(getResultInput(bug));
        getSite().getPage().addSelectionListener(ScanView.ID, this);
	}

	@Override
	public void dispose() {
		getSite().getPage().removeSelectionListener(ScanView.ID, this);
		super.dispose();
	}

	
	/**
	 * Passing the focus request to the viewer's control.
	 */
	
	public void setFocus() {}	 
	 /**
	  * Selection 마다 선택된 요소들을 bug instance 배열로 모으고 이를 getResultInput() 메서드에서 분석해서
	  * 테이블의 입력으로 전달한다.
	  */
	
	  
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Unlike DescriptionView, this does not return early. An empty structured selection
		// produces an empty array and refills the table.
		if( selection.isEmpty() ){
			System.out.println( "empty selection" );
		}
		if( selection instanceof IStructuredSelection ){
			IStructuredSelection sel = (IStructuredSelection)selection;
			bugList = new LinkedList<BugInstance>();
			for (@SuppressWarnings("rawtypes") Iterator iterator = sel.iterator(); iterator.hasNext();) {
				// Only alarms are counted; selected categories are left out.
				Model domain = (Model) iterator.next();
				if (domain instanceof BugInstance)
					bugList.add((BugInstance)domain);
			}
			bug = bugList.toArray(new BugInstance[0]);
			// The table input is replaced on each selection with the grouping of the whole
			// selection.
			tableViewer.setInput(getResultInput(bug));
		}
	}

	
	/**
	 *   주어진 버그들을 분류별로 묶은 결과를 테이블 입력으로 돌려준다.
	 * @param bug 
	 * @return 첫 번째 분류의 하위 항목들, 분류가 없으면 null
	 */
	public List<MovingBox> getResultInput(BugInstance[] bug){
		ScanView view = new ScanView();
		// A new ScanView is used only for its grouping. Only the children of the first top-level
		// box are shown. A null result is shown by ArrayContentProvider as an empty table.
		List<MovingBox> boxes = view.getInitalInput(bug).getBoxes();
		if(boxes.size() > 0){
			return boxes.get(0).getBoxes();
		}else{
			return null;
		}
	}
    
	}
