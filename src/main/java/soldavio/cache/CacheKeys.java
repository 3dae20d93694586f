package soldavio.cache;

import android.content.Context;

import java.io.File;

/**
 * Builds cache file names and relative paths. Every path has the form "soldavio/<package
 * name>/<key>", so each host app keeps its records in its own directory.
 */
public class CacheKeys {

    /**
     * 激活文件缓存名称。
     *
     * @param userId   用户ID
     */
    public static String activeKey(String userId) {
        // Example: userId "42" gives "active42". A null userId gives "activenull", because
        // String.format prints null as "null".
        return String.format("active%s", userId);
    }

    /**
     * 登录激活文件缓存名称。
     *
     * @param userId   用户ID
     */
    public static String loginActiveKey(String userId) {
        return String.format("loginActive%s", userId);
    }

    /**
     * 激活缓存路径。
     *
     * @param userId  用户ID
     */
    public static String activeFilePath(Context context, String userId) {
        // The path is relative, with no leading separator. The caller's base directory decides
        // where it ends up.
        return "soldavio" + File.separator + context.getPackageName() + File.separator + activeKey(userId);
    }

    /**
     * 登录激活缓存路径。
     *
     * @param userId  用户ID
     */
    public static String loginActiveFilePath(Context context, String userId) {
        return "soldavio" + File.separator + context.getPackageName() + File.separator + loginActiveKey(userId);
    }

    /**
     * 注册上报记录文件名
     *
     * @param userId    用户ID
     * @param channelId 渠道ID
     */
    public static String registerReportKey(String userId, String channelId) {
        // Example: userId "42" and channelId "7" give "registerReport42_7".
        return String.format("registerReport%s_%s", userId, channelId);
    }

    public static String registerReportFilePath(Context context, String userId, String channelId) {
        return "soldavio" + File.separator + context.getPackageName() + File.separator + registerReportKey(userId, channelId);
    }
}
