/*
 * Adds the three activity routes of the "comment" group to the caller's map, each keyed directly
 * under "/comment/" with no middle segment. All three take an "orderId" argument coded 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.activity.comment.CommentSuccessActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$comment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "commentState" uses code 3, unlike every other argument in this group. The key segment
    // "checkOrAppand" is stored lowercased as "checkorappand".
    atlas.put("/comment/checkOrAppand", RouteMeta.build(RouteType.ACTIVITY, BYAddCommentActivity.class, "/comment/checkorappand", "comment", new HashMap<String, Integer>() {{put("commentState", 3); put("orderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/comment/publish", RouteMeta.build(RouteType.ACTIVITY, BYBuyerCommentActivity.class, "/comment/publish", "comment", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/comment/success", RouteMeta.build(RouteType.ACTIVITY, CommentSuccessActivity.class, "/comment/success", "comment", new HashMap<String, Integer>() {{put("gold", 8); put("orderId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
