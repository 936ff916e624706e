/*
 * When ARouter injection runs, fills the activity's questionId field from the "questionId" string
 * extra of its launching Intent, after fetching the SerializationService from ARouter.
 */
package com.melrovel.fu.business.answer.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuestionDetailListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuestionDetailListActivity substitute = (QuestionDetailListActivity)target;
    substitute.questionId = substitute.getIntent().getStringExtra("questionId");
  }
}
