/*
 * Stand-in for the app's cloud server and the city-search service, which can't be had here.
 * A small HTTP server on this machine's loopback: it answers the API methods the app calls
 * (firmware_check, linksmart_uid, linksmart_uidcheck, linksmart_weather, the uploads, the update
 * commands) and the city search, from what whoever starts it gives it (firmware files and versions,
 * cities, forecasts, refusals) and what it has received (requests, the uids it assigned); any other
 * method is refused.
 * Point the app's "server_host" setting at url() to use it.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudServer {
    private static final Pattern ENVELOPE = Pattern.compile("method=([^&]*)&time=([^&]*)&auth=([^&]*)&content=(.*)", Pattern.DOTALL);
    /** Answered with code 0 alone: the uploads, and the methods the tests give the update commands. */
    private static final List<String> ACCEPTED = Arrays.asList("upload_heart_rate", "upload_sleep", "upload_sport",
            "upload_sport_day", "update_iwown", "update_user_info");

    private final HttpServer http;
    private int nextUid;
    private final Map<String, Integer> uids = new HashMap<>();
    private final Map<String, String[]> firmware = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Object[]> cities = new ArrayList<>();
    private final Map<String, JSONObject> forecasts = new HashMap<>();
    private final Map<String, String> refusals = new HashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();

    /** Binds a free loopback port; uids are handed out from firstUid on. */
    public CloudServer(int firstUid) throws IOException {
        nextUid = firstUid;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The newest firmware of a model, served for download. */
    public synchronized void firmware(String model, String version, byte[] file) {
        String path = "/firmware/" + model + "/" + version + "/" + model + ".bin";
        firmware.put(model, new String[]{version, path});
        files.put(path, file);
    }

    public synchronized void city(double lon, double lat, String name, String cid) {
        cities.add(new Object[]{lon, lat, name, cid});
    }

    public synchronized void forecast(String cid, int condCode, int tmpMin, int tmpMax) throws Exception {
        forecasts.put(cid, new JSONObject().put("cond_code_d", "" + condCode)
                .put("tmp_min", "" + tmpMin).put("tmp_max", "" + tmpMax));
    }

    /** Requests with this method get code 1 and the reason. */
    public synchronized void refuse(String method, String reason) {
        refusals.put(method, reason);
    }

    /** The fields of every request received with this method, oldest first. */
    public synchronized List<Map<String, String>> received(String method) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> fields : received) {
            if (method.equals(fields.get("method"))) {
                list.add(fields);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                reply = file;
            } else if (path.endsWith("/search")) {
                reply = search(fields(exchange.getRequestURI().getRawQuery())).toString().getBytes("UTF-8");
            } else {
                reply = answer(fields(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"))).toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        exchange.close();
    }

    /** The signed envelope's content is sent as is; any other form is URL-encoded. */
    private static Map<String, String> fields(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        Matcher m = ENVELOPE.matcher(body == null ? "" : body);
        if (m.matches() && m.group(4).startsWith("{")) {
            map.put("method", m.group(1));
            map.put("time", m.group(2));
            map.put("auth", m.group(3));
            map.put("content", m.group(4));
            return map;
        }
        for (String pair : (body == null ? "" : body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private synchronized JSONObject answer(Map<String, String> fields) throws Exception {
        received.add(fields);
        String method = fields.get("method");
        JSONObject content = fields.containsKey("content") && fields.get("content").startsWith("{")
                ? new JSONObject(fields.get("content")) : new JSONObject();
        if (refusals.containsKey(method)) {
            return new JSONObject().put("code", 1).put("reason", refusals.get(method));
        }
        if ("firmware_check".equals(method)) {
            String[] newest = firmware.get(content.optString("model"));
            if (newest == null) {
                return new JSONObject().put("code", 1).put("reason", "no firmware for this model");
            }
            return new JSONObject().put("code", 0).put("version", newest[0])
                    .put("serial", content.optString("model")).put("path", url() + newest[1]);
        }
        if ("linksmart_uid".equals(method) || "linksmart_uidcheck".equals(method)) {
            String device = content.optString("Device");
            if (!uids.containsKey(device)) {
                uids.put(device, nextUid++);
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("Uid", uids.get(device)));
        }
        if ("linksmart_weather".equals(method)) {
            JSONObject day = forecasts.get(content.optString("City"));
            if (day == null) {
                return new JSONObject().put("code", 1).put("reason", "no forecast for this city");
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("daily_forecast", new JSONArray().put(day)));
        }
        if (ACCEPTED.contains(method)) {
            return new JSONObject().put("code", 0);
        }
        return new JSONObject().put("code", 1).put("reason", "unknown method");
    }

    /** The nearest known city to "lon,lat". */
    private synchronized JSONObject search(Map<String, String> query) throws Exception {
        String[] at = query.get("location").split(",");
        double lon = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] city : cities) {
            double d = Math.pow((Double) city[0] - lon, 2) + Math.pow((Double) city[1] - lat, 2);
            if (d < bestDistance) {
                best = city;
                bestDistance = d;
            }
        }
        JSONObject result = best == null ? new JSONObject().put("status", "unknown location")
                : new JSONObject().put("status", "ok").put("basic",
                        new JSONObject().put("location", best[2]).put("cid", best[3]));
        return new JSONObject().put("HeWeather6", new JSONArray().put(result));
    }
}
