/*
 * Watches the layouts of the content frame's first child. Whenever the visible window height
 * changes, such as when the keyboard opens or closes, it sets the child's height to that visible
 * height and lays it out again. assistActivity must run after setContentView, since it needs that
 * child to exist.
 */
package com.dordadex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes a full-screen activity's content to the visible area when the soft keyboard shows,
 * which adjustResize does not do in full screen.
 */
public class AndroidBug5497Workround {

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        // With no content view yet there is nothing to resize, so no listener is added.
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass always applies the measured height.
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                // For example, a frame from top 0 to bottom 1080 gives 1080; a 400-pixel keyboard
                // moves bottom to 680, giving 680.
                int usableHeight = visible.bottom - visible.top;
                // Acting only on a change stops the layout requested here from resizing again on
                // every pass it causes.
                if (usableHeight != usableHeightPrevious) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = usableHeight;
                    child.requestLayout();
                    usableHeightPrevious = usableHeight;
                }
            }
        });
    }
}
