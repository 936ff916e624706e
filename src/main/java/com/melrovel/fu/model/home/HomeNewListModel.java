/*
 * Extends HomeBannerModel, so the inherited banners list travels with this home page data. It adds
 * paging counts, policy text, rotate bar, operate icons and their two grouped modules, ad blocks,
 * banner display seconds, a style code, user status and new-user floor data. No field here carries
 * @SerializedName.
 */
package com.melrovel.fu.model.home;

import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;

import java.util.List;

public class HomeNewListModel extends HomeBannerModel {

    public int pageCount;//总页数
    public int pageIndex;//当前页index
    public int pageSize;//分页展示数
    public List<String> policy;
    public List<RotateBarItemModel> advertisementRotateBar;//轮播
    public List<HomeOperateItemModel> operateModule;//icon
    /**
     运营icon最多分成两大类，0-2个为一类，叫做operateModuleOne；3-5个为一类，叫做operateModuleTwo
     */
    public HomeOperateModuleModel operateModuleOne;
    public HomeOperateModuleModel operateModuleTwo;
    public List<HomeBlockModel> blockList;//广告
    public String operateUpdateStr;// banner展示秒数
    public int testStyle;// 展示内容 1千人千面的人人购班卡
    public String userStatus; // 1新人 2非新人 3：无任何购买的新人
    public NewUserSortModel newUserInfo; // 新人楼层样式数据
}
