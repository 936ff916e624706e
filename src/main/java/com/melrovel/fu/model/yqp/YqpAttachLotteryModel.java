/*
 * Gson-mapped lottery card: title, text, image, button text, route and a brand name. The fields
 * are private and Gson fills them by reflection, so parsing needs no setters. The getters and
 * setters then read and replace the parsed values. The class is Serializable and has only String
 * fields.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YqpAttachLotteryModel implements Serializable {
    /**
     * lotteryTitle : 今天抽中了什么？
     * lotteryText : 参与抽奖即可禁猜周年采购金，最高可得888元！
     * lotteryImageUrl :
     * jumpBtnText : 立即开始
     * routerUrl : /mars/common/competenceActivity?activityId=2018year
     */

    @SerializedName("lotteryTitle")
    private String lotteryTitle;
    @SerializedName("lotteryText")
    private String lotteryText;
    @SerializedName("lotteryImageUrl")
    private String lotteryImageUrl;
    @SerializedName("jumpBtnText")
    private String jumpBtnText;
    @SerializedName("routerUrl")
    private String routerUrl;
    /**
     * 品牌档期使用 品牌名字
     */
    @SerializedName("manufacture")
    private String manufacture;

    /**
     * Each getter returns the stored value unchanged, or null when the key was absent.
     */
    public String getJumpBtnText() {
        return jumpBtnText;
    }

    public String getLotteryImageUrl() {
        return lotteryImageUrl;
    }

    public String getLotteryText() {
        return lotteryText;
    }

    public String getLotteryTitle() {
        return lotteryTitle;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    /**
     * Each setter overwrites a parsed value without any check; passing null clears it.
     */
    public void setJumpBtnText(String jumpBtnText) {
        this.jumpBtnText = jumpBtnText;
    }

    public void setLotteryImageUrl(String lotteryImageUrl) {
        this.lotteryImageUrl = lotteryImageUrl;
    }

    public void setLotteryText(String lotteryText) {
        this.lotteryText = lotteryText;
    }

    public void setLotteryTitle(String lotteryTitle) {
        this.lotteryTitle = lotteryTitle;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    /**
     * Prints all six fields, listing manufacture before jumpBtnText rather than in declaration
     * order.
     */
    @Override
    public String toString() {
        return "YqpAttachLotteryModel{" +
                "lotteryTitle='" + lotteryTitle + '\'' +
                ", lotteryText='" + lotteryText + '\'' +
                ", lotteryImageUrl='" + lotteryImageUrl + '\'' +
                ", manufacture='" + manufacture + '\'' +
                ", jumpBtnText='" + jumpBtnText + '\'' +
                ", routerUrl='" + routerUrl + '\'' +
                '}';
    }
}
