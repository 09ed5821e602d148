/*
 * Serves the agent's HTTP endpoints: it routes each request by method and URI to channel creation,
 * message posting and polling, channel deletion, console log retrieval, serving files packed in
 * the plugin bundle, or a CORS preflight reply. Channels come from a channel manager obtained at
 * construction, which also links client and target channels as peers so a POST on one is written
 * to the other. Every reply funnels through the four-argument response method, which adds no-cache
 * headers, optionally copies headers and body to the log file, sends, and closes the exchange. The
 * isGetFile flag is set during a request and read later by response.
 */
package com.sybebex.dri.agent.handler;

import com.sybebex.dri.agent.DRIAgent;
import com.sybebex.dri.agent.DRIAgentConf;
import com.sybebex.dri.agent.channel.Channel;
import com.sybebex.dri.agent.channel.ChannelManager;
import com.sybebex.dri.agent.channel.GlobalChannelManager;
import com.sybebex.dri.agent.channel.message.Message;
import com.sybebex.dri.agent.log.ConsoleManager;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class HttpHandlerEx implements HttpHandler {
	private DRIAgentConf conf = null;
	private ChannelManager channelManager = null;

	/**
	 * Per-request flag that handle resets first; while true, response logs a placeholder naming
	 * the URI instead of the file bytes it sends.
	 */
	private boolean isGetFile = false;

	private static Map<String, String> reasonTable = new HashMap<String, String>();

	static {
		reasonTable.put("200", "OK");
		reasonTable.put("201", "Created");
		reasonTable.put("304", "Not modified");
		reasonTable.put("307", "Temporary redirect");
		reasonTable.put("400", "Bad request");
		reasonTable.put("403", "Forbidden");
		reasonTable.put("404", "Not found");
		reasonTable.put("412", "Precondition failed");
		reasonTable.put("500", "Internal Server Error");
		reasonTable.put("501", "Not implemented");
	}

	// Header Field Name - (propName : propValue)
	class HttpHeader {
		private String propName;
		private String propValue;

		public HttpHeader (String propName, String propValue) {
			this.propName = propName;
			this.propValue = propValue;
		}

		public String getPropName() {
			return this.propName;
		}

		public String getPropValue() {
			return this.propValue;
		}
	}

	private static List<String> defaultHeaders;
	static {
		defaultHeaders = new ArrayList<String>();
		defaultHeaders.add("Cache-Control");
		defaultHeaders.add("no-cache");
		defaultHeaders.add("Pragma");
		defaultHeaders.add("no-cache");
		defaultHeaders.add("Expires");
		defaultHeaders.add("0");
	}

	/**
	 * Fetches the channel manager that GlobalChannelManager returns for this agent's configuration
	 * and registers the agent on it before any request is handled.
	 */
	public HttpHandlerEx(DRIAgent agent) {
		this.conf = agent.getConf();
		this.channelManager = GlobalChannelManager.getChannelManager(agent.getConf());
		this.channelManager.setDRIAgent(agent);
	}

	public void handle(HttpExchange exchange) throws IOException {
		// Reset here so a previous file request cannot make this request's response log a
		// placeholder.
		isGetFile = false;
		String method = exchange.getRequestMethod();
		if (method.equalsIgnoreCase("POST")) {
			httpPostMsgHandler(exchange);
		} else if (method.equalsIgnoreCase("GET")) {
			httpGetMsgHandler(exchange);
		} else if (method.equalsIgnoreCase("DELETE")) {
			httpDeleteMsgHandler(exchange);
		} else if (method.equalsIgnoreCase("OPTIONS")) {
			httpOptionsMsgHandler(exchange);
		} else {
			writeLogFile(exchange);
			// Not implemented
			response(exchange, "501");
		}
	}

	// <Create Client or Target Channel>
	// REQUEST
	// [Method] : POST
	// [URI] : /channel/(target|client)
	//
	// RESPONSE
	// When Success,
	// [Method] : HTTP/1.1 201 Created
	// [Channel] :
	// 1.Content-Type:application/json
	// 2.Location:URL
	//
	// When Failed
	// [Method] : HTTP/1.1 404(Not Found)
	//
	// Post when on HTTP/POST Request
	// <Post Message>
	// REQUEST
	// [Method] : POST
	// [URI] : /channel/(target|client)/[id]
	//
	// RESPONSE
	// When Success,
	// [Method] : HTTP/1.1 200 OK
	// [Channel] :
	// Content-Type : text/plain
	//
	// When Failed
	// [Method] : HTTP/1.1 401(Not Authenticated)
	// [Method] : HTTP/1.1 400(Bad Request)
	private void httpPostMsgHandler(HttpExchange exchange) {
		// The URI string includes any query, and String.matches must match it whole, so
		// "/channel/target?x=1" falls through to 501.
		String requestUri = exchange.getRequestURI().toString();

		if (requestUri.matches("/channel/(target|client)$")) { // match
																// createChannel()
			createChannel(exchange);
		} else if (requestUri.matches("/channel/(target|client)/([\\d\\w\\.\\-]*)")) { // match
																							// postMessage()
			postMessage(exchange);
		} else {
			// Not implemented
			writeLogFile(exchange);
			response(exchange, "501");
		}
	}

	// Create Client or Target Channel
	private void createChannel(HttpExchange exchange) {
		writeLogFile(exchange);

		// Picks the channel kind by substring, e.g. "/channel/target" gives "target"; the regex
		// above guarantees one of the two words is present.
		String httpReqSource = getHttpRequestSource(exchange.getRequestURI().toString());
		if (httpReqSource == null) {
			// Not Implemented
			writeLogFile(exchange);
			response(exchange, "501");
		}

		Channel channel = channelManager.createChannel(httpReqSource);
		if (channel == null) {
			response(exchange, "404");
			return;
		}

		String weinreServerUri = exchange.getLocalAddress().getAddress().getHostAddress() + ":"
				+ String.valueOf(exchange.getLocalAddress().getPort());
		String channelURL = "http://" + weinreServerUri + "/channel/" + httpReqSource + "/" + channel.getId();
		List<HttpHeader> headers = addCORSHeaders(exchange);
		headers.add(new HttpHeader("Location", channelURL));
		headers.add(new HttpHeader("Content-Type", "application/json"));

		String content = "{\"Location\":";
		content = content + "\"" + channelURL + "\"" + "}";
		response(exchange, "201", headers, content.getBytes());
	}

	// Post Message
	private void postMessage(HttpExchange exchange) {
		// The id is the last path segment, so "/channel/client/ab-1" looks up "ab-1"; an empty
		// trailing segment still passes the regex and looks up "".
		Channel channel = channelManager.getChannelById(getChannelId(exchange.getRequestURI().toString()));
		if (channel == null) {
			// Logging the request consumes its body, which is acceptable only here because this
			// path returns without reading the message.
			writeLogFile(exchange);
			response(exchange, "401");
			return;
		}
		// Reads the request body once; it is never logged through writeLogFile(exchange) on the
		// success path, since that would read the stream first and leave this empty.
		Message message = GetMessageFromHttpRequest(exchange);
		if (message == null) {
			response(exchange, "400");
			return;
		}
		// A channel without a linked peer has nowhere to deliver the message, so it is logged and
		// rejected with 400.
		if (channel.getPeer() == null) {
			writeLogFile(GetMessageFromHeaders(exchange.getRequestHeaders()), message);
			response(exchange, "400");
			return;
		}
		writeLogFile(GetMessageFromHeaders(exchange.getRequestHeaders()), message);
		// Delivery goes to the peer's queue, not this channel's, which is what lets a later GET on
		// the peer read it.
		channel.getPeer().write(message);

		List<HttpHeader> headers = addCORSHeaders(exchange);
		headers.add(new HttpHeader("Content-Type", "text/plain"));
		response(exchange, "200", headers, "".getBytes());
	}

	// =============================================================================
	// <Get Message or file or log>
	// Get Message :
	// REQUEST
	// [Method] : GET
	// [URI] : /channel/(target|client)/[id]
	//
	// RESPONSE
	// When Success,
	// [Method] : HTTP/1.1 200 OK
	// [Channel] :
	// 1.Access-Control-Allow-Origin : request Origin (or None)
	// 2.Content-Type:application/json
	// 3.Cache-Control: no-cache
	// 4.Expires: 0
	// 5.Pragma:no-cache
	//
	// When Failed
	// [Method] : HTTP/1.1 404(Not Found)
	//
	// =============================================================================
	// <Get File>
	// REQUEST
	// [Method] : GET
	// [URI] : /(weinre-target.js|client/*)
	//
	// RESPONSE
	// When Success,
	// [Method] : Http/1.1 200 OK
	// [Channel] :
	// 1.Content-Type:application/x-javascript (by file extension)
	// 2.Cache-Control: no-cache
	// 3.Expires: 0
	// 4.Pragma: no-cache
	//
	// For /client/,
	// [Method] : Http/1.1 307 Temporary redirect
	// [Channel] :
	// 1.Location: /client/weinre-client.html
	//
	// When Failed,
	// [Method] : Http/1.1 404(Not Found)
	// =============================================================================
	// <Get Log>
	// REQUEST
	// [Method] : GET
	// [URI] : /agent/console/data
	//
	// RESPONSE
	// When Success
	// [Method] : HTTP/1.1 200 OK
	// [Channel] :
	// 1.Content-Type: application/json
	private void httpGetMsgHandler(HttpExchange exchange) {
		String request = exchange.getRequestURI().toString();
		// Logging here reads the request body before dispatch; GET handlers never need the body,
		// so nothing is lost.
		writeLogFile(exchange);

		if (request.matches("/channel/(target|client)/([\\d\\w\\.\\-]*)")) { // getMessage
			getMessage(exchange);
		} else if (request.matches("/agent/console/data(\\?since=(\\d+))?$")) { // match
																				// moniter
																				// log
			getLog(exchange);
		} else if (request.matches("/(weinre-target.js)$") || request.matches("/(client/.*)$")) { // match
																									// GetFile
			isGetFile = true;
			getFile(exchange);
		} else {
			// Not Implemented
			response(exchange, "501");
		}
	}

	// Get Message
	private void getMessage(HttpExchange exchange) {
		Channel channel = channelManager.getChannelById(getChannelId(exchange.getRequestURI().toString()));
		if (channel == null) {
			// Not Found
			response(exchange, "404");
			return;
		}
		// Messages are drained from this channel's own queue, filled by peer POSTs.
		List<Message> messages = channel.read();

		// Builds a JSON array by joining raw message contents with commas, e.g. contents {"a":1}
		// and {"b":2} give [{"a":1},{"b":2}], and no messages give [].
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// first, write "["
		baos.write('[');
		// write message set
		for (int i = 0; i < messages.size(); i++) {
			if (i != 0) {
				baos.write(',');
			}
			try {
				// OutputStream.write(byte[]) declares IOException, hence the catch; a failed
				// element is skipped but its comma is already written.
				baos.write(messages.get(i).getContent());
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// last, write "]"
		baos.write(']');

		List<HttpHeader> headers = addCORSHeaders(exchange);
		headers.add(new HttpHeader("Content-Type", "application/json"));

		byte[] b = null;
		try {
			b = baos.toByteArray();
			baos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		response(exchange, "200", headers, b);
	}

	// Get Log
	private void getLog(HttpExchange exchange) {
		ConsoleManager consoleManager = channelManager.getConsoleManager();
		if (consoleManager == null) {
			// Not Found
			response(exchange, "404");
			return;
		}
		// Content-Type is set directly on the exchange because the three-argument response only
		// adds text/plain for an empty body; with non-empty console data this application/json
		// value is what reaches the client.
		Headers respHeaders = exchange.getResponseHeaders();
		respHeaders.set("Content-Type", "application/json");
		response(exchange, "200", consoleManager.getConsoleData());
	}

	// Get File
	private void getFile(HttpExchange exchange) {
		String request = exchange.getRequestURI().toString();
		// getFileName keeps the "client/" prefix for client paths, e.g.
		// "/client/weinre-client.html" becomes "client/weinre-client.html", while
		// "/weinre-target.js" becomes "weinre-target.js".
		String fileName = getFileName(request);

		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		// The bare directory "/client/" yields "client/" and is answered with a 307 pointing at
		// the client HTML page instead of a file lookup.
		if (fileName.equalsIgnoreCase("client/")) {
			headers.add(new HttpHeader("Location", "/client/weinre-client.html"));
			response(exchange, "307", headers, "".getBytes());
			return;
		}

		try {
			InputStream in;
			byte[] data;

			String mimeType = getMimeType(fileName);
			// The file is looked up as a path relative to the plugin bundle; a missing bundle or
			// missing entry both give a null URL and a 404.
			Bundle _bundle = Platform.getBundle("com.sybebex.dri.agent");
			Path _path = new org.eclipse.core.runtime.Path(fileName);
			URL _url = (_bundle == null) ? null : Platform.find(_bundle, _path);
			if (_url == null) {
				// Not Found
				response(exchange, "404");
				return;
			}

			in = _url.openStream();

			// Non-PNG files are copied byte by byte into memory; PNGs are decoded with ImageIO and
			// re-encoded as PNG before sending.
			if (!mimeType.equalsIgnoreCase("image/png")) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedInputStream bis = new BufferedInputStream(in);

				int tmp = 0;
				while (true) {
					tmp = bis.read();
					if (tmp == -1) {
						break;
					}
					baos.write(tmp);
				}
				data = baos.toByteArray();

				bis.close();
				baos.close();
			} else {
				BufferedImage im = ImageIO.read(in);
				in.close();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ImageIO.write(im, "png", baos);
				baos.flush();
				data = baos.toByteArray();
				baos.close();
			}

			headers.add(new HttpHeader("Content-Type", mimeType));
			response(exchange, "200", headers, data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			response(exchange, "404");
		} catch (IOException e) {
			e.printStackTrace();
			response(exchange, "404");
		}
	}

	// Get Log and Get File
	// =============================================================================

	// delete channel
	// REQUEST
	// Method: DELETE
	// URI: /channel/(target|client)/[id]
	//
	// RESPONSE
	// When Success,
	// Method: HTTP/1.1 200 OK
	// Channel:
	// 1.Content-Type:text/plain
	//
	// When Failed,
	// Method: HTTP/1.1 404(Not Found)
	// Channel:
	private void httpDeleteMsgHandler(HttpExchange exchange) {
		String request = exchange.getRequestURI().toString();
		// The body is read and logged before the URI check, so unsupported DELETE paths are logged
		// too.
		writeLogFile(exchange);

		if (request.matches("/channel/(target|client)/([\\d\\w\\.\\-]*)")) {
			deleteChannel(exchange);
		} else {
			// Not Implemented
			response(exchange, "501");
		}
	}

	// delete channel
	private void deleteChannel(HttpExchange exchange) {
		Channel channel = channelManager.getChannelById(getChannelId(exchange.getRequestURI().toString()));
		if (channel == null) {
			// Not Found
			response(exchange, "404");
			return;
		}
		// Clears the peer's back-reference first so the surviving side no longer points at the
		// channel being reset.
		if (channel.getPeer() != null) channel.getPeer().setPeer(null);
		// Compares by identity: if the channel is the manager's current target the target slot is
		// reinitialized, and any other channel resets the client slot.
		if (channel == channelManager.getTarget()) channelManager.initTarget(); else channelManager.initClient();

		List<HttpHeader> headers = addCORSHeaders(exchange);
		headers.add(new HttpHeader("Content-Type", "text/plain"));
		response(exchange, "200", headers, "".getBytes());
	}

	// =============================================================================
	// REQUEST
	// [Method] : Options
	// [URI] :
	// [Channel] :
	// 1.Host
	// 2.Access-Control-Request-Headers
	// 3.Access-Control-Request-Method
	// 4.Origin
	//
	// RESPONSE
	// [Method] : HTTP/1.1 200 OK
	// [Channel] :
	// 1.Access-Control-Allow-Headers
	// 2.Access-Control-Allow-Methods : GET, POST, OPTIONS
	// 3.Access-Control-Allow-Origin :
	// 4.Access-Control-Max-Age : 600
	private void httpOptionsMsgHandler(HttpExchange exchange) {
		writeLogFile(exchange);
		// A preflight reply carries only the CORS headers and an empty body; the no-cache headers
		// are added by response.
		List<HttpHeader> headers = addCORSHeaders(exchange);
		response(exchange, "200", headers, "".getBytes());
	}

	// =============================================================================
	// Response Functions
	private void response(HttpExchange exchange, String status) {
		response(exchange, status, "".getBytes());
	}

	/**
	 * Adds Content-Type text/plain only for an empty body, so a caller who presets Content-Type on
	 * the exchange keeps it when content is non-empty.
	 */
	private void response(HttpExchange exchange, String status, byte[] content) {
		assert (content != null);
		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		if (content.length == 0) {
			headers.add(new HttpHeader("Content-Type", "text/plain"));
		}
		response(exchange, status, headers, content);
	}

	/**
	 * Callers pass a fresh mutable list because this method appends to it; Headers.set replaces
	 * values, so for a repeated name the later entry wins.
	 */
	private void response(HttpExchange exchange, String status, List<HttpHeader> headers, byte[] content) {
		assert (headers != null && headers.size() != 0);
		assert (content != null);

		headers.add(new HttpHeader("Cache-Control", "no-cache"));
		headers.add(new HttpHeader("Pragma", "no-cache"));
		headers.add(new HttpHeader("Expires", "0"));

		Headers respHeader = exchange.getResponseHeaders();
		for (HttpHeader header : headers) {
			respHeader.set(header.getPropName(), header.getPropValue());
		}

		// construct response message
		// 1.construct response header
		if (conf.isLogFileOn()) {
			// The logged headers are the exchange's full response headers, including any set
			// directly by the caller before this call.
			Message httpHeader = GetMessageFromHeaders(respHeader);
			conf.writeToLogFile(httpHeader);
			if (isGetFile) {
				// replace binary data
				String _content = "Get File...(" + exchange.getRequestURI().toString() + ")";
				conf.writeToLogFile(_content.getBytes());
			} else {
				conf.writeToLogFile(content);
			}
			conf.writeToLogFile("\n".getBytes());
			conf.writeToLogFile("\n".getBytes());
		}

		try {
			// The status string is parsed to an int, so it must be numeric; an empty body passes
			// length 0, which the JDK HTTP server treats as chunked output.
			exchange.sendResponseHeaders(Integer.valueOf(status), content.length);
			OutputStream respBody = exchange.getResponseBody();
			respBody.write(content, 0, content.length);
			respBody.close();
			// The exchange is closed on both success and failure so the connection is released in
			// every case.
			exchange.close();
		} catch (IOException e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	// =============================================================================
	// Other Functions
	private List<HttpHeader> addCORSHeaders(HttpExchange exchange) {
		List<HttpHeader> headers = new ArrayList<HttpHeader>();

		String propName = "Access-Control-Allow-Origin";
		String propValue = (exchange.getRequestHeaders().getFirst("Origin") != null) ? exchange.getRequestHeaders().getFirst("Origin") : "None";
		headers.add(new HttpHeader(propName, propValue));

		headers.add(new HttpHeader("Access-Control-Max-Age", "600"));

		headers.add(new HttpHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS"));

		// Allowed request headers are only echoed when the browser asked for them, so the header
		// is omitted otherwise.
		propValue = exchange.getRequestHeaders().getFirst("Access-Control-Request-Headers");
		if (propValue != null) {
			headers.add(new HttpHeader("Access-Control-Allow-Headers", propValue));
		}
		return headers;
	}

	private String getMimeType(String fileName) {
		// Uses the text after the last dot; with no dot lastIndexOf returns -1, the whole name
		// becomes the extension, and the result falls back to text/plain.
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

		if (extension.equalsIgnoreCase("js")) {
			return "application/x-javascript";
		} else if (extension.equalsIgnoreCase("css")) {
			return "text/css";
		} else if (extension.equalsIgnoreCase("html")) {
			return "text/html";
		} else if (extension.equalsIgnoreCase("png")) {
			return "image/png";
		} else {
			return "text/plain";
		}
	}

	private String getPluginDir() {
		URL root = null;
		root = Platform.getBundle("com.sybebex.dri.agent").getEntry("/");
		try {
			root = FileLocator.resolve(root);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (root != null) ? root.getPath() : null;
	}

	private String getCurPluginDir() {
		String path = getPluginDir();
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	private String getHttpRequestSource(String request) {
		// "target" is tested before "client", so a URI containing both words is treated as a
		// target request.
		if (request.contains("target")) {
			return "target";
		} else if (request.contains("client")) {
			return "client";
		}
		return null;
	}

	/**
	 * Everything after the last slash, e.g. "/channel/target/x.1" gives "x.1".
	 */
	private String getChannelId(String request) {
		return request.substring(request.lastIndexOf("/") + 1);
	}

	private String getFileName(String request) {
		// For client paths the text after the first slash is kept, which is position 0 for URIs
		// like "/client/a/b.css", giving "client/a/b.css".
		if (request.contains("client")) {
			int index = request.indexOf("/");
			return request.substring(index + 1);
		} else {
			return request.substring(request.lastIndexOf("/") + 1);
		}
	}

	// =============================================================================
	// Get HTTP Message
	// Get Message From Http Headers
	private Message GetMessageFromHeaders(Headers headers) {
		// Renders each header as "Name : v1,v2" on its own line, e.g. Accept with two values
		// becomes "Accept : a,b" followed by a newline.
		assert (headers != null);

		Message message = new Message();

		Set<Map.Entry<String, List<String>>> headerSet = headers.entrySet();
		Iterator<Map.Entry<String, List<String>>> headerIter = headerSet.iterator();
		String _header = "";
		while (headerIter.hasNext()) {
			Map.Entry<String, List<String>> headerField = headerIter.next();
			// key
			_header = _header + headerField.getKey() + " : ";
			// value
			List<String> fieldValues = headerField.getValue();
			for (int i = 0; i < fieldValues.size(); i++) {
				if (i != 0) {
					_header = _header + "," + fieldValues.get(i);
				} else {
					_header = _header + fieldValues.get(i);
				}
			}
			_header += "\n";
		}
		message.setContent(_header.getBytes());

		return message;
	}

	// Get Message From Http Request Body
	private Message GetMessageFromHttpRequest(HttpExchange exchange) {

		Message message = new Message();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = exchange.getRequestBody();

		// The first byte read is skipped and, below, the last byte kept is replaced by a space, so
		// a body "[x]" yields content "x ".
		int cnt = 0;
		try {
			int data = 0;
			while ((data = is.read()) != -1) {
				if (cnt != 0) {
					baos.write(data);
				}
				cnt++;
			}
			is.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// A read failure returns null, which postMessage answers with 400 and writeLogFile
			// skips.
			return null;
		}
		byte[] b = baos.toByteArray();
		if (b.length > 0) {
			b[b.length - 1] = ' ';
		}

		message.setContent(b);

		return message;
	}

	// write http request message to log file
	private void writeLogFile(HttpExchange exchange) {

		// construct message
		Message httpContent = GetMessageFromHttpRequest(exchange);
		if (conf.isLogFileOn()) {
			Message httpHeader = GetMessageFromHeaders(exchange.getRequestHeaders());
			conf.writeToLogFile(httpHeader);
			if (httpContent != null) {
				conf.writeToLogFile(httpContent);
			}
			conf.writeToLogFile("\n".getBytes());
			conf.writeToLogFile("\n".getBytes());
		}
	}

	// write Message to log file
	private void writeLogFile(Message header, Message content) {
		// Used where the body was already read into a Message, avoiding a second read of the
		// consumed stream.
		if (conf.isLogFileOn()) {
			conf.writeToLogFile(header);
			conf.writeToLogFile(content);
			conf.writeToLogFile("\n".getBytes());
			conf.writeToLogFile("\n".getBytes());
		}
	}
	// =============================================================================
}
