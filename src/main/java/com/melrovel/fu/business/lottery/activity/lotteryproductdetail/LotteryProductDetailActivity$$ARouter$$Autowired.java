/*
 * Copies route extras into a LotteryProductDetailActivity: inject casts the target, then reads the
 * orderId, suId and activityId string extras from its current intent into the matching fields,
 * leaving null for any extra that is absent. The target must be that activity type, or the cast
 * throws.
 */
package com.melrovel.fu.business.lottery.activity.lotteryproductdetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryProductDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LotteryProductDetailActivity substitute = (LotteryProductDetailActivity)target;
        substitute.orderId = substitute.getIntent().getStringExtra("orderId");
        substitute.suId = substitute.getIntent().getStringExtra("suId");
        substitute.activityId = substitute.getIntent().getStringExtra("activityId");
    }
}
