/*
 * Copies the "designID" string extra into a DesignCommentListActivity's designId field. The key's
 * case differs from DesignActivity's "designId" extra and matches the key that setLayout reads.
 */
package com.melrovel.fu.design.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class DesignCommentListActivity$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DesignCommentListActivity substitute = (DesignCommentListActivity) target;
        substitute.designId = substitute.getIntent().getStringExtra("designID");
    }
}
