/*
 * Gson-mapped result of checking a ladder order: a state code, its description, a new-customer
 * flag, a route and a pay flag. Every field is a String, and the class implements Serializable.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LadderOrderCheckStateModel implements Serializable {
    /**
     * checkState : 1000
     * checkStateDesc : 拼团失败
     * isNewCustomer : 0
     * routerUrl : melrovel:/product/xms.product.xms.productDetail?param=suid=KEYSU00000058
     */

    @SerializedName("checkState")
    public String checkState;
    @SerializedName("checkStateDesc")
    public String checkStateDesc;
    @SerializedName("isNewCustomer")
    public String isNewCustomer;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("isCanGoToPay")
    public String isCanGoToPay;


    /**
     * These codes are strings, so compare them with equals, not ==.
     */
    public static final String GROUP_STATE_NEW_CUSTOMER = "1";
    public static final String GROUP_STATE_EXPIRE = "1000";
    public static final String GROUP_STATE_FULL = "1001";

    /**
     * Prints all five mapped fields in declaration order, showing null for any that are absent.
     */
    @Override
    public String toString() {
        return "LadderOrderCheckStateModel{" +
                "checkState='" + checkState + '\'' +
                ", checkStateDesc='" + checkStateDesc + '\'' +
                ", isNewCustomer='" + isNewCustomer + '\'' +
                ", routerUrl='" + routerUrl + '\'' +
                ", isCanGoToPay='" + isCanGoToPay + '\'' +
                '}';
    }
}
