/*
 * Describes one drawn layer, either text or image, and writes only the fields for its kind into a
 * Gson JsonObject.
 */
package com.melrovel.coffee.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class LayerDataBean {
    public String content;
    public  String color;
    public  String fontName;
    public String image;
    public int x;
    public int y;
    public int textSize;
    public int rotate;
    public String filter;
    public int type;

    JsonObject generateJsonObject(){
        JsonObject jsonObject = new JsonObject();
        // TextUtils.isEmpty treats null and an empty string alike, so a layer with no image is
        // written as text with position, content, size, color, font and rotation; image layers
        // omit x and y.
        if(TextUtils.isEmpty(image)){
            jsonObject.addProperty("x", x);
            jsonObject.addProperty("y", y);
            jsonObject.addProperty("content", content );
            jsonObject.addProperty("textSize", textSize);
            jsonObject.addProperty("color", color);
            jsonObject.addProperty("fontName", fontName);
            jsonObject.addProperty("rotate", rotate);
        }else{
            jsonObject.addProperty("image", image);
            jsonObject.addProperty("type", type);
            jsonObject.addProperty("filter",filter );
        }
        return jsonObject;
    }
}
