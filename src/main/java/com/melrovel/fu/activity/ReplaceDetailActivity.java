/*
 * Shows one replacement order, loaded by the "replace_id" extra through NetApi.getReplaceInfo and
 * drawn by a ReplaceDetailView. That view reports user actions back through
 * OnOperateReplaceDetailListener. Follow-up screens open with request code 5017, and cancelling is
 * a network call. Either a RESULT_OK coming back or a successful cancel marks this screen
 * RESULT_OK for its caller and reloads the detail. Contacting the supplier needs a logged-in user,
 * so login runs with request code 1701 and chat resumes in onActivityResult. setLayout must create
 * detailView before setEvent and the load callbacks use it.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.order.mail.ActivityReplaceBySelf;
import com.melrovel.fu.activity.order.mail.ActivityReplaceByShunFeng;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.ReplaceDetailInfo;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.view.detail.ReplaceDetailView;
import com.melrovel.helper.BYPageJumpHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class ReplaceDetailActivity extends TitleBarActivity implements ReplaceDetailView.OnOperateReplaceDetailListener {
    /**
     * Holds the info from the last callSupplier that had a chat URL, so the chat can still start
     * after the login round trip.
     */
    private Live800Info live800Info;
    /**
     * Created in setLayout and kept hidden until data arrives; every callback below assumes it
     * exists.
     */
    private ReplaceDetailView detailView;

    /**
     * Opens for result, so the caller learns through RESULT_OK that this replacement changed and
     * its own list may need refreshing.
     */
    public static void start(Context context, String replaceId){
        BYPageJumpHelper.startActivityForResultWithSlide(context, new Intent(context,ReplaceDetailActivity.class).putExtra("replace_id",replaceId),REQUEST_CODE_ENTER_REPACE);
    }

    /**
     * Read from the intent on each call rather than cached, and null when the extra was not
     * supplied.
     */
    private String getReplaceId() {
        return getIntent().getStringExtra("replace_id");
    }

    /**
     * Each call repeats the full load, and retry, login-free results and cancel all come back
     * here.
     */
    @Override
    protected void setGlobalData() {
        showLoading3();
        NetApi.getReplaceInfo(new GsonCallback<ReplaceDetailInfo>(ReplaceDetailInfo.class) {
            @Override
            public void onSuccess(ReplaceDetailInfo result) throws Exception {
                hideNetErrorView();
                hideLoading();
                detailView.setData(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The detail view is hidden on failure so content from an earlier successful load
                // does not sit under the error view.
                showNetErrorView();
                showMessage(error.getMessage());
                detailView.setVisibility(View.GONE);
                hideLoading();
            }
        },getReplaceId(),getTag());
    }

    /**
     * A retry repeats the whole load, including the loading indicator.
     */
    @Override
    protected void onNetRetry() {
        setGlobalData();
    }

    @Override
    protected void setLayout() {
        detailView = new ReplaceDetailView(this);
        detailView.setVisibility(View.GONE);
        setTitle2(R.string.replace_detail_title);
        addContentView(detailView);
    }

    @Override
    protected void setEvent() {
        detailView.setOnOperateReplaceDetailListener(this);
    }

    /**
     * Without info or a chat URL no chat can open, so the supplied tips are shown in a confirm
     * dialog instead.
     */
    @Override
    public void callSupplier(Live800Info info, String tips) {
        if (info == null || TextUtils.isEmpty(info.chatUrl)) {
            showPrompt(tips);
            return;
        }
        // Stored before the login check because the login branch leaves this method and the chat
        // starts later from onActivityResult.
        live800Info = info;
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getAppContext());
        if (loginUser.isLoggedIn()) {
            startLive800Chat();
        } else {
            startLogin(1701);
        }
    }

    /**
     * Does nothing when no info has been stored in this instance, for example if a login result
     * arrives without a prior callSupplier.
     */
    private void startLive800Chat() {
        if (live800Info != null) {
            Live800IMHelper.startLiveChat(this, live800Info.routerUrl,
                    live800Info.chatUrl, 8, live800Info.shopID);
        }
    }

    private void startLogin(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result returns early whatever the login check finds, so a successful login never
        // triggers the reload below.
        if (requestCode == 1701 && resultCode == RESULT_CODE_LOGIN_SUC) {
            LoginUser loginUser = LoginUser.getInstance(BYApplication.getAppContext());
            if (loginUser.isLoggedIn()) {
                startLive800Chat();
            }
            return;
        } else if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            setGlobalData();
        }
    }

    @Override
    public void gotoOrder(String orderId) {
        OrderDetailActivity.start(this, orderId);
    }

    /**
     * All three follow-up screens share 5017, and their results are handled together by the
     * RESULT_OK branch in onActivityResult.
     */
    @Override
    public void sfExpress(String replaceId) {
        ActivityReplaceByShunFeng.start(this, replaceId, 5017);
    }

    @Override
    public void selfReturn(String replaceId, String expressNo) {
        ActivityReplaceBySelf.start(this, replaceId, expressNo, 5017);
    }

    @Override
    public void appealReplace(String replaceId) {
        ReplaceRightsComplaintActivity.start(this,replaceId,5017);
    }

    /**
     * On success the detail is reloaded after setting RESULT_OK; on failure only a message is
     * shown and the current detail stays as it was.
     */
    @Override
    public void cancelReplace(String replaceId) {
        showLoading3();
        NetApi.cancelReplace(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                hideLoading();
                ReplaceDetailActivity.this.showToast2(R.string.replace_cancel_replace_success);
                ReplaceDetailActivity.this.setResult(Activity.RESULT_OK);
                setGlobalData();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showMessage(error.getMessage());
                hideLoading();
            }
        },replaceId,getTag());
    }

    /**
     * Routes the view's toast request to the base class's showToast2.
     */
    @Override
    public void showToast(int msgId) {
        showToast2(msgId);
    }

    @Override
    public void previewImage(ImageView imageView, String url) {
        ImageShowerOfFragmentActivity.startWithView(this, imageView, url, false);
    }

    private void showPrompt(String notes) {
        BYPromptManager.showConfirmDialog(this, notes, null);
    }
    /**
     * Tracing starts before super.onCreate so the measured span covers the base class setup; the
     * other lifecycle overrides wrap their super calls the same way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ReplaceDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReplaceDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(ReplaceDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(ReplaceDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(ReplaceDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(ReplaceDetailActivity.class.getName());
        super.onStop();
    }
}
