/*
 * Fills TagProductListActivity's tag id and title fields from the launching intent's "tagId" and
 * "tagName" string extras when ARouter calls inject with the activity as target.
 */
package com.melrovel.fu.activity.tag;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TagProductListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast expects a TagProductListActivity; any other target throws ClassCastException.
    TagProductListActivity substitute = (TagProductListActivity)target;
    substitute.mTagId = substitute.getIntent().getStringExtra("tagId");
    substitute.mTitleName = substitute.getIntent().getStringExtra("tagName");
  }
}
