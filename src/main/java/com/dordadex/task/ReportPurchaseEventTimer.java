package com.dordadex.task;

import android.os.CountDownTimer;

import com.cybefen.channel.utils.ChannelHelper;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Polls an order's status every 10 s for up to 10 minutes; once the order is paid, reports the
 * purchase with its amount in fen to the ad channel, once.
 */
public class ReportPurchaseEventTimer extends CountDownTimer {
    private final String orderNo;
    /**
     * Guards against two answers in flight both reporting. cancel stops further ticks but not
     * requests already sent.
     */
    private boolean reported;

    public ReportPurchaseEventTimer(String orderNo) {
        // 10 minutes total at a 10 s interval gives about 60 polls.
        super(10 * 60 * 1000, 10 * 1000);
        this.orderNo = orderNo;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        OkGo.<LzyResponse<OrderStatus>>post(HttpConstants.ORDER_STATUS_URL)
                .params("fs_number", orderNo)
                .execute(new JsonCallback<LzyResponse<OrderStatus>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<OrderStatus>> response) {
                        OrderStatus status = response.body().data;
                        if (status != null && status.paid && !reported) {
                            reported = true;
                            cancel();
                            ChannelHelper.getInstance().onPayEvent(status.fs_value);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                    }
                });
    }

    @Override
    public void onFinish() {
    }

    /**
     * An order's state: whether it is paid, and its amount in fen.
     */
    static class OrderStatus {
        boolean paid;
        /**
         * The amount in fen, passed on as the string the server sent.
         */
        String fs_value;
    }
}
