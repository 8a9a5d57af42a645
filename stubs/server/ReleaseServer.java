// Stand-in for the release and error server that ReleaseChecker posts to: a small HTTP server on
// loopback. As a licence server it always refuses: releaseChecker.php answers 0. error.php keeps
// the error report that it is sent and prints it.
// Start: java stubs/server/ReleaseServer.java [port]  (8080 if none; the app's URL is then
// http://localhost:8080/)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ReleaseServer {
    /** The errmsg of each report that error.php took. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    /** How many release checks were refused. */
    public static final AtomicInteger refusals = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("listening on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/releaseChecker.php", exchange -> {
            System.out.println("release check " + refusals.incrementAndGet() + ": refused");
            answer(exchange, "0");
        });
        server.createContext("/error.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.startsWith("errmsg=")) {
                    String message = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                    reports.add(message);
                    System.out.println("error report: " + message);
                }
            }
            answer(exchange, "OK");
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
