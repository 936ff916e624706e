/*
 * Router-generated injector that copies the intent's "mUrl" string extra into
 * WebGoodsDetailActivity.mUrl. inject casts target without checking, so the target must be that
 * activity.
 */
package com.melrovel.fu.business.appsup.container;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebGoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebGoodsDetailActivity substitute = (WebGoodsDetailActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("mUrl");
  }
}
