/*
 * Copies the launching intent's "friendId" string extra into ValueRankActivity.friendId when
 * ARouter injects into the activity; the object passed to inject must be a ValueRankActivity, or
 * the cast throws.
 */
package com.melrovel.fu.business.valuerank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ValueRankActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ValueRankActivity valueRankActivity = (ValueRankActivity) obj;
        valueRankActivity.friendId = valueRankActivity.getIntent().getStringExtra("friendId");
    }
}
