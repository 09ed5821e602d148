package com.sybebex.dalrinex.lib;

import com.sybebex.dalrinex.xml.bada.vo.ManifestPrivilege;
import com.sybebex.dalrinex.xml.edg.vo.Call;
import com.sybebex.dalrinex.xml.edg.vo.Constant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

/**
 * Writes the analysis reports of FAPIAnalysis as UTF-8 XML files. Each report has one root
 * element, the application name where there is one, then one element per entry.
 */
public class XmlWriteUtil {

	/**
	 * Escapes the five XML special characters, so the text can stand in element content or an
	 * attribute. null gives "".
	 */
	public static String textToXml(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String element(String indent, String name, String value) {
		return indent + "<" + name + ">" + textToXml(value) + "</" + name + ">\n";
	}

	private static void write(String file, String root, String projectName, String body) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			writer.write("<" + root + ">\n");
			if (projectName != null) {
				writer.write(element("  ", "appname", projectName));
			}
			writer.write(body);
			writer.write("</" + root + ">\n");
		} finally {
			writer.close();
		}
	}

	/**
	 * Non-privileged or non-open API uses: alarms with the type, the application and one alarm per
	 * call (apiname, location filename and line).
	 */
	public static void writeApiAnalysisReport(String projectName, String type, String file, List<Call> callList) throws IOException {
		StringBuilder body = new StringBuilder(element("  ", "type", type));
		for (Call call : callList) {
			body.append("  <alarm>\n").append(element("    ", "apiname", call.getName()));
			body.append("    <location>\n").append(element("      ", "filename", call.getPath()));
			body.append(element("      ", "line", call.getLine())).append("    </location>\n  </alarm>\n");
		}
		write(file, "alarms", projectName, body.toString());
	}

	public static void writeUnusedPrivilege(List<ManifestPrivilege> privilegeList, String file) throws IOException {
		StringBuilder body = new StringBuilder();
		for (ManifestPrivilege privilege : privilegeList) {
			body.append(element("  ", "privilege", privilege.getName()));
		}
		write(file, "unused_privileges", null, body.toString());
	}

	/**
	 * Calls of functions the project does not define.
	 */
	public static void writeExternCall(String projectName, String file, Collection<Call> callSet) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Call call : callSet) {
			body.append("  <call>\n").append(element("    ", "name", call.getName()));
			body.append(element("    ", "file", call.getPath())).append(element("    ", "line", call.getLine())).append("  </call>\n");
		}
		write(file, "external_calls", projectName, body.toString());
	}

	/**
	 * Constants matching a string of the vulnerable string list.
	 */
	public static void writeVulnerableStrings(List<Constant> constantList, String projectName, String file) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Constant constant : constantList) {
			body.append("  <vulnerable_string>\n").append(element("    ", "string_value", constant.getValue()));
			body.append(element("    ", "file", constant.getPath())).append(element("    ", "line", constant.getLine()));
			body.append("  </vulnerable_string>\n");
		}
		write(file, "vulnerable_data", projectName, body.toString());
	}

	/**
	 * Calls of functions of the vulnerable function list, with the library that lists them.
	 */
	public static void writeVulnerableApis(List<Call> callList, String projectName, String file) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Call call : callList) {
			body.append("  <vulnerable_api>\n").append(element("    ", "libname", call.getLibName()));
			body.append(element("    ", "function", call.getName())).append(element("    ", "file", call.getPath()));
			body.append(element("    ", "line", call.getLine())).append("  </vulnerable_api>\n");
		}
		write(file, "vulnerable_data", projectName, body.toString());
	}

	/**
	 * The suspicious_call fragments SuspiciousCall.isSuspiciousCall made.
	 */
	public static void writeSuspiciousCalls(List<String> suspiciousCallList, String projectName, String file) throws IOException {
		StringBuilder body = new StringBuilder();
		for (String suspiciousCall : suspiciousCallList) {
			body.append(suspiciousCall);
		}
		write(file, "vulnerable_data", projectName, body.toString());
	}

	/**
	 * The sensor_call fragments SensorCall.isSensorCall made.
	 */
	public static void writeSensorCalls(List<String> sensorCallList, String file) throws IOException {
		StringBuilder body = new StringBuilder();
		for (String sensorCall : sensorCallList) {
			body.append(sensorCall);
		}
		write(file, "sensor_call_data", null, body.toString());
	}
}
