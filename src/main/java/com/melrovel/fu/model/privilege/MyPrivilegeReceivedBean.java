/*
 * Maps the received-privileges response through Gson. It holds a total text, the received
 * privileges, image ads and texts for the empty state, red-packet info, privileges still to
 * collect, and a detail route. The class and its nested Privilege and RedPacket types implement
 * Serializable. Every amount and status is a string.
 */
package com.melrovel.fu.model.privilege;

import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyPrivilegeReceivedBean implements Serializable {
    @SerializedName("privilegeGotDesc")
    public String privilegeGotDesc;               //特权金总额，"已领取特权金：10元"

    /**
     * Filled from the JSON key "oldPutPrivilegeDTOList", whose name differs from the field.
     */
    @SerializedName("oldPutPrivilegeDTOList")
    public List<Privilege> privilegeList;         //已领取的特权列表

    /**
     * Elements are PrivilegeUnusedEmptyAdBean, each with an image, a route and a show flag.
     */
    @SerializedName("adListInfo")
    public List<PrivilegeUnusedEmptyAdBean> adListInfo;  //图片广告列表数据

    @SerializedName("emptyText")
    public String emptyText;                          //特权未用完后空内容广告标题

    @SerializedName("emptyContent")
    public String emptyContent;                       //特权未用完后空内容广告内容

    @SerializedName("redPacketInfo")
    public RedPacket redPacketInfo;                   //查看红包信息

    /**
     * Has no SerializedName, so Gson reads the key named after the field itself under its default
     * naming.
     */
    public List<WelfareCollectionBean.PrivilegeCashGuide> retrievablePrivilegeList;

    @SerializedName("privilegeDetailUrl")
    public String privilegeDetailUrl;                 //查看特权详情路由


    /**
     * One received privilege, keyed by privilegeId, with old and current texts, an expiry
     * description and a background image.
     */
    public static class Privilege implements Serializable {
        @SerializedName("privilegeId")
        public String privilegeId;                  //特权金特权Id(主键)

        @SerializedName("privilegePrice")
        public String privilegePrice;               //特权金金额

        @SerializedName("privilegeType")
        public String privilegeType;                //特权类型

        @SerializedName("privilegeStatus")
        public String privilegeStatus;              //特权状态
        @SerializedName("privilegeTime")
        public String privilegeTime;                //特权金有效期（过期时间）

        @SerializedName("oldPrivilegeText")
        public String oldPrivilegeText;            //旧的已领取的特权文案描述

        @SerializedName("privilegeText")
        public String privilegeText;                //已领取的特权文案描述

        @SerializedName("deadlineDesc")
        public String deadlineDesc;                 //特权过期描述

        @SerializedName("xbDesc")
        public String xbDesc;                 //特权复制文案

        @SerializedName("privilegeBackgroudImage")
        public String privilegeBackgroudImage;      //特权背景图

        @SerializedName("routerUrl")
        public String routerUrl;                    //跳转路由
    }

    /**
     * Its fields have no annotations, so their JSON keys are the field names.
     */
    public static class RedPacket implements Serializable {
        public String redPacketTime; //过期文案
        public String redPacketId;//红包Id
        public String redPacketAmount;//红包中剩余金额
        public String redPacketText;//红包文案描述
    }
}
