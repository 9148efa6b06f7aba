/*
 * Adds a string to a list only when it is non-null and non-empty, so callers can build lists from
 * optional values.
 */
package com.ht.adsdk.core.utils;

import android.text.TextUtils;

import java.util.List;

public class CollectionUtils {

    // 非空时才加入
    public static void addAndCheckEmpty(List<String> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
        }
    }
}
