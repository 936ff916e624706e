/*
 * Describes one tab, parsed by Gson or built from a title and tab id, with its selection read from
 * a numeric flag.
 */
package com.melrovel.fu.domain.middlepage;

import com.google.gson.annotations.SerializedName;

public class TabLabelBean {

    private static final int IS_DEFAULT_SELECTED = 1;

    /**
     * Accepts the id under either the "topicId" or the "categoryId" JSON key.
     */
    @SerializedName(value = "topicId", alternate = "categoryId")
    public String topicId;

    private String tabId;

    private String title;

    @SerializedName("isSelected")
    public int isSelected;

    public String tabIndex;

    public TabLabelBean(String title, String tabId) {
        this.title = title;
        this.tabId = tabId;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the value 1 counts as selected; 0, a missing value or any other number reads as not
     * selected.
     */
    public boolean isSelected() {
        return isSelected == IS_DEFAULT_SELECTED;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
