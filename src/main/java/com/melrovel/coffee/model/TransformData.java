/*
 * Wraps a list of coffee layer entries and writes them, in list order, as a 'coffee' JSON array; a
 * null list gives an empty object without that key.
 */
package com.melrovel.coffee.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class TransformData {

    public ArrayList<CoffeeLayerInfoBean> coffee;


    JsonObject generateJsonObject(){
        JsonObject jsonObject = new JsonObject();
        if(coffee != null){
            JsonArray jsonArray = new JsonArray();
            for(CoffeeLayerInfoBean  coffeeLayerInfoBean : coffee){
                jsonArray.add(coffeeLayerInfoBean.generateJsonObject());
            }
            jsonObject.add("coffee",jsonArray);
        }
        return jsonObject;
    }
}
