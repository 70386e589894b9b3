package idiomservice;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the online idiom service that HomeFragment queries, which cannot be reached here.
 * It serves GET /idioms/query?wd=...&key=... on a loopback port from the idioms in
 * stubs/idioms.json, in the service's JSON shape: error_code 0 with the result for an idiom it
 * holds, a non-zero error_code with a reason and no result for one it lacks or for a missing key.
 * Other paths answer 404. Run it from the project folder:
 * java -cp ~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar stubs/idiomservice/IdiomServiceStub.java [port]
 */
public class IdiomServiceStub {
    private final JsonObject idioms;
    private final HttpServer server;

    /** Starts the server; port 0 takes a free one. */
    public IdiomServiceStub(int port) throws IOException {
        idioms = JsonParser.parseString(Files.readString(Path.of("stubs/idioms.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/idioms/query", this::query);
        server.start();
    }

    /** The address to give the app as idiom.api.url. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String key = params.get("key");
        String word = params.get("wd");
        JsonObject answer = new JsonObject();
        if (key == null || key.isEmpty()) {
            answer.addProperty("reason", "请求KEY为空");
            answer.add("result", JsonNull.INSTANCE);
            answer.addProperty("error_code", 10001);
        } else if (word == null || !idioms.has(word)) {
            answer.addProperty("reason", "查询不到相关信息");
            answer.add("result", JsonNull.INSTANCE);
            answer.addProperty("error_code", 215701);
        } else {
            answer.addProperty("reason", "success");
            answer.add("result", idioms.get(word));
            answer.addProperty("error_code", 0);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        IdiomServiceStub stub = new IdiomServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Idiom service stand-in at " + stub.baseUrl());
    }
}
