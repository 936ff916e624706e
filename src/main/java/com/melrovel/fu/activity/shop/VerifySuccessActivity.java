/*
 * Shows a fixed "审核通过" title over the activity_verify_success layout and wires no events.
 * navigateAfterVerify is a static entry point that hands navigation to the router utility.
 */
package com.melrovel.fu.activity.shop;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.utils.Utils;

/**
 * 审核通过
 */
@Deprecated
@Route(path = "/account/account/shopKeeperInfoVerifySuccess")
public class VerifySuccessActivity extends TitleBarActivity {

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        setTitle("审核通过");
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_verify_success);
    }

    /**
     * Because it is static, callers need no instance of this class. The given activity is used as
     * the context for openShopKeeperVerifySuccess.
     */
    public static void navigateAfterVerify(Activity activity){
        Utils.getRouterUtils().openShopKeeperVerifySuccess(activity);
    }
}
