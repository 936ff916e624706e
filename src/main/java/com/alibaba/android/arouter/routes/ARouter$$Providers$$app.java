package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.melrovel.router.DegradeServiceImpl;
import com.melrovel.router.PathReplaceServiceImpl;

import java.util.Map;

/**
 * The providers that ARouter looks up by their service type: every path goes through the path replace service, and a
 * lost route through the degrade service.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/base/service/path-replace", "base", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/internal/router/degrade", "internal", null, -1, Integer.MIN_VALUE));
  }
}
