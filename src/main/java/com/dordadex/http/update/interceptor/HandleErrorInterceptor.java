/*
 * Reads each response body as JSON and lets it through unless its code differs from the success
 * code; in that case it closes the response and throws. A data object holding a type key is parsed
 * into VerifyingLoginResult and thrown as LoginIllegalResponseException. Any other failure becomes
 * IllegalResponseException.
 */
package com.dordadex.http.update.interceptor;

import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.Convert;
import com.dordadex.http.update.IllegalResponseException;
import com.dordadex.http.update.LoginIllegalResponseException;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns a server answer whose code is not 0 into an exception: a login that the server wants
 * checked (its data names a check type) into LoginIllegalResponseException, any other into
 * IllegalResponseException with "message###code".
 */
public class HandleErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        JsonObject json;
        try {
            // peekBody buffers a copy of the whole body, so the response that is passed on can
            // still be read.
            JsonElement element = JsonParser.parseString(response.peekBody(Long.MAX_VALUE).string());
            if (!element.isJsonObject()) return response;
            json = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return response;
        }
        if (!json.has(HttpConstants.CODE_KEY)) return response;
        int code = json.get(HttpConstants.CODE_KEY).getAsInt();
        if (code == HttpConstants.SUCCESS_CODE) return response;
        // Closed here because the response is never returned to the caller.
        response.close();
        // A msg that is missing or JSON null becomes an empty string.
        String message = json.has(HttpConstants.MSG_KEY) && !json.get(HttpConstants.MSG_KEY).isJsonNull()
                ? json.get(HttpConstants.MSG_KEY).getAsString() : "";
        JsonElement data = json.get(HttpConstants.DATA_KEY);
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("type")) {
            VerifyingLoginResult result = Convert.fromJson(data.toString(), VerifyingLoginResult.class);
            throw new LoginIllegalResponseException(message, code, result);
        }
        // Example: {"code":5,"msg":"bad"} becomes "bad###5", which JsonCallback splits back into
        // the message bad and the code 5.
        throw new IllegalResponseException(message + LoginIllegalResponseException.SPLIT_SEPARATOR + code);
    }
}
