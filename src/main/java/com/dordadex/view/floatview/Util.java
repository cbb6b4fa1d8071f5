/*
 * Converts a dp value to pixels for the float view by passing it to DensityUtil.dip2px with the
 * given context.
 */
package com.dordadex.view.floatview;

import android.content.Context;

import com.dordadex.utils.DensityUtil;

public class Util {

    public static int dp2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
