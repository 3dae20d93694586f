// Stand-in for the SDK's own server: user-centre, real-name and anti-addiction routes.
package localserver;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class UcRoutes {

    /** phone → the last SMS code issued for it (used up by the route that checks it). */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** What info/customerService lists: title → content. */
    public static final Map<String, String> customerService = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Seconds of play a minor or an unverified player has left when the server has no record for him. */
    public static final int DAILY_SECONDS = 3600;

    private static final Random RANDOM = new Random();

    static {
        customerService.put("客服QQ", "800012345");
        customerService.put("客服邮箱", "service@game.local");
    }

    static void register(LocalServer s) {
        s.route("sms/send", req -> {
            String phone = req.get("phone");
            String type = req.get("type");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return LocalServer.fail(2001, "手机号码格式不正确");
            }
            Map<String, String> owner = byField(s, "phone", phone);
            if ("bind".equals(type) && owner != null) {
                return LocalServer.fail(2002, "该手机号已绑定其他账号");
            }
            if (("find".equals(type) || "unbind".equals(type)) && owner == null) {
                return LocalServer.fail(2003, "该手机号未绑定账号");
            }
            smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return LocalServer.ok(null);
        });
        s.route("user/editPassword", req -> {
            Map<String, String> account = byField(s, "rid", req.get("rid"));
            String phone = req.get("phone");
            String password = req.get("password");
            if (account == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            if (phone == null || !phone.equals(account.get("phone"))) {
                return LocalServer.fail(2004, "手机号与账号绑定的手机号不一致");
            }
            if (!useCode(phone, req.get("verify"))) {
                return LocalServer.fail(2005, "验证码错误");
            }
            if (password == null || password.length() < 6 || !password.equals(req.get("repassword"))) {
                return LocalServer.fail(2006, "新密码不符合要求");
            }
            account.put("password", password);
            return LocalServer.ok(null);
        });
        s.route("user/bind", req -> {
            Map<String, String> account = byField(s, "rid", req.get("rid"));
            String phone = req.get("phone");
            if (account == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            if (!useCode(phone, req.get("verify"))) {
                return LocalServer.fail(2005, "验证码错误");
            }
            if (byField(s, "phone", phone) != null) {
                return LocalServer.fail(2002, "该手机号已绑定其他账号");
            }
            account.put("phone", phone);
            return LocalServer.ok(null);
        });
        s.route("user/unbind", req -> {
            Map<String, String> account = byField(s, "rid", req.get("rid"));
            String phone = req.get("phone");
            if (account == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            if (phone == null || !phone.equals(account.get("phone"))) {
                return LocalServer.fail(2004, "手机号与账号绑定的手机号不一致");
            }
            if (!useCode(phone, req.get("verify"))) {
                return LocalServer.fail(2005, "验证码错误");
            }
            account.put("phone", "");
            return LocalServer.ok(null);
        });
        s.route("info/customerService", req -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("info", customerService.isEmpty() ? "" : new Gson().toJson(customerService));
            data.put("show", customerService.isEmpty() ? "0" : "1");
            return LocalServer.ok(data);
        });
        s.route("info/protocol", req -> page(s, "用户协议", "/protocol.html"));
        s.route("info/policy", req -> page(s, "隐私政策", "/policy.html"));
        s.route("user/realNameState", req -> {
            String rid = req.get("rid");
            if (byField(s, "rid", rid) == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            Map<String, String> record = record(s, rid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", record.get("state"));
            data.put("cname", record.getOrDefault("cname", ""));
            data.put("idcard", record.getOrDefault("idcard", ""));
            data.put("age", record.getOrDefault("age", ""));
            data.put("adult", "1".equals(record.get("adult")) ? 1 : 0);
            return LocalServer.ok(data);
        });
        s.route("user/realName", req -> {
            String rid = req.get("rid");
            String cname = req.get("cname");
            String idcard = req.get("idcard");
            if (byField(s, "rid", rid) == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            if (cname == null || !cname.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                return LocalServer.fail(2101, "姓名格式不正确");
            }
            Integer age = idCardAge(idcard);
            if (age == null) {
                return LocalServer.fail(2102, "身份证号码不正确");
            }
            Map<String, String> record = record(s, rid);
            record.put("state", "0");
            record.put("cname", cname);
            record.put("idcard", idcard);
            record.put("age", String.valueOf(age));
            record.put("adult", age >= 18 ? "1" : "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", "1");
            data.put("age", String.valueOf(age));
            data.put("adult", age >= 18 ? 1 : 0);
            return answer("实名认证成功", data);
        });
        s.route("user/onlineVerify", req -> {
            String rid = req.get("rid");
            if (byField(s, "rid", rid) == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            String verify = Long.toHexString(RANDOM.nextLong());
            record(s, rid).put("verify", verify);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("verify", verify);
            return LocalServer.ok(data);
        });
        // Remaining play time: adults play on; others are sent offline once their seconds are used up.
        s.route("/time.php", req -> {
            int remain = remaining(s, req);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("show", remain <= 0 ? "1" : "0");
            data.put("offline", remain <= 0 ? "1" : "0");
            data.put("time", String.valueOf(Math.max(remain, 0)));
            return answer(remain <= 0 ? "您今日的游戏时间已用完，请注意休息" : "", data);
        });
        // Heartbeat, one a minute: it spends a minute of a non-adult's time.
        s.route("/index.php", req -> {
            Map<String, String> record = record(s, req.get("rid"));
            if (req.get("verify") == null || !req.get("verify").equals(record.get("verify"))) {
                return LocalServer.fail(3001, "在线验证码无效");
            }
            int remain = remaining(s, req);
            if (remain != Integer.MAX_VALUE) {
                remain -= 60;
                record.put("remain", String.valueOf(remain));
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("show", remain <= 0 ? "1" : "0");
            data.put("offline", remain <= 0 ? "1" : "0");
            data.put("clear", "0");
            return answer(remain <= 0 ? "您今日的游戏时间已用完，请重新登录" : "", data);
        });
    }

    /** The account whose field holds value, or null. */
    static Map<String, String> byField(LocalServer s, String field, String value) {
        for (Map<String, String> account : s.accounts.values()) {
            if (value != null && value.equals(account.get(field))) {
                return account;
            }
        }
        return null;
    }

    /** The real-name record of rid; a new one is unverified ("1"). */
    static Map<String, String> record(LocalServer s, String rid) {
        return s.realNames.computeIfAbsent(String.valueOf(rid), k -> {
            Map<String, String> record = new ConcurrentHashMap<>();
            record.put("state", "1");
            return record;
        });
    }

    /** Seconds left for the player the request names; MAX_VALUE for a verified adult. */
    static int remaining(LocalServer s, LocalServer.Req req) {
        if ("1".equals(req.get("real")) && "1".equals(req.get("adult"))) {
            return Integer.MAX_VALUE;
        }
        return Integer.parseInt(record(s, req.get("rid")).getOrDefault("remain", String.valueOf(DAILY_SECONDS)));
    }

    static boolean useCode(String phone, String verify) {
        return phone != null && verify != null && smsCodes.remove(phone, verify);
    }

    /** Age from an 18-digit id card number (check digit and birth date verified), or null. */
    static Integer idCardAge(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    private static String page(LocalServer s, String title, String path) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("url", s.url() + path);
        return LocalServer.ok(data);
    }

    private static String answer(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", msg);
        m.put("data", data);
        return new Gson().toJson(m);
    }
}
