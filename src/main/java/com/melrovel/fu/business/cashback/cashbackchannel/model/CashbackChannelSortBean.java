/*
 * Describes a sort tab: its title, display type, default, ascending and descending codes, and a
 * list of titled category codes.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

import java.util.List;

public class CashbackChannelSortBean {
    public String title;
    public String type;//0列表 1图片 ""
    public String defaultCode;
    public String ascCode;
    public String descCode;
    public List<CategoryInfo> categoryList;

    public static class CategoryInfo{
        public String title;
        public String code;
    }

}
