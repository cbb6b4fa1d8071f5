package com.cybefen.clustersdk.listener;

import com.dordadex.engine.IdentifyCallback;

/**
 * 游戏监听器
 */
public interface GameListener extends GameLoginListener, GamePayListener, IdentifyCallback {
}
