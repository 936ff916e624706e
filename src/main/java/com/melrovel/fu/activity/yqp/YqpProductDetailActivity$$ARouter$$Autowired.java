/*
 * Copies the route's intent extras into YqpProductDetailActivity's fields when inject is called
 * with that activity as its target: eight string extras are read by key, and sourcePageId is read
 * as an int.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YqpProductDetailActivity substitute = (YqpProductDetailActivity)target;
    substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
    substitute.suId = substitute.getIntent().getStringExtra("suId");
    substitute.from = substitute.getIntent().getStringExtra("from");
    substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
    substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
    substitute.groupType = substitute.getIntent().getStringExtra("groupType");
    // The field's current value is passed as the default, so a missing sourcePageId extra leaves
    // the field unchanged instead of resetting it to 0.
    substitute.sourcePageId = substitute.getIntent().getIntExtra("sourcePageId", substitute.sourcePageId);
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.relocateComment = substitute.getIntent().getStringExtra("relocateComment");
  }
}
