package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the news server news.example:9008, which can't be had: serves the files of a folder
 * at their paths (404 where there is none) and records each action posted to /action, printing it
 * and appending it to actions.log in that folder.
 * Start: java stubs/newsserver/NewsServer.java FOLDER PORT
 */
public class NewsServer {

	private final File root;
	private final HttpServer server;

	public NewsServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path);
		byte[] answer;
		if (path.equals("/action")) {
			String action = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("action " + action);
			try (FileOutputStream log = new FileOutputStream(new File(root, "actions.log"), true)) {
				log.write((action + "\n").getBytes(StandardCharsets.UTF_8));
			}
			answer = "{}".getBytes(StandardCharsets.UTF_8);
		} else if (file.isFile()) {
			answer = Files.readAllBytes(file.toPath());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		NewsServer server = new NewsServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("news server on 127.0.0.1:" + server.getPort() + " serving " + args[0]);
	}
}
