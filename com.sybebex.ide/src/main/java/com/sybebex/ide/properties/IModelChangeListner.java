/*
 * Callback interface with one method that receives a model name.
 */
package com.sybebex.ide.properties;

public interface IModelChangeListner {
	public void modelChanged(String model);
}
