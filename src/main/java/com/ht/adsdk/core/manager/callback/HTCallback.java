/*
 * A callback with no arguments and no result; the caller decides when process runs and what it
 * means.
 */
package com.ht.adsdk.core.manager.callback;

/**
 * 通用回调
 */
public interface HTCallback {
    void process();
}
