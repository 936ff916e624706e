/*
 * Response of the feedback submit; the dialog treats result "1" as success.
 */
package com.melrovel.fu.activity.report.bean;

public class ReportFeedBackDialogModel {

    public String result;
    public String toastContent;
}
