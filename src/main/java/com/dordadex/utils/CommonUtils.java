/*
 * Looks up resources by name and type in the engine's Application package, and holds small helpers
 * the screens share. The helpers cover trimmed field text, short toasts, a main-thread Handler,
 * immersive bar hiding, non-ASCII escaping and fen-to-yuan conversion. Every resource lookup goes
 * through the engine instance, so the engine must already hold its Application.
 */
package com.dordadex.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.dordadex.engine.DordaDexEngine;

import java.math.BigDecimal;

/**
 * Resources looked up by name in the engine's Application, and small helpers the screens share.
 */
public class CommonUtils {
    /**
     * Built once on the main looper, so anything posted to it runs on the UI thread whichever
     * thread posts it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application app() {
        return DordaDexEngine.getEngineInstance().getMyapplication();
    }

    private static int getRes(String name, String type) {
        // getIdentifier returns 0 when no resource has that name. The id getters hand that 0 back,
        // and the getters that load a value then throw Resources.NotFoundException.
        return app().getResources().getIdentifier(name, type, app().getPackageName());
    }

    public static int getLayoutRes(String name) {
        return getRes(name, "layout");
    }

    public static int getWidgetRes(String name) {
        return getRes(name, "id");
    }

    public static int getStyleRes(String name) {
        return getRes(name, "style");
    }

    public static int getAnimRes(String name) {
        return getRes(name, "anim");
    }

    public static int getDimenResPixelSize(String name) {
        return app().getResources().getDimensionPixelSize(getRes(name, "dimen"));
    }

    public static int getColorRes(String name) {
        return app().getResources().getColor(getRes(name, "color"), null);
    }

    public static Drawable getMipmapRes(String name) {
        return app().getResources().getDrawable(getRes(name, "mipmap"), null);
    }

    public static Drawable getDrawableRes(String name) {
        return app().getResources().getDrawable(getRes(name, "drawable"), null);
    }

    /**
     * @return the field's text, trimmed
     */
    public static String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void hideNav(Window window) {
        if (window == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe show the bars briefly; they hide again by themselves.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Escapes every non-ASCII character of the text as \\uXXXX, so it can travel in a header.
     */
    public static String toUnicode(String text, String charset) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 128) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    /**
     * @return the amount in fen as yuan, e.g. "650" as "6.50"
     */
    public static String fenConvertToYuan(String fen) {
        // "650" becomes 6.50 and "5" becomes 0.05; ROUND_DOWN cuts extra digits, so "650.7" gives
        // 6.507 and then "6.50". Text that is not a number throws NumberFormatException.
        return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }
}
