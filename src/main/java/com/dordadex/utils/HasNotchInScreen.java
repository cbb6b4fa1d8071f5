/*
 * Reports a display cut-out only on Android 9 and later, reading it from the decor view's root
 * insets.
 */
package com.dordadex.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Whether the screen has a cut-out (notch).
 */
public class HasNotchInScreen {

    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null until the view is attached, so an early call returns false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
