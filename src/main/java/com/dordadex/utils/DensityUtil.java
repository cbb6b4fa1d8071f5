/*
 * Converts dp to whole pixels by truncating Utils.dp2px's result.
 */
package com.dordadex.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) Utils.dp2px(context.getResources(), dp);
    }
}
