/*
 * Fills the three routed string fields of a QuestionListActivity from the extras of its launching
 * Intent, reading each extra under the same name as its field; an absent extra leaves that field
 * null.
 */
package com.melrovel.fu.business.answer.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuestionListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is a QuestionListActivity, and any other object throws
    // ClassCastException.
    QuestionListActivity substitute = (QuestionListActivity)target;
    substitute.suid = substitute.getIntent().getStringExtra("suid");
    substitute.supplierID = substitute.getIntent().getStringExtra("supplierID");
    substitute.isHiddenGoAskBtn = substitute.getIntent().getStringExtra("isHiddenGoAskBtn");
  }
}
