/*
 * Collects a glasses selection for the left and right sides: each side's suId, buy count and
 * price, all as strings. The setters write one field at a time, clear restores the initial values,
 * and toString returns the current state as JSON.
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class StealthGlassSpecSelectBean {
    /*眼镜左边的suId*/
    private String leftSuId= "";
    private String leftBuyNum = "0";
    private String leftSuPrice = "0";
    /*眼镜右边的suId*/
    private String rightSuId = "";
    private String rightBuyNum = "0";
    private String rightSuPrice = "0";

    /**
     * Resets to the same defaults as the field initializers: "" for ids and "0" for counts and
     * prices.
     */
    public void clear(){
        leftSuId= "";
        leftBuyNum = "0";
        leftSuPrice = "0";
        rightSuId = "";
        rightBuyNum = "0";
        rightSuPrice = "0";
    }

    public void setLeftBuyNum(String leftBuyNum) {
        this.leftBuyNum = leftBuyNum;
    }

    public void setLeftSuId(String leftSuId) {
        this.leftSuId = leftSuId;
    }

    public void setLeftSuPrice(String leftSuPrice) {
        this.leftSuPrice = leftSuPrice;
    }

    public void setRightBuyNum(String rightBuyNum) {
        this.rightBuyNum = rightBuyNum;
    }

    public void setRightSuId(String rightSuId) {
        this.rightSuId = rightSuId;
    }

    public void setRightSuPrice(String rightSuPrice) {
        this.rightSuPrice = rightSuPrice;
    }

    @Override
    public String toString() {
        // serializeNulls keeps a key even after a setter stored null, for example "leftSuId":null;
        // without it, Gson would drop that key from the output.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }
}
