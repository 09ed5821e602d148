package com.sybebex.stub.broker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Stand-in for the SDK's broker and the device behind it, for the Web (or Flash) application
 * launches (--webapp, --flashapp) and the form preview (neither): "-i ID -l LOADER -f ROOT -r APPS
 * [--del-res] [--connect-emul]".
 * The device is a folder (scenario "device", else a new temporary folder). At once the broker says
 * which target it reaches ("9|12|Target type: Emulator" with --connect-emul, else "Device"), installs
 * the application staged in ROOT (Info/manifest.xml and Info/application.xml needed; Info, Bin, Res
 * and Data are copied to APPS/ID on the device, with --del-res its old Res and Data removed first:
 * "PHONESTATUS:04 0", else "PHONESTATUS:04 1") and runs LOADER from the application's Bin folder
 * ("PROCESSMGR:00>APPS/ID/Bin/LOADER" when it is there and, for a Web application, Res/index.html
 * is, else "PROCESSMGR:01>..."; this line is printed on standard output too). The IDE's "0|1|ID"
 * and "0|2|ID|LOADER" install and run again; "0|3|1" (JavaScript debugging on) answers
 * "JSDEBUG:ID" for a running Web application.
 */
public class WebAppProtocol implements Protocol {
	private final File device;
	private String appId;
	private String loader;
	private File root;
	private String apps;
	private boolean deleteRes;
	private boolean emulator;
	private boolean web;
	private boolean running;
	private Link link;

	public WebAppProtocol(Scenario scenario, String[] args) throws IOException {
		String dir = scenario.get("device", null);
		device = dir == null ? Files.createTempDirectory("device").toFile() : scenario.resolve(dir);
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-i": appId = args[++i]; break;
			case "-l": loader = new File(args[++i]).getName(); break;
			case "-f": root = new File(args[++i]); break;
			case "-r": apps = args[++i]; break;
			case "--del-res": deleteRes = true; break;
			case "--connect-emul": emulator = true; break;
			case "--webapp": web = true; break;
			default: break;
			}
		}
	}

	public void start(Link link) throws IOException {
		this.link = link;
		link.send(Link.FROM_BROKER, "9|12|Target type: " + (emulator ? "Emulator" : "Device"));
		if (install()) {
			execute(loader);
		}
	}

	public boolean handle(String message) throws IOException {
		String[] fields = message.split("\\|");
		if (fields.length < 3 || !fields[0].equals("0")) {
			return false;
		}
		switch (fields[1]) {
		case "1":
			install();
			return true;
		case "2":
			execute(fields.length > 3 ? fields[3] : loader);
			return true;
		case "3":
			if (fields[2].equals("1") && running && web) {
				link.send(Link.FROM_TARGET, "JSDEBUG:" + appId);
			}
			return true;
		default:
			return false;
		}
	}

	private File installed() {
		return new File(device, apps + File.separator + appId);
	}

	private boolean install() throws IOException {
		boolean ok = new File(root, "Info/manifest.xml").isFile() && new File(root, "Info/application.xml").isFile();
		if (ok) {
			if (deleteRes) {
				delete(new File(installed(), "Res"));
				delete(new File(installed(), "Data"));
			}
			for (String folder : new String[] { "Info", "Bin", "Res", "Data" }) {
				copy(new File(root, folder).toPath(), new File(installed(), folder).toPath());
			}
		}
		link.send(Link.FROM_TARGET, "PHONESTATUS:04 " + (ok ? 0 : 1));
		return ok;
	}

	private void execute(String exe) throws IOException {
		running = new File(installed(), "Bin/" + exe).isFile() && (!web || new File(installed(), "Res/index.html").isFile());
		String prompt = "PROCESSMGR:" + (running ? "00" : "01") + ">" + apps + "/" + appId + "/Bin/" + exe;
		link.send(Link.FROM_TARGET, prompt);
		System.out.println(prompt);
		System.out.flush();
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.exists(from)) {
			return;
		}
		List<Path> paths = new ArrayList<Path>();
		try (Stream<Path> walk = Files.walk(from)) {
			walk.forEach(paths::add);
		}
		for (Path path : paths) {
			Path target = to.resolve(from.relativize(path).toString());
			if (Files.isDirectory(path)) {
				Files.createDirectories(target);
			} else {
				Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
