/*
 * Decides whether the calling process is the app's main process by finding its own pid among the
 * running processes.
 */
package com.ht.adsdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ServiceUtils {

    // 当前进程名与包名一致即为主进程
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager or no process list the answer is false, so an unknown state is
        // treated as not the main process.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Example: in package com.ht.example, a process named com.ht.example:push gives
                // false; a pid that is not listed also gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
