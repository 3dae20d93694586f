// Stand-in for the SDK's own server: pay routes (product query, Google order and its verification,
// web-pay order, pay status) and the web-pay pages; orders and their paid state live in s.orders.
// The web-pay pages pay nothing: an order turns paid only through a test's own markPaid call.
package localserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    /** The server's product catalogue: product id → {name, price}. */
    public static final Map<String, String[]> PRODUCTS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);

    static {
        PRODUCTS.put("gem_6", new String[]{"60宝石", "6.00"});
        PRODUCTS.put("gem_30", new String[]{"300宝石", "30.00"});
    }

    static void register(LocalServer s) {
        // The product, with the web-pay param that names it.
        s.route("pay/product", req -> {
            String id = req.get("productid");
            String[] p = id == null ? null : PRODUCTS.get(id);
            if (p == null) {
                return LocalServer.fail(3001, "商品不存在");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("productid", id);
            data.put("productname", p[0]);
            data.put("price", p[1]);
            data.put("param", "p_" + id);
            data.put("paytype", "wxpay,alipay");
            return LocalServer.ok(data);
        });
        // Google billing order.
        s.route("pay/fusionOrder", req -> {
            String error = check(s, req);
            if (error != null) {
                return LocalServer.fail(3002, error);
            }
            Map<String, String> order = newOrder(s, req, "google");
            return LocalServer.ok(orderData(order, null));
        });
        // Google purchase verification: the order must be this user's and this product's.
        s.route("pay/googlePay", req -> {
            Map<String, String> order = s.orders.get(String.valueOf(req.get("cno")));
            if (order == null) {
                return LocalServer.fail(3003, "订单不存在");
            }
            String token = req.get("googletoken");
            if (!order.get("rid").equals(req.get("rid")) || !order.get("productid").equals(req.get("googleproductid"))
                    || token == null || token.isEmpty()) {
                return LocalServer.fail(3004, "订单验证失败");
            }
            for (Map<String, String> other : s.orders.values()) {
                if (other != order && token.equals(other.get("token"))) {
                    return LocalServer.fail(3005, "购买凭证已被使用");
                }
            }
            order.put("token", token);
            order.put("status", "2");
            return LocalServer.ok(orderData(order, null));
        });
        // Web-pay order; the answer's url is the pay page below.
        s.route("pay/order", req -> {
            String error = check(s, req);
            String payType = req.get("paytype");
            if (error == null && !"wxpay".equals(payType) && !"alipay".equals(payType) && !"huabeipay".equals(payType)) {
                error = "不支持的支付方式";
            }
            if (error != null) {
                return LocalServer.fail(3002, error);
            }
            // A game under anti-addiction takes payments only from real-name verified players.
            Map<String, String> realName = s.realNames.get(req.get("rid"));
            if (InitRoutes.antiAddictionGames.contains(req.get("gameid")) && (realName == null || !"0".equals(realName.get("state")))) {
                return LocalServer.fail(8002, "根据规定，充值前请先完成实名认证");
            }
            Map<String, String> order = newOrder(s, req, payType);
            return LocalServer.ok(orderData(order, s.url() + "/pay/h5?cno=" + order.get("cno")));
        });
        // The order's paid state ("2" = paid).
        s.route("pay/status", req -> {
            Map<String, String> order = s.orders.get(String.valueOf(req.get("cno")));
            if (order == null) {
                return LocalServer.fail(3003, "订单不存在");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("status", order.get("status"));
            data.put("price", order.get("price"));
            return LocalServer.ok(data);
        });
        // The pay-type page; the sign must match the values sent.
        s.route("/", req -> {
            if (!"PayApi.webPayViewNew".equals(req.query.get("s"))) {
                return null;
            }
            Map<String, String> sorted = new TreeMap<>(req.query);
            sorted.remove("sign");
            StringBuilder signed = new StringBuilder();
            for (String v : sorted.values()) {
                signed.append(v);
            }
            if (!md5(signed.toString()).equals(req.query.get("sign"))) {
                return "<html><body>签名错误</body></html>";
            }
            return "<html><body><p>" + req.query.get("productName") + " " + req.query.get("price") + "</p>"
                    + "<a href=\"okgamepay:wxpay\">微信支付</a> <a href=\"okgamepay:alipay\">支付宝</a></body></html>";
        });
        // The order's pay page: the wallet link and the link the wallet returns to.
        s.route("/pay/h5", req -> {
            Map<String, String> order = s.orders.get(String.valueOf(req.query.get("cno")));
            if (order == null) {
                return null;
            }
            String wallet = "wxpay".equals(order.get("paytype")) ? "weixin://wap/pay?cno=" : "alipays://platformapi/startapp?cno=";
            return "<html><body><a href=\"" + wallet + order.get("cno") + "\">去支付</a> <a href=\"/pay/h5/done?cno="
                    + order.get("cno") + "\">支付完成</a></body></html>";
        });
        // The link the wallet returns to: it only hands back to the SDK; nothing is paid here, so the order
        // stays unpaid (a stand-in answers unpaid: only a test's own markPaid call pays an order).
        s.route("/pay/h5/done", req -> {
            if (!s.orders.containsKey(String.valueOf(req.query.get("cno")))) {
                return null;
            }
            return "<html><head><script>location.href='okgamepayover:success';</script></head>"
                    + "<body><a href=\"okgamepayover:success\">返回游戏</a></body></html>";
        });
    }

    /** For tests only: the order with this game order id is paid, as a wallet would report it. */
    public static void markPaid(LocalServer s, String gameOrderId) {
        s.orders.values().stream().filter(o -> gameOrderId.equals(o.get("orderid"))).forEach(o -> o.put("status", "2"));
    }

    /** An order needs a known user, a known product and the game's order id. */
    private static String check(LocalServer s, LocalServer.Req req) {
        boolean user = false;
        for (Map<String, String> account : s.accounts.values()) {
            user |= account.get("rid").equals(req.get("rid"));
        }
        if (!user) {
            return "用户不存在";
        }
        if (req.get("productid") == null || !PRODUCTS.containsKey(req.get("productid"))) {
            return "商品不存在";
        }
        if (req.get("orderid") == null || req.get("orderid").isEmpty()) {
            return "游戏订单号不能为空";
        }
        return null;
    }

    private static Map<String, String> newOrder(LocalServer s, LocalServer.Req req, String payType) {
        Map<String, String> order = new ConcurrentHashMap<>();
        String[] p = PRODUCTS.get(req.get("productid"));
        order.put("cno", "SDK" + System.currentTimeMillis() + SEQ.incrementAndGet());
        order.put("rid", req.get("rid"));
        order.put("productid", req.get("productid"));
        order.put("productname", p[0]);
        order.put("price", p[1]);
        order.put("orderid", req.get("orderid"));
        order.put("paytype", payType);
        order.put("status", "0");
        s.orders.put(order.get("cno"), order);
        return order;
    }

    private static Map<String, String> orderData(Map<String, String> order, String url) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("cno", order.get("cno"));
        data.put("price", order.get("price"));
        data.put("productname", order.get("productname"));
        if (url != null) {
            data.put("url", url);
            data.put("paytype", order.get("paytype"));
        }
        return data;
    }

    private static String md5(String v) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(v.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
