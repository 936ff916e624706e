/*
 * Registers one route of type PROVIDER rather than ACTIVITY, so the entry points at
 * PathReplaceServiceImpl as a service instead of a screen. The key and the stored path match
 * because the path is already lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.router.PathReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/service/path-replace", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/base/service/path-replace", "base", null, -1, Integer.MIN_VALUE));
  }
}
