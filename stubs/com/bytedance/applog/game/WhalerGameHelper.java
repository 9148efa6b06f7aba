/*
 * Stand-in for ByteDance AppLog's ad events for games, which no registry here serves: logs each event.
 */
package com.bytedance.applog.game;

import android.util.Log;

import java.util.Map;

public class WhalerGameHelper {
    private static final String TAG = "AppLog";

    public static void adShow(String adType, String position, String platform, Map<String, Object> extra) {
        Log.d(TAG, "adShow " + adType);
    }

    public static void adShowEnd(String adType, String position, String platform, String result, Map<String, Object> extra) {
        Log.d(TAG, "adShowEnd " + adType + " " + result);
    }

    public static void adButtonClick(String adType, String position, String platform, Map<String, Object> extra) {
        Log.d(TAG, "adButtonClick " + adType);
    }
}
