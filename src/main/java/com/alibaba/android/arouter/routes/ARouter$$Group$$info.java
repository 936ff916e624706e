/*
 * Registers two activities in the info group, each with its own parameter map, by putting them
 * into the caller's atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.AboutUsSecondLayerActivity;
import com.melrovel.fu.publiclib.web.ProtocolH5WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$info implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/info/aboutUs/secondlayer", RouteMeta.build(RouteType.ACTIVITY, AboutUsSecondLayerActivity.class, "/info/aboutus/secondlayer", "info", new HashMap<String, Integer>(){{put("ruleId", 8); }}, -1, Integer.MIN_VALUE));

    // The web route declares two keys, mUrl and mType, both with code 8, and callers pass them
    // under exactly these names.
    atlas.put("/info/protocol/web", RouteMeta.build(RouteType.ACTIVITY, ProtocolH5WebActivity.class, "/info/protocol/web", "info", new HashMap<String, Integer>(){{put("mUrl", 8); put("mType", 8); }}, -1, Integer.MIN_VALUE));

  }
}
