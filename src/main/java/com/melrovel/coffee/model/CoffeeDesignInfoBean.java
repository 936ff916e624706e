/*
 * Builds the JSON body for a user design. The transform data sits under "userDesign" together with
 * a fixed version "2.0", an optional QR code colour and a fixed circle string.
 */
package com.melrovel.coffee.model;

import android.text.TextUtils;

import com.melrovel.coffee.printutil.ModelMessage;
import com.google.gson.JsonObject;

public class CoffeeDesignInfoBean {

    public TransformData transformData;

    /**
     * transformData must be non-null. The qrcode_color key is omitted when the colour is null or
     * empty.
     */
    private JsonObject generateJsonObject(String qrCodeColor) {
        ModelMessage mm = new ModelMessage();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("transformData", transformData.generateJsonObject());
        jsonObject.addProperty("version", "2.0");
        if (!TextUtils.isEmpty(qrCodeColor)) {
            jsonObject.addProperty("qrcode_color", qrCodeColor);
        }
        StringBuilder rectStr = new StringBuilder();
        // A space follows each of the three fixed values, so the circle string ends with a space.
        rectStr.append(781.8898F).append(" ").append(386.811F).append(" ").append(280.5118F).append(" ");
        jsonObject.addProperty("circle", rectStr.toString() );
        return jsonObject;
    }

    /**
     * The only public entry point; it nests the design object under the single key "userDesign".
     */
    public JsonObject generateUserDesignJsonObject(String qrCodeColor) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("userDesign", generateJsonObject(qrCodeColor));
        return jsonObject;
    }
}
