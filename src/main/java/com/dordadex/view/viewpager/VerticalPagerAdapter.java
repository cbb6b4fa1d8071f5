/*
 * Adds getPageSize, which returns getPageWidth, so overriding getPageWidth changes both values.
 */
package com.dordadex.view.viewpager;

import android.support.v4.view.PagerAdapter;

public abstract class VerticalPagerAdapter extends PagerAdapter {
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public float getPageSize(int position) {
        return getPageWidth(position);
    }
}
