/*
 * Gson maps "isDefaultNickname" to NicknameState: "1" gives SYSTEM_DEFAULT and "0" gives
 * USER_DEFINE.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

public class NicknameStateBean {

    @SerializedName("isDefaultNickname")
    public NicknameState nicknameState;

    public enum NicknameState {

        @SerializedName("1")
        SYSTEM_DEFAULT,

        @SerializedName("0")
        USER_DEFINE
    }
}
