/*
 * Stand-in for the AnyThink ad SDK: how a splash ad was dismissed (1 the countdown ended, 2 skipped).
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {

    public interface SplashEyeAd {
        void destroy();
    }

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }

    // the stand-in has no splash-eye ad
    public SplashEyeAd getAtSplashEyeAd() {
        return null;
    }
}
