/*
 * Converts an OkHttp Response into a typed object for OkGo's Converter interface by choosing a
 * parsing route from the target type. convertResponse resolves the type from the constructor
 * argument, a Class, or the subclass's generic argument, then dispatches to parseClass,
 * parseParameterizedType or parseType. Each of these reads the body and closes the response once
 * Gson has streamed it. Responses wrapped in LzyResponse are checked against
 * HttpConstants.SUCCESS_CODE, and a failure code becomes an exception.
 */
package com.dordadex.http.update;

import com.dordadex.http.constant.HttpConstants;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /**
     * At most one of clazz and type is set by a constructor; with neither, the type comes from the
     * generic superclass.
     */
    private Class<T> clazz;
    private Type type;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // no type given: take it from the subclass's generic argument
                Type genType = getClass().getGenericSuperclass();
                // Requires an anonymous subclass such as new JsonConvert<Foo>(){}, since a plain
                // instance has a non-parameterized superclass. The result is stored in type, so
                // later calls skip this lookup.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // A Class given to the constructor bypasses the type dispatch below.
                return (T) parseClass(response, clazz);
            }
        }

        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray targets read the whole body as text; every other class
        // is streamed through Gson.
        if (rawType == String.class) {
            //noinspection unchecked
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            return (T) new JSONArray(body.string());
        } else {
            //noinspection unchecked
            T data = (T) Convert.fromJson(jsonReader, rawType);
            response.close();
            return data;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        //noinspection unchecked
        T data = (T) Convert.fromJson(jsonReader, type);
        response.close();
        return data;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();
        Type typeArgument = type.getActualTypeArguments()[0];
        // Only LzyResponse wrappers get special handling, and only the first type argument is
        // inspected: List<User> goes straight to Gson, while LzyResponse<User> is parsed and its
        // code checked.
        if (rawType != LzyResponse.class) {
            //noinspection unchecked
            T data = (T) Convert.fromJson(jsonReader, type);
            response.close();
            return  data;
        } else {
            // A Void payload parses as SimpleResponse, which has no data field, and its code is
            // not checked here.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                //noinspection unchecked
                return (T) simpleResponse.toLzyResponse();
            } else {
                LzyResponse<T> lzyResponse = Convert.fromJson(jsonReader, type);
                response.close();

                int code = lzyResponse.code;
                // A non-success code throws with the server's message, so callers of this branch
                // only receive successful envelopes.
                if (code != HttpConstants.SUCCESS_CODE) {
                    throw new IllegalStateException(lzyResponse.message);
                }
                return  (T) lzyResponse;
            }
        }
    }

}
