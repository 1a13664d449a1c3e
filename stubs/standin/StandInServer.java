/*
 * Stand-in for the app's web service (settings, more apps, sticker packs, online music), which
 * cannot be had here: a JDK-only HTTP server on loopback that answers the app's requests from the
 * data files under stubs/standin/data, or under the folder that the JVM system property
 * standin.data names when a request comes in. start() points BuildConfig.MAIN_BASE_URL at it
 * through the JVM system property MAIN_BASE_URL.
 */
package standin;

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
import java.util.concurrent.Executors;

public final class StandInServer {

    private final String base;

    private StandInServer(String base) {
        this.base = base;
    }

    /** The folder the answers come from, read at each request. */
    private static Path data() {
        return Paths.get(System.getProperty("standin.data", "stubs/standin/data")).toAbsolutePath();
    }

    /** Starts the server once in this JVM on a free loopback port and returns its base URL. */
    public static synchronized String start() throws IOException {
        String running = System.getProperty("standin.url");
        if (running != null) {
            return running;
        }
        String url = serve(0);
        System.setProperty("standin.url", url);
        System.setProperty("MAIN_BASE_URL", url);
        return url;
    }

    private static String serve(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        StandInServer server = new StandInServer(base);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            exchange.getRequestBody().readAllBytes();
            switch (path) {
                case "Get_More_App":
                    sendFile(exchange, "Get_More_App.json");
                    break;
                case "Get_Music":
                    MusicList.send(exchange, data().resolve("music").toFile(), base);
                    break;
                case "Get_Sticker":
                    StickerList.send(exchange, data().resolve("stickers").toFile(), base);
                    break;
                default:
                    sendFile(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    /** A JSON data file with {base} standing for this server's base URL. */
    private byte[] template(String name) throws IOException {
        return Files.readString(data().resolve(name)).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        Path file = data().resolve(path).normalize();
        if (!file.startsWith(data()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith(".json")) {
            send(exchange, 200, "application/json", template(path));
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves until stopped: {@code java standin.StandInServer [port]}. */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server at " + serve(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
