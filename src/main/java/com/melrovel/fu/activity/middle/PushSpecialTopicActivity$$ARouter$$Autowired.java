/*
 * Copies the "pushTopicId" and "goodslist_id" string extras from the launching intent into the
 * matching fields of a PushSpecialTopicActivity when ARouter injects it through ISyringe.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PushSpecialTopicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PushSpecialTopicActivity substitute = (PushSpecialTopicActivity)target;
    // A missing extra leaves the field null, because getStringExtra returns null for absent keys.
    substitute.pushTopicId = substitute.getIntent().getStringExtra("pushTopicId");
    substitute.goodslist_id = substitute.getIntent().getStringExtra("goodslist_id");
  }
}
