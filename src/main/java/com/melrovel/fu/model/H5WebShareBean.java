/*
 * Gson target for a web share request: a list of share types and a map of string parameters.
 */
package com.melrovel.fu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class H5WebShareBean {

    @SerializedName("shareType")
    List<String> shareTypes;
    @SerializedName("params")
    Map<String, String> params;
}
