/*
 * Holds the report options for one product: a can-report flag, explanatory text, the product name
 * and a list of type entries, with the four type codes kept as string constants.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class ReportTypeBean {

    /**
     * 材料不同
     */
    public static final String TYPE_DIFFERENT_MATERIAL = "1";

    /**
     * 产地不同
     */
    public static final String TYPE_DIFFERENT_CREATE_PLACE = "2";

    /**
     * 需线下兑换
     */
    public static final String TYPE_OFFLINE_EXCHANGE = "3";
    /**
     * 其他
     */
    public static final String TYPE_OTHER = "4";

    public String canReport;
    public String reportExplain;
    public String reportProductName;
    public List<ReportTypeList> reportTypeList ;

    public static class ReportTypeList{
        public String type;
        public String typeName;
    }
}
