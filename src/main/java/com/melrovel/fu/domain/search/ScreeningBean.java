/*
 * Describes one filter group: a title, a selection mode such as single, and its options, each
 * marked chosen when isSelcet is 1 and not chosen when 0.
 */
package com.melrovel.fu.domain.search;

import java.util.List;

public class ScreeningBean {


    /**
     * parentTitle : 尺寸
     * selectType : single
     * childList : [{"childContent":"大","isSelcet":1},{"childContent":"中","isSelcet":0},{"childContent":"小","isSelcet":0}]
     */

    public String parentTitle;
    public String selectType;
    public List<ScreeningChildBean> childList;

    public static class ScreeningChildBean {
        /**
         * childContent : 大
         * isSelcet : 1
         */

        public String childContent;
        public int isSelcet;
    }



}
