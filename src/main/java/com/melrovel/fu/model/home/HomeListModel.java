/*
 * Gson fills this home list page with paging counts, policy strings, rotate bar items,
 * HomeItemModel modules, banners and operate icons, while operateModuleOne and operateModuleTwo
 * hold the grouped icon modules.
 */
package com.melrovel.fu.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeListModel {

    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("policy")
    public List<String> policy;
    @SerializedName("advertisementRotateBar")
    public List<RotateBarItemModel> advertisementRotateBar;
    @SerializedName("modules")
    public List<HomeItemModel> modules;
    @SerializedName("banners")
    public List<ClickInfoModel> banners;
    @SerializedName("operateModule")
    public List<HomeOperateItemModel> operateModule;
    /**
     运营icon最多分成两大类，0-2个为一类，叫做operateModuleOne；3-5个为一类，叫做operateModuleTwo
     */
    public HomeOperateModuleModel operateModuleOne;
    public HomeOperateModuleModel operateModuleTwo;
}
