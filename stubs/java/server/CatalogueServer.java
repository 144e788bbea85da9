/*
 * Stand-in for the catalogue server (Constants.BASE_URL): a small local server written for this
 * project to serve test data, not the real server. It uses only the JDK's com.sun.net.httpserver.
 *
 * Endpoints, all under /catalogues/:
 *   GET  last                 the file "last" from the data folder, without a trailing newline
 *   GET  catalogues-ver-2     the file "catalogues-ver-2" (or "catalogues-ver-2.json"), with every
 *                             "{BASE}" replaced by this server's base URL
 *   GET  images/<name>        the file <name> from the data folder's images/
 *   POST registration         form field regId: the id is recorded (see registeredIds())
 *   POST unregister           form field regId: the id is dropped
 * Anything else answers 404.
 *
 * Run alone:   java stubs/java/server/CatalogueServer.java [port] [dataDir]
 *              (defaults: port 8080, dataDir stubs/server-data)
 * In process:  CatalogueServer s = CatalogueServer.start(0, Paths.get("stubs/server-data"));
 *              System.setProperty("katalozi.base_url", s.baseUrl()); ... s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CatalogueServer {

	private static final String PREFIX = "/catalogues/";

	private final HttpServer server;
	private final Path dataDir;
	private final Set<String> registeredIds = Collections.synchronizedSet(new LinkedHashSet<String>());

	private CatalogueServer(HttpServer server, Path dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	/**
	 * Starts a server on 127.0.0.1. Port 0 picks a free port; port() tells which one.
	 */
	public static CatalogueServer start(int port, Path dataDir) throws IOException {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		CatalogueServer catalogueServer = new CatalogueServer(httpServer, dataDir);
		httpServer.createContext("/", catalogueServer::handle);
		httpServer.start();
		return catalogueServer;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/**
	 * For example "http://127.0.0.1:8080/catalogues/", the value for the katalozi.base_url property.
	 */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + PREFIX;
	}

	/**
	 * A copy of the ids registered and not unregistered, in registration order.
	 */
	public Set<String> registeredIds() {
		synchronized (registeredIds) {
			return new LinkedHashSet<String>(registeredIds);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;

			if (name == null) {
				send(exchange, 404, null, null);
			} else if ("GET".equals(method) && "last".equals(name)) {
				String text = read(dataDir.resolve("last"));
				if (text.endsWith("\n")) {
					text = text.substring(0, text.length() - 1);
				}
				if (text.endsWith("\r")) {
					text = text.substring(0, text.length() - 1);
				}
				send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(method) && "catalogues-ver-2".equals(name)) {
				Path file = dataDir.resolve("catalogues-ver-2");
				if (!Files.isRegularFile(file)) {
					file = dataDir.resolve("catalogues-ver-2.json");
				}
				String json = read(file).replace("{BASE}", baseUrl());
				send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(method) && name.startsWith("images/")) {
				Path images = dataDir.resolve("images");
				Path file = images.resolve(name.substring("images/".length())).normalize();
				if (file.getParent() != null && file.getParent().equals(images.normalize()) && Files.isRegularFile(file)) {
					send(exchange, 200, "image/png", Files.readAllBytes(file));
				} else {
					send(exchange, 404, null, null);
				}
			} else if ("POST".equals(method) && ("registration".equals(name) || "unregister".equals(name))) {
				String regId = formField(read(exchange), "regId");
				if (regId != null) {
					if ("registration".equals(name)) {
						registeredIds.add(regId);
					} else {
						registeredIds.remove(regId);
					}
				}
				send(exchange, 200, null, null);
			} else {
				send(exchange, 404, null, null);
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, null, null);
		} finally {
			exchange.close();
		}
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	private static String read(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * The value of one field of an application/x-www-form-urlencoded body, or null.
	 */
	private static String formField(String body, String field) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (field.equals(key)) {
				return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server-data");
		CatalogueServer catalogueServer = start(port, dataDir);
		System.out.println("Catalogue stand-in server at " + catalogueServer.baseUrl() + " (data: "
				+ dataDir.toAbsolutePath() + "); Ctrl+C stops it");
	}
}
