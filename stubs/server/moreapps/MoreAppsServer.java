/*
 * Stand-in for the more-apps server, which can't be had here. It listens on 127.0.0.1 and answers
 * GET /service/app_link/<id>?key=<key> with the apps of apps.json beside it, as a JSON array of
 * title, logo_img and url; a wrong key is refused with 403. It also serves the logos that the list
 * names.
 */
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {

    static final Path DATA = Paths.get("stubs/server/moreapps");
    final HttpServer server;
    final String base;

    public MoreAppsServer(String key) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/service/app_link/", exchange -> {
            if (("key=" + key).equals(exchange.getRequestURI().getQuery())) {
                String apps = new String(Files.readAllBytes(DATA.resolve("apps.json")), StandardCharsets.UTF_8);
                answer(exchange, 200, apps.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 403, new byte[0]);
            }
        });
        server.createContext("/logos/", exchange -> {
            Path logo = DATA.resolve("logos").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(logo)) {
                answer(exchange, 200, Files.readAllBytes(logo));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    /** The value for Apis.Host. */
    public String host() {
        return base + "service/app_link/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
