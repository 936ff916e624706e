/*
 * Copies SearchActivity's launch extras from its Intent into the matching fields when ARouter
 * injects it: four strings (searchHint, query, sch, privilegeAmount), the isFromHome flag and the
 * isFromYqpChannel int. If a boolean or int extra is absent, the field keeps the value it already
 * held.
 */
package com.melrovel.fu.activity.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.searchHint = substitute.getIntent().getStringExtra("searchHint");
    substitute.query = substitute.getIntent().getStringExtra("query");
    substitute.isFromHome = substitute.getIntent().getBooleanExtra("isFromHome", substitute.isFromHome);
    substitute.sch = substitute.getIntent().getStringExtra("sch");
    substitute.privilegeAmount = substitute.getIntent().getStringExtra("privilegeAmount");
    substitute.isFromYqpChannel = substitute.getIntent().getIntExtra("isFromYqpChannel", substitute.isFromYqpChannel);
  }
}
