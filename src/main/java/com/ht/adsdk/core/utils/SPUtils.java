/*
 * Wraps one private SharedPreferences file with typed get and put helpers and a few named flags
 * built on them. The preferences object is fetched once and cached in a static field, so every
 * helper after the first reads and writes the same instance. Writes go through apply(), which
 * updates memory at once and saves to disk in the background. Boolean flags default to false when
 * unset, and the activation time uses 0 as its unset marker.
 */
package com.ht.adsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ht.adsdk.core.constants.AppConst;

/**
 * SP工具类
 */
public class SPUtils {
    private final static String TAG = AppConst.TAG_PRE + SPUtils.class.getSimpleName();

    private static final String SP_NAME = "ht_ad_sdk_sp_data";

    public static final String KEY_UNZIP_DATA = "KEY_UNZIP_DATA";
    public static final String KEY_PRIVACY = "KEY_PRIVACY";
    public static final String KEY_ACTIVE_TIME = "KEY_ACTIVE_TIME";
    public static final String KEY_ACTIVE = "KEY_ACTIVE";
    public static final String KEY_REVIEWING = "KEY_REVIEWING";

    public static final String KEY_SKIP_ANTI_ADDICT = "KEY_SKIP_ANTI_ADDICT";

    public static final String KEY_ORIENTATION = "KEY_ORIENTATION";

    public static final String KEY_REQ_PERMIT_TIMES = "KEY_REQ_PERMIT_TIMES";

    /**
     * Cached on first use by getSp; the Context passed then only serves to open the file, and
     * later calls ignore their Context.
     */
    private static SharedPreferences sp;

    private SPUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        if (sp != null) {
            return sp;
        }
        return sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUnzipData(Context context) {
        return getBoolean(context, KEY_UNZIP_DATA, false);
    }

    public static boolean isAgreePrivacy(Context context) {
        // When the channel needs no consent this returns true without reading the stored flag.
        if (!ChannelUtils.needAgreePrivacy()) return true;
        return getBoolean(context, SPUtils.KEY_PRIVACY, false);
    }

    // 记录首次初始化时间，已记录则不再更新
    public static void updateActiveTime(Context context) {
        long activeTime = SPUtils.getLong(context, SPUtils.KEY_ACTIVE_TIME, 0L);
        // 0 is also the default for a missing key, so only the first call stores the current time
        // and later calls leave it.
        if (activeTime == 0L) {
            SPUtils.putLong(context, SPUtils.KEY_ACTIVE_TIME, System.currentTimeMillis());
        }
    }

    // 是否跳过防沉迷
    public static boolean getSkipAntiAddict(Context context) {
        return getBoolean(context, KEY_SKIP_ANTI_ADDICT, false);
    }

    // 审核态
    public static boolean getReviewing(Context context) {
        return getBoolean(context, KEY_REVIEWING, false);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

}
