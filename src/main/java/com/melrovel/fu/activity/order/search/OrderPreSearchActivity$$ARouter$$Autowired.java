/*
 * Fills OrderPreSearchActivity's searchText field from the "searchText" string extra of its
 * launching intent, or null when the extra is absent. The activity calls ARouter inject before
 * super.onCreate, so the field is set before the base class's onCreate runs.
 */
package com.melrovel.fu.activity.order.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderPreSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderPreSearchActivity substitute = (OrderPreSearchActivity)target;
    substitute.searchText = substitute.getIntent().getStringExtra("searchText");
  }
}
