// Stand-in (stubs/): the online sticker service, served from a folder on this machine.
package stickerhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Stand-in for the online sticker service, which can't be had here. It serves the images of one
 * folder on this machine: POST /api/stickers with the form field page answers that page (1-based,
 * PAGE_SIZE images, an empty list past the end) as {"stickers":[{"image":URL}]}, and
 * GET /images/NAME serves the image itself.
 * Start: mvn -q exec:java -Dexec.mainClass=stickerhost.StickerServer -Dexec.args="FOLDER [PORT]"
 */
public class StickerServer {
    public static final int PAGE_SIZE = 8;

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/stickers", exchange -> page(exchange, folder));
        server.createContext("/images/", exchange -> image(exchange, folder));
        server.start();
        return server;
    }

    public static void page(HttpExchange exchange, File folder) throws IOException {
        int page = 0;
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String form = scanner.hasNext() ? scanner.next() : "";
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("page")) {
                try {
                    page = Integer.parseInt(URLDecoder.decode(pair[1], "UTF-8"));
                } catch (NumberFormatException e) {
                    page = 0;
                }
            }
        }
        String[] names = folder.list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        JsonArray stickers = new JsonArray();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; page > 0 && i < Math.min(page * PAGE_SIZE, names.length); i++) {
            JsonObject sticker = new JsonObject();
            sticker.addProperty("image", base + names[i]);
            stickers.add(sticker);
        }
        JsonObject body = new JsonObject();
        body.add("stickers", stickers);
        send(exchange, 200, "application/json", body.toString().getBytes("UTF-8"));
    }

    public static void image(HttpExchange exchange, File folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(folder, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(file.toPath()));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Sticker server: http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }
}
