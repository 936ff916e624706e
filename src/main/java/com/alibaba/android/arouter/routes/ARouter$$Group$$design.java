/*
 * Fills the caller's map with thirteen activity routes in the "design" group, split into browse,
 * designer and shop branches of the key. The target classes come from several packages, so a key's
 * branch does not show where its activity lives: setGoodsInfo, for example, points at a class in
 * the shop package. Each RouteMeta stores the lowercased key, the group "design", priority -1 and
 * extra Integer.MIN_VALUE. Five routes declare arguments, all with code 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.designer.DesignerListActivity;
import com.melrovel.fu.activity.mine.design.DesignDescActivity;
import com.melrovel.fu.activity.mine.design.MyDesignListActivity;
import com.melrovel.fu.activity.search.DesignSearchActivity;
import com.melrovel.fu.activity.shop.AddWithdrawAccountActivity;
import com.melrovel.fu.activity.shop.DesignChannelActivity;
import com.melrovel.fu.activity.shop.DesignProductManageActivity;
import com.melrovel.fu.activity.shop.DesignProductSettingActivity;
import com.melrovel.fu.activity.shop.DesignShopActivity;
import com.melrovel.fu.activity.shop.DesignShopManageActivity;
import com.melrovel.fu.activity.shop.DesignShopProfitDetailActivity;
import com.melrovel.fu.activity.shop.OpenDesignShopActivity;
import com.melrovel.fu.activity.shop.SaleSuccessActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$design implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The argument is spelled "designID" here but "designId" on setGoodsInfo, setGoodsInfoSuccess
    // and productManage. Map keys are case-sensitive, so the two spellings are distinct names.
    atlas.put("/design/browse/detail", RouteMeta.build(RouteType.ACTIVITY, DesignDescActivity.class, "/design/browse/detail", "design", new HashMap<String, Integer>() {{put("designID", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/design/browse/myDesignList", RouteMeta.build(RouteType.ACTIVITY, MyDesignListActivity.class, "/design/browse/mydesignlist", "design", null, -1, Integer.MIN_VALUE));
    atlas.put("/design/browse/search", RouteMeta.build(RouteType.ACTIVITY, DesignSearchActivity.class, "/design/browse/search", "design", null, -1, Integer.MIN_VALUE));
    atlas.put("/design/designer/channel", RouteMeta.build(RouteType.ACTIVITY, DesignChannelActivity.class, "/design/designer/channel", "design", null, -1, Integer.MIN_VALUE));
    atlas.put("/design/designer/designerList", RouteMeta.build(RouteType.ACTIVITY, DesignerListActivity.class, "/design/designer/designerlist", "design", null, -1, Integer.MIN_VALUE));
    // The two arguments "designId" and "mDesignId" differ only by the leading m, and each is
    // listed as its own entry with code 8.
    atlas.put("/design/designer/setGoodsInfo", RouteMeta.build(RouteType.ACTIVITY, DesignProductSettingActivity.class, "/design/designer/setgoodsinfo", "design", new HashMap<String, Integer>() {{put("designId", 8); put("mDesignId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/design/designer/setGoodsInfoSuccess", RouteMeta.build(RouteType.ACTIVITY, SaleSuccessActivity.class, "/design/designer/setgoodsinfosuccess", "design", new HashMap<String, Integer>() {{put("designId", 8); }}, -1, Integer.MIN_VALUE));
    // The "shopKeeper" key sits under the designer branch but points at OpenDesignShopActivity
    // from the shop package.
    atlas.put("/design/designer/shopKeeper", RouteMeta.build(RouteType.ACTIVITY, OpenDesignShopActivity.class, "/design/designer/shopkeeper", "design", null, -1, Integer.MIN_VALUE));
    atlas.put("/design/shop/addWithdrawAccount", RouteMeta.build(RouteType.ACTIVITY, AddWithdrawAccountActivity.class, "/design/shop/addwithdrawaccount", "design", null, -1, Integer.MIN_VALUE));
    atlas.put("/design/shop/productManage", RouteMeta.build(RouteType.ACTIVITY, DesignProductManageActivity.class, "/design/shop/productmanage", "design", new HashMap<String, Integer>() {{put("designId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/design/shop/profitDetail", RouteMeta.build(RouteType.ACTIVITY, DesignShopProfitDetailActivity.class, "/design/shop/profitdetail", "design", null, -1, Integer.MIN_VALUE));
    // Besides productManage, this is the only route in the shop branch that takes an argument,
    // "designShopId".
    atlas.put("/design/shop/shop", RouteMeta.build(RouteType.ACTIVITY, DesignShopActivity.class, "/design/shop/shop", "design", new HashMap<String, Integer>() {{put("designShopId", 8); }}, -1, Integer.MIN_VALUE));
    // "shop" and "shopManage" share a prefix but are separate keys. The map matches whole strings,
    // so "/design/shop/shop" never catches the longer path.
    atlas.put("/design/shop/shopManage", RouteMeta.build(RouteType.ACTIVITY, DesignShopManageActivity.class, "/design/shop/shopmanage", "design", null, -1, Integer.MIN_VALUE));
  }
}
