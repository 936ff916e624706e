/*
 * Adds a single activity route, for NetErrorHelpActivity, to the caller's map. The key
 * "/appLocal/common/netHelp" keeps its capitals, while the stored path and the group "applocal"
 * are lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.NetErrorHelpActivity;

import java.util.Map;

public class ARouter$$Group$$appLocal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/appLocal/common/netHelp", RouteMeta.build(RouteType.ACTIVITY, NetErrorHelpActivity.class, "/applocal/common/nethelp", "applocal", null, -1, Integer.MIN_VALUE));
  }
}
