/*
 * Stand-in for HockeyApp's crash server, which cannot be had here: it takes crash uploads
 * (POST api/2/apps/{app id}/crashes/upload, multipart with the dump as attachment0) on 127.0.0.1
 * and keeps each body it accepted under the app id.
 */
package net.hockeyapp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashServer implements HttpHandler {
	private static final Pattern UPLOAD = Pattern.compile("/api/2/apps/([0-9a-fA-F]{32})/crashes/upload");

	private final HttpServer server;
	private final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();

	public CrashServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The base address to give the uploader, with a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The bodies accepted for the app id, oldest first. */
	public List<String> getReceived(String appId) {
		List<String> bodies = received.get(appId);
		return bodies == null ? new ArrayList<String>() : bodies;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Matcher upload = UPLOAD.matcher(exchange.getRequestURI().getPath());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		int status;
		if (!upload.matches() || !"POST".equals(exchange.getRequestMethod())) {
			status = 404;
		} else if (type == null || !type.startsWith("multipart/form-data") || !body.contains("name=\"attachment0\"")) {
			status = 422;
		} else {
			received.computeIfAbsent(upload.group(1), k -> new CopyOnWriteArrayList<String>()).add(body);
			status = 201;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
