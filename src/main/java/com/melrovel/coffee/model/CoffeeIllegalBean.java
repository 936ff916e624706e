/*
 * Lists the positions of rejected images and of rejected texts, with each index held as a string.
 */
package com.melrovel.coffee.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoffeeIllegalBean {

    @SerializedName("illegalImage")
    public ArrayList<String> illegalImage; //图片不合法的下标组

    @SerializedName("illegalText")
    public ArrayList<String> illegalText; //文案不合法的下标组

}
