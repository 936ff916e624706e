/*
 * Registers three activities in the growth group by putting one RouteMeta per camel-case path key
 * into the caller's atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.business.face.activity.ConvertedPrivilegeInFaceActivity;
import com.melrovel.fu.business.face.activity.FaceHomeActivity;
import com.melrovel.fu.business.face.activity.FaceMergeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$growth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/growth/face/convertedPrivilegeList", RouteMeta.build(RouteType.ACTIVITY, ConvertedPrivilegeInFaceActivity.class, "/growth/face/convertedprivilegelist", "growth", null, -1, Integer.MIN_VALUE));

    // faceMerge declares its only key, extra_merge_img_model, with code 10, rather than the 8 used
    // by every declared key in the friend and info groups.
    atlas.put("/growth/face/faceMerge", RouteMeta.build(RouteType.ACTIVITY, FaceMergeActivity.class, "/growth/face/facemerge", "growth", new HashMap<String, Integer>(){{put("extra_merge_img_model", 10); }}, -1, Integer.MIN_VALUE));

    atlas.put("/growth/face/home", RouteMeta.build(RouteType.ACTIVITY, FaceHomeActivity.class, "/growth/face/home", "growth", null, -1, Integer.MIN_VALUE));

  }
}
