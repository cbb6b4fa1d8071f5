/*
 * Polls the indulge endpoint every two minutes through a Handler message chain, storing each
 * result in AntiApi and calling its popup listener when the type is non-empty. scheduleTimeout
 * posts the first message from a pool thread; each handled message sends a request and posts the
 * next, until cancel stops the chain.
 */
package com.dordadex.ui.identity.work;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzy.okgo.model.Response;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.Indulge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 防沉迷
 * 需要隔 2 分钟轮询请求当前游戏的防沉迷状态
 */
public class AntiTask {

    private static final String TAG = AntiTask.class.getSimpleName();
    /**
     * 120 * 1000 ms = 120000 ms, the two-minute gap between requests.
     */
    private static final long TIMEOUT_MILLS = 120 *1000L;
    private static final int WHAT = 0;//message 的 what 值

    private final MyHandler myHandler;
    private final ExecutorService executorService;


    private static class AntiTaskHolder{
        private static final AntiTask instance = new AntiTask();
    }

    private AntiTask(){
        myHandler = new MyHandler();
        executorService = Executors.newCachedThreadPool();
    }

    public static AntiTask getInstance(){
        return AntiTaskHolder.instance;
    }


    /**
     * 每2分钟轮询
     */
    public void scheduleTimeout(){
        myHandler.shutdown = false;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Looper looper = Looper.myLooper();
                if(looper == null){
                    Looper.prepare();
                }
                // A cancel made after scheduleTimeout but before this runnable runs keeps the
                // first message from being sent.
                if(!myHandler.shutdown){//cancel 之后不再开始
                    myHandler.sendEmptyMessage(WHAT);
                }
            }
        });
    }

    /**
     * 取消
     */
    public void cancel(){
        myHandler.removeCallbacksAndMessages(null);
        // A handleMessage already running would post another message, so the flag stops that
        // rescheduling as well.
        myHandler.shutdown = true;
    }

    /**
     * 倒计时 handler
     */
    private static class MyHandler extends Handler{
        /**
         * volatile because it is set by callers of scheduleTimeout and cancel and read on other
         * threads.
         */
        private volatile boolean shutdown;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //请求
            HttpManager.indulge(new JsonCallback<LzyResponse<Indulge>>() {
                @Override
                public void onSuccess(Response<LzyResponse<Indulge>> response) {
                    Indulge indulge = response.body().data;
                    if(indulge != null){
                        AntiApi.getInstance().setIndulge(indulge);
                        if(!indulge.getType().isEmpty() && AntiApi.getInstance().getAntiPopListener() != null){
                            AntiApi.getInstance().getAntiPopListener().pop(indulge);
                        }
                    }
                }
            });
            // Scheduled without waiting for the response, so requests stay 120 s apart whether
            // each succeeds, fails or is slow.
            if(!shutdown){//如果没有调用 cancel
                sendEmptyMessageDelayed(WHAT , TIMEOUT_MILLS);
            }
        }
    }
}
