/*
 * Gson model that pairs a string flag for whether an invitation code exists with a ReviveCard,
 * read from "reviveCardInfo", that holds the card count and the code.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

public class ReviveCardInfoBean {

    @SerializedName("isHaveInvitationCode")
    public String isHaveInvitationCode;

    @SerializedName("reviveCardInfo")
    public ReviveCard reviveCard;


    public static class ReviveCard {

        @SerializedName("reviveCardNum")
        public String reviveCardNum;

        @SerializedName("invitationCode")
        public String invitationCode;
    }
}
