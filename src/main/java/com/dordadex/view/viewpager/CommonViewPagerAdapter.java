/*
 * Pages a list of ready-built views, adding each view to the container when it is shown and using
 * the view itself as the page key.
 */
package com.dordadex.view.viewpager;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonViewPagerAdapter extends VerticalPagerAdapter {
    private List<View> datas;

    public CommonViewPagerAdapter(List<View> datas) {
        this.datas = datas;
    }

    /**
     * Replacing the list calls notifyDataSetChanged so the pager reads getCount again; a null list
     * gives zero pages.
     */
    public void setDatas(List<View> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<View> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position must lie within the list, which getCount bounds.
        View v = datas.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the view itself, so a list changed since the page was added still
        // removes the right view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
