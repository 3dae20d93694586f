// Stand-in for the SDK's own server: the request layer's routes.
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class NetRoutes {

    static void register(LocalServer s) {
        // user/info: the account's rid, username and phone, looked up by the form's username.
        s.route("user/info", req -> {
            Map<String, String> account = s.accounts.get(String.valueOf(req.form.get("username")));
            if (account == null) {
                return LocalServer.fail(1001, "用户不存在");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("rid", account.get("rid"));
            data.put("username", req.form.get("username"));
            data.put("phone", account.containsKey("phone") ? account.get("phone") : "");
            return LocalServer.ok(data);
        });
    }
}
