/*
 * Serializable Gson-mapped response for the merge page: a close flag, the title, paging values and
 * a privilege time and amount, all strings, plus the list of YqpOperateMergeCategoryItemModel
 * categories. getCountDownTime turns the privilege time into a long. The other accessors return
 * the fields unchanged.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YqpOperateMergeResponseModel implements Serializable{
    /**
     * A string flag; its getter hands it back as received, so checks compare text.
     */
    @SerializedName("isYqpClose")
    private String isYqpClose;

    @SerializedName("pageTitle")
    private String pageTitle;
    /**
     * pageCount and pageIndex stay strings here, and callers must parse them for arithmetic.
     */
    @SerializedName("pageCount")
    private String pageCount;
    @SerializedName("pageIndex")
    private String pageIndex;

    // 优惠倒计时时间
    @SerializedName("commonPrivilegeTime")
    private String commonPrivilegeTime;

    @SerializedName("commonPrivilegeAmountStr")
    private String commonPrivilegeAmountStr;

    @SerializedName("categoryList")
    private List<YqpOperateMergeCategoryItemModel> categoryList;

    public List<YqpOperateMergeCategoryItemModel> getCategoryList() {
        return categoryList;
    }

    public String getCommonPrivilegeAmountStr() {
        return commonPrivilegeAmountStr;
    }

    /**
     * Parses commonPrivilegeTime with no scaling, so "120" yields 120. A null, empty, non-numeric
     * or out-of-range string makes Long.valueOf throw; the exception is caught and 0 is returned.
     */
    public long getCountDownTime() {
        long time = 0;
        try {
            time = Long.valueOf(commonPrivilegeTime);
        } catch (Exception e) {

        }
        return time;
    }

    public String getIsYqpClose() {
        return isYqpClose;
    }

    public String getPageCount() {
        return pageCount;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setCategoryList(List<YqpOperateMergeCategoryItemModel> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCommonPrivilegeAmountStr(String commonPrivilegeAmountStr) {
        this.commonPrivilegeAmountStr = commonPrivilegeAmountStr;
    }


    public void setIsYqpClose(String isYqpClose) {
        this.isYqpClose = isYqpClose;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String toString() {
        return "YqpOperateMergeResponseModel{" +
                "isYqpClose='" + isYqpClose + '\'' +
                ", pageTitle='" + pageTitle + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", categoryList=" + categoryList +
                '}';
    }
}
