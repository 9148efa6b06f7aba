/*
 * Forwards debug and error messages to android.util.Log unchanged, with no level check or
 * filtering of its own.
 */
package com.ht.adsdk.core.utils;

import android.util.Log;

import com.ht.adsdk.core.constants.AppConst;

/**
 * SDK 日志，单参数形式以 AppConst.TAG_PRE 为 TAG
 */
public class HTLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(AppConst.TAG_PRE, msg);
    }

    public static void e(String msg) {
        Log.e(AppConst.TAG_PRE, msg);
    }

    /**
     * The throwable's stack trace is logged together with the message.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
