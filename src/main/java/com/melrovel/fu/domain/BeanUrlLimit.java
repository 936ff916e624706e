/*
 * Holds a response: an int success code and data wrapping a urlLimit JSONObject.
 */
package com.melrovel.fu.domain;

import org.json.JSONObject;

public class BeanUrlLimit {
    public Data data;

    public static class Data {
        public JSONObject urlLimit;

    }

    public int success;

    public boolean isSuccess() {
        return success ==1 ? true : false;
    }
}
