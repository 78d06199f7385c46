/*
 * STAND-IN for the game's records server, which is not rebuilt here. It keeps the uploads in
 * memory, ranks them by score (position 1 the highest), refuses a name that another device holds
 * and lets a device update its own entry. It answers the two requests of RecordsNetwork:
 *   GET  /records?device=ID   one line per entry: R TAB position TAB score TAB username, in upload
 *                             order, and an M line for that device's own entry
 *   POST /upload              form fields device, username, score: 200, or 409 for a taken name
 * Start it with: java stubs/recordsserver/RecordsServer.java [port]   (port 8111 by default)
 */
package recordsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsServer {

	public static final int DEFAULT_PORT = 8111;

	private static class Entry {
		final String device;
		final String username;
		final int score;

		Entry(String device, String username, int score) {
			this.device = device;
			this.username = username;
			this.score = score;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();
	private final HttpServer server;

	private RecordsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/records", exchange -> {
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			reply(exchange, 200, list(query.get("device")));
		});
		server.createContext("/upload", exchange -> {
			Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			try {
				int status = upload(body.get("device"), body.get("username"), Integer.parseInt(body.get("score")));
				reply(exchange, status, "");
			} catch (RuntimeException e) {
				reply(exchange, 400, "");
			}
		});
		server.start();
	}

	public static RecordsServer start(int port) throws IOException {
		return new RecordsServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	/** Saves the device's entry under the name: 200, or 409 when another device holds the name. */
	public synchronized int upload(String device, String username, int score) {
		if (device == null || username == null) return 400;
		for (Entry e : entries)
			if (e.username.equals(username) && !e.device.equals(device)) return 409;
		entries.removeIf(e -> e.device.equals(device));
		entries.add(new Entry(device, username, score));
		return 200;
	}

	private synchronized String list(String device) {
		StringBuilder sb = new StringBuilder();
		for (Entry e : entries) {
			String line = "\t" + position(e) + "\t" + e.score + "\t" + e.username + "\n";
			sb.append("R").append(line);
			if (e.device.equals(device)) sb.append("M").append(line);
		}
		return sb.toString();
	}

	private int position(Entry entry) {
		int higher = 0;
		for (Entry e : entries)
			if (e.score > entry.score) higher++;
		return higher + 1;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		if (text == null) return fields;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("Records server stand-in listening on port " + port);
	}
}
