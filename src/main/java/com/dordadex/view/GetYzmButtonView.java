/*
 * Layout wrapping an inflated button with a 60-second countdown. startCountdown sets the count,
 * disables the button and posts a runnable on CommonUtils' handler. Each run decrements and shows
 * the seconds, then reposts itself one second later. At zero the label becomes "重新发送" and
 * stopCountDown removes queued runs and re-enables clicks.
 */
package com.dordadex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dordadex.utils.CommonUtils;

public class GetYzmButtonView extends RelativeLayout {
    private final Button btn_getyzm;
    private int second;
    private final Handler handler;

    /**
     * This is the only constructor, so the view needs an AttributeSet, as supplied by XML
     * inflation.
     */
    public GetYzmButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(CommonUtils.getLayoutRes("layout_get_yzm_button"), this);
        btn_getyzm = view.findViewById(CommonUtils.getWidgetRes("btn_getyzm"));

        handler = CommonUtils.getHandler();
    }

    public void setGetYZMClickListener(OnClickListener clickListener) {
       btn_getyzm.setOnClickListener(clickListener);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        second = 60;
        btn_getyzm.setClickable(false);
        // The first run shows 59 at once, then one less each second down to 0. One second after 0
        // the label resets, about 60 seconds in all.
        handler.post(countdownRunnable);

    }

    Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (second == 0) {
                btn_getyzm.setText("重新发送");
                stopCountDown();
                return;
            } else {
                second = second - 1;
                btn_getyzm.setText(second + "秒");
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        // Removes any still-queued run of this runnable, so calling it mid-countdown freezes the
        // label at its current number.
        handler.removeCallbacks(countdownRunnable);
        btn_getyzm.setClickable(true);

    }


}
