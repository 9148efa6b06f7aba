/*
 * Stand-in for ByteDance's sub-package channel reader (com.bytedance.hume), which no registry here
 * serves: reads the channel that a packer wrote as the installed package file's zip comment.
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

public class HumeSDK {

    // null when the package has no channel comment
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
