/*
 * Wraps one shared Gson instance behind static helpers that turn JSON text, readers and streaming
 * readers into objects, and objects back into JSON. GsonHolder builds that instance the first time
 * create() runs, and every helper reaches it only through create(). The two formatJson methods
 * parse text into a JsonElement and hand it to JsonConvertor.getInstance() for re-serialization.
 * They differ only in what they return when that fails.
 */
package com.dordadex.http.update;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * <p>描述：Json转换类</p>
 */
public class Convert {

    /**
     * Holder class: the JVM initializes it, and so builds the Gson, only on first access, and
     * class initialization is thread-safe, so create() needs no locking.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static<T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object obj) {
        return create().toJson(obj);
    }

    public static String toJson(Object obj, Type typeOfT) {
        return create().toJson(obj, typeOfT);
    }

    public static String formatJson(String json) {
        String string;
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(json);
            string = JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // Any failure, such as malformed input, returns the original text unchanged.
            string = json;
        }
        return string;
    }

    public static String formatJson(Object obj) {
        String string;
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(toJson(obj));
            string = JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // Unlike the String overload, a failure here returns the exception message rather than
            // the input.
            string = e.getMessage();
        }
        return string;
    }

}
