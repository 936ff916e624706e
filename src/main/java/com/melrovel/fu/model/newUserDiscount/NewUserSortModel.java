/*
 * Holds one new-user section: header texts and image, tabs that reuse the channel menu panel type,
 * and a list of operation slots with image and router fields.
 */
package com.melrovel.fu.model.newUserDiscount;

import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewUserSortModel{

    /**
     * The annotation pins the JSON key, so renaming the Java field would not change the wire name;
     * titleImage and operationLocation are matched by their field names.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;

    public String titleImage;

    @SerializedName(value = "tabList")
    public List<YqpChannelResultModel.MenuPanelInfo> tabList;

    public List<OperationLocation> operationLocation;

    public static class OperationLocation {
        public String suId;
        public String scmStr;//曝光
        public String type;
        public String operationImage;
        public String expRouterUrl;
        public String recProductimage;
    }
}
