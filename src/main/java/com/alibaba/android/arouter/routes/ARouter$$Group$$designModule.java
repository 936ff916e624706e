/*
 * Adds the six activity routes of the group that the keys call "designModule" to the caller's map.
 * The RouteMeta copies store the group as "designmodule" and every path lowercased. Five routes
 * declare arguments, all coded 8, and four of them share "customId", so a caller can pass that one
 * name to any of those screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.design.activity.CropImageActivity;
import com.melrovel.design.activity.DesignCommentListActivity;
import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.mydesign.activity.DesignProductChannelActivity;
import com.melrovel.design.mydesign.activity.MyDesignActivity;
import com.melrovel.design.personalinfo.DesignPersonalInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$designModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/designModule/browse/channel", RouteMeta.build(RouteType.ACTIVITY, DesignProductChannelActivity.class, "/designmodule/browse/channel", "designmodule", null, -1, Integer.MIN_VALUE));
    // Here the argument is "designID", while the xg/product/design route below uses "designId", so
    // the two are separate names.
    atlas.put("/designModule/design/browse/commentList", RouteMeta.build(RouteType.ACTIVITY, DesignCommentListActivity.class, "/designmodule/design/browse/commentlist", "designmodule", new HashMap<String, Integer>() {{put("designID", 8); }}, -1, Integer.MIN_VALUE));
    // This CropImageActivity comes from the design activity package, not the coffee one, even
    // though both groups register a class with that simple name.
    atlas.put("/designModule/myDesign/cropImage", RouteMeta.build(RouteType.ACTIVITY, CropImageActivity.class, "/designmodule/mydesign/cropimage", "designmodule", new HashMap<String, Integer>() {{put("imgPath", 8); put("customId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/designModule/myDesign/home", RouteMeta.build(RouteType.ACTIVITY, MyDesignActivity.class, "/designmodule/mydesign/home", "designmodule", new HashMap<String, Integer>() {{put("customId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/designModule/myDesign/personalData", RouteMeta.build(RouteType.ACTIVITY, DesignPersonalInfoActivity.class, "/designmodule/mydesign/personaldata", "designmodule", new HashMap<String, Integer>() {{put("customId", 8); }}, -1, Integer.MIN_VALUE));
    // Takes three arguments (designId, suId and customId), all coded 8. It is the only route in
    // this group with more than two.
    atlas.put("/designModule/xg/product/design", RouteMeta.build(RouteType.ACTIVITY, DesignActivity.class, "/designmodule/xg/product/design", "designmodule", new HashMap<String, Integer>() {{put("designId", 8); put("suId", 8); put("customId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
