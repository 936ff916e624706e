/*
 * Registers four provider classes as PROVIDER routes in the grandriver group. loadInto puts each
 * one under its camel-case path key with no parameter map, so these are looked up as services
 * rather than opened as screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;

import java.util.Map;

public class ARouter$$Group$$grandRiver implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/grandRiver/share/melrovelFriendStrategyFactory", RouteMeta.build(RouteType.PROVIDER, MelrovelFriendStrategyFactory.class, "/grandriver/share/biyaofriendstrategyfactory", "grandriver", null, -1, Integer.MIN_VALUE));

    // As in the other groups, the map key is camel case, while the stored path and the group name
    // grandriver are lower case; only the key is used by this put.
    atlas.put("/grandRiver/share/timelineStrategyFactory", RouteMeta.build(RouteType.PROVIDER, TimelineStrategyFactory.class, "/grandriver/share/timelinestrategyfactory", "grandriver", null, -1, Integer.MIN_VALUE));

    atlas.put("/grandRiver/share/wechatStrategyFactory", RouteMeta.build(RouteType.PROVIDER, WechatStrategyFactory.class, "/grandriver/share/wechatstrategyfactory", "grandriver", null, -1, Integer.MIN_VALUE));

    atlas.put("/grandRiver/share/weiboStrategyFactory", RouteMeta.build(RouteType.PROVIDER, WeiboStrategyFactory.class, "/grandriver/share/weibostrategyfactory", "grandriver", null, -1, Integer.MIN_VALUE));

  }
}
