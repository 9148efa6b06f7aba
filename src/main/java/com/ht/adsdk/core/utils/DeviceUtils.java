/*
 * Reads device identifiers and the app's own version. The identifier getters catch failures and
 * return null instead of throwing. The version getters fall back to 0 and an empty name when
 * package info is missing. validate tells callers whether an identifier they read can be used.
 */
package com.ht.adsdk.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ht.adsdk.core.constants.AppConst;

public class DeviceUtils {
    private static final String TAG = AppConst.TAG_PRE + DeviceUtils.class.getSimpleName();

    /**
     * The phone's device id, or null when it can't be read (no permission, no telephony).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs READ_PHONE_STATE and throws SecurityException without it or on
            // newer Android versions; the catch turns that into null.
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            HTLog.d(TAG, "getImei fail: " + e.getMessage());
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Unlike the other getters this one has no try, and the result may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo can return null on some devices; the catch returns null for that
            // and for any other failure.
            return wm == null ? null : wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer getPackageVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the older int field; a missing package gives 0, boxed into the Integer.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * An id counts when it is neither empty nor made only of zeros and dashes.
     */
    public static boolean validate(String id) {
        // matches needs the whole string to fit the pattern: "--00" fails, while "a0-1" passes
        // because the letter and the digit 1 fall outside it.
        return !TextUtils.isEmpty(id) && !id.matches("[0-]+");
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data. The app's own package is normally found, so null is
            // only a fallback.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
