/*
 * Puts a single PROVIDER route, DegradeServiceImpl, into the caller's atlas for the internal
 * group; its key and stored path are the same lower-case string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.router.DegradeServiceImpl;

import java.util.Map;

public class ARouter$$Group$$internal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/internal/router/degrade", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/internal/router/degrade", "internal", null, -1, Integer.MIN_VALUE));

  }
}
