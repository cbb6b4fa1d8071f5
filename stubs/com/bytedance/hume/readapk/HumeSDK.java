/* Stand-in for ByteDance's channel reader (stubs/): this package carries no channel. */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
