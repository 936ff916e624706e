/*
 * Runs as one step of an ActionChain that asks the server to give the old-visitor privilege for a
 * page id. A logged-out user skips the request. Success posts a red-dot event with 0 before moving
 * on. proceed() is called on every path, including failure, so the chain always continues.
 */
package com.melrovel.fu.activity.privilege;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.HomeTabHost;

public class GiveOldVisitorPrivilegeAction extends ActionChain {

    private String pageId;

    /**
     * Package-private, so the step is built only from within this package.
     */
    GiveOldVisitorPrivilegeAction(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void execute() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            proceed();
            return;
        }

        NetApi.giveOldVisitorPrivilege(new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean) {
                EventBusUtil.post(new HomeTabHost.RedDotEvent(0));
                proceed();
            }

            @Override
            public void onFail(BYError error) {
                proceed();
            }
        }, pageId);
    }
}
