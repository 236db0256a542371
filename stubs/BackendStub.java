// Stand-in for the business back-end services that /mobile/login and /mobile/http forward to;
// those servers can't be had here. Start: java stubs/BackendStub.java PORT [USER:PASSWORD ...]
// It listens on 127.0.0.1. POST /login?username=..&password=.. answers
// {"success":true,"result":{"userId":..,"userLoginName":..}} for a user and password given at
// start, else {"success":false}. Any other path answers a JSON echo of the method, path, query,
// the Basic and Sign headers and the body it received.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {

	public static void main(String[] args) throws IOException {
		Map<String, String> passwords = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split(":", 2);
			passwords.put(pair[0], pair[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, passwords));
		server.start();
		System.out.println("BackendStub on http://127.0.0.1:" + args[0]);
	}

	private static void answer(HttpExchange exchange, Map<String, String> passwords) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String out;
		if ("POST".equals(method) && "/login".equals(path)) {
			Map<String, String> params = parse(query);
			String user = params.get("username");
			String password = params.get("password");
			out = password != null && password.equals(passwords.get(user))
					? "{\"success\":true,\"result\":{\"userId\":" + json(user) + ",\"userLoginName\":" + json(user) + "}}"
					: "{\"success\":false}";
		} else {
			out = "{\"method\":" + json(method) + ",\"path\":" + json(path) + ",\"query\":" + json(query)
					+ ",\"basic\":" + json(exchange.getRequestHeaders().getFirst("Basic"))
					+ ",\"sign\":" + json(exchange.getRequestHeaders().getFirst("Sign")) + ",\"body\":" + json(body) + "}";
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String part : query.split("&")) {
				String[] pair = part.split("=", 2);
				params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static String json(String text) {
		if (text == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
