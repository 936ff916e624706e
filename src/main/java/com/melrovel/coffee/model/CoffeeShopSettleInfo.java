/*
 * Carries a quantity, an su value and a custom coffee id as strings and copies them into a Gson
 * JsonObject; null fields are written as JSON null.
 */
package com.melrovel.coffee.model;

import com.google.gson.JsonObject;

public class CoffeeShopSettleInfo {
    public String num;
    public String su;
    public String customCoffeeId;

    public JsonObject generateJsonObject(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("su", su);
        jsonObject.addProperty("num", num);
        jsonObject.addProperty("customCoffeeId", customCoffeeId);
        return jsonObject;
    }
}
