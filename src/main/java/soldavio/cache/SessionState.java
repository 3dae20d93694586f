/*
 * Holds process-wide SDK session values as public static fields that any class can read or
 * overwrite. Strings start empty, flags start false and the role model starts null, so readers
 * must handle these defaults until something assigns them.
 */
package soldavio.cache;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

public class SessionState {
    public static boolean isInitialized = false;
    public static boolean isLoggedIn = false;

    public static String gameId = "";
    public static String adId = "";
    public static String facebookAppId = "";
    public static boolean isAntiAddiction = false;

    public static boolean isLoginRequested = false;
    public static String sessionToken = "";
    public static String gameHeadImageUrl = "";
    public static String currentAccount = "";

    public static boolean isNoticeShowing = false;

    public static boolean isAccountChangeClosed = false;

    public static SoldaVioSdkRoleModel roleModel = null;

    public static String googleClientId = "";

    public static String deviceId = "";
}
