/*
 * Stand-in for the app's API server (config/ApiUrls, https://www.service.example/index.php/), which can't be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver: the same paths and parameters, answering the
 * envelope {code, data, message} (code 1 = success) computed from data.json and from state kept in memory (users,
 * tokens, collections, tasks, coin orders, purchases), plus the portal pages as plain HTML and placeholder images.
 * A coin order stays unpaid until pay(orderId) or the Alipay notify call; only then are its coins credited.
 * Start: new ApiServer(dataFile).start(port) returns the base URL (point ApiUrls at it with -Dmeizhuang.api.base=URL);
 * or run main with a port (0 = any free port) and optionally a data file.
 */
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    public static final String DEFAULT_DATA = "stubs/apiserver/data.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long REFRESH_WINDOW = 30 * 86400L;

    final JsonObject data, config;
    final Map<String, JsonObject> posts = new LinkedHashMap<>(), users = new LinkedHashMap<>(), orders = new HashMap<>();
    final Map<String, Object[]> tokens = new HashMap<>();              // token -> {username, issued}
    final Map<String, LinkedList<String>> collections = new HashMap<>(); // uid -> post ids, newest first
    final Map<String, Integer> taskDone = new HashMap<>();             // uid|action|period -> times
    final List<JsonObject> purchases = new ArrayList<>();
    HttpServer http;
    ExecutorService pool;
    String origin;
    long clockOffset;
    int serial;

    /** Raised by a handler to answer code 0 with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    public ApiServer() throws IOException {
        this(System.getProperty("meizhuang.api.data", DEFAULT_DATA));
    }

    public ApiServer(String dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        config = data.getAsJsonObject("config");
        for (JsonElement e : data.getAsJsonArray("posts")) posts.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("users")) addUser(e.getAsJsonObject().deepCopy());
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL, e.g. http://127.0.0.1:PORT/index.php/ */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.start();
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl();
    }

    public String baseUrl() { return origin + "/index.php/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Changes an app config flag (is_review, is_show_ad, is_support_app_store_review, service_qq, token_ttl). */
    public synchronized void setConfig(String key, String value) { config.addProperty(key, value); }

    /** Moves the server clock (token expiry, the day of a daily task, VIP end) forward by this many seconds. */
    public synchronized void advance(long seconds) { clockOffset += seconds; }

    /** Marks a coin order paid and credits its coins once; false for an unknown or already paid order. */
    public synchronized boolean pay(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || o.get("paid").getAsBoolean()) return false;
        o.addProperty("paid", true);
        JsonObject u = users.get(s(o, "username"));
        u.addProperty("coin", i(u, "coin") + i(o, "coin"));
        return true;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = args.length > 1 ? new ApiServer(args[1]) : new ApiServer();
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || body.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (RuntimeException e) {
                parseForm(body, p);
            }
        } else parseForm(body, p);
        int status = 200;
        String ctype = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            if (path.startsWith("/upload/")) {
                boolean png = path.endsWith(".png");
                ctype = png ? "image/png" : "application/octet-stream";
                out = png ? png(64, 64, path.hashCode() & 0xffffff | 0x404040) : ("placeholder " + path).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/index.php/portal/page/")) {
                ctype = "text/html; charset=utf-8";
                String html = page(path.substring(23), p);
                if (html == null) { status = 404; html = "<html><body><h1>页面不存在</h1></body></html>"; }
                out = html.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/index.php/")) {
                Object r;
                try {
                    r = api(path.substring(11), p);
                } catch (Fail f) {
                    r = envelope(0, "", f.getMessage());
                } catch (RuntimeException e) {
                    r = envelope(0, "", "参数错误：" + e);
                }
                if (r == null) { status = 404; r = envelope(0, "", "接口不存在"); }
                if (r instanceof String) ctype = "text/plain; charset=utf-8";
                out = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                out = GSON.toJson(envelope(0, "", "not found")).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", ctype);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                p.put(k, v); // values are put into the URL as typed, not encoded
            }
        }
    }

    // ---- API ----

    Object api(String path, Map<String, String> p) {
        switch (path) {
            case "plugin/app_config/api/getConfig": {
                JsonObject c = new JsonObject();
                for (String k : new String[]{"is_support_app_store_review", "is_review", "is_show_ad", "service_qq"}) c.addProperty(k, s(config, k));
                return ok(c, "");
            }
            case "api/user/exist": return ok(obj("exist", users.containsKey(p.get("username")) ? 1 : 0), "");
            case "api/user/register": {
                String name = p.getOrDefault("username", ""), pass = p.getOrDefault("password", ""), nick = p.getOrDefault("nickname", "");
                if (name.isEmpty() || pass.isEmpty()) throw new Fail("请输入账号和密码");
                if (nick.isEmpty()) throw new Fail("请设置昵称");
                if (users.containsKey(name)) throw new Fail("该账号已经注册");
                addUser(obj("username", name, "password", pass, "nickname", nick));
                return ok("", "注册成功");
            }
            case "api/user/auth": {
                JsonObject u = users.get(p.get("username"));
                if (u == null) throw new Fail("账号不存在");
                if (!s(u, "password").equals(p.get("password"))) throw new Fail("密码错误");
                JsonObject r = new JsonObject();
                r.add("userinfo", userJson(u));
                r.add("authinfo", issueToken(s(u, "username")));
                return ok(r, "登录成功");
            }
            case "api/user/validToken": user(p); return ok("", "token有效");
            case "api/user/refreshToken": {
                Object[] t = tokens.get(p.get("token"));
                if (t == null) throw new Fail("token无效，请重新登录");
                if ((long) t[1] + ttl() + REFRESH_WINDOW < now()) throw new Fail("登录已过期，请重新登录");
                // the old token is kept: every request that finds it expired refreshes it, several at once when a screen loads
                return ok(issueToken((String) t[0]), "");
            }
            case "api/user/getUserInfo": return ok(userJson(user(p)), "");
            case "api/collection/add": {
                JsonObject u = user(p);
                String id = s(post(p.get("post_id")), "id");
                LinkedList<String> c = collections.computeIfAbsent(s(u, "uid"), k -> new LinkedList<>());
                if (c.contains(id)) return ok("", "已经收藏过了");
                c.addFirst(id);
                return ok("", "收藏成功");
            }
            case "api/collection/exist": return ok(obj("exist", collected(user(p), s(post(p.get("post_id")), "id")) ? 1 : 0), "");
            case "api/collection/get": {
                JsonObject u = user(p);
                JsonArray a = new JsonArray();
                for (String id : page(collections.getOrDefault(s(u, "uid"), new LinkedList<>()), p.get("page"), p.get("pageSize")))
                    a.add(obj("post", postJson(posts.get(id), u, false)));
                return ok(a, "");
            }
            case "api/collection/remove": {
                JsonObject u = user(p);
                if (!collections.getOrDefault(s(u, "uid"), new LinkedList<>()).remove(p.get("post_id"))) throw new Fail("没有收藏该内容");
                return ok("", "已从收藏夹删除");
            }
            case "api/task/all": {
                JsonObject u = user(p);
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!s(t, "ct").equals(p.get("ct"))) continue;
                    int done = taskDone.getOrDefault(taskKey(u, t), 0);
                    JsonObject o = copy(t, "name", "action", "description", "coin", "reward_number");
                    o.addProperty("image", abs(s(t, "image")));
                    o.addProperty("complete", done);
                    o.addProperty("finish", done >= i(t, "reward_number"));
                    a.add(o);
                }
                if (a.size() == 0) throw new Fail("没有这类任务");
                return ok(a, "");
            }
            case "api/task/dothis": {
                JsonObject u = user(p), t = find("tasks", p.get("action"), "任务不存在");
                if (t.has("manual") && t.get("manual").getAsBoolean()) throw new Fail("该任务需要联系客服完成");
                String key = taskKey(u, t);
                int done = taskDone.getOrDefault(key, 0);
                if (done >= i(t, "reward_number"))
                    throw new Fail(s(t, "action").equals("sign_in") ? "今天已经签到过了" : s(t, "ct").equals("1") ? "今天的次数已用完" : "任务已完成");
                taskDone.put(key, done + 1);
                u.addProperty("coin", i(u, "coin") + i(t, "coin"));
                return ok("", (s(t, "action").equals("sign_in") ? "签到成功，获得" : "任务完成，获得") + i(t, "coin") + "金币");
            }
            case "api/wallet/coinRechargeType": return ok(entries("recharge", false), "");
            case "api/wallet/coinConsume": return ok(entries("vip", true), "");
            case "api/wallet/coinChange": return ok(entries("score", true), "");
            case "api/wallet/changeVip": {
                JsonObject u = user(p), v = find("vip", p.get("action"), "兑换项不存在");
                spendCoin(u, i(v, "coin"));
                u.addProperty("vip_until", Math.max(now(), i(u, "vip_until")) + i(v, "days") * 86400L);
                return ok("", "兑换成功，VIP有效期至" + time(i(u, "vip_until")));
            }
            case "api/wallet/changeDownloadCoin": {
                JsonObject u = user(p), v = find("score", p.get("action"), "兑换项不存在");
                spendCoin(u, i(v, "coin"));
                u.addProperty("score", i(u, "score") + i(v, "score"));
                return ok("", "兑换成功，获得" + i(v, "score") + "个资源币");
            }
            case "api/wallet/createcoinorder": {
                JsonObject u = user(p), r = find("recharge", p.get("action"), "充值项不存在");
                String id = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochSecond(now()).atZone(ZoneId.systemDefault())) + (1000 + ++serial);
                JsonObject o = obj("orderid", id, "post_id", s(r, "action"), "title", "充值" + i(r, "coin") + "金币", "username", s(u, "username"));
                o.addProperty("price", r.get("price").getAsDouble());
                o.addProperty("coin", i(r, "coin"));
                o.addProperty("paid", false);
                orders.put(id, o);
                return ok(orderJson(o), "");
            }
            case "api/wallet/getorder": return ok(orderJson(order(p.get("orderid"))), "");
            case "api/wallet/unfiedCoinOrder":
            case "api/wallet/unfiedCoinOrderDebug": {
                JsonObject o = order(p.get("orderid"));
                if (o.get("paid").getAsBoolean()) throw new Fail("订单已支付");
                JsonObject biz = obj("out_trade_no", s(o, "orderid"), "total_amount", String.format(Locale.ROOT, "%.2f", o.get("price").getAsDouble()), "subject", s(o, "title"), "product_code", "QUICK_MSECURITY_PAY");
                // The order string has Alipay's app-pay parameters, sorted by name, but its sign
                // is a fixed word. Alipay expects an RSA2 signature over the other parameters, so
                // it would not accept this string. The app_id is also a fixed value.
                return "app_id=2021000000000000&biz_content=" + enc(GSON.toJson(biz)) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + enc(p.getOrDefault("notify", ""))
                        + "&sign_type=RSA2&timestamp=" + enc(time(now())) + "&version=1.0&sign=stand-in";
            }
            case "api/wallet/notifyAlipayCoinOrder": {
                String st = p.getOrDefault("trade_status", "");
                return (st.equals("TRADE_SUCCESS") || st.equals("TRADE_FINISHED")) && pay(p.getOrDefault("out_trade_no", "")) ? "success" : "fail";
            }
            case "api/wallet/buy": {
                JsonObject u = user(p), post = post(p.get("post_id"));
                if (i(post, "type") != 2 && i(post, "type") != 3) throw new Fail("该内容不需要购买");
                if (bought(u, post)) return ok("", "已经购买过了");
                int price = i(post, "type") == 2 ? i(post, "price") : price(u, post); // a lesson shows one price to all
                if (i(u, "score") < price) throw new Fail("资源币不足，请先兑换资源币");
                u.addProperty("score", i(u, "score") - price);
                JsonObject o = obj("orderid", "B" + (1000 + ++serial), "post_id", s(post, "id"), "title", s(post, "title"), "uid", s(u, "uid"));
                o.addProperty("price", price);
                purchases.add(0, o);
                return ok("", "购买成功");
            }
            case "api/order/resource": {
                JsonObject u = user(p);
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : purchases)
                    if (s(o, "uid").equals(s(u, "uid")) && i(posts.get(s(o, "post_id")), "type") == 3) mine.add(o);
                JsonArray a = new JsonArray();
                for (JsonObject o : page(mine, p.get("page"), p.get("pageSize"))) {
                    JsonObject d = copy(o, "orderid", "post_id", "price", "title");
                    d.add("post", postJson(posts.get(s(o, "post_id")), u, false));
                    a.add(d);
                }
                return ok(a, "");
            }
            case "api/article/categorys": {
                String pid = p.get("pid");
                if (categories().noneMatch(c -> s(c, "id").equals(pid))) throw new Fail("分类不存在");
                JsonArray a = new JsonArray();
                categories().filter(c -> s(c, "parent").equals(pid)).forEach(c -> a.add(copy(c, "id", "name")));
                return ok(a, "");
            }
            case "api/article/getlist": return ok(list(p.get("cates"), p.get("type"), "published", p.get("page"), p.get("pageSize")), "");
            case "api/article/app_home_list": return ok(list(p.get("cates"), "-1", "updated", p.get("page"), p.get("pageSize")), "");
            case "api/article/app_home_recommend": return ok(list(p.get("cates"), p.get("type"), "hits", "1", p.get("limit")), "");
            case "api/article/jiqiao": { // the tips come whole: a card opens its detail without loading it
                JsonArray a = list(p.get("cates"), "-1", "published", "1", "1000");
                a.forEach(e -> e.getAsJsonObject().addProperty("post_content", s(posts.get(s(e.getAsJsonObject(), "id")), "content")));
                return ok(a, "");
            }
            case "api/article/detail": return ok(postJson(post(p.get("id")), p.containsKey("token") ? user(p) : null, true), "");
            case "api/article/addhit": {
                JsonObject post = post(p.get("id"));
                post.addProperty("hits", i(post, "hits") + 1);
                return ok(obj("post_hits", i(post, "hits")), "");
            }
            case "api/lesson/detail": {
                JsonObject post = post(p.get("id"));
                if (i(post, "type") != 2) throw new Fail("课程不存在");
                return ok(postJson(post, p.containsKey("token") ? user(p) : null, true), "");
            }
            case "api/slide/items": {
                JsonElement sl = data.getAsJsonObject("slides").get(String.valueOf(p.get("id")));
                if (sl == null) throw new Fail("幻灯片不存在");
                JsonArray a = new JsonArray();
                for (JsonElement e : sl.getAsJsonArray()) {
                    JsonObject b = copy(e.getAsJsonObject(), "title", "url");
                    b.addProperty("image", abs(s(e.getAsJsonObject(), "image")));
                    a.add(b);
                }
                return ok(a, "");
            }
            default: return null;
        }
    }

    // ---- portal pages ----

    String page(String name, Map<String, String> p) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (name.equals("share_app")) {
            JsonObject inviter = users.values().stream().filter(u -> s(u, "uid").equals(p.get("uid"))).findFirst().orElse(null);
            h.append(esc(s(config, "app_name"))).append("</title></head><body><h1>").append(esc(s(config, "app_name"))).append("</h1><p>")
                    .append(inviter == null ? "一起来学化妆吧" : esc(s(inviter, "nickname")) + " 邀请你一起学化妆").append("</p><ul>");
            for (JsonElement e : list("", "-1", "hits", "1", "5")) h.append("<li>").append(esc(s(e.getAsJsonObject(), "post_title"))).append("</li>");
            return h.append("</ul></body></html>").toString();
        }
        JsonObject post = posts.get(p.get("id"));
        int want = name.equals("file_detail") ? 3 : name.equals("les_detail") ? 2 : name.equals("art_detail") ? -1 : -2;
        if (post == null || want == -2 || want >= 0 && i(post, "type") != want) return null;
        h.append(esc(s(post, "title"))).append("</title></head><body><h1>").append(esc(s(post, "title"))).append("</h1><img src=\"")
                .append(abs(s(post, "image"))).append("\"><p>").append(esc(s(post, "excerpt"))).append("</p><p>").append(i(post, "hits")).append(" 次浏览</p>");
        if (want == 3) h.append("<p>").append(i(post, "price")).append(" 资源币（VIP ").append(i(post, "vip_price")).append(" 资源币），").append(esc(s(post, "filesize"))).append("</p>");
        if (want == 2) {
            h.append("<p>").append(i(post, "price")).append(" 资源币解锁课程</p><ol>");
            for (JsonElement se : post.getAsJsonArray("sessions")) {
                h.append("<li>").append(esc(s(se.getAsJsonObject(), "name"))).append("<ul>");
                for (JsonElement it : se.getAsJsonObject().getAsJsonArray("items"))
                    h.append("<li>").append(esc(s(it.getAsJsonObject(), "name"))).append(it.getAsJsonObject().has("free") ? "" : " 🔒").append("</li>");
                h.append("</ul></li>");
            }
            h.append("</ol>");
        }
        return h.append("<div>").append(s(post, "content")).append("</div></body></html>").toString();
    }

    // ---- state helpers ----

    long now() { return System.currentTimeMillis() / 1000 + clockOffset; }

    int ttl() { return Integer.parseInt(s(config, "token_ttl")); }

    void addUser(JsonObject u) {
        u.addProperty("uid", String.valueOf(1000 + users.size() + 1));
        for (String k : new String[]{"coin", "score", "vip_until"}) if (!u.has(k)) u.addProperty(k, 0);
        users.put(s(u, "username"), u);
    }

    JsonObject issueToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long t = now();
        tokens.put(token, new Object[]{username, t});
        JsonObject a = obj("access_token", token);
        a.addProperty("expires_in", ttl());
        a.addProperty("expires", t);
        return a;
    }

    /** The user of the request's token; unknown or expired tokens fail. */
    JsonObject user(Map<String, String> p) {
        Object[] t = tokens.get(p.get("token"));
        if (t == null) throw new Fail("token无效，请重新登录");
        if ((long) t[1] + ttl() <= now()) throw new Fail("token已过期");
        return users.get((String) t[0]);
    }

    JsonObject post(String id) {
        JsonObject post = id == null ? null : posts.get(id);
        if (post == null) throw new Fail("内容不存在");
        return post;
    }

    JsonObject order(String id) {
        JsonObject o = id == null ? null : orders.get(id);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    JsonObject find(String listName, String action, String missing) {
        for (JsonElement e : data.getAsJsonArray(listName)) if (s(e.getAsJsonObject(), "action").equals(action)) return e.getAsJsonObject();
        throw new Fail(missing);
    }

    void spendCoin(JsonObject u, int coin) {
        if (i(u, "coin") < coin) throw new Fail("金币不足，请先充值");
        u.addProperty("coin", i(u, "coin") - coin);
    }

    String taskKey(JsonObject u, JsonObject t) {
        return s(u, "uid") + "|" + s(t, "action") + "|" + (s(t, "ct").equals("1") ? time(now()).substring(0, 10) : "once");
    }

    boolean vip(JsonObject u) { return u != null && i(u, "vip_until") > now(); }

    boolean collected(JsonObject u, String id) { return u != null && collections.getOrDefault(s(u, "uid"), new LinkedList<>()).contains(id); }

    boolean bought(JsonObject u, JsonObject post) {
        return u != null && purchases.stream().anyMatch(o -> s(o, "uid").equals(s(u, "uid")) && s(o, "post_id").equals(s(post, "id")));
    }

    int price(JsonObject u, JsonObject post) { return vip(u) ? i(post, "vip_price") : i(post, "price"); }

    java.util.stream.Stream<JsonObject> categories() {
        List<JsonObject> l = new ArrayList<>();
        data.getAsJsonArray("categories").forEach(e -> l.add(e.getAsJsonObject()));
        return l.stream();
    }

    /** Posts in any of the comma-separated categories (or their sub-categories) and of the type (-1 any), sorted, one page. */
    JsonArray list(String cates, String type, String sortKey, String page, String size) {
        Set<String> want = new HashSet<>();
        for (String c : String.valueOf(cates).split(",")) if (!c.trim().isEmpty() && !c.equals("null")) want.add(c.trim());
        for (int n = -1; n != want.size(); ) { // add sub-categories until nothing new
            n = want.size();
            categories().filter(c -> want.contains(s(c, "parent"))).forEach(c -> want.add(s(c, "id")));
        }
        int t = type == null || type.isEmpty() ? -1 : Integer.parseInt(type);
        List<JsonObject> l = posts.values().stream()
                .filter(po -> want.isEmpty() || toStrings(po.getAsJsonArray("cates")).stream().anyMatch(want::contains))
                .filter(po -> t == -1 || i(po, "type") == t)
                .sorted(Comparator.comparing((JsonObject po) -> sortKey.equals("hits") ? String.format("%09d", i(po, "hits")) : s(po, sortKey)).reversed())
                .collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (JsonObject po : page(l, page, size)) a.add(postJson(po, null, false));
        return a;
    }

    static <T> List<T> page(List<T> l, String page, String size) {
        int pg = Math.max(1, parse(page, 1)), sz = Math.max(1, parse(size, 10));
        return l.subList(Math.min(l.size(), (pg - 1) * sz), Math.min(l.size(), pg * sz));
    }

    // ---- JSON shapes ----

    JsonObject userJson(JsonObject u) {
        JsonObject o = obj("uid", s(u, "uid"), "user_nickname", s(u, "nickname"), "avatar", abs(u.has("avatar") ? s(u, "avatar") : "/upload/avatar-" + s(u, "uid") + ".png"));
        o.addProperty("coin", i(u, "coin"));
        o.addProperty("score", i(u, "score"));
        o.addProperty("vip_datetime", i(u, "vip_until") == 0 ? "" : time(i(u, "vip_until")));
        o.addProperty("vip", vip(u));
        return o;
    }

    JsonObject orderJson(JsonObject o) {
        JsonObject r = copy(o, "orderid", "post_id", "price", "title");
        r.addProperty("status", o.get("paid").getAsBoolean() ? 1 : 0);
        return r;
    }

    /** A Post (or Lesson) as the app reads it; full adds content, recommends and a lesson's sessions. */
    JsonObject postJson(JsonObject s, JsonObject u, boolean full) {
        int type = i(s, "type");
        JsonObject o = obj("id", s(s, "id"), "post_title", s(s, "title"), "post_excerpt", s(s, "excerpt"), "image", abs(s(s, "image")),
                "published_time", s(s, "published"), "update_time", s(s, "updated"));
        o.addProperty("post_type", type);
        o.addProperty("post_hits", i(s, "hits"));
        o.addProperty("is_vip", i(s, "vip"));
        o.addProperty("category_id", s.getAsJsonArray("cates").get(0).getAsInt());
        o.addProperty("collected", collected(u, s(s, "id")));
        o.add("more", obj("thumbnail", abs(s(s, "image"))));
        o.add("author", obj("user_nickname", s(s, "author"), "avatar", abs("/upload/author-" + Integer.toHexString(s(s, "author").hashCode()) + ".png")));
        boolean unlocked = bought(u, s) || type == 2 && i(s, "price") == 0;
        JsonObject ext = obj("fileurl", (type == 2 || type == 3) && unlocked ? abs(s(s, "file")) : "", "filesize", s(s, "filesize"),
                "consume_resource", String.valueOf(i(s, "price")), "vip_consume_resource", String.valueOf(i(s, "vip_price")));
        if (type == 4) for (String k : new String[]{"product_price", "original_price", "coupon", "coupon_code"}) ext.addProperty(k.replace("product_", ""), s(s, k));
        o.add("extend", ext);
        if (!full) return o;
        o.addProperty("post_content", s(s, "content"));
        JsonArray rec = new JsonArray();
        for (JsonElement e : list(s.getAsJsonArray("cates").get(0).getAsString(), "-1", "hits", "1", "5"))
            if (!s(e.getAsJsonObject(), "id").equals(s(s, "id")) && rec.size() < 4) rec.add(e);
        o.add("recommends", rec);
        if (type == 2) {
            o.addProperty("is_need_buy", !unlocked);
            JsonArray sessions = new JsonArray();
            for (JsonElement se : s.getAsJsonArray("sessions")) {
                JsonArray items = new JsonArray();
                for (JsonElement it : se.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = it.getAsJsonObject();
                    items.add(obj("name", s(item, "name"), "video_url", unlocked || item.has("free") ? abs(s(item, "video")) : ""));
                }
                JsonObject so = obj("name", s(se.getAsJsonObject(), "name"));
                so.add("items", items);
                sessions.add(so);
            }
            o.add("sessions", sessions);
        }
        return o;
    }

    /** Recharge (ToolEntry) or exchange (HomeEntry, with description) options. */
    JsonArray entries(String listName, boolean description) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(listName)) {
            JsonObject o = copy(e.getAsJsonObject(), "name", "action", "coin");
            o.addProperty("image", abs(s(e.getAsJsonObject(), "image")));
            if (description) o.addProperty("description", s(e.getAsJsonObject(), "description"));
            a.add(o);
        }
        return a;
    }

    static JsonObject envelope(int code, Object data, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
        r.addProperty("message", message);
        return r;
    }

    static JsonObject ok(Object data, String message) { return envelope(1, data, message); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2)
            if (kv[n + 1] instanceof Number) o.addProperty((String) kv[n], (Number) kv[n + 1]);
            else if (kv[n + 1] instanceof JsonElement) o.add((String) kv[n], (JsonElement) kv[n + 1]);
            else o.addProperty((String) kv[n], (String) kv[n + 1]);
        return o;
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static int i(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

    static int parse(String v, int dflt) {
        try { return Integer.parseInt(v); } catch (Exception e) { return dflt; }
    }

    static List<String> toStrings(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return l;
    }

    String abs(String path) { return path.startsWith("/") ? origin + path : path; }

    static String time(long epochSeconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()));
    }

    static String enc(String v) {
        try { return URLEncoder.encode(v, "UTF-8"); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** A solid-colour RGB PNG, written by hand. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(b);
        out.write(ByteBuffer.allocate(4).putInt(b.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
