/*
 * Copies the launching intent's "topicId" string extra into TopicDetailActivity's topicId field
 * when ARouter calls inject with the activity instance as target.
 */
package com.melrovel.fu.activity.topic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicDetailActivity substitute = (TopicDetailActivity)target;
    substitute.topicId = substitute.getIntent().getStringExtra("topicId");
  }
}
