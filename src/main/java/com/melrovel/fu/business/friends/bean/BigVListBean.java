/*
 * Holds one page of a user list with a title, a search route, two empty-state texts, a string flag
 * for showing attention state and paging ints; each BigV entry holds only strings, updateTime
 * included.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class BigVListBean {

    public String pageTitle;
    public String searchRouterUrl;
    public String emptyTip;
    public String emptyTipNRStr;
    public String isShowAttentionType;//是否显示关注状态
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<BigV> list;


    public static class BigV {
        public String userId;
        public String attentionType;
        public String avatarUrl;
        public String nickname;
        public String position;
        public String identityType;
        public String identity;
        public String updateTime;
    }
}
