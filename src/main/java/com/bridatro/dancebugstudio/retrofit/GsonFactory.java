package com.bridatro.dancebugstudio.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    /**
     * Reads and writes only the @Expose fields of the entities.
     */
    public static Gson getConfiguredGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
