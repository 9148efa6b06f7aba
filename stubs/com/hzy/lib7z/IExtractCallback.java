/*
 * Stand-in for lib7z (com.hzy.lib7z), which no registry here serves: the extraction callback.
 */
package com.hzy.lib7z;

public interface IExtractCallback {
    void onStart();

    void onGetFileNum(int fileCount);

    void onProgress(String name, long ratio);

    void onError(int errorCode, String message);

    void onSucceed();
}
