/*
 * Fills ProductMergePageActivity's groupID from the launching Intent's "groupID" string extra when
 * inject receives that activity, after fetching ARouter's SerializationService into its field; any
 * other target type makes the cast throw ClassCastException.
 */
package com.melrovel.fu.activity.middle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProductMergePageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductMergePageActivity substitute = (ProductMergePageActivity) target;
    substitute.groupID = substitute.getIntent().getStringExtra("groupID");
  }
}
