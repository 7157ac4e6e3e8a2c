package com.alnolor.terseffects.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad-settings and other-apps server that the launcher, dashboard and more screens POST
 * to: answers POST /api/app_detail.php on 127.0.0.1 (a free port) with a fixed JSON body.
 */
public final class AdSettingsServer {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private AdSettingsServer(String json) throws IOException {
        byte[] reply = json.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/app_detail.php", exchange -> {
            try (OutputStream out = exchange.getResponseBody()) {
                requests.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                out.write(reply);
            }
        });
        server.start();
    }

    /** Serves stubs/app_detail.json (relative to the working directory, the project's). */
    public static AdSettingsServer start() throws IOException {
        return start(new String(Files.readAllBytes(Paths.get("stubs/app_detail.json")), StandardCharsets.UTF_8));
    }

    /** Serves the given JSON. */
    public static AdSettingsServer start(String json) {
        try {
            return new AdSettingsServer(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/app_detail.php";
    }

    /** How many POSTs it has answered. */
    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
