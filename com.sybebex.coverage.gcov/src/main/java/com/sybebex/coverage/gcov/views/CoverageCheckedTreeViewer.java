package com.sybebex.coverage.gcov.views;

import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageFuncItem;
import com.sybebex.coverage.gcov.model.CoverageItem;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * <p>
 * Description: Check Treectrl of Coverage Tree
 * </p>
 */
public class CoverageCheckedTreeViewer extends CheckboxTreeViewer {
	/*-------------------------------------------------
	 * Constructor
	 *-------------------------------------------------*/
	/**
	 * Constructer
	 * @param parent Parent Composite
	 * @param style control style
	 */
	public CoverageCheckedTreeViewer(Composite parent, int style) {
		// Keeps check and gray states in step with the CoverageItem model. Checking an item pushes
		// its state down to descendants and recomputes every ancestor. Hash lookup is enabled
		// because findItem runs on every check change.
		super(parent, style);
		
        // Hash Setup.
        setUseHashlookup(true);

        // Add Listeners.
		ICheckStateListener checkListner = new ICheckStateListener() {
            // This fires for user clicks. Programmatic changes reach the same logic through the
            // setChecked overrides.
            public void checkStateChanged(final CheckStateChangedEvent event) {
                treeItemCheckStateChanged(event.getElement(), event.getChecked());
            }
        };
		addCheckStateListener(checkListner);

		ITreeViewerListener treeListner = new ITreeViewerListener() {
			public void treeCollapsed(TreeExpansionEvent e) {
			}
			public void treeExpanded(TreeExpansionEvent e) {
				// A checked, non-grayed item pushes its state onto children that only exist once
				// it is expanded.
				Widget eItem = findItem(e.getElement());
            	if (eItem instanceof TreeItem) {
            		initializeItem((TreeItem) eItem);
            	}
			}
		};
		addTreeListener(treeListner);
	}

	/*-------------------------------------------------
	 * Method
	 *-------------------------------------------------*/
    /**
     * perform a check/uncheck operation on a tree item
     *
     * @param element the element
     * @param checked the check state
     */
    protected void treeItemCheckStateChanged(Object element, boolean checked) {
        // Only elements whose tree item already exists are handled. Any other element is ignored
        // and its model flag is left unchanged.
        Widget cItem = findItem(element);

        // The order matters: the item's own state is set first, then its descendants, then its
        // ancestors are recomputed from their children.
        if (cItem instanceof TreeItem) {
            TreeItem treeItem = (TreeItem) cItem;
        	// Clear grayed state of this item.
            treeItem.setGrayed(false);

            // Set Element's state.
    		if(element instanceof CoverageItem) {
    			((CoverageItem) element).setChecked(checked);
    		}
    		
    		// change child items.
            updateChildItems(treeItem);
    		
    		// change parent items
            updateParentItems(treeItem.getParentItem());
        }
    }

    /**
     * initialize the checked and grayed state of a check item
     *
     * @param item the tree item
     */
    private void initializeItem(TreeItem item) {
        // A grayed item is mixed, so its children keep their own states.
        if (item.getChecked() && !item.getGrayed()) {
            updateChildItems(item);
        }
    }
    
    /**
     * update all child items of the given parent item.
     * @param parent the TreeItem to be updated
     */
    private void updateChildItems(TreeItem parent) {
        Item[] childs = getChildren(parent);
        boolean state = parent.getChecked();
        for (int i = 0; i < childs.length; i++) {
            TreeItem currItem = (TreeItem) childs[i];
            // Items with null data are placeholders for unpopulated levels and are skipped.
            Object obj = currItem.getData();

            if (obj != null) {
                // Recursion stops at children that already match and are not grayed, so subtrees
                // that are already in step are not walked again.
                if (currItem.getChecked() != state || currItem.getGrayed()) {
                	// Set This Item.
                    currItem.setChecked(state);
                    currItem.setGrayed(false);
            		if(obj instanceof CoverageItem) {
            			((CoverageItem) obj).setChecked(state);
            		}

            		// Update This Items's Children.
                    updateChildItems(currItem);
                }
            }
        }
    }

    /**
     * update the given item and all of its parent items.
     * @param item the tree item to be updated
     */
    private void updateParentItems(TreeItem item) {
        // A parent is checked if any child is checked, and grayed if checked children sit beside
        // unchecked or grayed ones. Children {checked, unchecked} give a checked, grayed parent.
        // No children gives unchecked, not grayed. The walk continues up to the root.
        if (item != null) {
            Item[] childs = getChildren(item);
            boolean hasChecked = false;
            boolean hasUnchecked = false;
            for (int i = 0; i < childs.length; i++) {
                TreeItem currItem = (TreeItem) childs[i];
                hasChecked |= currItem.getChecked();
                // A grayed child counts as partly unchecked, so a mixed state bubbles up through
                // every ancestor.
                hasUnchecked |= (!currItem.getChecked() || currItem.getGrayed());
            }
            item.setChecked(hasChecked);
    		Object obj = item.getData();
    		if(obj instanceof CoverageItem) {
    			((CoverageItem) obj).setChecked(hasChecked);
    		}
            item.setGrayed(hasChecked && hasUnchecked);
            updateParentItems(item.getParentItem());
        }
    }
    
    /* (Non Javadoc)
     * @see org.eclipse.jface.viewers.CheckboxTreeViewer#setChecked(java.lang.Object, boolean)
     */
    public boolean setChecked(Object element, boolean state) {
    	// Propagation runs only when the viewer found the element. Otherwise false is returned and
    	// the model is untouched.
    	boolean flg = super.setChecked(element, state);
    	if(flg) {
            treeItemCheckStateChanged(element, state);
            return true;
    	} else {
    		return false;
    	}
    }
    
    /* (Non Javadoc)
     * @see org.eclipse.jface.viewers.CheckboxTreeViewer#setCheckedElements(java.lang.Object[])
     */
    public void setCheckedElements(Object[] elements) {
    	// Every element must be a non-null CoverageItem. Each one is propagated with its model
    	// flag, which need not be true.
    	super.setCheckedElements(elements);
    	for(int i = 0; i < elements.length; i++) {
    		treeItemCheckStateChanged(elements[i], ((CoverageItem) elements[i]).getChecked());
    	}
    }
    
    /*-------------------------------------------------
	 * Event Handler
	 *-------------------------------------------------*/
    protected void setExpanded(Item item, boolean expand) {
    	super.setExpanded(item, expand);
    	
        if (expand && item instanceof TreeItem) {
        	// Also covers expansion done by the viewer itself, such as during expandAll.
        	initializeItem((TreeItem) item);
        }
    }
    
    /* (Non Javadoc)
     * @see org.eclipse.jface.viewers.Viewer#inputChanged(java.lang.Object, java.lang.Object)
     */
    protected void inputChanged(Object input, Object oldInput) {
        super.inputChanged(input, oldInput);
        
        // Everything is expanded first so that all tree items exist. Without that, findItem and
        // getChildren would miss levels that were never expanded. Only file flags are then read
        // from the model.
        if(input != null) {
        	// When Model is set, treectrl's is expanded.
    		expandAll();
    		
        	// Set Check status of tree.
    		initCheckStstusNoFunc();
        }
    }

    /**
     * Set the check status of the tree from the model, including function items.
     */
    private void initCheckStstus() {
    	// This variant also reads function items, walking from top-level files and folders.
    	TreeItem[] items = getTree().getItems();
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            if (obj != null &&
            		(obj instanceof CoverageFileItem ||
            				obj instanceof CoverageFolderItem)) {
            	initCheckStstus(items[i]);
            }
        }
    }
    /**
     * Children are handled before their parent is recomputed, so the deepest folders settle before
     * their ancestors.
     */
    private void initCheckStstus(TreeItem parent) {
        Item[] items = getChildren(parent);
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            if(obj != null) {
            	if(obj instanceof CoverageFuncItem) {
        			((TreeItem) items[i]).setChecked(((CoverageFuncItem) obj).getChecked());
            	} else if(obj instanceof CoverageFileItem ||
            			obj instanceof CoverageFolderItem) {
            		initCheckStstus((TreeItem) items[i]);
            	}
            	
            }
        }
        updateParentItems(parent);
    }

    /**
     * Set the check status of the tree from the model, down to file items.
     */
    private void initCheckStstusNoFunc() {
    	TreeItem[] items = getTree().getItems();
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            if (obj != null &&
            		(obj instanceof CoverageFolderItem)) {
            	initCheckStstusNoFunc(items[i]);
            } else if (obj instanceof CoverageFileItem) {
            	items[i].setChecked(((CoverageFileItem) obj).getChecked());
            }
        }
    }
    private void initCheckStstusNoFunc(TreeItem parent) {
        Item[] items = getChildren(parent);
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            if(obj != null) {
            	if(obj instanceof CoverageFileItem) {
        			((TreeItem) items[i]).setChecked(((CoverageFileItem) obj).getChecked());
            	} else if(obj instanceof CoverageFolderItem) {
            		initCheckStstusNoFunc((TreeItem) items[i]);
            	}
            	
            }
        }
        updateParentItems(parent);
    }

}
