/*
 * Shows the friends-feature settings screen: one authorize/revoke button plus a list of
 * per-category authorizations fetched from the server. setGlobalData first labels the button from
 * the locally stored flag, then loadSettings posts a request and renderSettings rewrites the
 * label, the stored flag, the description and the list from the server's answer. The button and
 * each list check box both go through submitAuthorize. An empty type means the whole feature and
 * triggers a reload after success; a settingID plus a row position changes only that adapter row.
 */
package com.melrovel.fu.business.friends.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.FriendsSettingAdapter;
import com.melrovel.fu.business.friends.bean.FriendsSettingModel;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.SpaceItemDecoration;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
@Route(path = "/friend/moment/setting")
@NBSInstrumented
public class FriendsSettingActivity extends TitleBarActivity implements View.OnClickListener, FriendsSettingAdapter.ICheckBoxClickListener {

    private TextView authorizeButton; // 授权/取消授权
    private RecyclerView settingRecyclerView; // 分类授权列表
    /**
     * Shown only when the server reports "0" and supplies a non-empty authorizeDesc.
     */
    private TextView authorizeDescText;
    private TextView listTitleText;
    private RelativeLayout privacyPolicyLayout;
    /**
     * Created once in setLayout; each successful load replaces its rows through setItems.
     */
    private FriendsSettingAdapter settingAdapter;

    /**
     * Stays null until the first successful load, so the click handlers null-check it before
     * reading secondAlert or routerUrl.
     */
    private FriendsSettingModel settingModel; // 授权数据模型

    /**
     * Finds every view that setEvent and setGlobalData use, so those must not run before it.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_friends_setting);
        setTitle("朋友设置");
        getTitleBar().setDividerShow(false);

        authorizeButton = findViewById(R.id.tvAuthorize);
        privacyPolicyLayout = findViewById(R.id.rlPrivacyPolicy);
        authorizeDescText = findViewById(R.id.setting_content);
        listTitleText = findViewById(R.id.setting_list_title);

        settingRecyclerView = findViewById(R.id.setting_recyclerView);
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));

        // Rows are separated by a half-dp gap, converted to pixels for the current density.
        settingRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(this, 0.5F)));
        settingRecyclerView.setNestedScrollingEnabled(false);
        settingAdapter = new FriendsSettingAdapter();
        settingRecyclerView.setAdapter(settingAdapter);
        // Routes each list check box tap to onCheckBoxClick with the tapped item and its position.
        settingAdapter.setCheckBoxClickListener(this);
    }

    @Override
    protected void setEvent() {
        authorizeButton.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // The local flag gives the button a label at once; renderSettings overwrites it when the
        // server answers.
        boolean currentStatus = SharedPrefInfo.getInstance(ct).getFriendsAuthorizeStatus();

        // 初始化是否具有好友功能授权
        if (currentStatus) {// 已授权
            authorizeButton.setText("取消授权");
        } else {
            authorizeButton.setText("授权");
        }

        loadSettings();
    }

    private void loadSettings() {
        // Both callbacks hide the loading view; on failure the label keeps the local value and the
        // list is left as it was.
        showLoading3();
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.friendsSetting, params, new GsonCallback2<FriendsSettingModel>(FriendsSettingModel.class) {
            @Override
            public void onSuccess(FriendsSettingModel result) throws Exception {
                hideLoading();
                settingModel = result;
                renderSettings();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
            }
        }, getNetTag());
    }

    private void renderSettings() {
        if (settingModel == null) {
            return;
        }
        // An isAuthorized value other than "1" or "0", including null, leaves the label, the
        // stored flag and the description untouched.
        if ("1".equals(settingModel.isAuthorized)) {
            SharedPrefInfo.getInstance(ct).setFriendsAuthorizeStatus(true);
            authorizeButton.setText("取消授权");
            // The description only invites authorizing, so it is hidden once the server reports
            // "1".
            authorizeDescText.setVisibility(View.GONE);
        } else if ("0".equals(settingModel.isAuthorized)) {
            SharedPrefInfo.getInstance(ct).setFriendsAuthorizeStatus(false);
            authorizeButton.setText("授权");
            if (!TextUtils.isEmpty(settingModel.authorizeDesc)) {
                authorizeDescText.setVisibility(View.VISIBLE);
                authorizeDescText.setText(settingModel.authorizeDesc);
            } else {
                authorizeDescText.setVisibility(View.GONE);
            }
        }

        // 授权项目列表显示
        List<FriendsSettingModel.CustomAuth> settingList = settingModel.customAuthSetting;
        // A null or empty list hides the title and the list; the adapter keeps its earlier rows,
        // but they stay hidden.
        if (settingList != null && settingList.size() > 0) {
            listTitleText.setVisibility(View.VISIBLE);
            settingRecyclerView.setVisibility(View.VISIBLE);
            listTitleText.setText(settingModel.customAuthSettingTitle);
            // 给设置列表赋值
            settingAdapter.setItems(settingModel.customAuthSetting);
        } else {
            listTitleText.setVisibility(View.GONE);
            settingRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvAuthorize:
                // Offline taps only show a toast; the early return must call onClickEventExit
                // itself to keep the monitoring enter and exit calls paired.
                if (!BYNetworkHelper.isNetworkAvailable(this)) {
                    showToast2(R.string.net_error_check_msg);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                final String state;
                // The new state is the inverse of the stored flag: a stored true sends "0"
                // (revoke), and false sends "1".
                if (SharedPrefInfo.getInstance(ct).getFriendsAuthorizeStatus()) {
                    state = "0";//已授权，点击后变为未授权状态
                } else {
                    state = "1";
                }
                if ("1".equals(state)) {
                    Utils.getBiUtils().getUbUtils().trackUb("set_accredit", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                    submitAuthorize(state, "", -1);
                } else if ("0".equals(state)) {
                    Utils.getBiUtils().getUbUtils().trackUb("set_cancel_accredit", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                    // A revoke asks for confirmation only when the server sent secondAlert with a
                    // non-empty title; otherwise it is submitted at once.
                    if (settingModel != null && settingModel.secondAlert != null
                            && !TextUtils.isEmpty(settingModel.secondAlert.alertTitle)) {
                        final CommonTextDialog.Action action = new CommonTextDialog.Action(getContext());
                        action.setTitle(settingModel.secondAlert.alertTitle, 2);
                        action.setContent(settingModel.secondAlert.alertMessage, 1);
                        // Cancelling only closes the dialog, so nothing is sent and the stored
                        // flag is unchanged.
                        action.setLeftButton("取消", (v1) -> action.dismissDialog());
                        action.setRightButton("确定",  (v1) -> {
                            submitAuthorize(state, "", -1);
                            action.dismissDialog();
                        });
                        action.setCancelable(true);
                        action.execute();
                    } else {
                        submitAuthorize(state, "", -1);
                    }
                }
                break;
            case R.id.rlPrivacyPolicy:
                Utils.getBiUtils().getUbUtils().trackUb("set_policy", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                // Before the first successful load, or with an empty routerUrl, tapping the
                // privacy row only sends the tracking event.
                if (settingModel != null && !TextUtils.isEmpty(settingModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, settingModel.routerUrl);
                }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * type is empty for the whole-feature toggle, and position is then the unused -1; for a list
     * item, type is its settingID and position is its adapter row.
     */
    private void submitAuthorize(final String state, final String type, final int position) {
        showLoading3();
        NetApi.setFriendsAuthorize(state, type, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                hideLoading();
                // Success writes the stored flag that the next onClick reads, then reloads so the
                // description and list match the new state.
                if (TextUtils.isEmpty(type)) {// 朋友页授权/取消授权
                    if ("1".equals(state)) {
                        BYMyToast.makeShortToast(ct, "授权成功").show();
                        authorizeButton.setText("取消授权");
                        SharedPrefInfo.getInstance(ct).setFriendsAuthorizeStatus(true);
                    } else if ("0".equals(state)) {
                        BYMyToast.makeShortToast(ct, "取消授权成功").show();
                        authorizeButton.setText("授权");
                        SharedPrefInfo.getInstance(ct).setFriendsAuthorizeStatus(false);
                    }
                    loadSettings();
                } else {// 分类数据授权/取消授权
                    if ("1".equals(state)) {
                        // Only the tapped row is updated; the list is not reloaded.
                        Utils.getBiUtils().getUbUtils().trackUb("set_key_state", "state=" + 1 + "&type=" + type, FriendsSettingActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsSettingActivity.this : null);
                        settingAdapter.updateAuthorization("1", position);
                    } else if ("0".equals(state)) {
                        Utils.getBiUtils().getUbUtils().trackUb("set_key_state", "state=" + 0 + "&type=" + type, FriendsSettingActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsSettingActivity.this : null);
                        settingAdapter.updateAuthorization("0", position);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // A whole-feature failure shows a toast and leaves the label and stored flag as
                // they were, so the next tap retries the same state.
                if (TextUtils.isEmpty(type)) {// 朋友页授权/取消授权
                    if ("1".equals(state)) {
                        BYMyToast.makeShortToast(ct, "授权失败，请重试").show();
                    } else if ("0".equals(state)) {
                        BYMyToast.makeShortToast(ct, "取消授权失败，请重试").show();
                    }
                } else {
                    if ("1".equals(state)) {
                        // The failure event reports the state the item keeps, which is the
                        // opposite of the one requested: a failed "1" logs state=0.
                        Utils.getBiUtils().getUbUtils().trackUb("set_key_state", "state=" + 0 + "&type=" + type, FriendsSettingActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsSettingActivity.this : null);
                    } else if ("0".equals(state)) {
                        Utils.getBiUtils().getUbUtils().trackUb("set_key_state", "state=" + 1 + "&type=" + type, FriendsSettingActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendsSettingActivity.this : null);
                    }
                    // Error code 605106 also reloads the settings; every item failure shows the
                    // server's message.
                    if (error.getCode() == 605106) {
                        loadSettings();
                    }
                    BYMyToast.makeShortToast(ct, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    @Override
    public void onCheckBoxClick(FriendsSettingModel.CustomAuth auth, int position) {
        // Any isAuthorized other than "1", null included, is treated as unauthorized, so the tap
        // requests "1".
        if ("1".equals(auth.isAuthorized)) {
            submitAuthorize("0", auth.settingID, position);
        } else {
            submitAuthorize("1", auth.settingID, position);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The monitoring agent's start and end calls enclose super.onCreate, which is where the
        // base class runs its setup.
        NBSTraceEngine.startTracing(FriendsSettingActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the monitoring agent, then keeps the default handling and its
        // return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FriendsSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The agent's restart-begin and restart-end calls enclose the superclass restart.
        NBSAppInstrumentation.activityRestartBeginIns(FriendsSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // The agent's resume-begin and resume-end calls enclose the superclass resume.
        NBSAppInstrumentation.activityResumeBeginIns(FriendsSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The agent is told the activity started before super.onStart, and start-end is recorded
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(FriendsSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The agent is told the activity stopped before the superclass stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(FriendsSettingActivity.class.getName());
        super.onStop();
    }
}
