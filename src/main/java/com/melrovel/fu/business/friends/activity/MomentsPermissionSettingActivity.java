/*
 * Lets the user view and change two moment-visibility settings toward one friend, whose id comes
 * from the route: whether the friend may see the user's moments, and whether the user sees the
 * friend's. setGlobalData clears both checkboxes and, when a user is logged in, fetches the
 * current values; applyPermissionModel then shows or hides each row. Taps never toggle a checkbox
 * directly: the touch listener consumes the event and sends the inverse of its state through
 * updatePermission. Only a successful response updates the checkbox and SharedPrefInfo, through
 * setNotSeeMine or setNotSeeOthers. The requesting flag shared by both rows allows one update in
 * flight at a time.
 */
package com.melrovel.fu.business.friends.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MomentsPermissionQueryModel;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * 朋友圈 动态权限设置 activity
 */
@Route(path = "/friend/moment/setPromission")
@NBSInstrumented
public class MomentsPermissionSettingActivity extends TitleBarActivity {

    private CheckBox notSeeMineCheckBox;
    private CheckBox notSeeOthersCheckBox;
    private RelativeLayout notSeeMineLayout;
    private RelativeLayout notSeeOthersLayout;
    /**
     * Both values are set from the checkbox state just before each request.
     */
    private String notSeeMineValue; //0表示允许对方查看 1表示不允许对方查看
    private String notSeeOthersValue; //0表示可以查看 1表示不可以查看
    /**
     * True while an update is outstanding. Because both rows share it, a tap on either one is
     * dropped until the callback clears the flag on success or failure.
     */
    private boolean requesting = false;
    /**
     * Must not be private, because the route injector assigns it directly. Both the query and the
     * update requests send it.
     */
    protected String friendId;

    @Override
    protected void setEvent() {

        // Returning true consumes every touch, so the CheckBox never toggles itself; its checked
        // state changes only after the server accepts the new value.
        notSeeMineCheckBox.setOnTouchListener((View v, MotionEvent event) -> {//不让他看

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The new value is the inverse of the checkbox state, which holds this friend's state.
                // For example, a checked box sends "0".
                if (notSeeMineCheckBox.isChecked()) {
                    notSeeMineValue = "0";//如果原来设置过，则取消，反之，则设置
                } else {
                    notSeeMineValue = "1";
                }
                updatePermission("0", notSeeMineValue);
            }
            return true;
        });

        // Same pattern for the second row, sent as type "1"; for example, an unchecked box sends
        // "1".
        notSeeOthersCheckBox.setOnTouchListener((View v, MotionEvent event) -> {//不看他的

            if (event.getAction() == MotionEvent.ACTION_UP) {

                if (notSeeOthersCheckBox.isChecked()) {
                    notSeeOthersValue = "0";
                } else {
                    notSeeOthersValue = "1";
                }
                updatePermission("1", notSeeOthersValue);
            }
            return true;
        });
    }

    @Override
    protected void setGlobalData() {

        // Both rows start unchecked, so nothing appears blocked until the query answers; when no
        // user is logged in they stay unchecked.
        notSeeMineCheckBox.setChecked(false);
        notSeeOthersCheckBox.setChecked(false);

        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            loadPermission();
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_moments_permission_setting);
        setTitle("动态权限设置");
        // Fills friendId before any request can be sent.
        ARouter.getInstance().inject(this);
        notSeeMineCheckBox = findViewById(R.id.cbNotSeeMine);
        notSeeOthersCheckBox = findViewById(R.id.cbNotSeeOthers);
        notSeeMineLayout = findViewById(R.id.rlNotSeeMine);
        notSeeOthersLayout = findViewById(R.id.rlNotSeeOthers);
    }

    /**
     * updatePermission
     *
     * @param type  0-屏蔽自己的动态(不让他看),1-屏蔽他的动态(不看他的)
     * @param value 1-屏蔽,0-不屏蔽
     */
    private void updatePermission(final String type, final String value) {

        // The offline check comes before the flag is set, so a toast-only tap never leaves
        // requesting stuck at true.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        if (requesting) {
            return;
        }

        requesting = true;

        NetApi.setFriendPermission(type, value, friendId, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object obj) throws Exception {

                // The checkbox is set from the value that was sent: "1" checks it, "0" unchecks
                // it, and the tracking event name switches between the open and close variants on
                // the same value.
                requesting = false;
                if ("0".equals(type)) {//不让她看我的
                    setNotSeeMine(value.equals("1"));
                    Utils.getBiUtils().getUbUtils().trackUb(value.equals("1") ? "jurisdiction_open1" : "jurisdiction_close1", "", MomentsPermissionSettingActivity.this instanceof IBiParamSource ? (IBiParamSource) MomentsPermissionSettingActivity.this : null);

                } else if ("1".equals(type)) {//不看他的
                    setNotSeeOthers(value.equals("1"));
                    Utils.getBiUtils().getUbUtils().trackUb(value.equals("1") ? "jurisdiction_open2" : "jurisdiction_close2", "", MomentsPermissionSettingActivity.this instanceof IBiParamSource ? (IBiParamSource) MomentsPermissionSettingActivity.this : null);

                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Clearing the flag allows a retry. The checkbox needs no rollback because it
                // never toggled, and the server message is shown only when it is non-empty.
                requesting = false;
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getNetTag());
    }

    /**
     * Writes the stored state first, then the checkbox, from which the next tap computes its
     * new value.
     */
    private void setNotSeeMine(boolean enabled) {
        SharedPrefInfo.getInstance(ct).setNotSeeMineEnable(enabled);
        notSeeMineCheckBox.setChecked(enabled);
    }

    /**
     * Same write order as setNotSeeMine, applied to the not-see-others preference and checkbox.
     */
    private void setNotSeeOthers(boolean enabled) {
        SharedPrefInfo.getInstance(ct).setNotSeeOthersEnable(enabled);
        notSeeOthersCheckBox.setChecked(enabled);
    }


    private void loadPermission() {
        // A failed query is ignored, leaving both rows visible as laid out and unchecked.
        NetApi.getFriendPermissions(friendId, new GsonCallback2<MomentsPermissionQueryModel>(MomentsPermissionQueryModel.class) {
            @Override
            public void onSuccess(MomentsPermissionQueryModel t) throws Exception {
                applyPermissionModel(t);
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, getNetTag());
    }

    /**
     * A row is shown only when the server returned a non-empty value for it; "1" checks the box
     * and any other non-empty value unchecks it. For example, isLetHimSee "1" with isSeeHis null
     * gives a checked first row and a hidden second row.
     */
    private void applyPermissionModel(MomentsPermissionQueryModel model) {
        if (model == null) {
            return;
        }

        if (!TextUtils.isEmpty(model.isLetHimSee)) {
            notSeeMineLayout.setVisibility(View.VISIBLE);
            setNotSeeMine("1".equals(model.isLetHimSee));

        } else {
            notSeeMineLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.isSeeHis)) {
            notSeeOthersLayout.setVisibility(View.VISIBLE);
            setNotSeeOthers("1".equals(model.isSeeHis));
        } else {
            notSeeOthersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The NBS tracing calls wrap this and the following lifecycle callbacks and do not change the
     * screen's state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MomentsPermissionSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MomentsPermissionSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MomentsPermissionSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MomentsPermissionSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MomentsPermissionSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MomentsPermissionSettingActivity.class.getName());
        super.onStop();
    }
}
