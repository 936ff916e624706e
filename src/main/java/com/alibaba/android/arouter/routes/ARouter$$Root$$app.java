/*
 * Registers the app module's route groups: loadInto maps each group name to the IRouteGroup class
 * holding that group's routes, so a caller can find a group's class by its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Keys are case-sensitive, so "design" and "designModule" are separate groups; only class
    // objects are stored, none instantiated.
    routes.put("RN", ARouter$$Group$$RN.class);
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("appLocal", ARouter$$Group$$appLocal.class);
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("coffee", ARouter$$Group$$coffee.class);
    routes.put("comment", ARouter$$Group$$comment.class);
    routes.put("design", ARouter$$Group$$design.class);
    routes.put("designModule", ARouter$$Group$$designModule.class);
    routes.put("friend", ARouter$$Group$$friend.class);
    routes.put("grandRiver", ARouter$$Group$$grandRiver.class);
    routes.put("growth", ARouter$$Group$$growth.class);
    routes.put("info", ARouter$$Group$$info.class);
    routes.put("internal", ARouter$$Group$$internal.class);
    routes.put("market", ARouter$$Group$$market.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("model", ARouter$$Group$$model.class);
    routes.put("order", ARouter$$Group$$order.class);
    routes.put("product", ARouter$$Group$$product.class);
    routes.put("redPacket", ARouter$$Group$$redPacket.class);
    routes.put("report", ARouter$$Group$$report.class);
    routes.put("scene", ARouter$$Group$$scene.class);
    routes.put("video", ARouter$$Group$$video.class);
    // Twenty-three groups in all, with no repeated key.
    routes.put("xg", ARouter$$Group$$xg.class);
  }
}
