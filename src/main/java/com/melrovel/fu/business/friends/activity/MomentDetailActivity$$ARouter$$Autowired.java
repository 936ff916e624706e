/*
 * Copies the launching Intent's "isFromPush", "momentId" and "targetUid" string extras into the
 * matching MomentDetailActivity fields when ARouter injects into that activity. A missing extra
 * leaves its field null.
 */
package com.melrovel.fu.business.friends.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MomentDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Runs from the ARouter inject call in MomentDetailActivity.setLayout. The target must be a
   * MomentDetailActivity, or the cast fails.
   */
  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MomentDetailActivity substitute = (MomentDetailActivity)target;
    substitute.isFromPush = substitute.getIntent().getStringExtra("isFromPush");
    substitute.momentId = substitute.getIntent().getStringExtra("momentId");
    substitute.targetUid = substitute.getIntent().getStringExtra("targetUid");
  }
}
