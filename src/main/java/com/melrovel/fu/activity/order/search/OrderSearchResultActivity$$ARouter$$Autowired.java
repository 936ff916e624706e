/*
 * Fills OrderSearchResultActivity's searchText field from the "searchText" string extra of its
 * launching intent, or null when absent. The activity calls ARouter inject in onCreate, before
 * super.onCreate, so the keyword is set early.
 */
package com.melrovel.fu.activity.order.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderSearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderSearchResultActivity substitute = (OrderSearchResultActivity)target;
    substitute.searchText = substitute.getIntent().getStringExtra("searchText");
  }
}
