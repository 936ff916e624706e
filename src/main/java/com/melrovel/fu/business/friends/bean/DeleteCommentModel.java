/*
 * Holds a delete-comment reply: the result as text and a toast text, behind plain getters and
 * setters that return null when unset.
 */
package com.melrovel.fu.business.friends.bean;

public class DeleteCommentModel {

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
