/*
 * Sets MyLotteryListActivity.type from the launching intent's "type" string extra when inject is
 * given that activity; the cast requires the target to be a MyLotteryListActivity.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyLotteryListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyLotteryListActivity substitute = (MyLotteryListActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
