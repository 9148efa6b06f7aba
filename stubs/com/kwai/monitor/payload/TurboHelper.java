/*
 * Stand-in for Kuaishou's sub-package channel reader (com.kwai.monitor), which no registry here
 * serves: its packer writes the channel where ByteDance's does, the package file's zip comment.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;

public class TurboHelper {

    public static String getChannel(Context context) {
        return HumeSDK.getChannel(context);
    }
}
