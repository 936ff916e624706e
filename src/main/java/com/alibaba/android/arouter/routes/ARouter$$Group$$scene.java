package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneListActivity;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneTogetherListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the scene group, from the @Route paths of its screens.
 */
public class ARouter$$Group$$scene implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/scene/repurchase/activeSceneList", RouteMeta.build(RouteType.ACTIVITY, ActiveSceneListActivity.class, "/scene/repurchase/activescenelist", "scene", new HashMap<String, Integer>() {{put("sceneId", 8); put("spuId", 8); put("groupId", 8); put("sceneType", 8); put("pageType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/scene/repurchase/activeSceneTogetherList", RouteMeta.build(RouteType.ACTIVITY, ActiveSceneTogetherListActivity.class, "/scene/repurchase/activescenetogetherlist", "scene", new HashMap<String, Integer>() {{put("sceneId", 8); put("spuId", 8); put("groupId", 8); put("sceneType", 8); put("pageType", 8); }}, -1, Integer.MIN_VALUE));
  }
}
