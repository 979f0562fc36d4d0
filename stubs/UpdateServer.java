/*
 * Stand-in for the app's update server (www.pipeapp.example), which can't be had here. It serves the
 * files of a folder by request path: GET /App/request.txt answers the newest versionCode and
 * GET /App/PipeCharacteristics.apk the package, 404 for a missing file. Proxy-form requests
 * (GET http://www.pipeapp.example/App/...) are answered too, so the JVM's http.proxyHost and
 * http.proxyPort can point the app's fixed host at it.
 * Run: java stubs/UpdateServer.java <port> <folder>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	private final HttpServer server;

	public UpdateServer(int port, File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new UpdateServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Serving " + args[1] + " on 127.0.0.1:" + args[0]);
	}
}
