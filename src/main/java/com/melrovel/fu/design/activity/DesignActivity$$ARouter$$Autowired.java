/*
 * Fills a DesignActivity's suId and designId fields from the same-named string extras of its
 * launching intent. inject casts its argument to DesignActivity, so any other object throws
 * ClassCastException.
 */
package com.melrovel.fu.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignActivity$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DesignActivity substitute = (DesignActivity) target;
        substitute.suId = substitute.getIntent().getStringExtra("suId");
        substitute.designId = substitute.getIntent().getStringExtra("designId");
    }
}
