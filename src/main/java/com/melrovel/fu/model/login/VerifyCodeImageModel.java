/*
 * Holds a token, which Gson reads from the JSON key "s", and an image string.
 */
package com.melrovel.fu.model.login;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeImageModel {

    @SerializedName("s")
    public String verifyToken;
    public String decodeImage;
}
