/*
 * Describes one order item offered for refund, with quantity, price, size, image, ids and optional
 * custom data. Helpers format the size name and test for custom data, and RefundType gives the
 * string codes for the two refund kinds.
 */
package com.melrovel.fu.domain.refundlist;

import android.text.TextUtils;

import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundOrder {
    public long quantity;
    public String title;
    public double price;
    public String priceStr;
    public String sizeName;
    public String imageUrl;
    public String suid;
    public String refundID;
    public boolean hasAcceptanceInProgress;

    /**
     * 退款选款 显示规则 1显示 2不显示
     */
    @SerializedName("refundShowStatus")
    public String isShowRefundV2;




    public String productID;
    public List<CustomItem> customData;

    /**
     * 商品定制描述
     */
    @Deprecated
    public String customMadeInfo;


    /**
     * Null or empty sizeName gives "". Otherwise each "|" becomes a space, so "Red|XL" becomes
     * "Red XL". The backslash escape is needed because replaceAll treats its pattern as a regex.
     */
    public String getProductSize() {
        if (TextUtils.isEmpty(sizeName)) {
            return "";
        } else {
            return sizeName.replaceAll("\\|", " ");
        }
    }

    public boolean hasCustomData() {
        return customData != null && !customData.isEmpty();
    }

    public interface RefundType {
        /**
         * 只退款
         */
        String ONLY_REFUND = "2";
        /**
         * 退货退款
         */
        String REFUND_CHOOSE = "1";
    }
}
