/*
 * Fills the intent-backed fields of YqpJoinGroupProductDetailActivity when ARouter injects it:
 * inject casts the target and copies six string extras into fields of the same name.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpJoinGroupProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YqpJoinGroupProductDetailActivity substitute = (YqpJoinGroupProductDetailActivity)target;
    // Each field takes the extra under the same key; a missing extra gives null.
    substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.from = substitute.getIntent().getStringExtra("from");
    substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
    substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
  }
}
