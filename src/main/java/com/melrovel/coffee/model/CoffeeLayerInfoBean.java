/*
 * One design layer with its index, type, transform-matrix string and data, which
 * generateJsonObject writes out as JSON.
 */
package com.melrovel.coffee.model;

import com.google.gson.JsonObject;

public class CoffeeLayerInfoBean {

    public int layerIndex;  //图层下标
    public String type;  //图层类型
    public String transformMatrix;
    public LayerDataBean data;


    /**
     * Package-private, called by the design JSON builder. data must be non-null; a null type or
     * matrix is written as JSON null.
     */
    JsonObject generateJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("layerIndex", layerIndex);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("transformMatrix", transformMatrix);
        jsonObject.add("data", data.generateJsonObject());
        return jsonObject;
    }
}
