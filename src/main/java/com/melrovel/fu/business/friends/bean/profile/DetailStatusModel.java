/*
 * Holds a page status code and a toast message in private fields with plain getters and setters;
 * nothing is checked or converted, so null passes through unchanged.
 */
package com.melrovel.fu.business.friends.bean.profile;

public class DetailStatusModel {
    /**
     * showType : String 页面状态(0: 没有数据 1: 系统错误页 2: 网络错误页 3: 页面被下架 4: 其他类型提示页)
     * toastContent : String 提示内容
     */

    private String showType;
    private String toastContent;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }
}
