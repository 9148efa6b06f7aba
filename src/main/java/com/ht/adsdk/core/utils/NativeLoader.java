/*
 * Loads and sets up nothing; it only returns a constant asset name.
 */
package com.ht.adsdk.core.utils;

public class NativeLoader {

    // 加密广告配置在 assets 中的名字
    public static String setUpConfig() {
        return "htgm";
    }
}
