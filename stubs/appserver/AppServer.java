// Stand-in for the app's own server and its file store (neither can be had): a small HTTP server
// on loopback that keeps users, orders and switch values in memory and answers the paths the app
// calls (api/... with the VIP goods, orderApi/..., wxPayOnConfig/..., WeChat's sns/..., NetEase's v1/oneclick/check,
// oss/...). It listens where the system property "app.server" points (rxhttp.wrapper.param.s).
// Billing answers unpaid: an order is paid, and its user made VIP, only by a test's call to payOrder.
package appserver;

import com.google.gson.Gson;
import com.melrivel.motuoche.common.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rxhttp.wrapper.param.s;

public class AppServer {
    /** The key NetEase's check signs with, for the secretId the app sends. */
    public static final String MOBILE_SECRET_KEY = "YOUR_SECRET_KEY";
    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** The last id given to a new user; ids are never given twice, even after a deletion. */
    private static int lastUserId;
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Map<String, Object>> orders = new HashMap<>();
    private static final Map<String, String> mobileTokens = new HashMap<>();
    private static final Map<String, String> wechatCodes = new HashMap<>();
    private static final Map<String, String> wechatTokens = new HashMap<>();
    private static final Map<String, Object> switches = new LinkedHashMap<>();
    /** The latest version on offer; the app at 330 is up to date. */
    private static final Map<String, Object> update = new LinkedHashMap<>();
    /** The VIP goods by id; the id is also the product number (accNum) a paid order grants. */
    private static final Map<String, String> GOODS = new HashMap<>();
    private static final Map<String, String> PRICES = new HashMap<>();

    static {
        switches.put("if_need_vip", false);
        switches.put("payReferer", "");
        switches.put("payMethod", 1);
        switches.put("wxPayMethod", 1);
        GOODS.put("1", "科一VIP");
        GOODS.put("2", "科二科三VIP");
        GOODS.put("3", "科四VIP");
        GOODS.put("4", "全科VIP");
        GOODS.put("5", "科一科四VIP");
        PRICES.put("1", "28");
        PRICES.put("2", "38");
        PRICES.put("3", "28");
        PRICES.put("4", "68");
        PRICES.put("5", "48");
        update.put("versionCode", 330);
        update.put("versionName", "3.3.0");
        update.put("isRenew", 0);
        update.put("apkUrl", "");
        update.put("renewContent", "");
    }

    /** Starts the server where "app.server" points; if that port is taken, on a free one, and points the setting there. */
    public static synchronized void start() throws IOException {
        URI uri = URI.create(s.url(""));
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), 0), 0);
            }
            server.createContext("/", AppServer::handle);
            server.start();
        }
        // Another class loader (another Robolectric sandbox) may hold the default port.
        System.setProperty(s.SERVER, "http://" + uri.getHost() + ":" + server.getAddress().getPort() + "/");
    }

    /** Marks an order paid and makes its user VIP for a year in the goods ordered: billing's only way to pay. */
    public static synchronized void payOrder(String code) {
        Map<String, Object> order = orders.get(code);
        order.put("paid", true);
        Map<String, Object> user = userById((String) order.get("userid"));
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.DAY_OF_YEAR, 365);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("vipType", order.get("vipPriceId"));
        info.put("vipName", GOODS.get(order.get("vipPriceId")));
        info.put("vipDeadline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(deadline.getTime()));
        ((List<Object>) user.get("vipInfoList")).add(info);
        user.put("isVip", 1);
        user.put("orderNo", code);
        user.put("vipType", info.get("vipType"));
        user.put("vipDeadline", info.get("vipDeadline"));
    }

    /** A one-tap token for this phone, as NetEase's SDK would hand the app. */
    public static synchronized String issueMobileToken(String phone) {
        String token = UUID.randomUUID().toString();
        mobileTokens.put(token, phone);
        return token;
    }

    /** A WeChat authorization code for this nickname, as the WeChat app would hand the app. */
    public static synchronized String issueWechatCode(String nickname) {
        String code = UUID.randomUUID().toString();
        wechatCodes.put(code, nickname);
        return code;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(readAll(in), StandardCharsets.UTF_8), p);
        }
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("oss/")) {
            Path file = store().resolve(path.substring(4)).normalize();
            if (!file.startsWith(store()) || !Files.isRegularFile(file)) {
                send(ex, 404, new byte[0], type);
                return;
            }
            body = Files.readAllBytes(file);
            type = "application/octet-stream";
        } else if (path.startsWith("m/wxPayOnConfig/viewNewOnLoading")) {
            synchronized (AppServer.class) {
                createOrder(p.get("code"), p.get("userid"), p.get("vipPriceId"), p.get("type"));
            }
            body = ("<html><body>订单 " + p.get("code") + " 待支付</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Object answer;
            synchronized (AppServer.class) {
                answer = answer(path, p);
            }
            if (answer == null) {
                send(ex, 404, new byte[0], type);
                return;
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, body, type);
    }

    private static Object answer(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "api/doRegisterOnNew": {
                if (users.containsKey(p.get("username"))) return result(1, "该用户已注册", "obj", null);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", String.valueOf(++lastUserId));
                user.put("appid", p.get("appid"));
                user.put("username", p.get("username"));
                user.put("nickName", p.get("nickName"));
                user.put("loginType", p.get("loginType"));
                user.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                user.put("isVip", 0);
                user.put("vipInfoList", new ArrayList<>());
                users.put(p.get("username"), user);
                passwords.put(p.get("username"), p.get("pwd"));
                return result(200, "注册成功", "obj", user);
            }
            case "api/doLoginOnNew":
                if (!users.containsKey(p.get("username"))) return result(0, "用户不存在", "obj", null);
                if (!passwords.get(p.get("username")).equals(p.get("pwd"))) return result(0, "密码错误", "obj", null);
                return result(200, "登录成功", "obj", users.get(p.get("username")));
            case "api/delAccount":
                if (!users.containsKey(p.get("username")) || !passwords.get(p.get("username")).equals(p.get("password")))
                    return result(0, "注销失败", "obj", null);
                users.remove(p.get("username"));
                passwords.remove(p.get("username"));
                return result(200, "注销成功", "obj", null);
            case "api/updatePassword":
                if (!users.containsKey(p.get("username")) || !passwords.get(p.get("username")).equals(p.get("password")))
                    return result(0, "原密码错误", "obj", null);
                passwords.put(p.get("username"), p.get("newPassword"));
                return result(200, "修改成功", "obj", null);
            case "api/userIsVip": {
                Map<String, Object> user = userById(p.get("userId"));
                return user == null ? result(-1, "用户不存在", "obj", null) : result(200, "success", "obj", user);
            }
            case "api/switch/getSwitchValueByParam":
                return result(200, "success", "data", switches);
            case "api/appIsRenew":
                if ((Integer) update.get("versionCode") <= Integer.parseInt(p.get("versionCode")))
                    return result(0, "已是最新版本", "obj", null);
                return result(200, "有新版本", "obj", update);
            case "api/getVipGoods": {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (String id : new String[]{"5", "1", "2", "3", "4"}) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", id);
                    m.put("name", GOODS.get(id));
                    m.put("productPrice", PRICES.get(id));
                    m.put("productOriginalPrice", String.valueOf(Integer.parseInt(PRICES.get(id)) * 2));
                    m.put("productKey", "year");
                    m.put("accName", GOODS.get(id));
                    m.put("accNum", id);
                    goods.add(m);
                }
                return result(200, "success", "data", goods);
            }
            case "orderApi/getOrderStatus": {
                Map<String, Object> order = orders.get(p.get("orderNo"));
                if (order == null) return result(0, "订单不存在", "data", null);
                return result(200, "success", "data", (Boolean) order.get("paid") ? 2 : 1);
            }
            case "wxPayOnConfig/createOrderOnPackageName": {
                if (userById(p.get("userid")) == null) return result(0, "用户不存在", "data", null);
                if (!GOODS.containsKey(p.get("vipPriceId"))) return result(0, "商品不存在", "data", null);
                createOrder(p.get("code"), p.get("userid"), p.get("vipPriceId"), p.get("type"));
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("appId", p.get("appid"));
                pay.put("partnerId", "stand-in");
                pay.put("prepayId", p.get("code"));
                pay.put("packageValue", "Sign=WXPay");
                pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", SignUtils.encrypt(p.get("code")));
                return result(200, "success", "data", pay);
            }
            case "wxPayOnConfig/queryOrderStatusOnPackageName": {
                Map<String, Object> order = orders.get(p.get("orderCode"));
                if (order == null) return result(0, "订单不存在", "data", null);
                Map<String, Object> state = new HashMap<>();
                state.put("trade_state", (Boolean) order.get("paid") ? "SUCCESS" : "NOTPAY");
                return result(200, "success", "data", state);
            }
            case "sns/oauth2/access_token": {
                String nickname = wechatCodes.remove(p.get("code"));
                Map<String, Object> m = new LinkedHashMap<>();
                if (nickname == null) {
                    // This stub sends errcode as a string, whereas WeChat's API returns it as a
                    // number.
                    m.put("errcode", "40029");
                    m.put("errmsg", "invalid code");
                    return m;
                }
                String token = UUID.randomUUID().toString();
                wechatTokens.put(token, nickname);
                // This reply carries only access_token and openid. WeChat's own endpoint also
                // returns expires_in, refresh_token and scope.
                m.put("access_token", token);
                m.put("openid", "wx" + SignUtils.encrypt(nickname).substring(0, 16));
                return m;
            }
            case "sns/userinfo": {
                String nickname = wechatTokens.get(p.get("access_token"));
                Map<String, Object> m = new LinkedHashMap<>();
                if (nickname == null) {
                    // This errcode is a string too, where WeChat returns a number.
                    m.put("errcode", "40001");
                    m.put("errmsg", "invalid access_token");
                } else {
                    // The stub returns only the openid it was sent and the nickname. WeChat's
                    // userinfo also returns fields such as sex, province, city, country,
                    // headimgurl and privilege.
                    m.put("openid", p.get("openid"));
                    m.put("nickname", nickname);
                }
                return m;
            }
            case "v1/oneclick/check": {
                Map<String, String> signed = new HashMap<>(p);
                String signature = signed.remove("signature");
                if (!SignUtils.sign(MOBILE_SECRET_KEY, signed).equals(signature)) return result(415, "签名错误", "data", null);
                String phone = mobileTokens.remove(p.get("token"));
                if (phone == null) return result(400, "token无效", "data", null);
                Map<String, Object> data = new HashMap<>();
                data.put("phone", phone);
                return result(200, "ok", "data", data);
            }
            case "oss":
                return listFiles(p.get("prefix"));
            default:
                return null;
        }
    }

    private static void createOrder(String code, String userid, String vipPriceId, String type) {
        Map<String, Object> order = new HashMap<>();
        order.put("userid", userid);
        order.put("vipPriceId", vipPriceId);
        order.put("type", type);
        order.put("paid", false);
        orders.putIfAbsent(code, order);
    }

    private static Map<String, Object> userById(String id) {
        for (Map<String, Object> user : users.values()) if (user.get("id").equals(id)) return user;
        return null;
    }

    private static Map<String, Object> result(int code, String msg, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (value != null) m.put(key, value);
        return m;
    }

    /** The keys of the files under the prefix, each with its size. */
    private static List<Map<String, Object>> listFiles(String prefix) throws IOException {
        Path dir = store().resolve(prefix).normalize();
        if (!dir.startsWith(store()) || !Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).sorted().map(f -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("key", store().relativize(f).toString().replace('\\', '/'));
                m.put("size", f.toFile().length());
                return m;
            }).collect(Collectors.toList());
        }
    }

    /** The file store: stubs/store, put on the class path as "store" by the build. */
    private static Path store() {
        try {
            return Paths.get(AppServer.class.getClassLoader().getResource("store").toURI());
        } catch (Exception e) {
            throw new IllegalStateException("file store missing", e);
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
