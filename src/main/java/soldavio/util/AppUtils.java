/*
 * Static helpers that read the host app's manifest meta-data, resources and permissions, and that
 * build a persistent device id. Most settings come through getMetaData and are checked with
 * TextUtils.isEmpty, so null and "" both count as missing and a lookup falls back from a SOLDAVIO_
 * key to an OK_ key. Resource helpers resolve a name against the app's own package with
 * getIdentifier. getDeviceId keeps its id in two internal files whose names are MD5 hashes, and
 * getOaidFromPrefs reads the value the OAID listener saved.
 */
package soldavio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import soldavio.ad.forward.SdkHelper;

public class AppUtils {

	/**
	 * Adds 0.5 before the int cast to round to the nearest pixel: 10 dp at density 2.75 gives 27.5
	 * + 0.5 = 28.
	 */
	public static int dpToPx(Context context, float dpValue) {
        return (int)(dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

	/**
	 * When the primary file holds a value, that value is returned unchanged. Otherwise the backup
	 * file is read; if the backup is empty or longer than 32 characters, a fresh id is generated
	 * and saved there. A UUID without hyphens is 36 - 4 = 32 hex characters.
	 */
	public static String getDeviceId(Context context) {

		String nameSalt = "SoldaVioSdkDeviceIdFile";

		// The file name is the MD5 hex of a fixed salt, so every call finds the same 32-character
		// name.
		String fileName = Md5Util.md5(nameSalt);

		String uuid = SdkHelper.readInternalFile(context, fileName);
		if (TextUtils.isEmpty(uuid)) {
			String backupSubName = "okjoysdkdeviceidsavename";
			uuid = SdkHelper.readInternalFile(context, Md5Util.md5(backupSubName));

			if (TextUtils.isEmpty(uuid)) {
				// 两处都拿不到id，则生成id
				UUID randomUUID = UUID.randomUUID();
				if (randomUUID != null) {
					uuid = randomUUID.toString().replace("-", "");

				} else {
					uuid = "";
				}
				if (!TextUtils.isEmpty(uuid)) {
					SdkHelper.saveInternalFile(context, Md5Util.md5(backupSubName), uuid);
				}
			} else if (uuid.length() > 32) {
				// 备份中获取的id异常，则重新生成
				UUID randomUUID = UUID.randomUUID();
				if (randomUUID != null) {
					uuid = randomUUID.toString().replace("-", "");
				} else {
					uuid = "";
				}
				if (!TextUtils.isEmpty(uuid)) {
					SdkHelper.saveInternalFile(context, Md5Util.md5(backupSubName), uuid);
				}
			}

			if (TextUtils.isEmpty(uuid)) {
				UUID randomUUID = UUID.randomUUID();
				if (randomUUID != null) {
					uuid = randomUUID.toString().replace("-", "");
				} else {
					uuid = "";
				}
			}
			// The primary file is written even when the id came from the backup, so both files
			// agree and later calls return at the first read.
			SdkHelper.saveInternalFile(context, fileName, uuid);
		}

		return uuid;
	}

	/**
	 * Returns -1 for a null context and 0 when no drawable has that name, because getIdentifier
	 * reports a miss as 0.
	 */
	public static int getDrawableId(Context context, String name) {
        return context == null ? -1 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

	/**
	 * SOLDAVIO_PLATFORM is preferred; OK_PLATFORM is the fallback and may be null or "".
	 */
	public static String getPlatform(Context context) {
		String platform = AppUtils.getMetaData(context, "SOLDAVIO_PLATFORM");
		if (!TextUtils.isEmpty(platform)) {
			return platform;
		}
		return AppUtils.getMetaData(context, "OK_PLATFORM");
	}

	/**
	 * Returns "" until the OAID listener has stored a value.
	 */
	public static String getOaidFromPrefs(Context context) {
		return context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE).getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "");
	}

	/**
	 * The HumeSDK channel wins when the class exists and returns a non-empty value; a reflection
	 * failure falls through to SOLDAVIO_ADID, then OK_ADID.
	 */
	public static String getChannel(final Context context) {
        // 优先通过头条子包SDK获取渠道id
        String channelId = null;
        try {
            Class<?> humeSdkClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");//加载类
            Method method = humeSdkClass.getDeclaredMethod("getChannel", Context.class);//声明方法
            channelId = (String) method.invoke(null, context);
            Log.i("SoldaVioTouTiaoSubpackageSDKReflect", "获取到头条子包渠道号：" + channelId);
        } catch (ClassNotFoundException e) {
			SdkHelper.logDebug("已Try-Catch，不影响正常使用，请忽略：java.lang.ClassNotFoundException: com.bytedance.hume.readapk.HumeSDK");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(channelId))
            return channelId;

        String adId = AppUtils.getMetaData(context, "SOLDAVIO_ADID");
        if(TextUtils.isEmpty(adId)) {
            adId = AppUtils.getMetaData(context, "OK_ADID");
        }
        return adId;
	}

	/**
	 * SOLDAVIO_GAMEID first, then OK_GAME_ID, which may be null or "".
	 */
	public static String getGameId(Context context) {
		String gameId = AppUtils.getMetaData(context, "SOLDAVIO_GAMEID");
		if (!TextUtils.isEmpty(gameId)) {
			return gameId;
		}
		return AppUtils.getMetaData(context, "OK_GAME_ID");
	}

	/**
	 * canRequestPackageInstalls exists only from API 26, so older versions report true without
	 * asking.
	 */
	public static boolean canInstallPackages(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

	/**
	 * A null or empty permission name returns false without querying.
	 */
	public static boolean hasPermission(Context context, final String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * Same check as hasPermission.
	 */
	public static boolean hasPermissionCompat(Context context, final String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

	public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

	public static <T> T resolveAttribute(Context context, AttributeSet attributeSet, String attrName, Class<T> clazz, T defaultValue) {
		int attrCount = attributeSet.getAttributeCount();
		int attrIndex = 0;
		while (attrIndex < attrCount) {
			if (attributeSet.getAttributeName(attrIndex).equals(attrName)) {
				String value = attributeSet.getAttributeValue(attrIndex);
				if (clazz.equals(String.class)) {
					// Only String values test for "@"; Drawable and View always treat the value as
					// a reference.
					if (value.startsWith("@")) {
						int resId = Integer.valueOf(value.replace("@", ""));
						return (T)context.getResources().getString(resId);
					}
					return (T)value;
				}

				if (clazz.equals(Boolean.class)) {
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// value gives false.
					return (T)Boolean.valueOf(value);
				}

				if (clazz.equals(Drawable.class)) {
					int drawableId = Integer.valueOf(value.replace("@", ""));
					return (T)context.getResources().getDrawable(drawableId);
				}

				if (clazz.equals(View.class)) {
					int viewId = Integer.valueOf(value.replace("@", ""));
					LayoutInflater inflater = LayoutInflater.from(context);
					// Inflated without a parent, so the XML root's layout params are not applied.
					return (T)inflater.inflate(viewId, null);
				}

				if (clazz.equals(Integer.class)) {
					return (T)Integer.valueOf(value);
				}

				return defaultValue;
			}

			++attrIndex;
		}
		return defaultValue;
	}

	/**
	 * Same results as getDrawableId: -1 for a null context and 0 for an unknown name. getStyleId
	 * and getViewId do the same.
	 */
	public static int getLayoutId(Context context, String name) {
        return context == null ? -1 : context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

	public static int getStyleId(Context context, String name) {
        return context == null ? -1 : context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

	/**
	 * An absent or empty key gives 1; a value that is not an integer throws NumberFormatException
	 * from parseInt.
	 */
	public static int getGdtPayWeight(Context context) {
		String weights = AppUtils.getMetaData(context, "GDT_PAY_WEIGHTS");
		if (!TextUtils.isEmpty(weights)) {
			return Integer.parseInt(weights);
		}
		else {
			return 1;
		}
	}

	public static int getViewId(Context context, String name) {
        return context == null ? -1 : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

	/**
	 * Only a null context returns null. An unknown name gives id 0, and getString(0) throws
	 * Resources.NotFoundException.
	 */
	public static String getStringResource(Context context, String name) {
        if (context == null) {
            return null;
        }
        int stringId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(stringId);
    }



	/**
	 * Settings.canDrawOverlays exists from API 23; earlier versions report true.
	 */
	public static boolean canDrawOverlays(Context context) {
        if (isMarshmallowOrAbove()) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

	//获取百度支付权重
	public static int getBaiduPayWeight(Context context) {
		// Parsed the same way as getGdtPayWeight: absent gives 1, and a non-numeric value throws.
		String weights = AppUtils.getMetaData(context, "BAIDU_PAY_WEIGHTS");
		if (!TextUtils.isEmpty(weights)) {
			return Integer.parseInt(weights);
		}
		else {
			return 1;
		}
	}


	/**
	 * Returns null for a null context, an empty name, or a missing package manager, application
	 * info or bundle. It returns "" when the key is absent or not a string. One leading underscore
	 * is stripped, so "_12345" becomes "12345".
	 */
	public static String getMetaData(Context context, String name) {
		if (context == null || TextUtils.isEmpty(name))
			return null;

		PackageManager pm = context.getPackageManager();
		if (null == pm)
			return null;

		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null == applicationInfo)
				return null;
			Bundle metaData = applicationInfo.metaData;
			if (null == metaData)
				return null;
			String value = metaData.getString(name);
			if (null == value)
				return "";
			else if (value.startsWith("_")) {
				value = value.substring(1);
			}
			return value;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Bundle.getBoolean returns false for a key that is absent or not a boolean, so false cannot
	 * be told apart from missing.
	 */
	public static boolean getMetaBoolean(Context context, String name) {
		if (context == null || TextUtils.isEmpty(name))
			return false;

		PackageManager pm = context.getPackageManager();
		if (null == pm)
			return false;

		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null == applicationInfo)
				return false;
			Bundle metaData = applicationInfo.metaData;
			if (null == metaData)
				return false;
			return metaData.getBoolean(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * An unknown name gives id 0, and getColor(0) throws Resources.NotFoundException.
	 */
	public static int getColorResource(Context context, String name) {
        int colorId = 0;
        if (context == null) {
            return -1;
        }
		// analog "R.color.name"，Get id via resource name
        colorId = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return context.getResources().getColor(colorId);
    }
}
