/*
 * ARouter injection for ProductDetailActivity: injectExtras takes the activity as target, looks up
 * the SerializationService, then copies the launching intent's "goodsID" string extra into
 * goodsId.
 */
package com.melrovel.fu.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProductDetailActivity$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void injectExtras(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ProductDetailActivity substitute = (ProductDetailActivity)target;
        substitute.goodsId = substitute.getIntent().getStringExtra("goodsID");
    }
}
