/*
 * Text view whose last four characters are coloured green_primary and open the engine's customer
 * service when tapped. Only the constructor taking attributes applies this, once, to the text set
 * at inflation. Later setText calls and the other two constructors leave the text plain.
 */
package com.dordadex.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;

/**
 * 文字最后四个字单独给个点击事件，点击打开客服
 */
public class CannotGetCodeTextView extends TextView{
    public CannotGetCodeTextView(Context context) {
        super(context);
    }

    public CannotGetCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span is coloured
        // but never fires.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(cannotGetCodeStyle(getText()));
    }

    public CannotGetCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the text into a new builder, then spans from length minus 4 to length. For example, a
     * 10-character text gets both spans on 6..10. Text shorter than four characters is returned
     * with no spans, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the spans.
     */
    private SpannableStringBuilder cannotGetCodeStyle(CharSequence htmlText){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(htmlText);
        if(htmlText != null && htmlText.length() >= 4){
            // 设置点击事件
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DordaDexEngine.getEngineInstance().startCustomService();
                }
            }, htmlText.length() - 4, htmlText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置样式
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(CommonUtils
                    .getColorRes("green_primary"));
            ssb.setSpan(colorSpan, htmlText.length() - 4, htmlText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
