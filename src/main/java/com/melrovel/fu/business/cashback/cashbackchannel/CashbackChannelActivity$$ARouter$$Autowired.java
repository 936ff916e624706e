/*
 * Copies the fromCashBackHelp and cashbackId string extras from the launching Intent into the
 * matching public fields of a CashbackChannelActivity when ARouter injects it, which that activity
 * requests at the start of its onCreate.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 注入路由参数
 */
public class CashbackChannelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CashbackChannelActivity; any other object makes this cast throw a
    // ClassCastException.
    CashbackChannelActivity substitute = (CashbackChannelActivity)target;
    substitute.fromCashBackHelp = substitute.getIntent().getStringExtra("fromCashBackHelp");
    substitute.cashbackId = substitute.getIntent().getStringExtra("cashbackId");
  }
}
