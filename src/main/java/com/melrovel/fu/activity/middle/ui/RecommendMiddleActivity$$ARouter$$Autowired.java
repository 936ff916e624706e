package com.melrovel.fu.activity.middle.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecommendMiddleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Copies the "pageId" and "topicId" intent extras into the target. A missing extra leaves the
    // field null.
    RecommendMiddleActivity substitute = (RecommendMiddleActivity)target;
    substitute.pageId = substitute.getIntent().getStringExtra("pageId");
    substitute.topicId = substitute.getIntent().getStringExtra("topicId");
  }
}
