/*
 * One home operate icon, with annotated name, icon, type, new-tag flag and router URL, plus
 * unannotated red-point, icon URL and business type strings.
 */
package com.melrovel.fu.model.home;

import com.google.gson.annotations.SerializedName;

public class HomeOperateItemModel {

    @SerializedName("operateIcon")
    public String operateIcon;
    @SerializedName("operateName")
    public String operateName;
    @SerializedName("type")
    public String type;
    @SerializedName("showNewTag")
    public String showNewTag;//是否展示new，1为展示，0为不展示
    @SerializedName("routerUrl")
    public String routerUrl;
    /**
     * 首页动态icon
     * redPoint 红点是否存在，1:存在
     * redPointNum 红点个数
     * iconUrl 对应的Icon
     * businessType 业务类型 1为无额外特殊业务
     */
    public String redPoint;
    /**
     * The red-point count is held as a String, so callers must parse it before using it as a
     * number.
     */
    public String redPointNum;
    public String iconUrl;
    public String businessType;

}
