package com.sybebex.coverage.gcov.model;

/**
 * The "Total" row of the coverage tree: a top-level item without children whose figures
 * CoverageModel.calclateTotal sums from the checked file items. It is never stored.
 */
public class CoverageTotalItem extends CoverageItem {

	public CoverageTotalItem(CoverageModel parent) {
		super(parent);
		setName("Total");
	}
}
