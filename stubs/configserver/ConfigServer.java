// Stand-in for the maker's config server (http://api.example/app-config/index.php?pac=P), which
// can't be had here. It answers the config path with the JSON file for P kept beside this file
// (P.json), 404 for an unknown P, and serves any other file of its folder by path. Runs reach it
// only through the JVM's http.proxyHost / http.proxyPort settings, pointed at 127.0.0.1 and its
// port. Run it with: java stubs/configserver/ConfigServer.java [port] [folder]
package configserver;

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

public class ConfigServer {
    static final String CONFIG_PATH = "/app-config/index.php";

    /** Starts serving the folder on 127.0.0.1 at the port (0 picks a free one). */
    public static HttpServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.equals(CONFIG_PATH) ? param(exchange, "pac") + ".json" : path.substring(1);
            Path file = root.resolve(name).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String param(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/configserver");
        HttpServer server = start(port, folder);
        System.out.println("Config server on 127.0.0.1:" + server.getAddress().getPort() + ", serving " + folder);
    }
}
