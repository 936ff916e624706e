/*
 * Copies the launch Intent extras of a SearchResultActivity into its fields, using the same keys
 * as their Autowired names, after looking up ARouter's SerializationService. The target must be a
 * SearchResultActivity, or the cast throws ClassCastException.
 */
package com.melrovel.fu.activity.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    substitute.resultWord = substitute.getIntent().getStringExtra("resultWord");
    substitute.sp = substitute.getIntent().getStringExtra("sp");
    substitute.sch = substitute.getIntent().getStringExtra("sch");
    substitute.privilegeAmount = substitute.getIntent().getStringExtra("privilegeAmount");
    substitute.sugp = substitute.getIntent().getStringExtra("sugp");
    // The field's current value is the default, so a missing queryFrom extra leaves it unchanged.
    substitute.queryFrom = substitute.getIntent().getIntExtra("queryFrom", substitute.queryFrom);
    // getStringExtra returns null for a missing key, so the field's "" initializer becomes null
    // here.
    substitute.supplierId = substitute.getIntent().getStringExtra("supplierId");
    substitute.query = substitute.getIntent().getStringExtra("query");
  }
}
