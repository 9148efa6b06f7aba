/*
 * Stand-in for the game's side of the reward bridge (com.mobbanana.host), which no registry here
 * serves: logs the argument it is handed.
 */
package com.mobbanana.host;

import android.util.Log;

public class MobCompat {
    private static final String TAG = "MobCompat";

    public static void doReward(Object arg) {
        Log.d(TAG, "doReward " + arg);
    }

    public static void doFailure(Object arg) {
        Log.d(TAG, "doFailure " + arg);
    }
}
