/*
 * Replacement for OkGo's request base (stubs/): collects url, headers, fields, tag and retry
 * count, then runs the call on a worker thread, retrying an IOException up to retryCount times.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final String method;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams params = new HttpParams();
    private Object tag;
    private int retryCount;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> values) {
        params.putAll(values);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    /** Builds the okhttp3 request now, so that later header changes do not reach this call. */
    okhttp3.Request build() {
        HttpUrl target = HttpUrl.get(url);
        // When the OkGo.SERVER_PROPERTY system property is set and not empty, the call goes to its
        // scheme, host and port instead of the url's. OkGo's request has no such redirect.
        String server = System.getProperty(OkGo.SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpHeaders all = OkGo.getInstance().getCommonHeaders();
        all.putAll(headers);
        for (Map.Entry<String, String> header : all.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder query = target.newBuilder();
            for (Map.Entry<String, String> field : params.entrySet()) {
                query.addQueryParameter(field.getKey(), field.getValue());
            }
            return builder.url(query.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            if (field.getValue() != null) form.add(field.getKey(), field.getValue());
        }
        return builder.url(target).post(form.build()).build();
    }

    @SuppressWarnings("unchecked")
    public void execute(final AbsCallback<T> callback) {
        final okhttp3.Request request = build();
        callback.onStart(this);
        OkGo.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> result = null;
                Call call = null;
                for (int attempt = 0; result == null; attempt++) {
                    call = OkGo.getInstance().getOkHttpClient().newCall(request);
                    OkGo.getInstance().register(tag, call);
                    okhttp3.Response raw = null;
                    try {
                        raw = call.execute();
                        result = Response.success(callback.convertResponse(raw), raw);
                    } catch (IOException e) {
                        if (call.isCanceled() || attempt >= retryCount) result = Response.error(e, raw);
                    } catch (Throwable e) {
                        result = Response.error(e, raw);
                    } finally {
                        OkGo.getInstance().unregister(call);
                    }
                }
                if (call.isCanceled()) return;
                final Response<T> response = result;
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
