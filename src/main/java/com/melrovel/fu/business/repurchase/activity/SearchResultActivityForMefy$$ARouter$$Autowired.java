/*
 * Fills the search page's searchWord and type fields from its launch Intent extras when the
 * routing library injects the activity. When the "type" extra is absent, type keeps its current
 * field value.
 */
package com.melrovel.fu.business.repurchase.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivityForMefy$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivityForMefy substitute = (SearchResultActivityForMefy)target;
    substitute.searchWord = substitute.getIntent().getStringExtra("searchWord");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
