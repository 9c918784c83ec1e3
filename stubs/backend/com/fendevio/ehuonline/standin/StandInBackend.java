// Stand-in for the app's backend (Json/App/Invoke.aspx, UploadAvatar.aspx), which can't be had here; keeps its state in memory.
package com.fendevio.ehuonline.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StandInBackend {

    // a user's 3rd cancel freezes the account
    private static final int CANCEL_LIMIT = 3;
    private static final String[] ORDER_FIELDS = {"oid", "uid", "ono", "creat_time", "serv_id", "appointed_time", "uname",
            "uphone", "uaddress", "submit_desc", "order_state", "work_state", "pay_state", "servicetools", "othertools", "price"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static ExecutorService executor;
    private static int serverPort;

    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, JsonObject> articles = new HashMap<>();
    private static final List<JsonObject> orders = new ArrayList<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    // "reg:"/"pwd:" + phone -> code
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Random random = new Random();
    private static JsonArray banners;

    public static synchronized void start(int port) {
        if (server != null && serverPort == port) return;
        stop();
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/Json/App/Invoke.aspx", StandInBackend::invoke);
        server.createContext("/Json/App/UploadAvatar.aspx", StandInBackend::upload);
        server.createContext("/img/", StandInBackend::image);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        serverPort = port;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Reloads the data file (system property standin.data, relative to the working dir). */
    public static synchronized void reset() {
        JsonObject data;
        try {
            data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data",
                    "stubs/backend/standin-data.json"))), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (LOCK) {
            users.clear();
            articles.clear();
            orders.clear();
            images.clear();
            codes.clear();
            lastCodes.clear();
            for (JsonElement e : data.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("articles")) articles.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            banners = data.getAsJsonArray("banners");
            for (JsonElement e : banners) {
                BufferedImage img = new BufferedImage(320, 142, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.decode(str(e.getAsJsonObject(), "color")));
                g.fillRect(0, 0, 320, 142);
                g.dispose();
                images.put(str(e.getAsJsonObject(), "image"), png(img));
            }
            for (JsonElement e : data.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                orders.add(o);
                if (str(o, "paylink") != null) images.put("qr" + str(o, "oid") + ".png", qr(str(o, "paylink")));
            }
        }
    }

    /** The last code sent to that phone (by getRegCode or getPasswordCode), or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return lastCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("[stand-in] listening on http://127.0.0.1:" + port + "/");
    }

    private static void invoke(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String json = null;
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                if (kv.startsWith("JsonRequest=")) json = URLDecoder.decode(kv.substring(12), StandardCharsets.UTF_8);
            }
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            JsonObject req = GSON.fromJson(reader, JsonObject.class);
            JsonObject params = req.getAsJsonArray("params").get(0).getAsJsonObject();
            synchronized (LOCK) {
                reply = call(str(req, "method"), params, base(ex));
            }
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.add("result", reply);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject call(String method, JsonObject p, String base) {
        switch (method) {
            case "getRegCode":
            case "getPasswordCode": {
                String phone = str(p, "phone");
                if (blank(phone)) return res(2);
                boolean reg = method.equals("getRegCode");
                if ((userByPhone(phone) != null) == reg) return res(1);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put((reg ? "reg:" : "pwd:") + phone, code);
                lastCodes.put(phone, code);
                System.out.println("[stand-in] code for " + phone + ": " + code);
                return res(0);
            }
            case "regNewUser":
            case "resetPassword": {
                String phone = str(p, "phone"), password = str(p, "password"), code = str(p, "code");
                if (blank(phone) || blank(password) || blank(code)) return res(3);
                boolean reg = method.equals("regNewUser");
                JsonObject u = userByPhone(phone);
                if ((u != null) == reg) return res(1);
                if (!code.equals(codes.get((reg ? "reg:" : "pwd:") + phone))) return res(2);
                if (!reg) {
                    u.addProperty("password", password);
                    return res(0);
                }
                u = new JsonObject();
                u.addProperty("id", String.valueOf(users.size() + 1));
                u.addProperty("phone", phone);
                u.addProperty("password", password);
                u.addProperty("cancels", 0);
                users.put(str(u, "id"), u);
                return userRes(u, base);
            }
            case "getLoginUser": {
                JsonObject u = userByPhone(str(p, "phone"));
                if (u == null) return res(1);
                if (!str(u, "password").equals(str(p, "password"))) return res(2);
                if (num(u, "cancels") >= CANCEL_LIMIT) return res(4);
                return userRes(u, base);
            }
            case "updatePassword": {
                JsonObject u = users.get(str(p, "uid"));
                if (u == null) return res(1);
                if (!str(u, "password").equals(str(p, "password"))) return res(2);
                u.addProperty("password", str(p, "newpassword"));
                return res(0);
            }
            case "getUserBanner": {
                JsonArray list = new JsonArray();
                for (JsonElement e : banners) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(e.getAsJsonObject(), "id"));
                    b.addProperty("imagepath", base + "/img/" + str(e.getAsJsonObject(), "image"));
                    b.addProperty("jumpto", str(e.getAsJsonObject(), "jumpto"));
                    list.add(b);
                }
                return list(list.size(), list);
            }
            case "getArticelDetail": {
                JsonObject a = articles.get(str(p, "id"));
                if (a == null) return res(1);
                JsonObject r = res(0);
                r.add("article", a);
                return r;
            }
            case "submitOrder": {
                if (!users.containsKey(str(p, "uid"))) return res(1);
                Date now = new Date();
                JsonObject o = new JsonObject();
                String oid = String.valueOf(orders.size() + 1);
                o.addProperty("oid", oid);
                o.addProperty("uid", str(p, "uid"));
                o.addProperty("ono", "EH" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", orders.size() + 1));
                o.addProperty("creat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
                o.addProperty("serv_id", num(p, "serviceid"));
                o.addProperty("appointed_time", str(p, "appointed_time"));
                o.addProperty("uname", str(p, "name"));
                o.addProperty("uphone", str(p, "phone"));
                o.addProperty("uaddress", str(p, "address"));
                o.addProperty("submit_desc", str(p, "desc"));
                o.addProperty("order_state", 0);
                o.addProperty("work_state", 0);
                o.addProperty("pay_state", 0);
                orders.add(o);
                JsonObject r = res(0);
                r.add("order", orderJson(o, base));
                return r;
            }
            case "getOrderList": {
                String uid = str(p, "uid");
                int state = num(p, "order_state"), page = num(p, "PageIndex"), size = num(p, "PageSize");
                List<JsonObject> match = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (str(o, "uid").equals(uid) && (state == -1 || num(o, "order_state") == state)) match.add(o);
                }
                match.sort(Comparator.comparing((JsonObject o) -> str(o, "creat_time")).thenComparing(o -> num(o, "oid")).reversed());
                JsonArray list = new JsonArray();
                for (int i = page * size; i < Math.min(match.size(), (page + 1) * size); i++) list.add(orderJson(match.get(i), base));
                return list(match.size(), list);
            }
            case "cancelOrder": {
                JsonObject o = order(p), u = users.get(str(p, "uid"));
                JsonObject r = res(o == null ? 1 : num(o, "pay_state") != 0 || num(o, "order_state") == 99 ? 2 : 0);
                if (o != null && r.get("type").getAsBoolean()) {
                    o.addProperty("order_state", 99);
                    u.addProperty("cancels", num(u, "cancels") + 1);
                }
                r.addProperty("ispunished", u != null && num(u, "cancels") >= CANCEL_LIMIT);
                return r;
            }
            case "completeOrder": {
                JsonObject o = order(p);
                if (o == null) return res(1);
                if (num(o, "pay_state") != 1 || num(o, "order_state") != 2) return res(2);
                o.addProperty("order_state", 3);
                o.addProperty("work_state", 2);
                return res(0);
            }
            default:
                return null;
        }
    }

    private static void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] delim = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String userId = null;
        byte[] image = null;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0) break;
            int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, sep + 4, next - 2);
            if (headers.contains("name=\"UserId\"")) userId = new String(content, StandardCharsets.UTF_8).trim();
            if (headers.contains("name=\"image\"")) image = content;
            at = next;
        }
        if (image == null) {
            send(ex, 400, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = "avatar-" + UUID.randomUUID() + ".png";
        synchronized (LOCK) {
            images.put(name, image);
            JsonObject u = users.get(userId);
            if (u != null) u.addProperty("avatar", name);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("filename", base(ex) + "/img/" + name);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange ex) throws IOException {
        byte[] img;
        synchronized (LOCK) {
            img = images.get(ex.getRequestURI().getPath().substring("/img/".length()));
        }
        if (img == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/png", img);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static JsonObject res(int errorcode) {
        JsonObject r = new JsonObject();
        r.addProperty("type", errorcode == 0);
        r.addProperty("errorcode", errorcode);
        return r;
    }

    private static JsonObject userRes(JsonObject u, String base) {
        JsonObject r = res(0);
        r.addProperty("id", str(u, "id"));
        r.addProperty("avatar", str(u, "avatar") == null ? null : base + "/img/" + str(u, "avatar"));
        return r;
    }

    private static JsonObject list(int total, JsonArray list) {
        JsonObject r = new JsonObject();
        r.addProperty("totalcount", total);
        r.add("list", list);
        return r;
    }

    private static JsonObject orderJson(JsonObject o, String base) {
        JsonObject r = new JsonObject();
        for (String f : ORDER_FIELDS) r.add(f, o.has(f) || !f.endsWith("tools") ? o.get(f) : new JsonArray());
        r.addProperty("pay_image", str(o, "paylink") == null ? null : base + "/img/qr" + str(o, "oid") + ".png");
        return r;
    }

    private static JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (str(u, "phone").equals(phone)) return u;
        }
        return null;
    }

    private static JsonObject order(JsonObject p) {
        for (JsonObject o : orders) {
            if (str(o, "oid").equals(str(p, "oid")) && str(o, "uid").equals(str(p, "uid"))) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? null : Integer.valueOf(s);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    private static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            return png(img);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
