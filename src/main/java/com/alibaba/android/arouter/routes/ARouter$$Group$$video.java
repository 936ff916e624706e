package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.product.GoodsDetailVideoActivity;

import java.util.Map;

/**
 * Routes of the video group, from the @Route paths of its screens.
 */
public class ARouter$$Group$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/video/goodsDetail/fullPlay", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailVideoActivity.class, "/video/goodsdetail/fullplay", "video", null, -1, Integer.MIN_VALUE));
  }
}
