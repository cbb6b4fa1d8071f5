package com.dordadex.http.update;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that formats JSON for reading.
 */
public class JsonConvertor {

    private static class Holder {
        /**
         * Made on the first getInstance by the holder-class idiom, without locking.
         */
        private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    }

    public static Gson getInstance() {
        return Holder.gson;
    }
}
