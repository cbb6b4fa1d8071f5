package com.dordadex.http.update;

import android.text.TextUtils;
import android.util.Log;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Converts the server's answer into T through JsonConvert, with T taken from the subclass's
 * generic argument or the class given. The Authorization header of an answer is saved before
 * onSuccess runs. A code other than 0 reaches onError(message, code), a login the server wants
 * checked reaches onLoginException, and a network failure reaches onError with code -1.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final String TAG = "JsonCallback";
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Saved before conversion, so the header is kept even when conversion throws.
        String auth = response.header(Constant.KEY_HTTP_AUTH_HEADER);
        if (!TextUtils.isEmpty(auth)) {
            UserUtils.saveAuth(auth);
        }
        // A class given to the constructor wins. Otherwise the generic argument is read.
        if (clazz != null) {
            return new JsonConvert<>(clazz).convertResponse(response);
        }
        // Needs a subclass with a concrete type argument, e.g. new JsonCallback<LzyResponse<X>>()
        // {}. A raw subclass fails the cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        // Only a login exception that carries a check result goes to onLoginException. Without a
        // result it falls through as an ordinary error.
        if (exception instanceof LoginIllegalResponseException
                && ((LoginIllegalResponseException) exception).getVerifyingLoginResult() != null) {
            onLoginException(((LoginIllegalResponseException) exception).getVerifyingLoginResult());
            return;
        }
        String message = exception == null ? null : exception.getMessage();
        // Stays -1 for network failures. It also stays -1 for an IllegalStateException whose
        // message lacks the separator, which keeps its own text.
        int code = -1;
        if (exception instanceof IllegalStateException && message != null
                && message.contains(LoginIllegalResponseException.SPLIT_SEPARATOR)) {
            // Splits at the last separator: "bad token###401" gives "bad token" and 401.
            int split = message.lastIndexOf(LoginIllegalResponseException.SPLIT_SEPARATOR);
            code = Integer.parseInt(message.substring(split + LoginIllegalResponseException.SPLIT_SEPARATOR.length()));
            message = message.substring(0, split);
        } else if (!(exception instanceof IllegalStateException)) {
            Log.e(TAG, "request failed", exception);
            message = "网络连接失败，请稍后重试";
        }
        onError(message, code);
    }

    /**
     * Shows the message; callers that handle the failure themselves override it.
     */
    public void onError(String message, int code) {
        // No toast before the application is set or for an empty message.
        if (DordaDexEngine.getEngineInstance().getMyapplication() != null && !TextUtils.isEmpty(message)) {
            CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        }
    }

    /**
     * The server wants the login checked (sub-accounts or an account upgrade).
     */
    public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
    }
}
