/*
 * Plain holder of four public string fields that carry no serialization annotations.
 */
package com.melrovel.play.model;

public class LiveShareInfo {

    public String inviteCode;

    public String qrcodeUrl;

    public String currentActivityAmount;

    public String maxRightCount;

}
