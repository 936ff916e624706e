/*
 * Holds the showType answer returned after setting privacy.
 */
package com.melrovel.fu.business.friends.bean;

public class SetPrivateModel {

    /**
     * Stored as a string even though its values are described as true or false, so compare the
     * text.
     */
    private String showType; //true 弹出分享半屏选择框 false 不弹出 直接设置失败吐司

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
