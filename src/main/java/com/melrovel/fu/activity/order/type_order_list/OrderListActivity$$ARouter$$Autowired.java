/*
 * Copies the listType and form_person_center extras onto an OrderListActivity. When an extra is
 * absent, the field keeps its current value. The SerializationService is looked up, but this
 * method reads only primitive extras and never uses it.
 */
package com.melrovel.fu.activity.order.type_order_list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderListActivity substitute = (OrderListActivity)target;
    substitute.listType = substitute.getIntent().getIntExtra("listType", substitute.listType);
    substitute.form_person_center = substitute.getIntent().getBooleanExtra("form_person_center", substitute.form_person_center);
  }
}
