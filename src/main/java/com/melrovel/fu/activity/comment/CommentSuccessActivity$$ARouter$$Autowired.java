/*
 * Injects a CommentSuccessActivity from its launching Intent. It looks up the ARouter
 * SerializationService, then copies the "orderId" and "gold" string extras straight into mOrderId
 * and gold, which are null when an extra is absent.
 */
package com.melrovel.fu.activity.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentSuccessActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentSuccessActivity substitute = (CommentSuccessActivity)target;
        substitute.mOrderId = substitute.getIntent().getStringExtra("orderId");
        substitute.gold = substitute.getIntent().getStringExtra("gold");
        
    }
}
