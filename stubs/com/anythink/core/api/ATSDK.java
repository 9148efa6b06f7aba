/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which no registry here serves: an ad service,
 * so a plain stand-in with no network. Only the members the SDK's code calls.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";

    /**
     * Only logs, where AnyThink's init sets up the SDK.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.d(TAG, "setNetworkLogDebug " + debug);
    }

    public static void setChannel(String channel) {
        Log.d(TAG, "setChannel " + channel);
    }
}
