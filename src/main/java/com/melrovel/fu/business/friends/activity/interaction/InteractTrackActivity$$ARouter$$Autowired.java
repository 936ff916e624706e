/*
 * Copies the launching Intent's "friendId" and "from" string extras into the matching fields of an
 * InteractTrackActivity when ARouter calls inject with it as target. An absent extra leaves its
 * field null.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InteractTrackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InteractTrackActivity substitute = (InteractTrackActivity) target;
    substitute.friendId = substitute.getIntent().getStringExtra("friendId");
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
