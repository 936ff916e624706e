/*
 * Fills the five public String fields of ActiveSceneListActivity from extras of the same name on
 * its launching Intent when ARouter injection runs on it, which the activity triggers in
 * setLayout.
 */
package com.melrovel.fu.business.repurchase.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActiveSceneListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

    @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be an ActiveSceneListActivity, or this cast throws ClassCastException.
        ActiveSceneListActivity substitute = (ActiveSceneListActivity)target;
    // A missing extra leaves the field null, and that null reaches the request parameters later.
    substitute.sceneId = substitute.getIntent().getStringExtra("sceneId");
    substitute.spuId = substitute.getIntent().getStringExtra("spuId");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.sceneType = substitute.getIntent().getStringExtra("sceneType");
    substitute.pageType = substitute.getIntent().getStringExtra("pageType");
  }
}
