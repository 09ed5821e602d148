/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IOptionApplicability (CDT managed build, not
 * served): the applicabilityCalculator of an option in the buildDefinitions extension.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IOptionApplicability {

	boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option);

	boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option);

	boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option);
}
