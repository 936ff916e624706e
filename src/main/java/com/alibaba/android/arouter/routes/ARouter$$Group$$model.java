/*
 * Registers the single route of the "model" group, an ACTIVITY taking four parameters that all use
 * type code 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.ModelImageActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$model implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /model/model/modelImage repeats the group name as its second segment, and the stored
    // path lower-cases only modelImage.
    atlas.put("/model/model/modelImage", RouteMeta.build(RouteType.ACTIVITY, ModelImageActivity.class, "/model/model/modelimage", "model", new HashMap<String, Integer>() {{put("shareImageUrl", 8); put("imageUrl", 8); put("designId", 8); put("suId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
