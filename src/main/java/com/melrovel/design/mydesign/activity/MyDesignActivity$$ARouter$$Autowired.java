/*
 * Fills MyDesignActivity's customId from the "customId" string extra of the launching intent when
 * ARouter injects the activity. It also looks up ARouter's SerializationService and keeps it in a
 * field.
 */
package com.melrovel.design.mydesign.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyDesignActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MyDesignActivity substitute = (MyDesignActivity)target;
        substitute.customId = substitute.getIntent().getStringExtra("customId");
    }
}
