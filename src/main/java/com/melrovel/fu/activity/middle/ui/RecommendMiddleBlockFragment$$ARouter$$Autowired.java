/*
 * Copies the fragment's launch arguments into its fields. inject casts the target to
 * RecommendMiddleBlockFragment and reads the String keys tabId, pageViewId, topicId and fromPage
 * and the boolean useRefresh from getArguments(), so the fragment must already have an arguments
 * bundle when inject runs.
 */
package com.melrovel.fu.activity.middle.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecommendMiddleBlockFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecommendMiddleBlockFragment substitute = (RecommendMiddleBlockFragment)target;
    substitute.tabId = substitute.getArguments().getString("tabId");
    substitute.pageViewId = substitute.getArguments().getString("pageViewId");
    substitute.topicId = substitute.getArguments().getString("topicId");
    substitute.useRefresh = substitute.getArguments().getBoolean("useRefresh");
    substitute.fromPage = substitute.getArguments().getString("fromPage");
  }
}
