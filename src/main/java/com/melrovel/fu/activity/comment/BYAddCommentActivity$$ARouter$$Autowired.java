/*
 * Copies the launching Intent's "orderId" and "commentState" extras into the activity's public
 * fields. When the commentState extra is missing, the field keeps its current value, so the
 * activity's default of 10 survives. It also fetches a SerializationService from ARouter.
 */
package com.melrovel.fu.activity.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BYAddCommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BYAddCommentActivity substitute = (BYAddCommentActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.commentState = substitute.getIntent().getIntExtra("commentState", substitute.commentState);
  }
}
