/*
 * Holds the strings for a share image, mapped by Gson from JSON keys with the same names as the
 * fields. They cover the QR code and share image, the product text, the designer and sharer
 * details, a description, and the su and price texts. Nothing is parsed or checked here.
 */
package com.melrovel.design.module;

import com.google.gson.annotations.SerializedName;

public class ShareImageInfo {

    @SerializedName("QRCodeImage")
    public String QRCodeImage;

    @SerializedName("shareImage")
    public String shareImage;

    @SerializedName("productText")
    public String productText;

    @SerializedName("designerNickname")
    public String designerNickname;

    @SerializedName("shareNickIcon")
    public String shareNickIcon;

    @SerializedName("shareNickname")
    public String shareNickname;

    @SerializedName("shareNickTag")
    public String shareNickTag;

    @SerializedName("shareDes")
    public String shareDes;

    @SerializedName("suText")
    public String suText;

    @SerializedName("priceText")
    public String priceText;

    /**
     * Prints all ten fields in declaration order. A null field shows up as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "ShareImageInfo{" +
                "QRCodeImage='" + QRCodeImage + '\'' +
                ", shareImage='" + shareImage + '\'' +
                ", productText='" + productText + '\'' +
                ", designerNickname='" + designerNickname + '\'' +
                ", shareNickIcon='" + shareNickIcon + '\'' +
                ", shareNickname='" + shareNickname + '\'' +
                ", shareNickTag='" + shareNickTag + '\'' +
                ", shareDes='" + shareDes + '\'' +
                ", suText='" + suText + '\'' +
                ", priceText='" + priceText + '\'' +
                '}';
    }
}
