/*
 * Stream helpers, plus unpacking of the bundled data package. unzipData picks the asset and the
 * target folder from type and hands 7z work to Z7Extractor. For a zip it reads the asset twice,
 * once to count the entries and once to write them out while reporting progress. On the zip path
 * the callback receives onStart, onGetFileNum, one onProgress per entry and then onSucceed, or a
 * single onError with an UNZIP_ERROR code.
 */
package com.ht.adsdk.core.utils;

import android.content.Context;

import com.ht.adsdk.core.constants.AppConst;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = AppConst.TAG_PRE + FileUtils.class.getSimpleName();

    public static final int UNZIP_ERROR_ASSET = 1;
    public static final int UNZIP_ERROR_TYPE = 2;
    public static final int UNZIP_ERROR_IO = 3;

    public static byte[] getBytesFromAsset(String name, Context context) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        }
    }

    /**
     * Reads in to its end and keeps everything in memory; the caller still owns in and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * 解压 assets 中的数据包。1、2 为 data.zip，3、4 为 data.7z；1、4 解压到外部存储(需存储权限)，2、3 解压到内部存储
     */
    public static void unzipData(Context context, int type, IExtractCallback callback) {
        // Types 3, 4 and any unknown type select the 7z asset here; unknown types are rejected
        // just below, before the asset is used.
        String asset = (type == 1 || type == 2) ? AppConst.UNZIP_ZIP_ASSET_NAME : AppConst.UNZIP_OBB_ASSET_NAME;
        File outDir;
        if (type == 1 || type == 4) {
            outDir = context.getExternalFilesDir(null);
        } else if (type == 2 || type == 3) {
            outDir = context.getFilesDir();
        } else {
            callback.onError(UNZIP_ERROR_TYPE, "unknown unzip type: " + type);
            return;
        }
        HTLog.d(TAG, "unzip " + asset + " to " + outDir);
        if (asset.equals(AppConst.UNZIP_OBB_ASSET_NAME)) {
            Z7Extractor.extractAsset(context.getAssets(), asset, outDir.getPath(), callback);
            return;
        }
        // 先数一遍条目，再解压
        int count = 0;
        // This first pass only counts entries, so onGetFileNum can be sent before any file is
        // written.
        try (ZipInputStream zis = new ZipInputStream(context.getAssets().open(asset))) {
            while (zis.getNextEntry() != null) {
                count++;
            }
        } catch (IOException e) {
            // Only a failure in this first pass is reported as UNZIP_ERROR_ASSET; later failures
            // are reported as UNZIP_ERROR_IO.
            callback.onError(UNZIP_ERROR_ASSET, "open " + asset + " fail: " + e.getMessage());
            return;
        }
        callback.onStart();
        callback.onGetFileNum(count);
        try (ZipInputStream zis = new ZipInputStream(context.getAssets().open(asset))) {
            ZipEntry entry;
            int done = 0;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names are joined onto outDir as they are given, so nested names produce
                // nested folders below it.
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are created for files because a zip need not list its
                    // directory entries before the files inside them.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // copy reads zis only to the end of the current entry, and this inner try
                        // closes only the FileOutputStream, not zis.
                        copy(zis, out);
                    }
                }
                // Progress is a whole percent computed in long: with 8 entries, the third gives 3
                // * 100 / 8 = 37. An empty zip never enters this loop, so a count of 0 is never
                // divided by.
                callback.onProgress(entry.getName(), ++done * 100L / count);
            }
        } catch (IOException e) {
            callback.onError(UNZIP_ERROR_IO, e.getMessage());
            return;
        }
        callback.onSucceed();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Uses an 8 KB buffer; read returns -1 only at the end of the stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
