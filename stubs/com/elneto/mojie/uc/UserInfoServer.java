package com.elneto.mojie.uc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's server that answers the user-info URL, on 127.0.0.1 at a port chosen
 * when it starts: the user is worked out from the sid, and an empty sid gets a reply with no user.
 */
public class UserInfoServer {

	/** Starts the server and returns its user-info URL, which ends where the sid goes. */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/userinfo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String sid = "";
				for (String param : exchange.getRequestURI().getQuery().split("&")) {
					if (param.startsWith("sid=")) sid = param.substring(4);
				}
				String reply = sid.isEmpty() ? "{\"data\":\"\"}"
						: "{\"data\":{\"ucid\":\"" + (sid.hashCode() & 0x7fffffff)
								+ "\",\"nickName\":\"player-" + sid.substring(0, Math.min(6, sid.length())) + "\"}}";
				byte[] body = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/userinfo?sid=";
	}
}
