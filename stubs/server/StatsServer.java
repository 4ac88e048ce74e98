/*
 * Small working replacement for the data-gathering server that SendPost posts to (the real one
 * cannot be reached here). Start it with: java stubs/server/StatsServer.java [port]   (default 8080)
 * It takes the form post at /script.php on 127.0.0.1, recomputes the hash from the posted numbers
 * the way SendPost makes it, answers 403 to a wrong hash and prints each accepted post.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatsServer {
    static final String[] TYPES = { "network_id", "last_host", "broadcast", "prefix", "fullform", "hosts" };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/script.php", StatsServer::handle);
        server.start();
        System.out.println("Stats server at http://127.0.0.1:" + port + "/script.php");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        boolean accepted;
        try {
            int xor = 0;
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (!field.getKey().equals("hash")) {
                    xor ^= Integer.parseInt(field.getValue());
                }
            }
            accepted = sha256("HASH_SALT_PLACEHOLDER" + xor).equals(form.get("hash"));
        } catch (NumberFormatException e) {
            accepted = false;
        }
        if (accepted) {
            StringBuilder line = new StringBuilder("accepted: exercise " + form.get("exercise_id_exercise")
                    + ", score " + form.get("score"));
            for (String type : TYPES) {
                if (form.containsKey(type)) {
                    line.append(", ").append(type).append(' ').append(form.get(type + "_correct")).append('/')
                            .append(form.get(type));
                }
            }
            System.out.println(line);
        } else {
            System.out.println("refused: " + form);
        }
        exchange.sendResponseHeaders(accepted ? 200 : 403, -1);
        exchange.close();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
