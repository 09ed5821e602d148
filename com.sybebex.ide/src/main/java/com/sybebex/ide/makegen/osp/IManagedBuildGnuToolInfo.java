package com.sybebex.ide.makegen.osp;

import java.util.Vector;

/**
 * Describes a tool's calculated command-line inputs, outputs and dependencies for GNU makefile
 * generation. The are...Calculated methods say whether the matching getters hold computed values.
 * All collections are untyped Vectors. getAdditionalTargets may return null instead of an empty
 * Vector, so callers must check before iterating.
 */
public interface IManagedBuildGnuToolInfo {
	/**
	 * A shared period string for implementers, marked NON-NLS so it is not flagged for
	 * translation.
	 */
	public static final String DOT = "."; //$NON-NLS-1$

	/**
	 * Indicates if the inputs in the command line are calculated or not
	 * 
	 * @return boolean 
	 */
	public boolean areInputsCalculated();
	
	/**
	 * Returns the command line inputs for the tool
	 * 
	 * @return Vector This method returns the command line inputs for the tool as a Vector.
	 */
	public Vector getCommandInputs();
	
	/**
	 * Returns the enumerated inputs variables
	 * 
	 * @return Vector This method returns all the Command Inputs that are part of EnumeratedOptionValues
	 */
	public Vector getEnumeratedInputs();
	
	/**
	 * Indicates if the outputs in the command line are calculated or not
	 *
	 * @return boolean
	 */
	public boolean areOutputsCalculated();	
	
	/**
	 * Returns the command line outputs for the tool
	 * 
	 * @return Vector This method returns the command line outputs for the tool as a Vector.
	 */
	public Vector getCommandOutputs();
	
	/**
	 * Returns the enumerated outputs variables
	 * 
	 * @return Vector This method returns all the Command Outputs that are part of EnumeratedOptionValues
	 */
	public Vector getEnumeratedPrimaryOutputs();

	/**
	 * Returns the enumerated outputs variables
	 * 
	 * @return Vector This method returns all the Command Outputs that are part of EnumeratedOptionValues
	 */
	public Vector getEnumeratedSecondaryOutputs();

	/**
	 * Returns a Vector that contains all the output variables corresponding to outputs.
	 * getCommandOutputs returns only a Vector consisting of any commandLine outputs, but
	 * does not include the "value" attributes.  This method returns a Vector consisting
	 * of the top level output macros and includes outputs specified via the "value"
	 * attribute.
	 *
	 * @return Vector
	 */
	public Vector getOutputVariables();

	/**
	 * Indicates if the dependencies in the command line are calculated or not 
	 * 
	 * @return boolean 
	 */
	public boolean areDependenciesCalculated();
	
	/**
	 * Returns the command line dependencies for the tool
	 * 
	 * @return Vector This method returns the command line dependencies for the tool as a Vector.
	 */
	public Vector getCommandDependencies();
	
	/**
	 * Returns an array of additional build targets for this tool.  Returns null if none exist.
	 * 
	 * @return Vector List of additional build targets.
	 */
	public Vector getAdditionalTargets();
	
	/**
	 * Returns true if this tool is utilized only via additional targets
	 * 
	 * @return boolean true is tool is not used directly in build
	 */
	public boolean isTargetTool();
}
