/*
 * Copies the launching intent's srcPath and isGalleryImage extras into the XGFilterActivity passed
 * to inject. When no isGalleryImage extra is present, the field keeps its current value.
 */
package com.melrovel.fu.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class XGFilterActivity$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        XGFilterActivity substitute = (XGFilterActivity)target;
        substitute.srcPath = substitute.getIntent().getStringExtra("srcPath");
        substitute.isGalleryImage = substitute.getIntent().getBooleanExtra("isGalleryImage", substitute.isGalleryImage);
    }
}
