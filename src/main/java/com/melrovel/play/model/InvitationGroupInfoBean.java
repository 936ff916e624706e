/*
 * Gson model for invitation summary figures; every field, counts and amounts included, is kept as
 * a String, so callers parse numbers themselves.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

public class InvitationGroupInfoBean {

    @SerializedName("invitationAmount")
    public String invitationAmount;

    @SerializedName("teamNum")
    public String teamNum;

    @SerializedName("currentTeamNum")
    public String currentTeamNum;

    @SerializedName("rewardNum")
    public String rewardNum;

    @SerializedName("commonProblem")
    public String commonProblem;
}
