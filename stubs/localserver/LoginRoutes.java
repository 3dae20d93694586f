// Stand-in for the SDK's own server: login routes (account login, register, Facebook and Google
// sign-in, token login), computed from the server's accounts and tokens.
package localserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class LoginRoutes {

    static void register(LocalServer s) {
        s.route("user/login", req -> {
            Map<String, String> account = s.accounts.get(String.valueOf(req.get("username")));
            if (account == null) {
                return LocalServer.fail(1001, "账号不存在");
            }
            if (!account.get("password").equals(req.get("password"))) {
                return LocalServer.fail(1002, "密码错误");
            }
            return LocalServer.ok(answer(s, req.get("username"), false));
        });
        s.route("user/register", req -> {
            String username = req.get("username");
            String password = req.get("password");
            if (username == null || !username.matches("[\\p{L}\\p{N}_]{4,20}")) {
                return LocalServer.fail(1003, "账号须为4-20位字母、数字或下划线");
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                return LocalServer.fail(1004, "密码须为6-16位");
            }
            synchronized (s.accounts) {
                if (s.accounts.containsKey(username)) {
                    return LocalServer.fail(1005, "账号已存在");
                }
                newAccount(s, username).put("password", password);
            }
            return LocalServer.ok(answer(s, username, true));
        });
        // Facebook: type "facebook", code = the Facebook user id.
        s.route("user/thirdLogin", req -> {
            if (!"facebook".equals(req.get("type")) || isEmpty(req.get("code"))) {
                return LocalServer.fail(1006, "第三方登录参数错误");
            }
            return third(s, "fb_" + req.get("code"));
        });
        // Google: token = the Google id token; the account is keyed by it.
        s.route("user/fusionLogin", req -> {
            if (isEmpty(req.get("token"))) {
                return LocalServer.fail(1007, "Google 登录凭证为空");
            }
            return third(s, "gp_" + md5(req.get("token")).substring(0, 12));
        });
        s.route("user/tokenLogin", req -> {
            String username = req.get("username");
            String token = req.get("token");
            if (token == null || username == null || !username.equals(s.tokens.get(token))
                    || !s.accounts.containsKey(username)) {
                return LocalServer.fail(1008, "登录已失效，请重新登录");
            }
            return LocalServer.ok(answer(s, username, false));
        });
    }

    private static String third(LocalServer s, String username) {
        boolean isNew;
        synchronized (s.accounts) {
            isNew = !s.accounts.containsKey(username);
            if (isNew) {
                newAccount(s, username);
            }
        }
        return LocalServer.ok(answer(s, username, isNew));
    }

    private static Map<String, String> newAccount(LocalServer s, String username) {
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("rid", String.valueOf(10001 + s.accounts.size()));
        account.put("password", "");
        s.accounts.put(username, account);
        return account;
    }

    /** The login answer; every login issues a new token for the account. */
    private static Map<String, String> answer(LocalServer s, String username, boolean isNew) {
        Map<String, String> account = s.accounts.get(username);
        String token = UUID.randomUUID().toString().replace("-", "");
        String old = account.put("token", token);
        if (old != null) {
            s.tokens.remove(old);
        }
        s.tokens.put(token, username);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("rid", account.get("rid"));
        data.put("username", username);
        data.put("phone", account.containsKey("phone") ? account.get("phone") : "");
        data.put("token", token);
        data.put("isnew", isNew ? "1" : "0");
        data.put("age", account.containsKey("age") ? account.get("age") : "0");
        data.put("time", time);
        data.put("vsign", md5(account.get("rid") + username + time));
        return data;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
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
