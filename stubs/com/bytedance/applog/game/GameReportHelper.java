/*
 * Stand-in for ByteDance AppLog's game events, which no registry here serves: logs each event.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "register method=" + method + ", success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.d(TAG, "purchase " + type + "/" + name + "/" + id + " x" + num + ", " + amount + currency + ", success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d(TAG, "login method=" + method + ", success=" + success);
    }
}
