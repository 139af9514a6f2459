/*
 * Local HTTP file server used by the tests to serve downloads. put registers bytes under a path
 * and returns the URL, and every request goes through answer. answer sends the whole body, one
 * byte range with status 206, headers only for HEAD, or a 404. Paths added to unsized are sent
 * with chunked encoding, so no length is announced. close stops the server at once.
 */
package com.symelor.start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/** A download server on 127.0.0.1: serves the files put in by path, with their length (unless unsized) and byte ranges; else 404. */
public class Served implements AutoCloseable {
    private final HttpServer server;
    /**
     * A concurrent map, because request threads read it while test code may still be adding files.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Paths served without their length (chunked). */
    public final Set<String> unsized = ConcurrentHashMap.newKeySet();

    public Served() throws IOException {
        // Port 0 lets the system pick a free port, so url reads the actual port from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        // The cached pool lets several requests, such as a HEAD and a ranged GET, be served at the
        // same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Serves the bytes at the path and returns their address. */
    public String put(String path, byte[] body) {
        // Putting a path again replaces its bytes, and this works while the server is running.
        files.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Only the URI path is looked up, so any query string is ignored.
        byte[] body = files.get(exchange.getRequestURI().getPath());
        int status = 200;
        if (body == null) {
            body = "nf".getBytes();
            status = 404;
        } else if (exchange.getRequestHeaders().containsKey("Range")) {
            // Handles a single "bytes=from-to" range, for example "bytes=100-199" on 40000 bytes:
            // from 100, to 199, "Content-Range: bytes 100-199/40000", 100 bytes sent. "bytes=100-"
            // splits into one part, so it runs to the last byte.
            String[] ends = exchange.getRequestHeaders().getFirst("Range").substring("bytes=".length()).split("-");
            int from = Integer.parseInt(ends[0]);
            int to = ends.length > 1 ? Integer.parseInt(ends[1]) : body.length - 1;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            // The end is inclusive, hence to + 1 for copyOfRange's exclusive bound.
            body = Arrays.copyOfRange(body, from, to + 1);
            status = 206;
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            // A length of -1 tells HttpServer to send no body, so the Content-Length set above
            // still reports the size a GET would send.
            exchange.sendResponseHeaders(status, -1);
        } else {
            // A length of 0 makes HttpServer use chunked encoding, which is how unsized paths
            // leave out their length.
            exchange.sendResponseHeaders(status, unsized.contains(exchange.getRequestURI().getPath()) ? 0 : body.length);
            exchange.getResponseBody().write(body);
        }
        // Closing the exchange finishes the response; without it a chunked body is never ended.
        exchange.close();
    }

    @Override
    public void close() {
        // Stops with no delay, so open exchanges are not waited for.
        server.stop(0);
    }
}
