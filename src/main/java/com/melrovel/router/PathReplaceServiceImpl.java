/*
 * ARouter path-replace service. Every string path or Uri that the router resolves is logged at
 * debug level and then rewritten by RouterHelper's mapping.
 */
package com.melrovel.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.melrovel.utils.RouterHelper;
import com.melrovel.utils.Utils;

/**
 * 路由路径替换
 */
@Route(path = "/base/service/path-replace")
public class PathReplaceServiceImpl implements PathReplaceService {

    @Override
    public String forString(String path) {
        Utils.getLogUtils().logDebug("path replace -- " + path);
        return RouterHelper.mapRoute(path);
    }

    @Override
    public Uri forUri(Uri uri) {
        // Only the Uri's path is logged, but the whole Uri is passed to mapRouteUri.
        Utils.getLogUtils().logDebug("path replace -- " + uri.getPath());
        return RouterHelper.mapRouteUri(uri);
    }

    @Override
    public void init(Context context) {

    }
}
