/*
 * One page of step records with a tip and total; paging numbers and totals are strings, and each
 * WalkRecordItem pairs a title, time and step count.
 */
package com.melrovel.fu.business.walk.bean;

import java.util.List;

/**
 * 记录列表
 *
 */
public class WalkRecordBean {
    public String pageIndex;
    public String pageSize;
    public String pageCount;
    public String tips;
    public String totalWalks;
    public List<WalkRecordItem> list;

    public  static class WalkRecordItem {
        public String title;
        public String time;
        public String walks;
    }
}
