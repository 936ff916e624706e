/*
 * Serializable Gson-mapped product entry for a merge category, with strings for prices, texts and
 * routing plus a JsonArray of labels. Java serialization is customised so the labels travel as
 * JSON text: writeObject keeps the array out of the default write and appends its string form.
 * readObject reads the default fields and then parses that string back, so both methods must keep
 * the same order.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class YqpOperateMergeProductItemViewTypeModel implements Serializable{
    @SerializedName("type")
    public String type;

    @SerializedName("suId")
    public String suId;

    @SerializedName("productId")
    public String productId;

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("priceStrAfterGroup")
    public String priceStrAfterGroup;

    @SerializedName("priceStrBeforeGroup")
    public String priceStrBeforeGroup;

    @SerializedName("priceStrBeforeGroupText")
    public String priceStrBeforeGroupText;

    @SerializedName("priceStAfterGroupText")
    public String priceStAfterGroupText;

    @SerializedName("background")
    public String background;

    @SerializedName("salePoint")
    public String salePoint;

    @SerializedName("isShowIcon")
    public String isShowIcon;

    @SerializedName("commentInfo")
    public String commentInfo;

    @SerializedName("routerUrl")
    public String routerUrl;

    public String categoryType;

    @SerializedName("labels")
    public JsonArray labels;

    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonArray current = labels;
        // Clearing labels before defaultWriteObject keeps the JsonArray object out of the default
        // field data, which records that field as null.
        labels = null;
        try {
            out.defaultWriteObject();
        } finally {
            labels = current;
        }
        // Written after the default fields; labels ["a","b"] become the string ["a","b"], and null
        // stays null.
        out.writeObject(current == null ? null : current.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must come right after defaultReadObject to match the write order; a null string restores
        // labels as null.
        String json = (String) in.readObject();
        labels = json == null ? null : new JsonParser().parse(json).getAsJsonArray();
    }


    @Override
    public String toString() {
        return "YqpOperateMergeProductItemViewTypeModel{" +
                "type='" + type + '\'' +
                ", suId='" + suId + '\'' +
                ", productId='" + productId + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", priceStrAfterGroup='" + priceStrAfterGroup + '\'' +
                ", priceStrBeforeGroup='" + priceStrBeforeGroup + '\'' +
                ", priceStrBeforeGroupText='" + priceStrBeforeGroupText + '\'' +
                ", priceStAfterGroupText='" + priceStAfterGroupText + '\'' +
                ", background='" + background + '\'' +
                ", salePoint='" + salePoint + '\'' +
                ", isShowIcon='" + isShowIcon + '\'' +
                ", commentInfo='" + commentInfo + '\'' +
                ", routerUrl='" + routerUrl + '\'' +
                ", labels=" + labels +
                '}';
    }
}
