/*
 * Copies the routing extras from the launching intent into GroupProductActivityV2's public fields
 * when inject is called with that activity; a target of any other type fails the cast.
 */
package com.melrovel.fu.activity.product.mainView.group;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupProductActivityV2$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GroupProductActivityV2 substitute = (GroupProductActivityV2) target;
        // The key "goodsID" ends in a capital D, so it is a different extra from the "goodsId" key
        // read on the next line.
        substitute.goodsIdExtra = substitute.getIntent().getStringExtra("goodsID");
        substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
        substitute.groupActivityId = substitute.getIntent().getStringExtra("groupActivityId");
    }
}
