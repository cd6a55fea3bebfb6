/*
 * Stand-in for the app's web service at AppConstants.SERVER_URL, which can't be had here: a small
 * HTTP server on a loopback port. It keeps its users while it runs and answers, from them, the
 * four actions that the app posts: sign_up, get_promo_message, update_profile and mark_update.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class QuizWebService implements HttpHandler {

	/**
	 * Registered users by phone number; each holds name, email, district, thana and the last marks
	 * sent per subject ("mcq", "sba").
	 */
	public final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	final String promo;
	HttpServer server;

	/**
	 * promo is the text that get_promo_message hands out; with null there is none.
	 */
	public QuizWebService(String promo) {
		this.promo = promo;
	}

	/**
	 * Starts on a free loopback port and returns the address to point AppConstants.SERVER_URL at.
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/web_service.php", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/web_service.php";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int split = pair.indexOf('=');
			if (split > 0) {
				form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
						URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
			}
		}
		byte[] reply = answer(form).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized String answer(Map<String, String> form) {
		String action = String.valueOf(form.get("action_type"));
		if (action.equals("sign_up")) {
			Map<String, String> user = users.get(form.get("phone"));
			if (user == null) {
				user = new HashMap<String, String>();
				users.put(form.get("phone"), user);
			}
			user.put("name", form.get("name"));
			user.put("email", form.get("email"));
			return "{\"response_type\":\"success\"}";
		}
		if (action.equals("get_promo_message")) {
			return promo == null ? "{\"response_type\":\"Wrong\"}"
					: "{\"response_type\":\"success\",\"response\":" + quote(promo) + "}";
		}
		if (action.equals("update_profile")) {
			Map<String, String> user = users.get(form.get("old_phone"));
			Map<String, String> holder = users.get(form.get("new_phone"));
			if (holder != null && holder != user) {
				return "{\"response_type\":\"Wrong\"}";
			}
			if (user == null) {
				user = new HashMap<String, String>();
			}
			users.remove(form.get("old_phone"));
			users.put(form.get("new_phone"), user);
			for (String key : new String[] { "name", "email", "district", "thana" }) {
				user.put(key, form.get(key));
			}
			return "{\"response_type\":\"success\"}";
		}
		if (action.equals("mark_update")) {
			Map<String, String> user = users.get(form.get("phone"));
			if (user == null) {
				return "{\"status\":\"Wrong\"}";
			}
			user.put(form.get("subject"), form.get("marks"));
			return "{\"status\":\"success\"}";
		}
		return "{\"response_type\":\"Wrong\"}";
	}

	static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}
}
