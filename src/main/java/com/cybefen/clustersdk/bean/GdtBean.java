/*
 * Holds two settings, a user action set ID and an app secret key, that jsonToObject loads from a
 * JSON asset. Gson maps the JSON keys userActionSetId and appSecretKey onto the fields by name.
 */
package com.cybefen.clustersdk.bean;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GdtBean {

    private String userActionSetId;
    private String appSecretKey;

    public GdtBean(String userActionSetId, String appSecretKey) {
        this.userActionSetId = userActionSetId;
        this.appSecretKey = appSecretKey;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public void setUserActionSetId(String userActionSetId) {
        this.userActionSetId = userActionSetId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    /**
     * Lines are joined without newlines, which JSON parsing ignores. A missing or unreadable asset
     * gives a bean with two empty strings. An empty file gives the same result, because Gson
     * returns null for empty input.
     */
    public static GdtBean jsonToObject(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            return new GdtBean("", "");
        }
        Gson gson = new Gson();
        GdtBean gdtBean = gson.fromJson(stringBuilder.toString(), GdtBean.class);
        if (gdtBean == null) {
            gdtBean = new GdtBean("", "");
        }
        return gdtBean;
    }
}
