/*
 * Screen size and unit helpers. The real sizes come from the display's full metrics, which include
 * system bars, and dip2px scales by the density of the resources.
 */
package com.ht.adsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class HTUIUtils {

    // 屏幕真实宽度 px
    public static int getScreenRealWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    // 屏幕真实高度 px
    public static int getScreenRealHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    public static int dip2px(Context context, double dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 2.75 is 4.125, which gives 4 px.
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
