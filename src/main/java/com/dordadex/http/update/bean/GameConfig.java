package com.dordadex.http.update.bean;

import android.content.Context;

import com.dordadex.utils.ConfigUtils;

/**
 * The game's config.json asset; game_id is "" when the file or the key is absent.
 */
public class GameConfig {
    private String game_id;

    public static GameConfig jsonToObject(Context context, String asset) {
        GameConfig config = ConfigUtils.readConfig(context, asset, GameConfig.class);
        // A null from readConfig becomes an empty config, so this never returns null.
        return config == null ? new GameConfig() : config;
    }

    public String getGame_id() {
        return game_id == null ? "" : game_id;
    }
}
