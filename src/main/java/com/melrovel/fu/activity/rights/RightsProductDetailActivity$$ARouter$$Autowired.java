/*
 * Fills goodsID, suId, from and rightsId of a RightsProductDetailActivity from the string extras
 * of the same names in its launching intent when ARouter autowires it. A missing extra leaves its
 * field null, and a target of any other type makes the cast throw ClassCastException.
 */
package com.melrovel.fu.activity.rights;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RightsProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RightsProductDetailActivity substitute = (RightsProductDetailActivity)target;
    substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.from = substitute.getIntent().getStringExtra("from");
    substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
  }
}
