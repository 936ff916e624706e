/*
 * Injects the six string route parameters of YqpLadderGroupProductDetailActivity from the
 * launching intent's extras into its public fields of the same names.
 */
package com.melrovel.fu.activity.yqp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YqpLadderGroupProductDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        YqpLadderGroupProductDetailActivity substitute = (YqpLadderGroupProductDetailActivity)object;
        // Missing extras leave a field null; each key must match the name used by the route
        // caller.
        substitute.goodsID = substitute.getIntent().getStringExtra("goodsID");
        substitute.suId = substitute.getIntent().getStringExtra("suId");
        substitute.from = substitute.getIntent().getStringExtra("from");
        substitute.rightsId = substitute.getIntent().getStringExtra("rightsId");
        substitute.joinGroupType = substitute.getIntent().getStringExtra("joinGroupType");
        substitute.groupType = substitute.getIntent().getStringExtra("groupType");
    }
}
