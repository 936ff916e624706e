package com.melrovel.fu.model.yqp;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A typed row whose 'data' stays a raw JsonArray. Nothing here binds its elements to a class, so
 * readers must check the element shape themselves.
 */
public class YqpOperateProductItemViewTypeModel implements Serializable{
    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private JsonArray dataJsonArr;

    public JsonArray getDataJsonArr() {
        return dataJsonArr;
    }

    public String getType() {
        return type;
    }

    public void setDataJsonArr(JsonArray dataJsonArr) {
        this.dataJsonArr = dataJsonArr;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "YqpOperateProductItemViewTypeModel{" +
                "type='" + type + '\'' +
                ", dataJsonArr=" + dataJsonArr +
                '}';
    }


    /**
     * The no-arg constructor leaves both fields null.
     */
    public YqpOperateProductItemViewTypeModel() {

    }

    public YqpOperateProductItemViewTypeModel(String type, JsonArray dataJsonArr) {
        this.type = type;
        this.dataJsonArr = dataJsonArr;
    }
}
