/*
 * Fills the router map with the six "message" group routes; each is an ACTIVITY with no typed
 * parameters and the same -1 and Integer.MIN_VALUE trailing values as the other groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.message.activity.ActivityMessageActivity;
import com.melrovel.fu.activity.message.chat.ChatMessageActivity;
import com.melrovel.fu.activity.message.income.IncomeMessageActivity;
import com.melrovel.fu.activity.message.order.OrderMessageActivity;
import com.melrovel.fu.activity.message.sns.SnsMessageActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  /**
   * Keys here are already all lower case, so each key equals the path stored in its RouteMeta.
   * Adding a key with capitals would make the two differ, as in the market group.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/activity/list", RouteMeta.build(RouteType.ACTIVITY, ActivityMessageActivity.class, "/message/activity/list", "message", null, -1, Integer.MIN_VALUE));
    // /message/center/list opens MainMessageActivity, the only class here directly under the
    // message package rather than a subpackage.
    atlas.put("/message/center/list", RouteMeta.build(RouteType.ACTIVITY, MainMessageActivity.class, "/message/center/list", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/chat/list", RouteMeta.build(RouteType.ACTIVITY, ChatMessageActivity.class, "/message/chat/list", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/income/list", RouteMeta.build(RouteType.ACTIVITY, IncomeMessageActivity.class, "/message/income/list", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderMessageActivity.class, "/message/order/list", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/sns/list", RouteMeta.build(RouteType.ACTIVITY, SnsMessageActivity.class, "/message/sns/list", "message", null, -1, Integer.MIN_VALUE));
  }
}
