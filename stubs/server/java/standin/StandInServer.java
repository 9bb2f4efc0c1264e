/*
 * Stand-in for the three servers the app calls, none of which can be had here: the CMS
 * (client/getAppContentList), the banner server (/portalapp/banner/xml) and the enquiry server
 * (enquiry). A small HTTP server on a loopback port that answers from the data files beside it
 * (stubs/server/data) and serves their images itself. Started by the tests and the start command.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    private static final Path DATA = Paths.get("stubs/server/data");
    private static StandInServer shared;

    /** The enquiries received, as the JSON objects that were posted. */
    public final List<JSONObject> enquiries = new CopyOnWriteArrayList<>();

    private final Map<String, Integer> bannerTurns = new HashMap<>();
    private final int port;
    private HttpServer server;

    public StandInServer(int port) {
        this.port = port;
    }

    /**
     * The one server of this JVM, started on a free loopback port on first use, with the app's
     * three server settings pointed at it.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = new StandInServer(0);
            shared.start();
            System.setProperty("masterapp.cms.url", shared.url() + "app/");
            System.setProperty("masterapp.enquiry.url", shared.url() + "app/");
            System.setProperty("masterapp.banner.url", shared.url());
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts on the port it was made with, or on the one it had before a stop. */
    public void start() throws IOException {
        int bindPort = server == null ? port : server.getAddress().getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), bindPort), 0);
        server.createContext("/app/client/getAppContentList", exchange ->
                reply(exchange, "application/json", read("catalogue.json").replace("${server}", url())));
        server.createContext("/portalapp/banner/xml", exchange -> reply(exchange, "text/xml", nextBanner(exchange)));
        server.createContext("/app/enquiry", this::enquiry);
        server.createContext("/files/", exchange -> {
            Path file = DATA.resolve(exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!Files.isRegularFile(file)) {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, "image/png", Files.readAllBytes(file));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many banners of the language it has served. */
    public synchronized int bannersServed(String lang) {
        return bannerTurns.getOrDefault(lang, 0);
    }

    /**
     * One banner of the asked language: the languages' banners of banners.csv in turn.
     */
    private synchronized String nextBanner(HttpExchange exchange) throws IOException {
        String lang = query(exchange).get("lang");
        List<String[]> banners = new ArrayList<>();
        for (String line : read("banners.csv").split("\n")) {
            String[] fields = line.trim().split(",");
            if (fields.length == 3 && fields[0].equals(lang)) {
                banners.add(fields);
            }
        }
        if (banners.isEmpty()) {
            return "<banners/>";
        }
        int turn = bannerTurns.merge(lang, 1, Integer::sum) - 1;
        String[] banner = banners.get(turn % banners.size());
        return "<banner><href>" + banner[1] + "</href><source>" + url() + "files/banners/" + banner[2]
                + "</source></banner>";
    }

    /**
     * Keeps the enquiry; result code "0" when name, phone, email and app id are all given.
     */
    private void enquiry(HttpExchange exchange) throws IOException {
        JSONObject enquiry = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        enquiries.add(enquiry);
        boolean complete = true;
        for (String field : new String[]{"name", "phone", "email", "appId"}) {
            String value = enquiry.getString(field);
            complete &= value != null && !value.trim().isEmpty();
        }
        reply(exchange, "application/json", complete ? "{\"resultCode\":\"0\",\"resultMsg\":\"received\"}"
                : "{\"resultCode\":\"1\",\"resultMsg\":\"name, phone, email and app id are required\"}");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        reply(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : ";charset=UTF-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
