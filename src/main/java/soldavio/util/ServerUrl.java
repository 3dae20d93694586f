/*
 * Redirects URLs to a server named by a system property, which is read anew on each call.
 */
package soldavio.util;

/**
 * 服务器地址设置：设置了系统属性 soldavio.server（如 http://127.0.0.1:8765）时，
 * 把 URL 的协议、主机和端口换成它的（路径和参数不变，ws/wss 换成 ws），未设置时原样返回
 */
public class ServerUrl {

    public static String of(String url) {
        String server = System.getProperty("soldavio.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int rest = schemeEnd + 3;
        // Moves past the host and port to the first '/', '?' or '#'. With none, rest reaches the
        // length and only the new base is returned.
        while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) {
            rest++;
        }
        // Trailing slashes are cut so that the kept path, which starts with '/', is not doubled.
        String base = server.replaceAll("/+$", "");
        if (url.startsWith("ws")) {
            base = "ws" + base.substring(base.indexOf("://"));
        }
        return base + url.substring(rest);
    }
}
