package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.report.ReportCenterActivity;
import com.melrovel.fu.activity.report.ReportDetailActivity;
import com.melrovel.fu.activity.report.ReportEditActivity;
import com.melrovel.fu.activity.report.ReportListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the report group, from the @Route paths of its screens.
 */
public class ARouter$$Group$$report implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/report/reportCenter", RouteMeta.build(RouteType.ACTIVITY, ReportCenterActivity.class, "/report/reportcenter", "report", new HashMap<String, Integer>() {{put("detailRouterUrl", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/report/reportDetail", RouteMeta.build(RouteType.ACTIVITY, ReportDetailActivity.class, "/report/reportdetail", "report", new HashMap<String, Integer>() {{put("suId", 8); put("supplierId", 8); put("reportId", 8); put("productName", 8); put("type", 8); put("typeName", 8); put("phoneNum", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/report/reportEdit", RouteMeta.build(RouteType.ACTIVITY, ReportEditActivity.class, "/report/reportedit", "report", new HashMap<String, Integer>() {{put("suId", 8); put("supplierId", 8); put("reportId", 8); put("productName", 8); put("typeId", 8); put("typeName", 8); put("phoneNum", 8); put("detailRouterUrl", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/report/reportList", RouteMeta.build(RouteType.ACTIVITY, ReportListActivity.class, "/report/reportlist", "report", null, -1, Integer.MIN_VALUE));
  }
}
