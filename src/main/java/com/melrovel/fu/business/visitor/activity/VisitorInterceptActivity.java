/*
 * Base screen that, when launched with intercept "1", turns the first title-bar back press into a
 * server check that may show an intercept dialog before leaving. The four string extras are read
 * in onCreate. handleBackPress calls requestInterceptCheck, which posts identity, popNumber and an
 * incremented index. A reply whose isShowAlert is not "0" leads to showInterceptDialog, which
 * waits for the background image before building the dialog. A failed request, null reply or
 * missing image falls through to the parent's back handling. The shown model is kept so that a
 * successful login started from the dialog can replay its privilege route in onActivityResult.
 */
package com.melrovel.fu.business.visitor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.visitor.VisitorInterceptDialog;
import com.melrovel.fu.business.visitor.model.VisitorInterceptModel;
import com.melrovel.fu.business.visitor.utils.HomeDialogVisitorChangeHelper;
import com.melrovel.fu.constants.API;

/**
 * 实现业务的activity需要继承本activity
 */
public abstract class VisitorInterceptActivity extends TitleBarActivity {

    //游客拦截，"1" 时返回前请求拦截数据
    public String intercept;
    public String identity;
    public String index;
    public String popNumber;

    //请求时上报的序号
    private int indexCount = 0;

    //登录返回后使用此数据再次跳转
    private VisitorInterceptModel pendingModel;

    //拦截弹框
    protected VisitorInterceptDialog interceptDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login started from the hook-lottery path succeeds, the shared helper sends the
        // hook-lottery request again with whatever parameters it last received through setParams.
        if (requestCode == REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG_HOOK_LOTTERY_CARD && resultCode == RESULT_CODE_LOGIN_SUC) {
            HomeDialogVisitorChangeHelper.getInstance().requestHookLottery(VisitorInterceptActivity.this);
        } else if (requestCode == REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG && resultCode == RESULT_CODE_LOGIN_SUC) {
            // pendingModel stays null until a dialog has been shown, so a successful login with no
            // dialog behind it routes nowhere.
            if (pendingModel != null) {
                VisitorInterceptDialog.requestPrivilegeRoute(this, pendingModel.routerUrl, pendingModel.alertType, pendingModel.popNumber, getNetTag());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same four extras that the ARouter injector fills, so the fields hold the
        // Intent's values whether or not injection ran.
        readIntentExtras();
    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        // Only the title bar's back control goes through the intercept check; this class does not
        // override onBackPressed.
        getTitleBar().setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
    }

    @Override
    protected void setEvent() {

    }

    /**
     * 处理返回按键
     */
    protected void handleBackPress() {
        if ("1".equals(intercept)) {
            // Once a dialog has been created, later presses skip the request and go straight to
            // onBackPressed.
            if(interceptDialog==null){
                requestInterceptCheck();
                return;
            }
        }

        onBackPressed();
    }

    /**
     * 请求拦截数据
     */
    protected void requestInterceptCheck() {
        showLoading3();
        try {
            // Example: index "2" gives indexCount 3. A null or non-numeric index throws, the
            // exception is swallowed, and the previous indexCount is incremented instead, so the
            // first such call sends "1".
            indexCount = Integer.valueOf(index);
        } catch (Exception e) {
        }
        indexCount++;

        TextSignParams params = new TextSignParams();
        params.put("identity", identity);
        params.put("popNumber", popNumber);
        params.put("index", String.valueOf(indexCount));
        Net.postWithTag(API.VISITOR_INTERCEPT, params, new GsonCallback2<VisitorInterceptModel>(VisitorInterceptModel.class) {

            @Override
            public void onSuccess(VisitorInterceptModel visitorInterceptModel) throws Exception {
                if (visitorInterceptModel == null || "0".equals(visitorInterceptModel.isShowAlert)) {
                    hideLoading();
                    // The qualified super call runs TitleBarActivity's onBackPressed directly and
                    // bypasses any override a subclass adds.
                    VisitorInterceptActivity.super.onBackPressed();
                } else {
                    // The loading indicator stays up until the outcome of the background image
                    // load is known.
                    showInterceptDialog(visitorInterceptModel, indexCount + "");
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                VisitorInterceptActivity.super.onBackPressed();
            }
        }, getNetTag());
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        intercept = intent.getStringExtra("intercept");
        identity = intent.getStringExtra("identity");
        index = intent.getStringExtra("index");
        popNumber = intent.getStringExtra("popNumber");
    }

    //展示拦截弹框
    private void showInterceptDialog(final VisitorInterceptModel model, final String indexInner) {
        // The dialog is built only from a loaded bitmap; a failed load or a null bitmap leaves the
        // page instead.
        GlideUtil.loadImageWithCallback(this, model.alertBackGroundImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadFailed() {
                hideLoading();
                VisitorInterceptActivity.super.onBackPressed();
            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                hideLoading();
                if (resource == null) {
                    VisitorInterceptActivity.super.onBackPressed();
                } else {
                    // Stored before the dialog is shown, so onActivityResult can replay this
                    // model's route after login.
                    pendingModel = model;
                    interceptDialog = new VisitorInterceptDialog(VisitorInterceptActivity.this, model, resource, indexInner, getNetTag());
                    interceptDialog.setPageContainer(VisitorInterceptActivity.this);
                    interceptDialog.show();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

}
