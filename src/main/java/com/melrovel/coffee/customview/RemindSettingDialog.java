/*
 * Centred dialog that lists notification settings as toggle items and, unless hideNotifyHint is
 * set, offers a link to the system notification settings. messageSetBeans must be set before the
 * first show(), since onCreate builds the items from it; requestKey, requestSource and
 * settingsActivity are read later, at click time. Tapping a toggle tracks the event, shows the
 * loading bar and asks the server to flip that item's status. On success the item stores the
 * status the server returned and redraws its icon; on failure a toast shows the error.
 */
package com.melrovel.coffee.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.MessageSetModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

/**
 * 设置选择提醒弹窗。
 */
public class RemindSettingDialog extends Dialog {
    // 由调用方在 show() 前设置：咖啡店 id 与请求 tag
    public String requestKey, requestSource;
    /** loading条 */
    private BYLoadingProgressBar loadingBar;
    /** 是否隐藏提示 */
    private boolean hideNotifyHint;
    /** 设置项列表，提示消息设置项列表 */
    public ArrayList<MessageSetModel.MessageSetBean> messageSetBeans;
    /** 设置项宽度 58.5dp 与间距 5dp */
    private int itemWidth, itemMargin;
    // 用于打开系统通知设置的界面
    public Activity settingsActivity;

    public RemindSettingDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    /**
     * Private, so every instance uses the WrapContentDialog theme; the item width and gap are
     * converted from dp once here.
     */
    private RemindSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        itemWidth = BYSystemHelper.dp2px(context, 58.5f);
        itemMargin = BYSystemHelper.dp2px(context, 5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window size and gravity are changed after setContentView, and only when a window exists.
        setContentView(com.melrovel.coffee.R.layout.coffee_dialog_remind_setting);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 宽高包裹内容
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 居中展示
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        // Outside touches, back, the close icon and taps on flRootView all close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        // 点击根布局关闭
        findViewById(com.melrovel.coffee.R.id.flRootView).setOnClickListener(view -> {
            dismiss();
        });
        // 关闭监听
        findViewById(com.melrovel.coffee.R.id.ivCloseDialog).setOnClickListener(view -> {
            dismiss();
        });
        // 通知提示文案
        TextView informLabel = findViewById(com.melrovel.coffee.R.id.tvInformLabel);
        // 去开启消息推送
        TextView goOpenView = findViewById(com.melrovel.coffee.R.id.tvGoOpen);
        // 消息按钮引用容器
        LinearLayout buttonGroup = findViewById(com.melrovel.coffee.R.id.llButtonGroup);
        // Shared by all items; a toggle shows it and its callback hides it.
        loadingBar = findViewById(com.melrovel.coffee.R.id.progressBar);
        // 内容布局，白色圆角背景
        View contentRootView = findViewById(com.melrovel.coffee.R.id.llContentRootView);
        contentRootView.setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dp2px(getContext(), 5)));
        // An empty listener makes the card consume taps, so they are handled here instead of
        // reaching a parent's dismiss listener.
        contentRootView.setOnClickListener(view -> {
        });
        // 是否展示系统的通知提示
        if (hideNotifyHint) {
            informLabel.setVisibility(View.GONE);
            goOpenView.setVisibility(View.GONE);
        } else {
            informLabel.setVisibility(View.VISIBLE);
            goOpenView.setVisibility(View.VISIBLE);
            // 点击跳转到系统通知设置
            goOpenView.setOnClickListener(view -> {
                // Without settingsActivity the link does nothing.
                if (settingsActivity != null) {
                    openNotificationSettings(settingsActivity);
                }
            });
        }
        // 通知设置项列表
        if (messageSetBeans != null) {
            for (int i = 0; i < messageSetBeans.size(); i++) {
                RemindSettingView remindSettingView = new RemindSettingView(getContext());
                remindSettingView.bindMessage(messageSetBeans.get(i));
                // The view is added before its layout params are read: addView gives it
                // LinearLayout.LayoutParams, which makes the cast safe and lets the width and
                // margin be changed.
                buttonGroup.addView(remindSettingView);
                // 设置宽度，除第一个外左侧间距为 itemMargin
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) remindSettingView.getLayoutParams();
                layoutParams.width = itemWidth;
                if (i > 0) {
                    // Only items after the first get a start margin, so n items take n * itemWidth
                    // + (n - 1) * itemMargin; three items take 3 * 58.5 + 2 * 5 = 185.5dp.
                    layoutParams.setMarginStart(itemMargin);
                }
                // The switch icon is then set through post, after layout, and each item's taps are
                // routed to toggleMessageSetting.
                remindSettingView.setLayoutParams(layoutParams);
                // 设置切换到对应的按钮位图展示
                remindSettingView.post(remindSettingView::refreshSwitchIcon);
                // 添加点击监听
                remindSettingView.statusListener =
                        (tipsButton, setBean) -> toggleMessageSetting(tipsButton, setBean);
            }
        }
    }

    /**
     * 更改对应的设置项状态，状态以当前用户为视角，用于用户自己设置。
     *
     * @param settingView 对应的设置项 View
     * @param messageBean 对应按钮的单个通知设置项
     */
    private void toggleMessageSetting(
            RemindSettingView settingView, MessageSetModel.MessageSetBean messageBean) {
        // The loading bar stays on until either callback runs; the tap is tracked with the item's
        // messageType before the request goes out.
        loadingBar.setVisible(true);
        Utils.getBiUtils()
                .getUbUtils()
                .trackUb(
                        "coffee_trends_shezhi_xiaoxi",
                        messageBean.messageType,
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        // The request asks for the opposite of the current status: "1" is sent as "0", and
        // anything else, including null, is sent as "1". The local status does not change until
        // the server answers.
        GsonCallback2<MessageSetModel.MessageSetBean> gsonCallback2 =
                new GsonCallback2<MessageSetModel.MessageSetBean>(MessageSetModel.MessageSetBean.class) {

                    @Override
                    public void onSuccess(MessageSetModel.MessageSetBean data) {
                        loadingBar.setVisible(false);
                        // The stored status comes from the server response rather than from the
                        // requested value, so the icon shows what the server reports.
                        messageBean.messageStatus = data.messageStatus;
                        // settingView is the tapped item, passed through from its own click
                        // listener.
                        if (settingView != null) {
                            settingView.refreshSwitchIcon();
                        }
                    }

                    @Override
                    public void onFail(BYError byError) {
                        BYMyToast.makeShortToast(RemindSettingDialog.this.getContext(), byError.getMessage()).show();
                        // On failure the item keeps its old status and icon.
                        loadingBar.setVisible(false);
                    }
                };
        // 发送请求，状态取反。
        NetApi.remindMsgSetUp(
                gsonCallback2,
                requestKey,
                messageBean.messageType,
                "1".equals(messageBean.messageStatus) ? "0" : "1",
                requestSource);
    }

    /**
     * 跳转到系统设置中的 通知权限管理中.
     */
    private static void openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            // API 26 and above open the app's notification settings page directly.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            } else {
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            // Any exception while starting the settings screen falls through to the app details
            // page.
            activity.startActivity(intent);
        } catch (Exception e) {
            // Fallback: the app details page is opened through a package URI; if that also fails,
            // the error is only printed.
            try {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

}
