/*
 * Holds the text for a top bar's main title and subtitle, with one flag per title that says
 * whether it is shown. Plain getters and setters read and write the four private fields with no
 * checks, so a title may be null while its show flag is true. Both flags default to false until
 * set.
 */
package com.melrovel.fu.business.face.entity;

import java.io.Serializable;

/** 
 * TopBar主标题 & 副标题
 */
public class TabMenuTopInfo implements Serializable {
    private String mainTitle;   // 主标题
    private String subTitle;    // 副标题

    /**
     * These flags are independent of the strings: setting a title does not change its flag.
     */
    private boolean showMainTitle;
    private boolean showSubTitle;

    public String getMainTitle() {
        return mainTitle;
    }
    
    public String getSubTitle() {
        return subTitle;
    }

    public boolean isShowMainTitle() {
        return showMainTitle;
    }

    public boolean isShowSubTitle() {
        return showSubTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setShowMainTitle(boolean showMainTitle) {
        this.showMainTitle = showMainTitle;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.showSubTitle = showSubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        return "YqpTabMenuTopInfo{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", showMainTitle=" + showMainTitle +
                ", showSubTitle=" + showSubTitle +
                '}';
    }
}
