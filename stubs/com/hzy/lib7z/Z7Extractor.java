/*
 * Stand-in for lib7z's extractor (com.hzy.lib7z), which no registry here serves: unpacks a 7z asset
 * into a folder, handing the work to commons-compress, and reports through the callback.
 */
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Z7Extractor {
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_EXTRACT = 3;

    public static int extractAsset(AssetManager assets, String assetName, String outPath, IExtractCallback callback) {
        byte[] data;
        try (InputStream in = assets.open(assetName)) {
            data = in.readAllBytes();
        } catch (IOException e) {
            callback.onError(ERROR_OPEN, "open " + assetName + " fail: " + e.getMessage());
            return ERROR_OPEN;
        }
        callback.onStart();
        try (SevenZFile archive = SevenZFile.builder().setSeekableByteChannel(new SeekableInMemoryByteChannel(data)).get()) {
            int count = 0;
            for (SevenZArchiveEntry ignored : archive.getEntries()) {
                count++;
            }
            callback.onGetFileNum(count);
            int done = 0;
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File file = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = archive.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                callback.onProgress(entry.getName(), ++done * 100L / count);
            }
        } catch (IOException e) {
            callback.onError(ERROR_EXTRACT, e.getMessage());
            return ERROR_EXTRACT;
        }
        callback.onSucceed();
        return 0;
    }
}
