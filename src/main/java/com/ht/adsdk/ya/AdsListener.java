/*
 * Passes the first element of args to MobCompat, as a reward on completion or as a failure, and
 * does nothing when args is null or empty.
 */
package com.ht.adsdk.ya;

import com.mobbanana.host.MobCompat;

import java.util.ArrayList;

public class AdsListener {
    public static void showRewardVideoComplete(ArrayList<Object> args) {
        if (args != null && args.size() > 0) {
            MobCompat.doReward(args.get(0));
        }
    }

    public static void showRewardVideoFailure(ArrayList<Object> args) {
        if (args != null && args.size() > 0) {
            MobCompat.doFailure(args.get(0));
        }
    }
}
