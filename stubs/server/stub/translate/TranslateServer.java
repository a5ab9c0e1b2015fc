package stub.translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Google's translate service (translate.googleapis.com), which tests cannot reach:
 * a small HTTP server on 127.0.0.1 that answers GET /translate_a/single in Google's JSON format
 * from the word file words.tsv beside it. A word it does not hold comes back as itself, with no
 * dictionary and no definitions.
 */
public class TranslateServer {

	private final HttpServer server;
	/** "from\tto\tword" (lower case) -> the line's columns */
	private final Map<String, String[]> words = new HashMap<String, String[]>();

	private TranslateServer() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				TranslateServer.class.getResourceAsStream("words.tsv"), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] cols = line.split("\t", -1);
			words.put(cols[0] + "\t" + cols[1] + "\t" + cols[2].toLowerCase(), cols);
		}
		reader.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/translate_a/single", this::translate);
	}

	public static TranslateServer start() throws IOException {
		TranslateServer s = new TranslateServer();
		s.server.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void translate(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String sl = query.get("sl"), tl = query.get("tl"), q = query.get("q");
		// sl is used literally as part of the key and every other parameter, such as dt, is
		// ignored, whereas the public service detects the language for sl=auto and uses dt to
		// choose which sections it returns.
		String[] cols = words.get(sl + "\t" + tl + "\t" + q.toLowerCase());

		StringBuilder json = new StringBuilder("[[[").append(str(cols == null ? q : cols[3])).append(',')
				.append(str(q)).append(",null,null,1]],");
		if (cols == null || cols[4].isEmpty()) {
			json.append("null");
		} else {
			json.append('[');
			for (String entry : cols[4].split(";")) {
				String[] posAlts = entry.split(":");
				json.append('[').append(str(posAlts[0])).append(",[");
				for (String alt : posAlts[1].split(",")) json.append(str(alt)).append(',');
				json.setLength(json.length() - 1);
				json.append("]],");
			}
			json.setLength(json.length() - 1);
			json.append(']');
		}
		json.append(',').append(str(sl));
		if (cols != null && !cols[5].isEmpty()) {
			// definitions grouped by part of speech, at index 12
			Map<String, StringBuilder> byPos = new LinkedHashMap<String, StringBuilder>();
			int id = 0;
			for (String def : cols[5].split(";")) {
				String[] d = def.split("\\|", -1);
				StringBuilder glosses = byPos.computeIfAbsent(d[0], k -> new StringBuilder());
				if (glosses.length() > 0) glosses.append(',');
				glosses.append('[').append(str(d[1])).append(',').append(str("stub." + (++id))).append(',')
						.append(d[2].isEmpty() ? "null" : str(d[2])).append(']');
			}
			json.append(",null,null,null,null,null,null,null,null,null,[");
			for (Map.Entry<String, StringBuilder> e : byPos.entrySet()) {
				json.append('[').append(str(e.getKey())).append(",[").append(e.getValue()).append("],")
						.append(str(q)).append("],");
			}
			json.setLength(json.length() - 1);
			json.append(']');
		}
		json.append(']');

		byte[] body = json.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** s as a JSON string literal */
	private static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
