/*
 * Receives a DeltaEvent wrapping each model node added or removed.
 */
package com.dalrinex.pa.finch.model;

public interface IDeltaListener {
	void add(DeltaEvent event);
	void remove(DeltaEvent event);
}
