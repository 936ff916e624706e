/*
 * Holds a report-type response: whether reporting is allowed, the rule explanation, limit values,
 * URLs, the product name and a list of ReportTypeListBean entries. Each value is exposed through
 * plain getters and setters with no checks. ReportTypeAdapter reads the entries' typeName through
 * this class.
 */
package com.melrovel.fu.activity.report;

import java.util.List;

public class ReportTypeBean {
    /**
     * All fields are Strings and start as null, so a reader sees null for any value never set;
     * canReport is a string flag, not a boolean.
     */
    private String canReport;
    private String reportExplain;
    private String reportLimit;
    private String reportLimitString;
    private String reportListUrl;
    private String reportProductName;
    /**
     * Null until set; passing it to ReportTypeAdapter.setItems while still null throws
     * NullPointerException.
     */
    private List<ReportTypeListBean> reportTypeList;
    private String routerUrl;

    public String getCanReport() {
        return canReport;
    }

    /**
     * 举报规则说明文案
     */
    public String getReportExplain() {
        return reportExplain;
    }

    public String getReportLimit() {
        return reportLimit;
    }

    public String getReportLimitString() {
        return reportLimitString;
    }

    public String getReportListUrl() {
        return reportListUrl;
    }

    /**
     * 举报美物名称
     */
    public String getReportProductName() {
        return reportProductName;
    }

    /**
     * 举报类型列表
     */
    public List<ReportTypeListBean> getReportTypeList() {
        return reportTypeList;
    }

    public String getRouterUrl() {
        return routerUrl;
    }


    public void setCanReport(String canReport) {
        this.canReport = canReport;
    }

    public void setReportExplain(String reportExplain) {
        this.reportExplain = reportExplain;
    }

    public void setReportLimit(String reportLimit) {
        this.reportLimit = reportLimit;
    }

    public void setReportLimitString(String reportLimitString) {
        this.reportLimitString = reportLimitString;
    }

    public void setReportListUrl(String reportListUrl) {
        this.reportListUrl = reportListUrl;
    }

    public void setReportProductName(String reportProductName) {
        this.reportProductName = reportProductName;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getReportTypeList.
     */
    public void setReportTypeList(List<ReportTypeListBean> reportTypeList) {
        this.reportTypeList = reportTypeList;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    /**
     * One report type entry. type, typeId and subType are carried along as strings, and typeName
     * is the text the adapter shows.
     */
    public static class ReportTypeListBean {
        private String subType;
        private String type;
        private String typeId;
        private String typeName;

        public String getSubType() {
            return subType;
        }

        public String getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
