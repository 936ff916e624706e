/*
 * Fills the annotated fields of the welfare screen from the launching intent when routing injects
 * it. The only field set here is `showSuccess`, copied from the intent's string extra.
 */
package com.melrovel.fu.business.superWelfare.myWelfare;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyWelfareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyWelfareActivity substitute = (MyWelfareActivity)target;
    // If the extra is absent, the field is set to null.
    substitute.showSuccess = substitute.getIntent().getStringExtra("showSuccess");
  }
}
