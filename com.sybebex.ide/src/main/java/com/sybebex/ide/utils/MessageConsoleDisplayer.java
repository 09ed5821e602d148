package com.sybebex.ide.utils;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * A named console of the Console view (reused when one of that name exists) to print lines to.
 */
public class MessageConsoleDisplayer {
	private final MessageConsole console;
	private final MessageConsoleStream stream;

	public MessageConsoleDisplayer(String name) {
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		MessageConsole found = null;
		for (IConsole each : manager.getConsoles()) {
			if (each instanceof MessageConsole && each.getName().equals(name)) {
				found = (MessageConsole) each;
			}
		}
		if (found == null) {
			found = new MessageConsole(name, null);
			manager.addConsoles(new IConsole[] { found });
		}
		console = found;
		stream = console.newMessageStream();
	}

	public IConsole getConsole() {
		return console;
	}

	public void clearConsole() {
		console.clearConsole();
	}

	public void println(String message) {
		stream.println(message);
	}
}
