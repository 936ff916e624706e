/*
 * Holds the report list; each ItemBean keeps every field as a String, including the isShowComment
 * and isShowReEdit flags.
 */
package com.melrovel.fu.activity.report.bean;

import java.util.ArrayList;

public class ReportListModel {

    public ArrayList<ItemBean> reportList;

    public static class ItemBean {
        public String reportId;
        public String goodsName;
        public String feedbackContent;
        public String reportTime;
        public String reportStatusName;
        public String reportStatusCode;
        public String reportDetailRouter;
        public String reportEditRouter;
        public String updateTime;
        public String isShowComment;
        public String isShowReEdit;
    }
}
