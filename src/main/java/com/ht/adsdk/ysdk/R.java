package com.ht.adsdk.ysdk;

public final class R {
    private R() {
    }
}
