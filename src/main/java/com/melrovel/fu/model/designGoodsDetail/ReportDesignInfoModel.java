/*
 * Holds the list of reasons a user can pick when reporting a design.
 */
package com.melrovel.fu.model.designGoodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportDesignInfoModel {

    /**
     * 举报原因列表
     */
    @SerializedName("reasonList")
    public List<ReportReason> reasonList;

    public static class ReportReason {
        /**
         * 举报原因类型
         */
        @SerializedName("type")
        public String type;

        /**
         * 举报原因
         */
        @SerializedName("reasonStr")
        public String reasonStr;

        /**
         * This field is unannotated and starts false; it holds the selection state alongside the
         * server-sent type and text.
         */
        public boolean isChoosed = false;

    }
}
