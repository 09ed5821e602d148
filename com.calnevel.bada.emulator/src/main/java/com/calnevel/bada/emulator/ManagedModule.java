/*
 * Base for managed processes, holding a numeric module ID and a display name; modelNameToID turns
 * a model name into the model number placed in emulator ID bits.
 */
package com.calnevel.bada.emulator;

public abstract class ManagedModule implements EMConstants {
	/**
	 * Subclasses fill this in their ID setup, and the manager's find methods match modules by
	 * these bits.
	 */
	protected int emid;
	protected String name = null;
	
	protected ManagedModule(String name) {
		this.name = name;
	}
	
	/**
	 * Unknown or null names give 0. The numbers must match Emulator.setEmulatorID.
	 */
	public static int modelNameToID(String model) {
		if ("WaveWVGA".equals(model)) {
			return ID.MODEL.WVGA;
		} else if ("WaveHVGA".equals(model)) {
			return ID.MODEL.HVGA;
		} else if ("WaveWQVGA".equals(model)) {
			return ID.MODEL.WQVGA;
		}
		return ID.MODEL.UNKNOWN;
	}
	
	public int getModuleID() {
		return emid;
	}
	
	public String getName() {
		return name;
	}
}
