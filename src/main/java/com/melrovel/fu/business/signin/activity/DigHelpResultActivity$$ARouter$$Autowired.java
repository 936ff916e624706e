/*
 * When ARouter injects into a DigHelpResultActivity, this looks up the SerializationService and
 * then copies the "friendId" and "goldId" string extras from the activity's launch intent into its
 * fields of the same names. A missing extra leaves that field null.
 */
package com.melrovel.fu.business.signin.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DigHelpResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DigHelpResultActivity substitute = (DigHelpResultActivity)target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
    substitute.goldId = substitute.getIntent().getStringExtra("goldId");
  }
}
