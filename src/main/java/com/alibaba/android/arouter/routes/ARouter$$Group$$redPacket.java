package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.redpacket.RedPacketApplyActivity;
import com.melrovel.fu.activity.redpacket.RedPacketDetailActivity;
import com.melrovel.fu.activity.redpacket.list.RedPacketListActivity;
import com.melrovel.fu.business.gift.activity.GiftInvoiceInfoListActivity;

import java.util.Map;

/**
 * Routes of the redPacket group, from the @Route paths of its screens.
 */
public class ARouter$$Group$$redPacket implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/redPacket/browse/detail", RouteMeta.build(RouteType.ACTIVITY, RedPacketDetailActivity.class, "/redpacket/browse/detail", "redpacket", null, -1, Integer.MIN_VALUE));
    atlas.put("/redPacket/invoice/applyList", RouteMeta.build(RouteType.ACTIVITY, GiftInvoiceInfoListActivity.class, "/redpacket/invoice/applylist", "redpacket", null, -1, Integer.MIN_VALUE));
    atlas.put("/redPacket/invoice/create ", RouteMeta.build(RouteType.ACTIVITY, RedPacketApplyActivity.class, "/redpacket/invoice/create ", "redpacket", null, -1, Integer.MIN_VALUE));
    atlas.put("/redPacket/list/internalPage", RouteMeta.build(RouteType.ACTIVITY, RedPacketListActivity.class, "/redpacket/list/internalpage", "redpacket", null, -1, Integer.MIN_VALUE));
  }
}
