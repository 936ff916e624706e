/*
 * Holds the signed-in user's profile, filled from a JSONObject or left at its defaults, and
 * written back to JSON with Gson.
 */
package com.melrovel.fu.model.user;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public String avaterUrl = "";

    public int gender;

    public String idcard = "";

    public String mobile = "";

    public String nickname = "";

    public String userID = "0";

    // 0-无角色；1—普通用户；2—业务员；3—经销商
    public int userRole;

    /**
     * Every key is required: getString and getInt throw JSONException when a key is missing or
     * getInt cannot read it as a number, so a partial object produces no UserInfo.
     */
    public UserInfo(JSONObject jsonObject) throws JSONException {

        this.avaterUrl = jsonObject.getString("avaterUrl");
        this.gender    = jsonObject.getInt("gender");
        this.idcard    = jsonObject.getString("idcard");
        this.mobile    = jsonObject.getString("mobile");
        this.nickname  = jsonObject.getString("nickname");
        this.userID    = jsonObject.getString("userID");
        this.userRole  = jsonObject.getInt("userRole");
    }

    public UserInfo() {

    }

    /**
     * Maps a gender of -1 to 3 and passes any other value through unchanged, so 1 stays 1 and 0
     * stays 0.
     */
    public int getSobotGender() {
        if (gender == -1) {
            return 3;
        } else {
            return gender;
        }
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String toJson() {
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson((Gson) gson, this);
    }
}
