/*
 * When ARouter injects into a SignInHomeActivity, this looks up the SerializationService and then
 * copies the "isDigSuc", "coinNum" and "isExternalGetCoin" intent extras into the fields of the
 * same names. They are read as strings and left null when absent.
 */
package com.melrovel.fu.business.signin.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInHomeActivity substitute = (SignInHomeActivity)target;
    substitute.isDigSuc = substitute.getIntent().getStringExtra("isDigSuc");
    substitute.coinNum = substitute.getIntent().getStringExtra("coinNum");
    substitute.isExternalGetCoin = substitute.getIntent().getStringExtra("isExternalGetCoin");
  }
}
