/*
 * Stand-in for ByteDance AppLog (com.bytedance.applog), which no registry here serves: an
 * analytics service, so a plain stand-in that logs what it is handed.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";

    /**
     * Ignored here, while AppLog uses it to encrypt and compress what it uploads.
     */
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.d(TAG, "init appId=" + config.appId + ", channel=" + config.channel);
    }
}
