/*
 * Stand-in for the SDK's own sign-in and billing server (not rebuilt; stubs/). It answers every
 * endpoint the SDK calls with the {code, message, data} envelope, computing each answer from what
 * it is sent and from what it keeps in memory: accounts, tokens, SMS codes per phone, orders,
 * gifts, roles, activations and crash logs. It listens on a loopback port chosen at start; point
 * the SDK at it with the system property "sdk.server" set to base().
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    /** Code of a login the server wants checked; its data is the check. */
    public static final int CODE_VERIFYING = 1001;

    public static class Account {
        public String name;
        public String password;
        public String slug;
        public String tel = "";
        public boolean authenticated;
        final List<Account> subAccounts = new ArrayList<>();
        String checkType;
        final Map<Integer, String> gifts = new HashMap<>();
    }

    public static class Order {
        public String number;
        public String amount;
        public boolean paid;
    }

    private final String gameId;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger serial = new AtomicInteger();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> checks = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<String> roles = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> crashLogs = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> activations = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private JsonObject strategy = strategy(0, 1, 0, 1);
    private JsonObject indulge = new JsonObject();
    private String payType = "normal";
    private int balance;
    private boolean channelReport = true;

    public SdkServer(String gameId) throws IOException {
        this.gameId = gameId;
        indulge.addProperty("type", "");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a run or test sets up or reads, playing the other side ----

    public synchronized Account addAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.slug = "u" + serial.incrementAndGet();
        accounts.put(name, account);
        return account;
    }

    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** A login of this account is answered with a check of the given type over its sub-accounts. */
    public synchronized void requireCheck(String name, String type, Account... subAccounts) {
        Account account = accounts.get(name);
        account.checkType = type;
        Collections.addAll(account.subAccounts, subAccounts);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Order order(String number) {
        return orders.get(number);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Plays the payment provider: the order is paid. */
    public synchronized void markPaid(String number) {
        orders.get(number).paid = true;
    }

    /** The real-name strategy, fields as IdentifyConfig names them. */
    public synchronized void setStrategy(int mandatory, int closeLogin, int payAuth, int closePay) {
        strategy = strategy(mandatory, closeLogin, payAuth, closePay);
    }

    public synchronized void setIndulge(String type, boolean closeable) {
        indulge = new JsonObject();
        indulge.addProperty("type", type);
        indulge.addProperty("closeable", closeable);
    }

    public synchronized void setPayType(String type) {
        payType = type;
    }

    /** Whether this install may report to ByteDance and Kuaishou. */
    public synchronized void setChannelReport(boolean allowed) {
        channelReport = allowed;
    }

    public synchronized void setBalance(int balance) {
        this.balance = balance;
    }

    private static JsonObject strategy(int mandatory, int closeLogin, int payAuth, int closePay) {
        JsonObject json = new JsonObject();
        json.addProperty("is_mandatory_real_name", mandatory);
        json.addProperty("is_close_real_name_auth", closeLogin);
        json.addProperty("is_pay_real_name_auth", payAuth);
        json.addProperty("is_close_pay_real_name_auth", closePay);
        return json;
    }

    // ---- the exchange ----

    private static class Reply {
        int code;
        String message = "success";
        Object data;
        String auth;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(read(exchange.getRequestBody()), p);
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Reply reply;
        synchronized (this) {
            Account user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            try {
                reply = route(path, p, user, exchange.getRequestHeaders().getFirst("Info"));
            } catch (RuntimeException e) {
                reply = fail(500, String.valueOf(e.getMessage()));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", reply.code);
        body.addProperty("message", reply.message);
        body.add("data", gson.toJsonTree(reply.data));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (reply.auth != null) exchange.getResponseHeaders().add("Authorization", reply.auth);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String path, Map<String, String> p, Account user, String info) {
        switch (path) {
            case "/sdk/v1/login": {
                Account account = accounts.get(p.get("username"));
                if (account == null) return fail(1, "账号不存在");
                if (!account.password.equals(p.get("password"))) return fail(1, "密码错误");
                return account.checkType != null ? check(account) : login(account, false);
            }
            case "/sdk/v1/user": {
                String name = p.get("account");
                if (empty(name) || empty(p.get("password"))) return fail(1, "账号密码不能为空");
                if (accounts.containsKey(name)) return fail(1, "账号已存在");
                return login(addAccount(name, p.get("password")), true);
            }
            case "/sdk/v1/user/account": {
                String name = "yk" + (100000 + random.nextInt(900000));
                return ok(map("account", name, "password", Integer.toString(100000 + random.nextInt(900000))));
            }
            case "/v1/sms/tel":
            case "/v1/sms/tel/new":
            case "/sdk/v1/login/tel/code":
            case "/sdk/v1/tel/register/code":
            case "/sdk/v1/password/reset/code":
                return sms(p.get("tel"));
            case "/v1/sms/tel/old":
                return user == null ? fail(401, "请先登录") : sms(user.tel);
            case "/sdk/v1/login/tel": {
                if (!codeOk(p.get("tel"), p.get("code"))) return fail(1, "验证码错误");
                Account account = byTel(p.get("tel"));
                return account == null ? fail(1, "该手机号未注册") : login(account, false);
            }
            case "/sdk/v1/tel/register": {
                if (!codeOk(p.get("tel"), p.get("code"))) return fail(1, "验证码错误");
                if (byTel(p.get("tel")) != null || accounts.containsKey(p.get("tel"))) return fail(1, "该手机号已注册");
                Account account = addAccount(p.get("tel"), p.get("password"));
                account.tel = p.get("tel");
                return login(account, true);
            }
            case "/sdk/v1/password/reset": {
                if (!codeOk(p.get("tel"), p.get("code"))) return fail(1, "验证码错误");
                Account account = byTel(p.get("tel"));
                if (account == null) return fail(1, "该手机号未绑定账号");
                if (empty(p.get("password"))) return fail(1, "请输入新密码");
                account.password = p.get("password");
                return ok(null);
            }
            case "/v1/logout":
                if (user == null) return fail(401, "请先登录");
                tokens.values().remove(user);
                return ok(null);
            case "/v1/activation":
                activations.add(String.valueOf(info));
                return ok(null);
            case "/v1/sdk/report":
                return ok(map("state", channelReport));
            case "/sdk/v1/real/name/auth/strategy":
                return ok(strategy);
            case "/sdk/v1/ball/helper/init":
                return ok(initialization());
            case "/v1/log/crash":
                crashLogs.add(p.get("log"));
                return ok(null);
            case "/v1/login/yyb":
                return yybLogin(p);
            case "/sdk/v1/jzac":
                return createOrder(p, user);
            case "/v1/order/sdk/report": {
                Order order = orders.get(p.get("fs_number"));
                return order == null ? fail(1, "订单不存在") : ok(map("paid", order.paid, "fs_value", order.amount));
            }
            case "/v1/balance/yyb":
                return user == null ? fail(401, "请先登录") : ok(map("balance", balance, "rate", 10));
            case "/v1/pay/yyb": {
                Order order = orders.get(p.get("billno"));
                if (user == null || order == null) return fail(1, "订单不存在");
                order.paid = true;
                return ok(null);
            }
            default:
                if (path.startsWith("/sdk/v1/login/")) return subAccountCheck(path, p);
                return user == null ? fail(401, "请先登录") : loggedIn(path, p, user);
        }
    }

    /** Endpoints for a logged-in account; a check in progress is carried by access_token instead. */
    private Reply loggedIn(String path, Map<String, String> p, Account user) {
        switch (path) {
            case "/v1/info":
                return ok(result(user, false));
            case "/v1/role":
                roles.add("create " + p.get("server") + "/" + p.get("role_name"));
                return ok(null);
            case "/v1/role/level":
                roles.add("level " + p.get("server") + "/" + p.get("role_name") + "/" + p.get("level"));
                return ok(null);
            case "/v1/password":
                if (!user.password.equals(p.get("password"))) return fail(1, "原密码错误");
                if (empty(p.get("password_new")) || !p.get("password_new").equals(p.get("password_new_confirmation")))
                    return fail(1, "两次输入的密码不同");
                user.password = p.get("password_new");
                return ok(null);
            case "/v1/user/tel":
                if (!codeOk(p.get("tel"), p.get("code"))) return fail(1, "验证码错误");
                user.tel = p.get("tel");
                return ok(null);
            case "/v1/user/tel/new":
                if (!user.tel.equals(p.get("tel_old")) || !codeOk(user.tel, p.get("code_old"))) return fail(1, "原手机验证码错误");
                if (!codeOk(p.get("tel_new"), p.get("code_new"))) return fail(1, "新手机验证码错误");
                user.tel = p.get("tel_new");
                return ok(null);
            case "/v1/real/name":
                if (empty(p.get("real_name")) || p.get("id_code") == null || !p.get("id_code").matches("\\d{17}[\\dXx]"))
                    return fail(1, "身份信息有误");
                user.authenticated = true;
                return ok(null);
            case "/sdk/v1/indulge":
                return ok(indulge);
            case "/v1/gift/list": {
                List<Object> gifts = new ArrayList<>();
                for (int id = 1; id <= 2; id++) {
                    String code = user.gifts.get(id);
                    gifts.add(map("id", id, "name", id == 1 ? "新手礼包" : "进阶礼包", "icon", "",
                            "code", code == null ? "" : code, "status", code == null ? 0 : 1));
                }
                return ok(gifts);
            }
            case "/v1/gift/code": {
                int id = Integer.parseInt(p.get("id"));
                if (user.gifts.containsKey(id)) return fail(1, "礼包已领取");
                user.gifts.put(id, "G" + id + user.slug.toUpperCase() + serial.incrementAndGet());
                return ok(map("code", user.gifts.get(id)));
            }
            case "/v1/gift/register/code":
                if (empty(user.tel)) return fail(1, "请先绑定手机");
                if (!user.gifts.containsKey(0)) user.gifts.put(0, "TEL" + user.slug.toUpperCase() + serial.incrementAndGet());
                return ok(map("code", user.gifts.get(0)));
            case "/v1/pay/alipay":
                return orderReply(p, Collections.singletonList("alipay_sdk=standin&out_trade_no=" + p.get("fs_number")));
            case "/v1/pay/wp":
                return orderReply(p, map("url", "https://wx.tenpay.com/checkmweb?prepay_id=" + p.get("fs_number")));
            case "/sdk/v1/ali/scan":
            case "/sdk/v1/wx/scan":
                return orderReply(p, map("url", base() + "/qr" + path + "?fs_number=" + p.get("fs_number")));
            default:
                return fail(404, "not found: " + path);
        }
    }

    private Reply subAccountCheck(String path, Map<String, String> p) {
        Account checked = checks.get(p.get("access_token"));
        if (checked == null) return fail(404, "not found: " + path);
        Account sub = null;
        for (Account a : checked.subAccounts) if (a.slug.equals(p.get("slug"))) sub = a;
        switch (path) {
            case "/sdk/v1/login/s":
                return sub == null || !sub.authenticated ? fail(1, "账号未验证") : finishCheck(p, sub);
            case "/sdk/v1/login/s/code":
                return sub == null ? fail(1, "账号不存在") : sms(sub.tel);
            case "/sdk/v1/login/s/tel":
                return sub == null || !codeOk(sub.tel, p.get("code")) ? fail(1, "验证码错误") : finishCheck(p, sub);
            case "/sdk/v1/login/s/check":
                if (sub == null || !sub.password.equals(p.get("password"))) return fail(1, "密码错误");
                return finishCheck(p, sub);
            case "/sdk/v1/login/not/me":
                checked.subAccounts.remove(sub);
                return ok(null);
            case "/sdk/v1/login/d":
                if (p.get("account") == null) return finishCheck(p, checked);
                if (accounts.containsKey(p.get("account"))) return fail(1, "账号已存在");
                return finishCheck(p, addAccount(p.get("account"), p.get("password")));
            default:
                return fail(404, "not found: " + path);
        }
    }

    private Reply finishCheck(Map<String, String> p, Account account) {
        Account checked = checks.remove(p.get("access_token"));
        checked.checkType = null;
        account.authenticated = true;
        return login(account, false);
    }

    private Reply check(Account account) {
        String token = "chk" + serial.incrementAndGet();
        checks.put(token, account);
        List<Object> users = new ArrayList<>();
        for (Account sub : account.subAccounts) {
            users.add(map("user", empty(sub.tel) ? sub.name : sub.tel, "account", sub.name, "slug", sub.slug,
                    "user_type", empty(sub.tel) ? "account" : "tel", "authenticated", sub.authenticated,
                    "can_not_me", account.subAccounts.size() > 1));
        }
        Map<String, Object> texts = new LinkedHashMap<>();
        for (int i = 1; i <= 16; i++) texts.put("auth_" + (1000 + i), i == 7 || i == 12 ? "账号%s需要验证" : "提示" + i);
        Map<String, Object> data = map("type", account.checkType, "access_token", token, "login_d", true,
                "users", users, "introduction_text", texts);
        Reply reply = fail(CODE_VERIFYING, "账号需要验证");
        reply.data = data;
        return reply;
    }

    private Reply yybLogin(Map<String, String> p) {
        String name = p.get("login_type") + "_" + p.get("openid");
        boolean isNew = !accounts.containsKey(name);
        Account account = isNew ? addAccount(name, "") : accounts.get(name);
        return login(account, isNew);
    }

    private Reply createOrder(Map<String, String> p, Account user) {
        if (user == null) return fail(401, "请先登录");
        if (!sign(p).equals(p.get("sign"))) return fail(1, "签名错误");
        Order order = new Order();
        order.number = "FS" + (10000 + serial.incrementAndGet());
        order.amount = p.get("fs_value");
        orders.put(order.number, order);
        return ok(map("fs_number", order.number, "type", payType));
    }

    /** The pay signature: fields but sign and extend_data, non-empty, keys descending, then the game id, URL-encoded, MD5. */
    private String sign(Map<String, String> p) {
        TreeMap<String, String> fields = new TreeMap<>(p);
        fields.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.descendingMap().entrySet()) {
            if (!e.getKey().equals("extend_data") && !empty(e.getValue())) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("game_id=").append(gameId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(text.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply orderReply(Map<String, String> p, Object data) {
        return orders.containsKey(p.get("fs_number")) ? ok(data) : fail(1, "订单不存在");
    }

    private Map<String, Object> initialization() {
        JsonArray menu = new JsonArray();
        String[][] pages = {{"礼包", "1", "2"}, {"公告", "1", "1"}};
        for (int i = 0; i < pages.length; i++) {
            menu.add(gson.toJsonTree(map("name", pages[i][0], "icon", "", "url", base() + "/page/" + i + "?from=sdk",
                    "url_type", Integer.parseInt(pages[i][1]), "load_type", Integer.parseInt(pages[i][2]), "display_type", 2,
                    "width", "80", "height", "80")));
        }
        return map("helper_menu", menu, "ball_icon", map("icon", ""));
    }

    private Reply login(Account account, boolean isNew) {
        String token = "Bearer " + Long.toHexString(random.nextLong());
        tokens.put(token, account);
        Reply reply = ok(result(account, isNew));
        reply.auth = token;
        return reply;
    }

    private Map<String, Object> result(Account account, boolean isNew) {
        return map("slug", account.slug, "account", account.name, "nick_name", account.name, "tel", account.tel,
                "is_authenticated", account.authenticated, "tel_binded", !empty(account.tel), "is_new", isNew);
    }

    private Reply sms(String phone) {
        if (empty(phone)) return fail(1, "请输入手机号");
        smsCodes.put(phone, Integer.toString(1000 + random.nextInt(9000)));
        return ok(null);
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private Account byTel(String tel) {
        for (Account a : accounts.values()) if (!empty(tel) && tel.equals(a.tel)) return a;
        return null;
    }

    private static Reply ok(Object data) {
        Reply reply = new Reply();
        reply.data = data;
        return reply;
    }

    private static Reply fail(int code, String message) {
        Reply reply = new Reply();
        reply.code = code;
        reply.message = message;
        return reply;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
