// Stand-in for the servers the app talks to: the control server (the control file: the panel's address, base64) and
// a V2Board-style panel's web API under /api/v1 (the routes com.pelmelio.net.ApiService calls, the app's control
// JSON without any licence key, and the Clash subscription). Plain com.sun.net.httpserver on 127.0.0.1, data in
// memory (Panel). Checkout answers with a payment page on this server that never confirms payment. It also runs a
// small HTTP forward proxy on another loopback port that the subscription's http nodes point at.
// Tests: PanelServer.start(0) (free port), controlUrl() for the app's control.url setting, panel() for the data.
// Command line: java ... standin.panel.PanelServer [port]
package standin.panel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs two loopback HTTP servers that share one cached pool of daemon threads and the static panel
 * data, and both are rebuilt by each start call. Panel requests under the API prefix are looked up
 * by method and relative path in a static route table. Results are wrapped in a data object unless
 * they are raw bodies or already wrapped, and a PanelError becomes a JSON message with its status.
 * A second server forwards proxied requests to loopback targets only. start must run before
 * baseUrl, controlUrl or any route, since they read the server's port and the seeded data.
 */
public final class PanelServer {

    static final String PREFIX = "/api/v1/";
    static final String CONTROL_PATH = "/control";

    private static HttpServer server;
    private static HttpServer nodeProxy;
    private static ExecutorService executor;
    private static Panel panel;
    private static int downPort;
    private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private PanelServer() {
    }

    /** Starts the stand-in on 127.0.0.1:[port] (0: a free port) with fresh seed data; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        panel = Panel.seeded();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "panel-stand-in");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", PanelServer::handle);
        server.setExecutor(executor);
        nodeProxy = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        nodeProxy.createContext("/", PanelServer::forward);
        nodeProxy.setExecutor(executor);
        try (ServerSocket s = new ServerSocket(0, 1, loopback)) {
            // The socket is closed when this block ends, so the socks5 node in the subscription
            // points at a port with nothing listening, unless another process takes it meanwhile.
            downPort = s.getLocalPort();            // a node whose server is down
        }
        server.start();
        nodeProxy.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        if (nodeProxy != null) nodeProxy.stop(0);
        if (executor != null) executor.shutdownNow();
        server = nodeProxy = null;
        executor = null;
    }

    /** The panel's data (accounts, e-mail codes, orders, ...). */
    public static Panel panel() { return panel; }

    /** The panel's address as the control file gives it to the app. */
    public static String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** The control file's address: the value of the app's control.url setting. */
    public static String controlUrl() { return baseUrl() + CONTROL_PATH; }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Panel stand-in on " + baseUrl() + PREFIX.substring(0, PREFIX.length() - 1));
        System.out.println("Control file: " + controlUrl() + "   (run the app with -Dcontrol.url=" + controlUrl() + ")");
        System.out.println("Accounts: demo@example.com / demo123456, friend@example.com / friend123456; port " + port);
        Thread.currentThread().join();
    }

    // ---------------- requests ----------------

    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final HttpExchange exchange;

        Req(HttpExchange exchange, String path) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = form(exchange.getRequestURI().getRawQuery());
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject json = new JsonObject();
            if (type.contains("json") && !text.isBlank()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } else {
                form(text).forEach(json::addProperty);
            }
            this.body = json;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) return e.getAsString();
            return query.get(key);
        }

        Integer integer(String key) {
            String s = str(key);
            if (s == null || s.isBlank()) return null;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw Panel.fail("参数格式不正确：" + key);
            }
        }

        Panel.User user() {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Panel.User user = panel.authed(auth != null ? auth : query.get("auth_data"));
            if (user == null) throw new Panel.PanelError(403, "未登录或登陆已过期", null);
            return user;
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A body written as it is. */
    record Raw(int status, String contentType, String text, Map<String, String> headers) {
    }

    /** A JSON answer written as it is (not wrapped in {"data": ...}). */
    static final class Envelope extends LinkedHashMap<String, Object> {
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<>();

    static void get(String path, Route route) { routes.put("GET " + path, route); }

    static void post(String path, Route route) { routes.put("POST " + path, route); }

    static {
        // passport
        post("passport/auth/login", r -> panel.login(r.str("email"), r.str("password")));
        post("passport/auth/register", r ->
                panel.register(r.str("email"), r.str("password"), r.str("email_code"), r.str("invite_code")));
        post("passport/auth/forget", r -> panel.forget(r.str("email"), r.str("email_code"), r.str("password")));
        post("passport/comm/sendEmailVerify", r -> panel.sendEmailVerify(r.str("email")));
        // guest
        get("guest/comm/config", r -> guestConfig());
        get("guest/app/control", r -> control());
        // client (the subscription token in the query)
        get("client/app/getVersion", r -> {
            if (r.query.get("token") == null || panel.userByToken(r.query.get("token")) == null)
                throw new Panel.PanelError(403, "token is error", null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("android_version", panel.android_version);
            m.put("android_download_url", baseUrl() + "/download/app.apk");
            return m;
        });
        get("client/subscribe", PanelServer::subscription);
        // user
        get("user/info", r -> panel.info(r.user()));
        get("user/getSubscribe", r -> {
            Panel.User u = r.user();
            return panel.subscribe(u, baseUrl() + PREFIX + "client/subscribe?token=" + u.token);
        });
        get("user/getStat", r -> panel.stat(r.user()));
        post("user/changePassword", r -> panel.changePassword(r.user(), r.str("old_password"), r.str("new_password")));
        post("user/update", r -> panel.update(r.user(), r.integer("remind_expire"), r.integer("remind_traffic")));
        post("user/getQuickLoginUrl", r -> panel.quickLoginUrl(r.user(), baseUrl(), r.str("redirect")));
        post("user/transfer", r -> panel.transfer(r.user(), r.integer("transfer_amount")));
        get("user/comm/config", r -> {
            r.user();
            return userConfig();
        });
        get("user/notice/fetch", r -> {
            r.user();
            List<Panel.Notice> list = panel.notices();
            Envelope e = new Envelope();
            e.put("data", list);
            e.put("total", list.size());
            return e;
        });
        get("user/plan/fetch", r -> {
            r.user();
            Integer id = r.integer("id");
            return id == null ? panel.visiblePlans() : panel.visiblePlan(id);
        });
        post("user/coupon/check", r -> {
            r.user();
            return panel.checkCoupon(r.str("code"), r.integer("plan_id"), null);
        });
        post("user/order/save", r -> panel.saveOrder(r.user(), r.integer("plan_id"), r.str("period"), r.str("coupon_code")));
        post("user/order/checkout", r -> {
            Envelope e = new Envelope();
            e.put("type", 1);
            e.put("data", panel.checkout(r.user(), r.str("trade_no"), r.integer("method"), baseUrl()));
            return e;
        });
        get("user/order/check", r -> panel.check(r.user(), r.str("trade_no")));
        post("user/order/cancel", r -> panel.cancel(r.user(), r.str("trade_no")));
        get("user/order/fetch", r -> panel.orders(r.user()));
        get("user/order/detail", r -> panel.order(r.user(), r.str("trade_no")));
        get("user/order/getPaymentMethod", r -> {
            r.user();
            return panel.payments;
        });
        get("user/invite/fetch", r -> panel.invite(r.user()));
        get("user/invite/save", r -> panel.saveInviteCode(r.user()));
        get("user/invite/details", r -> panel.commissionLogs(r.user()));
        get("user/ticket/fetch", r -> {
            Integer id = r.integer("id");
            return id == null ? panel.tickets(r.user()) : panel.ticketDetail(r.user(), id);
        });
        post("user/ticket/save", r -> panel.saveTicket(r.user(), r.str("subject"), r.integer("level"), r.str("message")));
        post("user/ticket/reply", r -> panel.reply(r.user(), r.integer("id"), r.str("message")));
        post("user/ticket/close", r -> panel.close(r.user(), r.integer("id")));
        post("user/ticket/withdraw", r -> panel.withdraw(r.user(), r.str("withdraw_method"), r.str("withdraw_account")));
        get("user/stat/getTrafficLog", r -> panel.trafficLogs(r.user()));
    }

    /**
     * Email verification is fixed on, reCAPTCHA off and the logo null here, where a V2Board panel
     * reads these values from its admin settings.
     */
    static Map<String, Object> guestConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tos_url", baseUrl() + "/tos");
        m.put("is_email_verify", 1);
        m.put("is_invite_force", panel.is_invite_force);
        m.put("email_whitelist_suffix", panel.email_whitelist_suffix == null ? 0 : panel.email_whitelist_suffix);
        m.put("is_recaptcha", 0);
        m.put("recaptcha_site_key", null);
        m.put("app_description", "本机面板替身");
        m.put("app_url", baseUrl());
        m.put("logo", null);
        return m;
    }

    /**
     * Telegram, Stripe and commission distribution are fixed off or null. The withdraw methods and
     * currency come from Panel constants rather than panel settings.
     */
    static Map<String, Object> userConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_telegram", 0);
        m.put("telegram_discuss_link", null);
        m.put("stripe_pk", null);
        m.put("withdraw_methods", Panel.WITHDRAW_METHODS);
        m.put("withdraw_close", 0);
        m.put("currency", Panel.CURRENCY);
        m.put("currency_symbol", Panel.CURRENCY_SYMBOL);
        m.put("commission_distribution_enable", 0);
        m.put("commission_distribution_l1", null);
        m.put("commission_distribution_l2", null);
        m.put("commission_distribution_l3", null);
        return m;
    }

    /** The app's own control data (no licence key). */
    static Map<String, Object> control() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("crispId", "");
        m.put("inviteUrl", baseUrl() + "/#/register?code=");
        m.put("nodeDelayShow", Map.of("type", 0, "colorBest", 1000, "colorGood", 2000));
        m.put("trafficUnlimited", Map.of("value", 10000, "text", "不限流量"));
        m.put("trafficLogShow", true);
        m.put("shop", Map.of("shopExcludeIds", List.of(), "description", List.of()));
        m.put("noticeList", List.of());
        Map<String, Object> agreements = new LinkedHashMap<>();
        agreements.put("show", true);
        agreements.put("title", "个人信息保护提示");
        agreements.put("content", "使用前请阅读《服务协议》和《隐私政策》。");
        agreements.put("serviceLink", baseUrl() + "/tos");
        agreements.put("privacyLink", baseUrl() + "/privacy");
        m.put("agreements", agreements);
        m.put("versionUpdateForce", false);
        m.put("versionUpdateJump", false);
        m.put("buyTip", Map.of("show", false, "title", "", "content", ""));
        m.put("homeNav", Map.of("show", false, "title", "", "list", List.of()));
        return m;
    }

    /** The Clash configuration for the token's account (empty when it has no usable plan). */
    static Object subscription(Req r) {
        Panel.User user = r.query.get("token") == null ? null : panel.userByToken(r.query.get("token"));
        if (user == null) throw new Panel.PanelError(403, "token is error", null);
        // With used traffic of u plus d at or above transfer_enable, for example 5 + 5 against 10,
        // the answer is an empty 200 body with no subscription-userinfo header.
        if (!panel.planActive(user) || user.u + user.d >= user.transfer_enable)
            return new Raw(200, "text/plain; charset=utf-8", "", Map.of());
        int proxy = nodeProxy.getAddress().getPort();
        String yaml = "mixed-port: 7890\n"
                + "allow-lan: false\n"
                + "mode: rule\n"
                + "log-level: info\n"
                + "proxies:\n"
                + "  - {name: \"香港 01\", type: http, server: 127.0.0.1, port: " + proxy + "}\n"
                + "  - {name: \"日本 01\", type: http, server: 127.0.0.1, port: " + proxy + "}\n"
                + "  - {name: \"美国 01\", type: socks5, server: 127.0.0.1, port: " + downPort + "}\n"
                + "proxy-groups:\n"
                + "  - {name: \"节点选择\", type: select, proxies: [\"自动选择\", \"香港 01\", \"日本 01\", \"美国 01\", DIRECT]}\n"
                + "  - {name: \"自动选择\", type: url-test, url: \"" + baseUrl() + "/generate_204\", interval: 300, "
                + "proxies: [\"香港 01\", \"日本 01\", \"美国 01\"]}\n"
                + "rules:\n"
                + "  - MATCH,节点选择\n";
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("subscription-userinfo", "upload=" + user.u + "; download=" + user.d + "; total="
                + user.transfer_enable + "; expire=" + (user.expired_at == null ? "" : user.expired_at));
        headers.put("Content-Disposition", "attachment;filename*=UTF-8''panel");
        return new Raw(200, "text/yaml; charset=utf-8", yaml, headers);
    }

    // ---------------- dispatch ----------------

    static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Object out;
            try {
                if (path.equals(CONTROL_PATH)) {
                    String address = Base64.getEncoder().encodeToString(baseUrl().getBytes(StandardCharsets.UTF_8));
                    out = new Raw(200, "text/plain; charset=utf-8", address, Map.of());
                } else if (path.equals("/generate_204")) {
                    out = new Raw(204, "text/plain", "", Map.of());
                } else if (path.startsWith("/pay/")) {
                    out = new Raw(200, "text/html; charset=utf-8", "<html><body><h3>订单 "
                            + path.substring(5).replaceAll("[^0-9]", "")
                            + " 等待支付</h3><p>本机支付替身：不收款，也不会确认付款。</p></body></html>", Map.of());
                } else if (path.equals("/tos") || path.equals("/privacy")) {
                    out = new Raw(200, "text/html; charset=utf-8",
                            "<html><body><p>本机面板替身的" + (path.equals("/tos") ? "服务协议" : "隐私政策")
                                    + "。</p></body></html>", Map.of());
                } else if (path.startsWith(PREFIX) && routes.containsKey(exchange.getRequestMethod() + " " + path.substring(PREFIX.length()))) {
                    Req req = new Req(exchange, path.substring(PREFIX.length()));
                    Object data = routes.get(req.method + " " + req.path).handle(req);
                    if (data instanceof Raw || data instanceof Envelope) {
                        out = data;
                    } else {
                        Envelope e = new Envelope();
                        e.put("data", data);
                        out = e;
                    }
                } else {
                    throw new Panel.PanelError(404, "Not Found", null);
                }
            } catch (Panel.PanelError e) {
                Envelope error = new Envelope();
                error.put("message", e.getMessage());
                if (e.field != null) error.put("errors", Map.of(e.field, List.of(e.getMessage())));
                write(exchange, e.status, "application/json", gson.toJson(error), Map.of());
                return;
            } catch (Exception e) {
                // Any exception other than PanelError, including a JSON syntax error in a request
                // body, gives a 500 with a fixed message and no field errors.
                write(exchange, 500, "application/json", gson.toJson(Map.of("message", "服务器错误")), Map.of());
                return;
            }
            if (out instanceof Raw raw) write(exchange, raw.status(), raw.contentType(), raw.text(), raw.headers());
            else write(exchange, 200, "application/json", gson.toJson(out), Map.of());
        }
    }

    static void write(HttpExchange exchange, int status, String type, String text, Map<String, String> headers)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        boolean empty = status == 204 || bytes.length == 0;
        exchange.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The http nodes: forwards a proxied request (absolute URI) to a loopback address and returns its answer. */
    static void forward(HttpExchange exchange) throws IOException {
        try (exchange) {
            forwardOnce(exchange);
        }
    }

    static void forwardOnce(HttpExchange exchange) throws IOException {
        try {
            URI target = exchange.getRequestURI();
            // Only absolute request URIs naming a loopback host are forwarded. A request with no
            // host gets 400 and any other host gets 403, so these nodes reach this machine's
            // servers alone.
            if (target.getHost() == null || !isLoopback(target.getHost())) {
                exchange.sendResponseHeaders(target.getHost() == null ? 400 : 403, -1);
                return;
            }
            HttpURLConnection c = (HttpURLConnection) target.toURL().openConnection(Proxy.NO_PROXY);
            c.setRequestMethod(exchange.getRequestMethod());
            c.setInstanceFollowRedirects(false);
            exchange.getRequestHeaders().forEach((k, v) -> {
                String key = k.toLowerCase();
                if (!key.startsWith("proxy-") && !key.equals("host") && !key.equals("connection"))
                    v.forEach(value -> c.addRequestProperty(k, value));
            });
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] answer = in == null ? new byte[0] : in.readAllBytes();
            c.getHeaderFields().forEach((k, v) -> {
                if (k != null && !k.equalsIgnoreCase("transfer-encoding") && !k.equalsIgnoreCase("content-length"))
                    exchange.getResponseHeaders().put(k, v);
            });
            exchange.sendResponseHeaders(code, code == 204 || answer.length == 0 ? -1 : answer.length);
            if (answer.length > 0) try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        } catch (IOException e) {
            exchange.sendResponseHeaders(502, -1);
        }
    }

    static boolean isLoopback(String host) {
        try {
            // A name that is not localhost must look like an IPv4 literal or contain a colon
            // before it is resolved, so other host names are refused without a DNS lookup.
            return (host.equals("localhost") || host.matches("[0-9.]+") || host.contains(":"))
                    && InetAddress.getByName(host).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }
}
