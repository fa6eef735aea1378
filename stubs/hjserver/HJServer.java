// Stand-in for the HJ server, the SDK's own server at https://api.example, which cannot be had here.
// Accounts, SMS codes and role data live in memory; it listens on loopback only and checks every
// POST's sign with KEY. Run alone: java stubs/hjserver/HJServer.java PORT KEY [LIMITED_USER_ID...]
package hjserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;

public class HJServer {

    static class Account {
        String token;
        String mobile;
        int logins;
    }

    public final List<String> roles = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String key;
    private final List<String> limited;
    private final HttpServer server;

    public HJServer(int port, String key, String... limitedUserIds) throws IOException {
        this.key = key;
        this.limited = Arrays.asList(limitedUserIds);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        HJServer server = new HJServer(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("HJ server on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=UTF-8";
        String reply = null;
        if ("GET".equals(exchange.getRequestMethod()) && "/app/sdk/active".equals(path)) {
            type = "text/html; charset=UTF-8";
            reply = "<html><body><h1>活动</h1><p>欢迎回来，登录即可领取礼包。</p></body></html>";
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            reply = answer(path, params);
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) {
        String sign = p.remove("sign");
        if (!sign(p).equals(sign)) {
            return reply(500001, "签名错误", null);
        }
        Account account = byToken.get(p.get("login_token"));
        String mobile = p.get("mobile");
        switch (path) {
            case "/sdk/init":
                return reply(0, "ok", "{\"preid\":" + q(UUID.randomUUID().toString()) + "}");
            case "/sdk/login":
                if (p.getOrDefault("cp_login_token", "").isEmpty()) {
                    return reply(500011, "登录凭证为空", null);
                }
                String userId = p.getOrDefault("user_id", "");
                if (limited.contains(userId)) {
                    return reply(500040, "该账号已被限制登录", null);
                }
                Account a = accounts.computeIfAbsent(userId, k -> new Account());
                byToken.remove(a.token);
                a.token = UUID.randomUUID().toString();
                byToken.put(a.token, a);
                a.logins++;
                return reply(0, "ok", "{\"login_token\":" + q(a.token) + ",\"is_bind_mobile\":" + q(a.mobile == null ? "0" : "1")
                        + ",\"is_active\":" + q(a.logins == 1 ? "1" : "0") + ",\"user_info\":{\"user_id\":" + q(userId)
                        + ",\"login_ext\":" + q(p.getOrDefault("login_ext", "")) + "}}");
            case "/app/sdk/send_token":
            case "/app/sdk/bind_mobile":
                if (account == null) {
                    return reply(500002, "登录已失效", null);
                }
                if (mobile == null || !mobile.matches("86_\\d{11}")) {
                    return reply(500029, "手机号为空或格式错误", null);
                }
                if (account.mobile != null) {
                    return reply(500037, "该账号已绑定手机号", null);
                }
                if (byMobile.containsKey(mobile)) {
                    return reply(500038, "手机号已被其他账号绑定", null);
                }
                if (path.endsWith("send_token")) {
                    long now = System.currentTimeMillis();
                    Long last = sentAt.get(mobile);
                    if (last != null && now - last < 60000) {
                        return reply(500030, "验证码发送过于频繁", null);
                    }
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(mobile, code);
                    sentAt.put(mobile, now);
                    System.out.println("SMS " + mobile + " " + code);
                    return reply(0, "ok", null);
                }
                if (!p.getOrDefault("bind_token", "").equals(codes.get(mobile))) {
                    return reply(500033, "验证码错误", null);
                }
                account.mobile = mobile;
                byMobile.put(mobile, account);
                codes.remove(mobile);
                return reply(0, "ok", null);
            case "/sdk/create_order":
                if (account == null) {
                    return reply(500002, "登录已失效", null);
                }
                Map<String, String> order = new HashMap<>();
                order.put("order_id", UUID.randomUUID().toString().replace("-", ""));
                order.put("order_time", String.valueOf(System.currentTimeMillis() / 1000));
                return reply(0, "ok", "{\"order_id\":" + q(order.get("order_id")) + ",\"order_time\":" + q(order.get("order_time"))
                        + ",\"sign\":" + q(sign(order)) + ",\"extra\":" + q(p.getOrDefault("pay_ext", "")) + "}");
            case "/sdk/role":
                String role = p.get("user_id") + " " + p.get("data_type") + " " + p.get("role_data");
                roles.add(role);
                System.out.println("ROLE " + role);
                return reply(0, "ok", null);
            default:
                return null;
        }
    }

    private String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(int retCode, String retMsg, String data) {
        return "{\"retCode\":" + retCode + ",\"retMsg\":" + q(retMsg) + ",\"data\":" + (data == null ? "null" : data) + "}";
    }

    private static String q(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
