/*
 * Stand-in for the server from which both editors read the newest version numbers at start-up.
 * It serves the given version file (lines such as "Palette Editor=4" and "Graphic Editor=4")
 * for every path, on 127.0.0.1 only, and prints one line for each request it answers.
 * The editors keep their fixed URLs; the JVM's proxy settings send those requests here:
 *
 *   java stubs/version-server/VersionServer.java PORT FILE      (PORT 0 picks a free port)
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -jar target/graphics-editor.jar
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class VersionServer {
	public static void main(String[] args) throws IOException {
		Path file = Path.of(args[1]);
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(file);
			System.out.println("GET " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Serving " + file + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}
