/*
 * Replacement for the OkGo 3 HTTP library (not served by any registry), on okhttp3: only the
 * members this SDK calls. When the system property "sdk.server" holds a base such as
 * http://127.0.0.1:8080, every request's scheme, host and port are replaced by it.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    public static final String SERVER_PROPERTY = "sdk.server";

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final List<Object[]> running = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.putAll(headers);
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        synchronized (commonHeaders) {
            return new HttpHeaders(commonHeaders);
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** Keeps a running call under its tag so that cancelTag and cancelAll can reach it. */
    public void register(Object tag, Call call) {
        synchronized (running) {
            running.add(new Object[]{tag, call});
        }
    }

    public void unregister(Call call) {
        synchronized (running) {
            for (Iterator<Object[]> it = running.iterator(); it.hasNext(); ) {
                if (it.next()[1] == call) it.remove();
            }
        }
    }

    /**
     * Only calls passed to register are cancelled; the real OkGo finds tagged calls through the
     * OkHttp client's dispatcher.
     */
    public void cancelTag(Object tag) {
        synchronized (running) {
            for (Object[] entry : running) {
                if (tag != null && tag.equals(entry[0])) ((Call) entry[1]).cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (running) {
            for (Object[] entry : running) ((Call) entry[1]).cancel();
        }
    }
}
