// Stand-in for the SDK's own server: init routes (site list, init, activation reports, fusion init,
// game extras, forced update, notice) and the account activation code, computed from what arrives
// and the state below.
package localserver;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InitRoutes {

    /** gameid → message for games the server has closed (init answers initstatus "0"). */
    public static final Map<String, String> closedGames = new ConcurrentHashMap<>();
    /** gameids the server runs in its anti-addiction version (init answers isantiaddiction "1"). */
    public static final Set<String> antiAddictionGames = Collections.synchronizedSet(new HashSet<>());
    /** Lowest app versionCode the server still accepts; an older one is told to update. */
    public static volatile int minVersion = 0;
    /** Notice shown at login; empty means none. */
    public static volatile String notice = "";
    /** Google client id and Facebook app id the server hands out. */
    public static volatile String clientId = "local-web-client.apps.googleusercontent.com";
    public static volatile String facebookAppId = "0";
    /** Activation codes the server issued and not yet used. */
    public static final Set<String> activationCodes = Collections.synchronizedSet(new HashSet<>());
    /** Devices reported by system/activate, system/activateLogin and user/registerReport. */
    public static final Set<String> activated = Collections.synchronizedSet(new HashSet<>());
    public static final Set<String> loginActivated = Collections.synchronizedSet(new HashSet<>());
    public static final Set<String> registerReported = Collections.synchronizedSet(new HashSet<>());

    /** Marks the account with this user name as needing an activation code (or not). */
    public static void needActivation(LocalServer s, String username, boolean need) {
        s.accounts.get(username).put("activation", need ? "1" : "0");
    }

    static void register(LocalServer s) {
        s.route("info/sdkContent", req -> {
            if (!known(req)) return LocalServer.fail(1, "gameid 不能为空");
            Map<String, String> site = new LinkedHashMap<>();
            site.put("site", s.url());
            site.put("content", "game " + req.get("gameid"));
            return LocalServer.ok(data("content", new Gson().toJson(List.of(site))));
        });
        s.route("system/init", req -> {
            if (!known(req)) return LocalServer.fail(1, "gameid 不能为空");
            String closed = closedGames.get(req.get("gameid"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("initstatus", closed == null ? "1" : "0");
            data.put("initstatusmsg", closed == null ? "" : closed);
            data.put("isantiaddiction", antiAddictionGames.contains(req.get("gameid")) ? "1" : "0");
            data.put("sdkindeximage", "");
            return LocalServer.ok(data);
        });
        s.route("system/activate", req -> report(req, activated));
        s.route("system/activateLogin", req -> report(req, loginActivated));
        s.route("user/registerReport", req -> report(req, registerReported));
        s.route("system/fusionInit", req -> known(req) ? LocalServer.ok(data("client_id", clientId)) : LocalServer.fail(1, "gameid 不能为空"));
        s.route("system/gameExtends", req -> known(req) ? LocalServer.ok(data("facebookappid", facebookAppId)) : LocalServer.fail(1, "gameid 不能为空"));
        s.route("info/forceUpdate", req -> {
            int version;
            try {
                version = Integer.parseInt(req.get("version"));
            } catch (Exception e) {
                return LocalServer.fail(2, "version 错误");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("isforceupdate", version < minVersion ? "1" : "0");
            data.put("url", s.url() + "/download/game.apk");
            data.put("content", "请更新到版本 " + minVersion);
            return LocalServer.ok(data);
        });
        s.route("info/notice", req -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("hasnotice", notice.isEmpty() ? "0" : "1");
            data.put("content", notice);
            return LocalServer.ok(data);
        });
        s.route("user/activation", req -> {
            Map<String, String> account = byRid(s, req.get("rid"));
            if (account == null) return LocalServer.fail(1001, "用户不存在");
            return LocalServer.ok(data("activation", "1".equals(account.get("activation")) ? "1" : "0"));
        });
        s.route("user/activationCode", req -> {
            Map<String, String> account = byRid(s, req.get("rid"));
            if (account == null) return LocalServer.fail(1001, "用户不存在");
            if (req.get("code") == null || !activationCodes.remove(req.get("code"))) {
                return LocalServer.fail(1010, "激活码无效或已使用");
            }
            account.put("activation", "0");
            return LocalServer.ok(null);
        });
    }

    private static boolean known(LocalServer.Req req) {
        return req.get("gameid") != null && !req.get("gameid").isEmpty();
    }

    private static String report(LocalServer.Req req, Set<String> into) {
        if (!known(req) || req.get("deviceid") == null) return LocalServer.fail(1, "参数错误");
        into.add(req.get("gameid") + "/" + req.get("deviceid"));
        return LocalServer.ok(null);
    }

    private static Map<String, String> byRid(LocalServer s, String rid) {
        for (Map<String, String> account : s.accounts.values()) {
            if (rid != null && rid.equals(account.get("rid"))) return account;
        }
        return null;
    }

    private static Map<String, String> data(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
