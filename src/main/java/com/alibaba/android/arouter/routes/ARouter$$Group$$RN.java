/*
 * Registers one activity route, for ReactNativeContainerActivity, into the map passed to loadInto.
 * The key "/RN/container/page" keeps its capitals, while the stored path and the group "rn" are
 * lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.app.lib.rn.ReactNativeContainerActivity;

import java.util.Map;

public class ARouter$$Group$$RN implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/RN/container/page", RouteMeta.build(RouteType.ACTIVITY, ReactNativeContainerActivity.class, "/rn/container/page", "rn", null, -1, Integer.MIN_VALUE));
  }
}
