package com.dordadex.utils;

import android.content.Context;

import com.dordadex.http.update.Convert;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a JSON asset of the game into a bean.
 */
public class ConfigUtils {

    /**
     * @return the bean, or null when the asset is absent or unreadable
     */
    public static <T> T readConfig(Context context, String asset, Class<T> clazz) {
        // The asset is read as UTF-8, and the try closes the stream on every path.
        try (Reader reader = new InputStreamReader(context.getAssets().open(asset), "UTF-8")) {
            return Convert.fromJson(reader, clazz);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
