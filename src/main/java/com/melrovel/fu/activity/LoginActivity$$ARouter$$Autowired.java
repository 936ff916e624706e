/*
 * Copies launch extras from a LoginActivity's Intent into its package-visible fields when ARouter
 * injects it, after looking up ARouter's SerializationService.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    // Boolean and int extras fall back to the field's current value when the key is absent; a
    // missing string extra leaves its field null.
    substitute.isIM = substitute.getIntent().getBooleanExtra("isIM", substitute.isIM);
    substitute.stp = substitute.getIntent().getStringExtra("stp");
    substitute.hideRedBagTip = substitute.getIntent().getStringExtra("hideRedBagTip");
    substitute.loginType = substitute.getIntent().getIntExtra("loginType", substitute.loginType);
    substitute.nextJump = substitute.getIntent().getStringExtra("nextJump");
  }
}
