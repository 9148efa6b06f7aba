package com.ht.adsdk;

public final class R {
    private R() {
    }

    public static final class mipmap {

        /**
        * the close bitmap
        */
        public static final int com_ht_adsdk_native_ad_close = 2131558401;

        private mipmap() {
        }
    }
}
