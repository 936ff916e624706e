package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.router.PageSignPointIntercepter;

import java.util.Map;

/**
 * The route interceptors of this module by priority (lower runs first): every route first gets its link stored
 * and its channel recorded, then a route that needs login waits for it.
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, PageSignPointIntercepter.class);
    interceptors.put(2, LoginChannelIntercepter.class);
  }
}
