/*
 * Registers every activity screen in the "order" route group by filling a caller-supplied map from
 * path string to RouteMeta. The ARouter framework calls loadInto when it needs this group, then
 * finds the target class and its declared extras by path. Each entry pairs a path key with the
 * activity class, a lower-cased copy of the path, the group name "order", and a map of parameter
 * names to integer type codes. There is no state beyond the map that is passed in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.Buy2DiscountParentOrderDetailActivity;
import com.melrovel.fu.activity.LotteryOrderDetailActivity;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.ParentOrderDetailActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.ShoppingCartActivity;
import com.melrovel.fu.activity.order.apply_refund.RefoundActivity;
import com.melrovel.fu.activity.order.confirm.BYOrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.search.OrderPreSearchActivity;
import com.melrovel.fu.activity.order.search.OrderSearchResultActivity;
import com.melrovel.fu.activity.order.type_order_list.OrderListActivity;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.GroupPayResultActivity;
import com.melrovel.fu.activity.pay.NewUserDiscountPayFailActivity;
import com.melrovel.fu.activity.yqp.YqpPayResultActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so calling loadInto more than once puts the same nineteen entries again;
 * Map.put replaces any existing value for a key.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  /**
   * Adds to atlas and never clears it, so entries from other groups already in the map stay unless
   * a key collides. A null atlas would throw on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map uses double-brace initialization, which builds an anonymous HashMap
    // subclass filled by an instance initializer. Both "orderID" and "orderId" are declared, so
    // either key is recognised as a parameter.
    atlas.put("/order/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/order/detail", "order", new HashMap<String, Integer>() {{put("orderType", 8); put("orderID", 8); put("orderId", 8); put("groupId", 8); put("isFromPush", 0); }}, -1, Integer.MIN_VALUE));
    // Two distinct codes appear here, 0 and 3, so these two extras are declared with different
    // types from the code-8 extras used by most other routes.
    atlas.put("/order/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/order/order/list", "order", new HashMap<String, Integer>() {{put("form_person_center", 0); put("listType", 3); }}, -1, Integer.MIN_VALUE));
    // The map key keeps camel case ("lotteryOrderDetail"), but the path passed to RouteMeta is
    // lower-cased ("lotteryorderdetail"). A lookup against atlas must therefore use the key's
    // exact spelling, not the stored path.
    atlas.put("/order/order/lotteryOrderDetail", RouteMeta.build(RouteType.ACTIVITY, LotteryOrderDetailActivity.class, "/order/order/lotteryorderdetail", "order", new HashMap<String, Integer>() {{put("orderType", 8); put("orderID", 8); put("orderId", 8); put("groupId", 8); put("isFromPush", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/order/parentOrderDetail", RouteMeta.build(RouteType.ACTIVITY, ParentOrderDetailActivity.class, "/order/order/parentorderdetail", "order", new HashMap<String, Integer>() {{put("orderID", 8); }}, -1, Integer.MIN_VALUE));
    // The pre-search and result screens in the next entry both declare a single "searchText"
    // parameter with the same code.
    atlas.put("/order/order/searchPre", RouteMeta.build(RouteType.ACTIVITY, OrderPreSearchActivity.class, "/order/order/searchpre", "order", new HashMap<String, Integer>() {{put("searchText", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/order/searchResult", RouteMeta.build(RouteType.ACTIVITY, OrderSearchResultActivity.class, "/order/order/searchresult", "order", new HashMap<String, Integer>() {{put("searchText", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/order/twoNDiscountParentOrderDetail", RouteMeta.build(RouteType.ACTIVITY, Buy2DiscountParentOrderDetailActivity.class, "/order/order/twondiscountparentorderdetail", "order", new HashMap<String, Integer>() {{put("orderID", 8); }}, -1, Integer.MIN_VALUE));
    // This route and "/order/pay/confirmpay" on the next-but-one line declare the same seven
    // parameters but point to different activities.
    atlas.put("/order/pay/confirm", RouteMeta.build(RouteType.ACTIVITY, BYOrderConfirmActivity.class, "/order/pay/confirm", "order", new HashMap<String, Integer>() {{put("groupId", 8); put("cardType", 8); put("type", 8); put("pageFrom", 8); put("isBuyIfGroupFailed", 8); put("joinGroupType", 8); put("productSelected", 8); }}, -1, Integer.MIN_VALUE));
    // The "/v2" variant replaces "cardType" and "joinGroupType" with "orderType", "buyEntry" and
    // "suId". The other four parameters are shared with the first confirm route.
    atlas.put("/order/pay/confirm/v2", RouteMeta.build(RouteType.ACTIVITY, OrderConfirmActivity.class, "/order/pay/confirm/v2", "order", new HashMap<String, Integer>() {{put("orderType", 8); put("groupId", 8); put("buyEntry", 8); put("suId", 8); put("type", 8); put("pageFrom", 8); put("isBuyIfGroupFailed", 8); put("productSelected", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/pay/confirmpay", RouteMeta.build(RouteType.ACTIVITY, BYOrderConfirmWithPayActivity.class, "/order/pay/confirmpay", "order", new HashMap<String, Integer>() {{put("groupId", 8); put("cardType", 8); put("type", 8); put("pageFrom", 8); put("isBuyIfGroupFailed", 8); put("joinGroupType", 8); put("productSelected", 8); }}, -1, Integer.MIN_VALUE));
    // This route declares ten parameters, the most of any route here. Seven of them match
    // "/order/pay/confirm/v2"; it adds "activityBillId" and "toPayResultBi".
    atlas.put("/order/pay/confirmpay/v2", RouteMeta.build(RouteType.ACTIVITY, OrderConfirmWithPayActivity.class, "/order/pay/confirmpay/v2", "order", new HashMap<String, Integer>() {{put("activityBillId", 8); put("orderType", 8); put("toPayResultBi", 8); put("groupId", 8); put("buyEntry", 8); put("suId", 8); put("type", 8); put("pageFrom", 8); put("isBuyIfGroupFailed", 8); put("productSelected", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/pay/groupPayResult", RouteMeta.build(RouteType.ACTIVITY, GroupPayResultActivity.class, "/order/pay/grouppayresult", "order", new HashMap<String, Integer>() {{put("orderIds", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/pay/internalResultPage", RouteMeta.build(RouteType.ACTIVITY, BYPayResultActivity.class, "/order/pay/internalresultpage", "order", new HashMap<String, Integer>() {{put("orderType", 8); put("orderIds", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/pay/newUserDiscountsResultFail", RouteMeta.build(RouteType.ACTIVITY, NewUserDiscountPayFailActivity.class, "/order/pay/newuserdiscountsresultfail", "order", new HashMap<String, Integer>() {{put("suId", 8); }}, -1, Integer.MIN_VALUE));
    // "orderIDs" is spelled differently from the "orderIds" used by the two pay-result routes
    // above, so it is matched as a separate name.
    atlas.put("/order/pay/preparePay", RouteMeta.build(RouteType.ACTIVITY, BYPreparePayActivity.class, "/order/pay/preparepay", "order", new HashMap<String, Integer>() {{put("orderType", 8); put("fromeSceneType", 3); put("menuType", 0); put("orderIDs", 8); put("joinGroupType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/pay/togetherGroupPayResult", RouteMeta.build(RouteType.ACTIVITY, YqpPayResultActivity.class, "/order/pay/togethergrouppayresult", "order", new HashMap<String, Integer>() {{put("fromType", 8); put("orderId", 8); put("errCode", 8); }}, -1, Integer.MIN_VALUE));
    // Passes null instead of a parameter map, so no extras are declared for this screen. The same
    // is true for the shopping-cart route at the end.
    atlas.put("/order/refund/allList", RouteMeta.build(RouteType.ACTIVITY, RefoundActivity.class, "/order/refund/alllist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/refund/detail", RouteMeta.build(RouteType.ACTIVITY, RefundDetailActivity.class, "/order/refund/detail", "order", new HashMap<String, Integer>() {{put("notify_change", 0); put("refundID", 8); }}, -1, Integer.MIN_VALUE));
    // Like every entry, this one passes -1 and Integer.MIN_VALUE as the last two build arguments,
    // so all routes in the group share the same values for those fields.
    atlas.put("/order/shopCart/second", RouteMeta.build(RouteType.ACTIVITY, ShoppingCartActivity.class, "/order/shopcart/second", "order", null, -1, Integer.MIN_VALUE));
  }
}
