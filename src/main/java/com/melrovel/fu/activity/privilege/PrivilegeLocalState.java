/*
 * Keeps one SharePrivilegeBean in SharedPrefInfo: saveShareBean writes it as JSON under the key
 * "share_privilege_bean", and loadShareBean reads that same key and parses it back into a
 * SharePrivilegeBean.
 */
package com.melrovel.fu.activity.privilege;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.SharePrivilegeBean;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 优惠券本地状态保存
 */
@NBSInstrumented
class PrivilegeLocalState {

    /**
     * 保存sharePrivilegeBean
     */
    static void saveShareBean(SharePrivilegeBean bean) {
        Gson gson = new Gson();
        // A new Gson is always an instance of Gson, so the NBSGsonInstrumentation.toJson branch is
        // the one that runs; loadShareBean takes the matching fromJson branch.
        SharedPrefInfo.getInstance(BYApplication.getAppContext()).setLastBeanWithKey("share_privilege_bean", !(gson instanceof Gson) ? gson.toJson(bean) : NBSGsonInstrumentation.toJson(gson, bean));
    }

    /**
     * 读取sharePrivilegeBean
     */
    static SharePrivilegeBean loadShareBean() {
        String value = SharedPrefInfo.getInstance(BYApplication.getAppContext()).getLastBeanWithKey("share_privilege_bean");
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.fromJson(value, SharePrivilegeBean.class) : NBSGsonInstrumentation.fromJson(gson, value, SharePrivilegeBean.class);
    }

}
