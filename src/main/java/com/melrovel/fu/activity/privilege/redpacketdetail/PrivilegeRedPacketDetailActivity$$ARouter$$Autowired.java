/*
 * When ARouter injects a PrivilegeRedPacketDetailActivity, copies the redPacketId intent extra
 * onto it and looks up the SerializationService on each injection.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivilegeRedPacketDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast requires the target to be that activity. A missing extra leaves redPacketId
        // null.
        PrivilegeRedPacketDetailActivity t= (PrivilegeRedPacketDetailActivity)target;
        t.redPacketId=
                t.getIntent().getStringExtra("redPacketId");
    }
}
