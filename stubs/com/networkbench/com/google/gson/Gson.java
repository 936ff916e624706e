// Stand-in for the Gson copy inside the Tingyun APM agent (com.networkbench): hands on to com.google.gson.Gson, naming fields by this package's @SerializedName.
package com.networkbench.com.google.gson;

import com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.annotations.SerializedName;

public final class Gson {

    private final com.google.gson.Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                SerializedName name = field.getAnnotation(SerializedName.class);
                return name != null ? name.value() : field.getName();
            })
            .create();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
