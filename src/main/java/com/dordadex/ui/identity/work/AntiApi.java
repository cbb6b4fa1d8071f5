/*
 * Process-wide holder for the latest Indulge poll result and the popup listener; AntiTask stores
 * each result here and calls the listener.
 */
package com.dordadex.ui.identity.work;

import com.dordadex.http.update.bean.Indulge;

/**
 * 防沉迷
 */
public class AntiApi {

    public static final String ANTI_WORK = "AntiApi";

    private Indulge indulge;
    private AntiPopListener antiPopListener;

    /**
     * Holder class defers creating the single instance until getInstance first runs, and class
     * loading makes that creation thread-safe.
     */
    private static class AntiApiHolder{
        private static final AntiApi instance = new AntiApi();
    }

    private AntiApi(){

    }

    public  static AntiApi getInstance(){
        return AntiApiHolder.instance;
    }

    public void setAntiPopListener(AntiPopListener antiPopListener){
        this.antiPopListener = antiPopListener;
    }

    public AntiPopListener getAntiPopListener(){
        return antiPopListener;
    }

    public void setIndulge(Indulge indulge){
        this.indulge = indulge;
    }

    public Indulge getIndulge(){
        return indulge;
    }
}
