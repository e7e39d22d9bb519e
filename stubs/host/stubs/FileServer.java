// Stand-in for the outside servers: the market's file hosts and the score wall's ad server (its
// data in stubs/server). It serves the files of one folder over HTTP on 127.0.0.1 at the given
// port (the ad server's is the setting server_url) or an ephemeral one, ignoring the query
// string, and records every request. delay holds each answer back, for a server that answers late.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class FileServer {

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile int delay;
    private final File folder;
    private final HttpServer server;

    public FileServer(File folder) throws IOException {
        this(folder, 0);
    }

    public FileServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        File file = new File(folder, exchange.getRequestURI().getPath());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
