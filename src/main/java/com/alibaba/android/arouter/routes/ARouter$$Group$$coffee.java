/*
 * Fills the caller's map with the seven activity routes of the "coffee" group, covering design
 * pages and shop pages. Each key is the camel-case path, and each RouteMeta stores its lowercased
 * copy, the group "coffee", priority -1 and extra Integer.MIN_VALUE. Five of the seven routes
 * declare named arguments, all with type code 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.coffee.activity.design.CoffeeDesignActivity;
import com.melrovel.coffee.activity.design.DesignerAgreementActivity;
import com.melrovel.coffee.activity.design.GuideOfDesignForCoffeeActivity;
import com.melrovel.coffee.activity.shop.CropImageActivity;
import com.melrovel.coffee.activity.shop.ManageCoffeeActivity;
import com.melrovel.coffee.activity.shop.MyCoffeeShopActivity;
import com.melrovel.coffee.activity.shop.ShopSettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$coffee implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/coffee/design/agreementPage", RouteMeta.build(RouteType.ACTIVITY, DesignerAgreementActivity.class, "/coffee/design/agreementpage", "coffee", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
    // The editor page takes three arguments (productShowType, enterDesignScene and fillImg), each
    // coded 8, which makes it the widest route in this group.
    atlas.put("/coffee/design/editorPage", RouteMeta.build(RouteType.ACTIVITY, CoffeeDesignActivity.class, "/coffee/design/editorpage", "coffee", new HashMap<String, Integer>() {{put("productShowType", 8); put("enterDesignScene", 8); put("fillImg", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/coffee/design/guidePage", RouteMeta.build(RouteType.ACTIVITY, GuideOfDesignForCoffeeActivity.class, "/coffee/design/guidepage", "coffee", null, -1, Integer.MIN_VALUE));
    atlas.put("/coffee/shop/bossShopHome", RouteMeta.build(RouteType.ACTIVITY, MyCoffeeShopActivity.class, "/coffee/shop/bossshophome", "coffee", new HashMap<String, Integer>() {{put("popActionAlert", 8); put("coffeeShopId", 8); }}, -1, Integer.MIN_VALUE));
    // This CropImageActivity is the one imported from the coffee shop package. The designModule
    // group registers a different class with the same simple name, so edits to the imports must
    // keep each group pointing at its own class.
    atlas.put("/coffee/shop/cropShopImage", RouteMeta.build(RouteType.ACTIVITY, CropImageActivity.class, "/coffee/shop/cropshopimage", "coffee", new HashMap<String, Integer>() {{put("coffeeShopId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/coffee/shop/manageCoffee", RouteMeta.build(RouteType.ACTIVITY, ManageCoffeeActivity.class, "/coffee/shop/managecoffee", "coffee", null, -1, Integer.MIN_VALUE));
    // Three routes declare "coffeeShopId": bossShopHome, cropShopImage and shopSetting. A caller
    // can therefore reach any of them with the same argument name.
    atlas.put("/coffee/shop/shopSetting", RouteMeta.build(RouteType.ACTIVITY, ShopSettingActivity.class, "/coffee/shop/shopsetting", "coffee", new HashMap<String, Integer>() {{put("coffeeShopId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
