/*
 * Builds the JSON device description from build fields, the package name, the optional Android Q
 * ids and the optional config. getDeviceInfoJson gets the device id from getUniqueId, which hashes
 * the Android id, the serial and the build fingerprint through toMD5. The id therefore stays the
 * same across calls as long as those three inputs do.
 */
package com.dordadex.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dordadex.http.update.bean.AndroidQ;
import com.dordadex.http.update.bean.Config;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device description sent in the "Info" header, and the device's own id.
 */
public class DeviceUtils {

    public static String getDeviceInfoJson(Context context, AndroidQ androidQ, Config config) {
        JsonObject json = new JsonObject();
        json.addProperty("device_id", getUniqueId(context));
        json.addProperty("brand", Build.BRAND);
        json.addProperty("model", Build.MODEL);
        json.addProperty("os", "android");
        json.addProperty("os_version", Build.VERSION.RELEASE);
        json.addProperty("package", context.getPackageName());
        // A null androidQ or config leaves its keys out of the JSON entirely.
        if (androidQ != null) {
            json.addProperty("oaid", androidQ.getOaid());
            json.addProperty("aaid", androidQ.getAaid());
            json.addProperty("vaid", androidQ.getVaid());
        }
        if (config != null) {
            json.addProperty("client", config.getClient());
            json.addProperty("plan_id", config.getPlan_id());
            json.addProperty("landing_page_id", config.getLanding_page_id());
        }
        return json.toString();
    }

    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android id counts as empty, so the hash still covers the serial and the
        // fingerprint.
        return toMD5((androidId == null ? "" : androidId) + Build.SERIAL + Build.FINGERPRINT);
    }

    /**
     * @return the lowercase hex MD5 of the text's UTF-8 bytes
     */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0-255, so -1 prints as "ff"; a
                // 16-byte digest gives 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The Java platform requires MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
