/*
 * Receives each polled Indulge whose type is non-empty, from AntiTask.
 */
package com.dordadex.ui.identity.work;

import com.dordadex.http.update.bean.Indulge;

/**
 * 防沉迷弹窗
 */
public interface AntiPopListener {

    void pop(Indulge indulge);
}
