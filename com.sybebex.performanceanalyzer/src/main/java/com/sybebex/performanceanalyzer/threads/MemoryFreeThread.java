package com.sybebex.performanceanalyzer.threads;

/**
 * Runs after a trace is closed (its data sets and views are already cleared) and gives the memory
 * the closed trace held back to the system.
 */
public class MemoryFreeThread implements Runnable {

	public void run() {
		System.gc();
	}
}
