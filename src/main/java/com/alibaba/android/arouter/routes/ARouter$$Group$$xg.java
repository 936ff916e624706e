package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.ar.ARGlassActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the xg group, from the @Route paths of its screens.
 */
public class ARouter$$Group$$xg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/xg/product/ARGlasses", RouteMeta.build(RouteType.ACTIVITY, ARGlassActivity.class, "/xg/product/arglasses", "xg", new HashMap<String, Integer>() {{put("suId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
