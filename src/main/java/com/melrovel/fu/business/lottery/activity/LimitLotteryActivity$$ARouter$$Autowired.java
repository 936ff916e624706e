/*
 * When ARouter calls inject with a LimitLotteryActivity, it looks up ARouter's
 * SerializationService into a field. It then copies the intercept, identity, index and popNumber
 * string extras from the launching intent into the activity's public fields of the same names.
 */
package com.melrovel.fu.business.lottery.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LimitLotteryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a LimitLotteryActivity; any other object makes this cast throw
    // ClassCastException.
    LimitLotteryActivity substitute = (LimitLotteryActivity)target;
    substitute.intercept = substitute.getIntent().getStringExtra("intercept");
    substitute.identity = substitute.getIntent().getStringExtra("identity");
    substitute.index = substitute.getIntent().getStringExtra("index");
    substitute.popNumber = substitute.getIntent().getStringExtra("popNumber");
  }
}
