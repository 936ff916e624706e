/*
 * One page of activity entries, with total and page counts, an offset for fetching the next page
 * and a remind-button flag.
 */
package com.melrovel.coffee.model;

import java.util.ArrayList;

public class CoffeeDynamicConditionModel {

    /**
     * 总条数
     */
    public String totalCount;

    /**
     * 	当前页条数
     */
    public String pageSize;

    /**
     * 下一页偏移量
     */
    public String searchAfter;

    /**
     * 是否显示掌柜提醒按钮
     */
    public String isShowRemindBtn;

    public ArrayList<CoffeeDynamicConditionBean> shopInfoArray;//店铺列表数据
}
