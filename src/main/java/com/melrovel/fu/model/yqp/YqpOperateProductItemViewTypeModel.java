/*
 * Serializable Gson-mapped item that holds a type string and, from the "data" key, a raw
 * JsonArray. serialPersistentFields limits Java serialization to type. writeObject appends the
 * data array as JSON text, and readObject parses it back after the default fields.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.OptionalDataException;
import java.io.Serializable;

public class YqpOperateProductItemViewTypeModel implements Serializable{
    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private JsonArray dataJsonArr;

    /**
     * Only type is a serial field, so defaultWriteObject never writes dataJsonArr; being static,
     * this array is also skipped by Gson.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("type", String.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(dataJsonArr == null ? null : dataJsonArr.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json;
        try {
            json = (String) in.readObject();
        } catch (OptionalDataException e) {
            json = null;
        }
        dataJsonArr = json == null ? null : new JsonParser().parse(json).getAsJsonArray();
    }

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


    public YqpOperateProductItemViewTypeModel() {

    }

    public YqpOperateProductItemViewTypeModel(String type, JsonArray dataJsonArr) {
        this.type = type;
        this.dataJsonArr = dataJsonArr;
    }
}
