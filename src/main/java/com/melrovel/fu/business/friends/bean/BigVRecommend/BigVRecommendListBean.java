package com.melrovel.fu.business.friends.bean.BigVRecommend;

import java.util.List;

public class BigVRecommendListBean {
    public String bigVListEntranceTitle;//String 必填	查看所有大V title
    public String bigVListRouterUrl;//String 必填	查看所有大V路由
    public String recommendTitle;
    public String additionStr;
    /**
     * Recommended accounts; the entrance title and router point to the full list.
     */
    public List<BigVRecommendBean> recommendList;
}
