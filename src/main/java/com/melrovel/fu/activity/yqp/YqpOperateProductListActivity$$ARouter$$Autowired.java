/*
 * Fills the operate product list activity's tag id, operate position and top content type from the
 * string extras "tagId", "yqp_operate_position" and "topContentType" of its launching intent.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpOperateProductListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a YqpOperateProductListActivity; the cast throws for any other object.
    YqpOperateProductListActivity substitute = (YqpOperateProductListActivity)target;
    substitute.mTagId = substitute.getIntent().getStringExtra("tagId");
    substitute.mOperatePosition = substitute.getIntent().getStringExtra("yqp_operate_position");
    substitute.mTopContentType = substitute.getIntent().getStringExtra("topContentType");
  }
}
