/*
 * Shows the member center: avatar, nickname, level badge and level tip, loaded from one signed
 * POST request. setGlobalData starts loadData. Success binds the response into the views and keeps
 * it, while failure shows the network error view, whose retry runs loadData again. The title bar's
 * right image button opens the member rule URL from the stored response, so it does nothing until
 * a load has succeeded. Clicks and retries are throttled through ReClickHelper.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.UserLevelCenterBean;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 会员中心页面
 */
@Route(path = "/account/member/details")
@NBSInstrumented
public class UserLevelCenterActivity extends TitleBarActivity implements View.OnClickListener {

    // views
    private View contentView;
    /**
     * The views from setLayout are filled in by bindData once data arrives.
     */
    private ImageView avatarView;
    private ImageView levelView;
    private TextView nicknameView;
    private TextView tipView;
    /**
     * 会员等级提示
     */
    private TextView memberLevelTipView;

    // data
    private UserLevelCenterBean userLevelBean;

    @Override
    protected void onNetRetry() {
        // Rapid repeated retries are ignored. Pending requests under this page's tag are cancelled
        // before the new load starts.
        if (!ReClickHelper.canClick()) {
            return;
        }
        Net.cancelRequests(getTag());
        loadData();
    }

    @Override
    protected void setLayout() {
        // Page content is inflated into the title bar base layout, and the right button gets the
        // member information icon.
        inflateContent(R.layout.activity_user_level_center);
        setTitle("会员中心");
        getTitleBar().setRightBtnImageResource(R.drawable.icon_nav_member_information);

        contentView = findViewById(R.id.vContent);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        levelView = (ImageView) findViewById(R.id.ivLevel);
        nicknameView = (TextView) findViewById(R.id.tvNickname);
        tipView = (TextView)findViewById(R.id.tvTip);
        memberLevelTipView = (TextView) findViewById(R.id.memberLevelTip);
    }

    @Override
    protected void setEvent() {
        getTitleBar().setRightBtnOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        loadData();
    }

    // private members

    private int levelToDrawable(String level) {
        // Maps the level string to a badge image. "1" through "5" pick v1 to v5, and anything
        // else, including null or "0", picks v0. Example: for "3", the first line gives v0, then
        // the "3" branch replaces it with v3.
        int resId = TextUtils.equals("1", level) ? R.drawable.img_user_level_v1 :
                R.drawable.img_user_level_v0;
        if (TextUtils.equals("2", level)) {
            resId = R.drawable.img_user_level_v2;
        } else if (TextUtils.equals("3", level)) {
            resId = R.drawable.img_user_level_v3;
        } else if (TextUtils.equals("4", level)) {
            resId = R.drawable.img_user_level_v4;
        } else if (TextUtils.equals("5", level)) {
            resId = R.drawable.img_user_level_v5;
        }
        return resId;
    }

    private void loadData() {
        // The error view is cleared and the loading state shown before the request, so a retry
        // starts from a clean screen.
        hideNetErrorView();
        showLoading3();

        // The request sends a new TextSignParams with no fields set here.
        TextSignParams params = new TextSignParams();

        Net.post(API.USER_LEVEL_CENTER, params, new GsonCallback<UserLevelCenterBean>(UserLevelCenterBean.class) {

            @Override
            public void onSuccess(UserLevelCenterBean bean) throws Exception {
                // Loading is hidden on both success and failure. On failure, the error message is
                // shown only when an error object is given.
                UserLevelCenterActivity.this.hideLoading();
                UserLevelCenterActivity.this.bindData(bean);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                UserLevelCenterActivity.this.hideLoading();
                UserLevelCenterActivity.this.showNetErrorView();
                if (e != null) {
                    UserLevelCenterActivity.this.showMessage(e.getMessage());
                }
            }
        });
    }

    private void bindData(UserLevelCenterBean bean) {
        // A null response leaves the content view in its current state, though loading has already
        // been hidden.
        if (bean == null) {
            return;
        }

        contentView.setVisibility(View.VISIBLE);

        // Kept for openMemberRule, which needs the rule URL after binding.
        userLevelBean = bean;

        ImageLoaderUtil.displayAvatar(bean.memberAvatarUrl, avatarView);
        levelView.setImageResource(levelToDrawable(bean.memberLevel));
        nicknameView.setText(bean.memberNickName);
        // An empty or null tip hides the tip row.
        if (TextUtils.isEmpty(bean.memberLevelTip)) {
            memberLevelTipView.setVisibility(View.GONE);
        } else {
            memberLevelTipView.setVisibility(View.VISIBLE);
            memberLevelTipView.setText(bean.memberLevelTip);
        }
    }

    private void openMemberRule() {
        // Works only after a successful load with a non-empty rule URL; otherwise the tap does
        // nothing.
        if (userLevelBean != null && !TextUtils.isEmpty(userLevelBean.memberRuleUrl)) {
            Utils.getRouterUtils().openUrl(this, userLevelBean.memberRuleUrl);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A throttled click still makes the monitoring exit call before returning.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int id = v.getId();
        if (id == TitleBar.ID_RIGHT_IMAGE_BUTTTON) {
            openMemberRule();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the superclass call with the monitoring agent's begin and
        // end calls.
        NBSTraceEngine.startTracing(UserLevelCenterActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UserLevelCenterActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UserLevelCenterActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UserLevelCenterActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UserLevelCenterActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UserLevelCenterActivity.class.getName());
        super.onStop();
    }
}
