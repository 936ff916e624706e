/*
 * Gives every request model an api_key and api_secret. Both are filled from two static constants
 * that are read once from the config singleton when the class is initialised, and the setters let
 * a single request replace them.
 */
package com.melrovel.fu.business.face.entity.request;

import com.melrovel.fu.business.face.utils.FacePlusPlusConfigUtils;

import java.io.Serializable;

public class FaceBaseRequestModel implements Serializable{

    /**
     * Captured at class initialisation, so a later change in the config singleton does not reach
     * new instances.
     */
    private static final String API_KEY = FacePlusPlusConfigUtils.getInstance().getApiKey();

    private static final String API_SECRET = FacePlusPlusConfigUtils.getInstance().getApiSecret();

    protected String api_key = API_KEY;
    protected String api_secret = API_SECRET;

    public String getApi_key() {
        return api_key;
    }

    public String getApi_secret() {
        return api_secret;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public void setApi_secret(String api_secret) {
        this.api_secret = api_secret;
    }
}
