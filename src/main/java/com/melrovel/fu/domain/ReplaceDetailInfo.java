/*
 * Holds the data for one replacement-shipment detail screen. ReplaceInfoBean carries the state and
 * the string flags that its small is-methods turn into show-or-hide decisions. The other fields
 * hold product, refusal, appeal, address, supplier, progress and shipment sections. Flags are
 * strings compared by calling equals on the literal "1", so a null flag gives false instead of
 * throwing.
 */
package com.melrovel.fu.domain;

import android.text.TextUtils;

import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.melrovel.fu.utils.StringUtil;

import java.util.List;

/***
 * 补发详情
 */

public class ReplaceDetailInfo {
    public ReplaceInfoBean replaceInfo;
    public ProductInfoBean currentProductInfo;
    public ProductInfoBean replaceProductInfo;

    public RefuseInfoBean refuseInfo;
    public ProcessHintBean processHint;
    public AppealInfoBean appealInfo;
    public ReceiverAddressBean receiverAddress;

    public SupplierInfoBean supplierInfo;

    public ReplaceAddress replaceAddress;
    public ExpressInfo expressInfo;
    public String swindleWarningTip;
    public Live800Info live800Info;

    public static class ReplaceInfoBean {
        public String replaceID; // 补发单编码
        public String orderID; // 订单编号
        public String replaceState; // (非必须) 补发单状态，拒绝时使用
        public String replaceStatus; // 补发详细状态： 1-待处理， 2-已同意，3-已拒绝， 4-已驳回，5-已完结
        public String replaceStatusName; //	补发流程 头部状态文案	待处理、已同意、已拒绝、已驳回、已完结 中的一个

        public String countDownToast; // 待处理时，上方显示倒计时，显示的文案
        public String leaveTime;//	待处理时，上方显示倒计时，单位是时分秒，字符串表示，如： 262815 表示 26小时28分15秒
        public String countDownRedToast; // 补发流程下方，显示文案

        public String isShowAppeal; // (非必须) 是否显示申诉按钮，用于已拒绝状态		"0":不显示，"1":显示
        public String isShowBackout; // (非必须) 是否显示撤销申请按钮，用于待处理状态		"0":不显示，"1":显示

        public String returnType; // 退货操作类型，用于已同意状态		"0":需要商家上门取件，"1":需要用户寄回商家，"-1":无退货操作
        public String returnToast; // 退货操作提示，已同意状态使用
        public String invoiceTitle; // (非必须) 是否显示申请发票（可能无，有则显示）

        public String replaceImageUrl; // 补发申请图片地址

        public String replaceCommitTime;
        public String appealStatus;
        public String appealStatusName;
        public String replaceSuccessToast;
        public String replaceFailToast;

        public boolean isShowAppealButton() {
            return "1".equals(isShowAppeal);
        }

        public boolean isShowBackoutButton() {
            return "1".equals(isShowBackout);
        }

        /**
         * Example: returnType "1" gives true; "0", "-1" or null give false.
         */
        public boolean isShowSFExpressButton() {
            return "1".equals(returnType);
        }
        public boolean isShowGotoOrderButton(){
            // True for any non-empty orderID; its format is not checked.
            return !TextUtils.isEmpty(orderID);
        }
        public boolean isShowReturnLayout(){
            // Hidden for null, "" and "-1"; any other value, including "0" and "1", shows the
            // layout.
            return !TextUtils.isEmpty(returnType)&&!"-1".equals(returnType);
        }

        public boolean isTimeCountFinish() {
            // True only when StringUtil.toLong gives 0 for leaveTime. What a null or non-numeric
            // leaveTime yields is decided there.
            long timeCount = StringUtil.toLong(leaveTime);
            return timeCount == 0l;
        }
        public boolean isShowTimeCountLayout(){
            // Both texts must be non-empty. The value of leaveTime is not examined, so "0" still
            // shows the layout.
            return !TextUtils.isEmpty(countDownToast)&&!TextUtils.isEmpty(leaveTime);
        }
    }

    public static class ProductInfoBean {
        public String title;
        public String imageUrl;
        public String num;
        public String price; // 优惠前商品总价单位是分
        public String priceStr;
        public String sizeDes;
        public List<CustomItem> customData;
        @Deprecated
        private String customInfo;

        /**
         * A true result means customData is non-null and has at least one element; null and an
         * empty list both give false.
         */
        public boolean hasCustomData() {
            return customData != null && !customData.isEmpty();
        }
    }

    public static class RefuseInfoBean {
        // refuseReason	拒绝原因
        // refuseType	处理方式	1:展示处理方式，其他：不展示
        // handleMethod	处理方式
        public String refuseReason;
        public String refuseImageUrl;
        public String refuseType;
        public String handleMethod;
        public String refuseToast;

        public boolean isShowHandleMethod() {
            // Comparing on the literal means a null refuseType also gives false instead of
            // throwing.
            return "1".equals(refuseType);
        }
    }

    public static class ProcessHintBean {
        /**
         * Not checked against hint's size here.
         */
        public int index;
        public List<String> hint;
    }


    public static class AppealInfoBean {
        // appealType	是否展示申诉处理方式	1:显示处理方式，其他：不显示
        // handleMethod	处理方式
        // appealCode		申诉单号
        // appealTime	申诉时间
        // appealReason	申诉原因

        public String appealState;
        public String appealType;
        public String handleMethod;
        public String appealCode;
        public String appealTime;
        public String appealReason;

        public boolean isShowAppealHandle(){
            return "1".equals(appealType);
        }
    }

    public static class ReceiverAddressBean {
        public String receiver;
        public String phone;
        public String address;
    }



    public boolean isShowProcessHint() {
        // Checks processHint, then its list, then the size, in that order, so a null at any level
        // gives false without a NullPointerException; an empty list also gives false.
        return processHint != null && processHint.hint != null && processHint.hint.size() > 0;
    }

    public static class SupplierInfoBean {
        public String supplierName;
        public String telephone;
    }

    public static class ReplaceAddress {
        public String producerName;
        public String producerPhone;
        public String producerAddress;
    }

    public static class ExpressInfo {
        public String expressName;
        public String expressCode;
        public String takeTime;
    }
}
