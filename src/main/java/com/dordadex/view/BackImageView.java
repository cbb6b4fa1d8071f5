/*
 * Image view whose size ignores layout parameters: after normal measurement it always reports 25dp
 * wide by 30dp tall. It sets 5dp padding on every side, with all values converted by
 * DensityUtil.dip2px using the context kept from construction.
 */
package com.dordadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dordadex.utils.DensityUtil;

public class BackImageView extends ImageView {

    private Context context;

    public BackImageView(Context context) {
        super(context);
        this.context = context;
    }

    public BackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BackImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overriding the measured size means XML width and height never take effect. The padding
        // is reapplied on every measure pass.
        int width = DensityUtil.dip2px(context, 25);
        int height = DensityUtil.dip2px(context, 30);
        setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
        setMeasuredDimension(width, height);

    }

}
