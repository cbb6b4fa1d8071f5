/*
 * Text view that colours a chosen character range green_primary and optionally makes it clickable.
 * One overload styles the current text; the other replaces it with given text first. Both work
 * through the shared builder field and end with setText. Only the attribute constructor installs
 * LinkMovementMethod, so clicks reach the span only in that case unless a caller sets a movement
 * method.
 */
package com.dordadex.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordadex.utils.CommonUtils;

// 设置starIndex - endIndex 单独一段文字的点击事件
public class ClickableTextView extends TextView{

    /**
     * Shared builder: the first overload replaces it with a new instance on success, while the
     * second clears and refills it in place.
     */
    private SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 这里设置的时候一定要设置 否则点击不会有响应
        setMovementMethod(LinkMovementMethod.getInstance());

    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置样式和点击事件，不改变原来的文字
     * @param starIndex
     * @param endIndex
     * @param clickableSpan
     */
    public void setTextStyleAndClickableSpan(int starIndex,int endIndex,ClickableSpan clickableSpan){
        CharSequence text = getText();
        // Proceeds only if endIndex is not below starIndex and the text is at least as long as the
        // range width; e.g. length 10 with range 2..6 passes since 10 >= 4.
        if(text != null && endIndex >= starIndex && text.length() >= endIndex - starIndex) {
            spannableStringBuilder = new SpannableStringBuilder(text);
            //  设置点击事件
            if (clickableSpan != null) {
                spannableStringBuilder.setSpan(clickableSpan, starIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置样式
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(CommonUtils
                    .getColorRes("green_primary"));
            spannableStringBuilder.setSpan(colorSpan,starIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 注意，TextView拥有自动检测并且为URL设置样式的功能，使用auto-link
            // linkify。这个特征可能在没有你的干涉时将干扰TextView中的span。为了防止这个，设置android:autoLink为none。

        }
        // If the check failed, whatever the builder last held is set, which is empty before any
        // successful call.
        setText(spannableStringBuilder);
    }


    public void setTextStyleAndClickableSpan(int starIndex,int endIndex, ClickableSpan clickableSpan,String text){
        // Null or empty text falls back to the view's current text, so the range applies to that.
        if(text == null || text.isEmpty()){
            text = getText().toString();
        }
        // Clearing removes earlier spans along with the characters before the new text goes in.
        spannableStringBuilder.clear();
        spannableStringBuilder.append(text);
        if(endIndex >= starIndex && text.length() >= endIndex - starIndex) {
            //  设置点击事件
            if (clickableSpan != null) {
                spannableStringBuilder.setSpan(clickableSpan, starIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置样式
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(CommonUtils
                    .getColorRes("green_primary"));
            spannableStringBuilder.setSpan(colorSpan,starIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 注意，TextView拥有自动检测并且为URL设置样式的功能，使用auto-link
            // linkify。这个特征可能在没有你的干涉时将干扰TextView中的span。为了防止这个，设置android:autoLink为none。
        }
        // Unlike the first overload, the new text is always shown here, without styling when the
        // range check fails.
        setText(spannableStringBuilder);
    }
}
