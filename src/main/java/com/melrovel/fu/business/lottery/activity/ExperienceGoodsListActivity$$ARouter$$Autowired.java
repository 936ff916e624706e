/*
 * When ARouter calls inject with an ExperienceGoodsListActivity, it first looks up ARouter's
 * SerializationService into a field. It then fills the activity's ticketId field from the
 * launching intent's ticketId string extra.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExperienceGoodsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an ExperienceGoodsListActivity; any other object makes this cast throw
    // ClassCastException.
    ExperienceGoodsListActivity substitute = (ExperienceGoodsListActivity)target;
    substitute.ticketId = substitute.getIntent().getStringExtra("ticketId");
  }
}
