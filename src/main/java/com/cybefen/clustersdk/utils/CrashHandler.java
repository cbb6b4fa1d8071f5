/*
 * Catches any exception that no thread handles and posts its stack trace, package name and thread
 * name to the crash URL. It then blocks the crashing thread until the answer has been converted or
 * three seconds pass. init must run first: it keeps the application context and installs the
 * singleton, remembering the handler it displaces so each crash is passed on afterwards.
 */
package com.cybefen.clustersdk.utils;

import android.content.Context;
import android.util.Log;

import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The default uncaught-exception handler: posts the crash to the server, waiting a few seconds
 * for it to go, then hands the crash on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so the long-lived singleton holds on to no
        // activity.
        this.context = context.getApplicationContext();
        // Without this check a second init would save this handler as defaultHandler, and passing
        // a crash on would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter log = new StringWriter();
        throwable.printStackTrace(new PrintWriter(log));
        final CountDownLatch sent = new CountDownLatch(1);
        OkGo.<SimpleResponse>post(HttpConstants.UPLOAD_CRASH)
                .params("package", context.getPackageName())
                .params("thread", thread.getName())
                .params("log", log.toString())
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public SimpleResponse convertResponse(okhttp3.Response response) throws Throwable {
                        // countDown sits in finally so that a body which fails to parse still
                        // frees the waiting thread. A request that never gets a response leaves
                        // the wait to run until its timeout.
                        try {
                            return super.convertResponse(response);
                        } finally {
                            sent.countDown();
                        }
                    }

                    @Override
                    public void onSuccess(Response<SimpleResponse> response) {
                        Log.i(TAG, "crash log uploaded");
                    }

                    @Override
                    public void onError(String message, int code) {
                        Log.e(TAG, "crash log not uploaded: " + message);
                    }
                });
        try {
            // Returns after at most 3 seconds, whether or not the post has been answered.
            sent.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the handler the crash is passed on to.
            Thread.currentThread().interrupt();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
