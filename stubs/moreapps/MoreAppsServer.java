// Stand-in for the maker's more-apps web server: a small HTTP server on loopback that answers the
// app's "more apps" request with the list in apps.tsv beside it and serves the icons it names.
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * GET /server.ashx?action=ALTPMOREAPP&amp;userId=… answers a JSON array of {"url", "name",
 * "description"}, one per line of dataDir/apps.tsv (name, description and icon file, tab
 * separated); any other action answers 400. GET /icons/NAME serves dataDir/icons/NAME.
 */
public class MoreAppsServer {
	private final File dataDir;
	private final int port;
	private HttpServer server;
	private volatile String lastQuery;

	/** Port 0 takes any free port. */
	public MoreAppsServer(File dataDir, int port) {
		this.dataDir = dataDir;
		this.port = port;
	}

	/** Starts listening and returns the base URL, http://127.0.0.1:PORT. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/server.ashx", this::answerList);
		server.createContext("/icons/", this::answerIcon);
		server.start();
		return baseUrl();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The query string of the last list request, null before any. */
	public String lastQuery() {
		return lastQuery;
	}

	private void answerList(HttpExchange exchange) throws IOException {
		lastQuery = exchange.getRequestURI().getRawQuery();
		if (lastQuery == null || !lastQuery.matches("(.*&)?action=ALTPMOREAPP(&.*)?")) {
			send(exchange, 400, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder json = new StringBuilder("[");
		for (String line : Files.readAllLines(new File(dataDir, "apps.tsv").toPath(), StandardCharsets.UTF_8)) {
			String[] app = line.split("\t");
			if (app.length < 3) {
				continue;
			}
			json.append(json.length() > 1 ? "," : "").append("{\"url\":").append(quote(baseUrl() + "/icons/" + app[2]))
					.append(",\"name\":").append(quote(app[0])).append(",\"description\":").append(quote(app[1])).append('}');
		}
		send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
	}

	private void answerIcon(HttpExchange exchange) throws IOException {
		File icon = new File(new File(dataDir, "icons"), new File(exchange.getRequestURI().getPath()).getName());
		if (icon.isFile()) {
			send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
		} else {
			send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the server by itself from the project folder: args[0] is the port (default 8080). */
	public static void main(String[] args) throws IOException {
		MoreAppsServer server = new MoreAppsServer(new File("stubs/moreapps"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.start());
	}
}
