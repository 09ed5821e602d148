/*
 * Root of the coverage tree for one project: a flat list of top-level items plus an optional total
 * item. appendNewFileItem places each file under folder items that mirror its project-relative
 * directory, creating any folders that do not exist yet. calclateTotal walks the tree and writes
 * the summed line coverage of checked files into the total item. addTotalItem runs that sum once,
 * so files appended later need another calclateTotal call.
 */
package com.sybebex.coverage.gcov.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class CoverageModel {
	private List<CoverageItem> coverageList;
	/**
	 * Also held in coverageList so that it appears in the tree; the totals walk skips it.
	 */
	private CoverageTotalItem totalItem = null;
	private String projectName = "";
	
	public CoverageModel() {
		this.coverageList = new ArrayList<CoverageItem>();
	}
	
	public void setProjectName(String project) {
		this.projectName = project;
	}
	
	public String getProjectName() {
		return this.projectName;
	}
	
	public void addItem(CoverageItem item) {
		// Top-level items get the model itself as parent.
		item.setParent(this);
		this.coverageList.add(item);
	}
	
	public void clear() {
		this.coverageList.clear();
	}
	
	public CoverageItem[] getItems() {
		return this.coverageList.toArray(new CoverageItem[this.coverageList.size()]);
	}
	
	public boolean hasItems() {
		if(this.coverageList.size() > 0) {
			return true;
		}
		return false;
	}
	
	public CoverageTotalItem getTotalItem(){
		return this.totalItem;
	}
	
	public void addTotalItem(CoverageTotalItem item) {
		this.totalItem = item;
		this.coverageList.add(item);
		
		this.calclateTotal();
	}
	
	/**
	 * Walks down the folders that match folderNames from depth on. For example, src/util/list.c
	 * gives src and util: if src exists but util does not, it descends into src, creates util
	 * there and adds the file to it.
	 */
	private void addToFolderItem(Object parent, CoverageFileItem item, CoverageItem[] itemList, String[] folderNames, int depth) {
		if(folderNames.length == depth && parent instanceof CoverageItem) {
			((CoverageItem)parent).addChild(item);
			return;
		}
		for(int i=0;i < itemList.length;i++) {
			if(itemList[i] instanceof CoverageFolderItem) {
				if(itemList[i].getName().equals(folderNames[depth])) {
					// The cast holds because folder children come back as a CoverageItem[] array.
					addToFolderItem((Object)itemList[i], item, (CoverageItem[])itemList[i].getChildren(itemList[i]), folderNames, depth+1);
					
					return;
				}
			}			
		}
		
		// No folder matched at this depth, so the remaining names become a chain of new folders
		// under parent, and the file goes into the last one.
		Object newParent = parent;
		for(int i=depth;i < folderNames.length;i++) {
			CoverageFolderItem childItem = new CoverageFolderItem(newParent);
			childItem.setName(folderNames[i]);
			if(newParent instanceof CoverageModel) {
				((CoverageModel)newParent).addItem(childItem);
			} else if(newParent instanceof CoverageItem) {
				((CoverageItem)newParent).addChild(childItem);
			}
			newParent = childItem;
		}
		if(newParent != null) {
			if(newParent instanceof CoverageModel) {
				((CoverageModel)newParent).addItem(item);
			} else if(newParent instanceof CoverageItem) {
				((CoverageItem)newParent).addChild(item);
			}
		}
	}
	
	public void appendNewFileItem(IProject project, CoverageFileItem item) {
		String filePath = item.getFilePath();
		
		// filePath is taken as relative to the project; dropping the last segment leaves only its
		// directories.
		IPath path = project.getFile(filePath).getProjectRelativePath().removeLastSegments(1);

		if(path != null && path.segmentCount() != 0) {
			addToFolderItem(this, item, this.getItems(), path.segments(), 0);
		} else {
			// Files with no directory part sit at the top level.
			this.addItem(item);
		}
	}
	
	protected class calcData {
		int lineExecutedCount = 0;
		int totalLineExecuted = 0;
		int lineExecuted = 0;
		
		int takenAtLeastOnceCount = 0;
		int totaltakenAtLeastOnceExecuted = 0;
		int takenAtLeastOnceExecuted = 0;
	}
	/**
	 * Folders are descended and checked files add their line counts. The total item is skipped,
	 * function entries are never visited, and a folder's own checked flag is not consulted.
	 */
	private void calclateEachItem(CoverageItem item, calcData cdata) {
		if(item instanceof CoverageTotalItem){
			return;
		} else if(item instanceof CoverageFolderItem) {
			CoverageItem[] items = (CoverageItem[])item.getChildren(item);
			for(int i=0;i < items.length;i++) {
				calclateEachItem(items[i], cdata);
			}
		} else if(item instanceof CoverageFileItem) {
			CoverageFileItem fileItem = (CoverageFileItem)item;
			if(item.getChecked() == true) {
				PercentItem funcLinePrecent = fileItem.getLinesExecuted();
				
				if(funcLinePrecent != null) {
					cdata.totalLineExecuted += funcLinePrecent.getLines();
					// Executed lines are rebuilt from gcov's rounded percentage, e.g. 12 lines at
					// 58.33% count as 7.
					cdata.lineExecuted += Math.round((float)funcLinePrecent.getLines() * funcLinePrecent.getPercent()/100.0);
					cdata.lineExecutedCount++;
				}
			}
		}		
	}
	public void calclateTotal() {
		if(this.totalItem == null) {
			return;
		}
		
		calcData cdata = new calcData();
		
		CoverageItem[] items = this.getItems();
		for(int i=0;i < items.length;i++) {
			calclateEachItem(items[i], cdata);
		}
		
		// With no contributing file the total has no line percentage, so store writes none for it.
		if(cdata.lineExecutedCount == 0) {
			this.totalItem.setLinesExecuted(null);
		} else {
			PercentItem totalLinePrecent = new PercentItem();
			
			totalLinePrecent.setLines(cdata.totalLineExecuted);
			if(cdata.totalLineExecuted == 0 || cdata.lineExecuted == 0) {
				totalLinePrecent.setPercent(0.0f);
			} else {
				// E.g. a file of 12 lines with 7 executed and a file of 8 lines with 4 executed
				// give 11 of 20, which is 55%.
				totalLinePrecent.setPercent((float) (((float)cdata.lineExecuted/(float)cdata.totalLineExecuted) * 100.0));
			}
			this.totalItem.setLinesExecuted(totalLinePrecent);
		}
		
		// The same derivation applies to the taken-at-least-once counters.
		if(cdata.takenAtLeastOnceCount == 0) {
			this.totalItem.setTakenAtLeastOnce(null);
		} else {
			PercentItem totalTakenAtLeastOncePrecent = new PercentItem();
			
			totalTakenAtLeastOncePrecent.setLines(cdata.totaltakenAtLeastOnceExecuted);
			if(cdata.totaltakenAtLeastOnceExecuted == 0 || cdata.takenAtLeastOnceExecuted == 0) {
				totalTakenAtLeastOncePrecent.setPercent(0.0f);
			} else {
				totalTakenAtLeastOncePrecent.setPercent((float) (((float)cdata.takenAtLeastOnceExecuted/(float)cdata.totaltakenAtLeastOnceExecuted) * 100.0));
			}
			this.totalItem.setTakenAtLeastOnce(totalTakenAtLeastOncePrecent);
		}
	}
}
