/*
 * Holds the reply to deleting a selected item: the result as text and a toast text, each behind a
 * plain getter and setter returning null when unset.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * @Description:删除精选Model
 */
public class DeleteSelectModel {

    private String deleteResult;
    private String toastContent;

    public String getDeleteResult() {
        return deleteResult;
    }

    public void setDeleteResult(String deleteResult) {
        this.deleteResult = deleteResult;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }
}
