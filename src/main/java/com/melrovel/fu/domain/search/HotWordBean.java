/*
 * Carries the hot-word panel data: an old-user flag, three word-and-router entries for activities,
 * and a list of hot words whose type field holds one of the TYPE_ codes. The codes are strings, so
 * a HotWord matches one only by exact text.
 */
package com.melrovel.fu.domain.search;

import java.util.List;

public class HotWordBean {

    public String isOldUser;
    public UpdateNewBean dreamWorks;
    public NewCustomerBean newCustomerActivity;
    public UpdateNewBean updateNew;
    public List<HotWord> hotwordsNew;

    /**
     * 热词类型
     * 此标记针对hotwordsNew[]数组中的数据元素
     */
    public static final String TYPE_X_BUY = "1";
    public static final String TYPE_NEW_CUSTOMER = "2";
    public static final String TYPE_UPDATE_NEW = "3";
    public static final String TYPE_DREAM_WORKS = "4";

    public static final String TYPE_DEFAULT = "0";

    /**
     * Shared shape for both dreamWorks and updateNew: a display word and the router URL it opens.
     */
    public static class UpdateNewBean {
        public String word;
        public String routerUrl;
    }


    /**
     * Same word and router pair as UpdateNewBean, plus activity and user status strings.
     */
    public static class NewCustomerBean {
        /**
         * 活动状态
         */
        public String activityStatus;

        /**
         * 用户状态
         */
        public String userStatus;

        public String word;
        public String routerUrl;
    }

    public static class HotWord {
        public String word;

        /**
         * 热词类型
         */
        public String type;
        public String expRouterUrl;
    }

}
