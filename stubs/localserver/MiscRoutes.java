// Stand-in for the SDK's own server: ad config and ad reports, crash reports, game progress points,
// role reports, and the archive file service (/Api/Normal/saveFile, /Api/Normal/getFile, GET /files/...).
package localserver;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MiscRoutes {

    /** Ad placements the server hands out in the ad config: game placement (part) → ad unit (code). */
    public static final Map<String, String> adPlacements = new LinkedHashMap<>();

    static void register(LocalServer s) {
        s.route("system/appConfig", req -> {
            String gameId = req.get("gameid");
            if (gameId == null || gameId.isEmpty()) {
                return LocalServer.fail(1001, "gameid 不能为空");
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : adPlacements.entrySet()) {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("part", e.getKey());
                p.put("code", e.getValue());
                p.put("config", "");
                list.add(p);
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("app_id", gameId);
            data.put("app_key", md5("applovin" + gameId));
            data.put("type", "applovin");
            data.put("list", new Gson().toJson(list));
            return LocalServer.ok(data);
        });
        s.route("system/adReport", req -> okUnless(missing(req, "adtype", "eventtype")));
        s.route("system/crash", req -> okUnless(missing(req, "message")));
        s.route("message/timePoint", req -> okUnless(missing(req, "point")));
        for (String scene : new String[]{"create", "login", "level"}) {
            s.route("role/" + scene, req -> {
                String missing = missing(req, "rid", "roleid", "rolename", "rolelevel", "serverid", "viplevel");
                if (missing != null) {
                    return missing;
                }
                for (Map<String, String> account : s.accounts.values()) {
                    if (req.get("rid").equals(account.get("rid"))) {
                        return LocalServer.ok(null);
                    }
                }
                return LocalServer.fail(1002, "用户不存在");
            });
        }
        s.route("/Api/Normal/saveFile", req -> {
            String error = archiveCheck(req);
            if (error != null) {
                return error;
            }
            if (!req.files.containsKey("file")) {
                return LocalServer.fail(2, "缺少文件");
            }
            s.archives.put(req.get("gameId") + "_" + req.get("userCode"), req.files.get("file"));
            return fileServiceOk(null);
        });
        s.route("/Api/Normal/getFile", req -> {
            String error = archiveCheck(req);
            if (error != null) {
                return error;
            }
            String key = req.get("gameId") + "_" + req.get("userCode");
            byte[] archive = s.archives.get(key);
            if (archive == null) {
                return LocalServer.fail(3, "存档不存在");
            }
            s.files.put(key, archive);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("address", s.url() + "/files/" + key);
            return fileServiceOk(data);
        });
    }

    /** Code 1001 naming the first key without a value; null when all have one. */
    static String missing(LocalServer.Req req, String... keys) {
        for (String key : keys) {
            String v = req.get(key);
            if (v == null || v.isEmpty()) {
                return LocalServer.fail(1001, key + " 不能为空");
            }
        }
        return null;
    }

    static String okUnless(String error) {
        return error != null ? error : LocalServer.ok(null);
    }

    /** The file service signs gameId and userCode; null when the request is well formed. */
    static String archiveCheck(LocalServer.Req req) throws Exception {
        String gameId = req.get("gameId"), userCode = req.get("userCode");
        if (gameId == null || gameId.isEmpty() || userCode == null || userCode.isEmpty()) {
            return LocalServer.fail(2, "gameId 或 userCode 为空");
        }
        if (!md5("gameId=" + gameId + "&userCode=" + userCode + "YOUR_SIGN_SECRET").equals(req.get("sign"))) {
            return LocalServer.fail(2, "签名错误");
        }
        return null;
    }

    /** The file service's success answer (code 1). */
    static String fileServiceOk(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "ok");
        if (data != null) {
            m.put("data", data);
        }
        return new Gson().toJson(m);
    }

    static String md5(String v) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(v.getBytes("UTF-8"))));
    }
}
