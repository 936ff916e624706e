/*
 * Fills a CategoryMergeFragment's routing fields from its argument Bundle when ARouter injects it,
 * using the same keys that newInstance puts on the Postcard. A missing string key leaves its field
 * null, and a missing boolean key leaves its field false.
 */
package com.melrovel.fu.activity.middle.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryMergeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategoryMergeFragment substitute = (CategoryMergeFragment)target;
    // getArguments() has to be non-null here, so the fragment must be built with arguments before
    // onCreate runs the injection.
    substitute.tabId = substitute.getArguments().getString("tabId");
    substitute.categoryId = substitute.getArguments().getString("categoryId");
    substitute.tabIndex = substitute.getArguments().getString("tabIndex");
    substitute.categoryType = substitute.getArguments().getString("categoryType");
    substitute.isSingleTab = substitute.getArguments().getBoolean("isSingleTab");
    substitute.useRefresh = substitute.getArguments().getBoolean("useRefresh");
  }
}
