package com.sybebex.ide.internal.ui.wizards.project;

/**
 * The launch conditions an application can be registered for, in the order the launch condition
 * dialog handles them by index.
 */
public class LaunchConditionCommon {
	public static final String[] ConditionId = { "Due time", "Due time and period", "Serial", "NFC" };
}
