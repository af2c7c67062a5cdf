/*
 * Stand-in for the app's backend (config, VPS server list, location, credential): a small HTTP
 * server on 127.0.0.1 that answers the four POST calls of app.network.api.VpsApi from the JSON
 * data files beside this source (stubs/backend/*.json). "${base}" in a data file is replaced by
 * this server's own base URL, so cert_url points back at it.
 *
 * Run: java -cp <build>/classes backend.BackendServer [port] [data-dir]
 *      (defaults: port 18765, the app's backend_base_url; data dir stubs/backend)
 * Tests: BackendServer server = BackendServer.start(18765); ... server.stop();
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class BackendServer {
    public static final int DEFAULT_PORT = 18765;

    private final HttpServer server;
    private final Path dataDir;

    private BackendServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data files in stubs/backend. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("backend.data", "stubs/backend")));
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(http, dataDir);
        // path -> data file: config, server list, location, credential
        backend.serve("/config", "config.json");
        backend.serve("/vps", "vps.json");
        backend.serve("/location", "location.json");
        backend.serve("/credential", "credential.json");
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(String path, String file) {
        server.createContext(path, exchange -> {
            try {
                if (!path.equals(exchange.getRequestURI().getPath())) {
                    reply(exchange, 404, "{\"status\":0}");
                } else if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, "{\"status\":0}");
                } else {
                    // The app's JSON request body is read and not needed for the answer.
                    try (InputStream in = exchange.getRequestBody()) {
                        in.readAllBytes();
                    }
                    String json = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
                    reply(exchange, 200, json.replace("${base}", baseUrl()));
                }
            } catch (IOException e) {
                reply(exchange, 500, "{\"status\":0}");
            }
        });
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("backend stand-in on " + backend.baseUrl() + " serving " + backend.dataDir.toAbsolutePath());
    }
}
