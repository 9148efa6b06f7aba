/*
 * Stand-in for the Tencent ad network's global settings (com.qq.e), which no registry here serves:
 * it keeps the flag it is given.
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean enableCollectAppInstallStatus = true;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }
}
