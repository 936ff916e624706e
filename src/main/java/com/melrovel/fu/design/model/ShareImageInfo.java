/*
 * Plain holder whose public fields Gson fills from JSON keys of the same names, including the
 * capitalised QRCodeImage key. It carries the image, nickname, product, price, designer and
 * description texts used for a share.
 */
package com.melrovel.fu.design.model;

import com.google.gson.annotations.SerializedName;

public class ShareImageInfo {

    @SerializedName("shareImage")
    public String shareImage;
    @SerializedName("shareNickname")
    public String shareNickname;
    @SerializedName("shareNickTag")
    public String shareNickTag;
    @SerializedName("shareNickIcon")
    public String shareNickIcon;
    @SerializedName("productText")
    public String productText;
    @SerializedName("priceText")
    public String priceText;
    @SerializedName("designerNickname")
    public String designerNickname;
    @SerializedName("QRCodeImage")
    public String QRCodeImage;
    @SerializedName("shareDes")
    public String shareDes;
    @SerializedName("suText")
    public String suText;
}
