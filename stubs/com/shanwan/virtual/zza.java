/*
 * Stand-in for com.shanwan.virtual, which no registry here serves and of which nothing is known:
 * a plain stand-in that does nothing.
 */
package com.shanwan.virtual;

import android.app.Activity;

public class zza {
    public static void zzaa(Activity activity) {
    }
}
