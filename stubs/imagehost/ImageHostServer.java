/*
 * Stand-in for the outside servers the app talks to, run on this machine: the image host (a POST
 * to /upload stores a picture and answers the address where it is served under /img/) and the ad
 * service's folder (GET /ads/... serves the files of a folder, stubs/ads by default).
 */
package imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageHostServer {

	private final HttpServer server;
	private final Path adsDir;
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();

	public ImageHostServer(int port, Path adsDir) throws IOException {
		this.adsDir = adsDir.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if ("POST".equals(exchange.getRequestMethod()) && path.equals("/upload")) {
			String name = "/img/" + (images.size() + 1) + ".jpg";
			images.put(name, exchange.getRequestBody().readAllBytes());
			String host = exchange.getRequestHeaders().getFirst("Host");
			body = ("http://" + (host != null ? host : "localhost:" + port()) + name).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/img/")) {
			body = images.get(path);
		} else if (path.startsWith("/ads/")) {
			Path file = adsDir.resolve(path.substring(5)).normalize();
			if (file.startsWith(adsDir) && Files.isRegularFile(file))
				body = Files.readAllBytes(file);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		}
		exchange.close();
	}

	/**
	 * Arguments: the port (8080 when none) and the ads folder (stubs/ads when none).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ImageHostServer server = new ImageHostServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/ads"));
		server.start();
		System.out.println("Image host and ads folder on http://localhost:" + server.port() + "/");
	}
}
