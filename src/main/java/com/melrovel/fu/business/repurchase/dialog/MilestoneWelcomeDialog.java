/*
 * Shows a full-screen welcome dialog filled from a WelcomeAlertBean. The constructor inflates the
 * layout, finds every view and wires the click listeners once, and bindData must then be called to
 * fill the avatar, name and button text, the optional gift-and-card section and the templated
 * summary text. Tapping the background cancels the dialog and, when the host is
 * BuyTwoReturnOneChannelActivity, reloads its channel. Both buttons send a trackUb event whose
 * name depends on whether the host is MilestoneActivity, and the card button also opens the card's
 * router URL.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.activity.BuyTwoReturnOneChannelActivity;
import com.melrovel.fu.business.repurchase.activity.MilestoneActivity;
import com.melrovel.fu.business.repurchase.bean.WelcomeAlertBean;
import com.melrovel.fu.business.repurchase.util.HtmlTagHandler;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * <p>
 * Description: 里程碑欢迎提示弹层
 */
public class MilestoneWelcomeDialog extends Dialog {

    // 用户头像
    private BYCircleImageView avatarView;
    // 用户名称
    private TextView nameView;
    // 感谢语
    private TextView thankView;
    // 赠送礼品提示语
    private TextView giftView;
    // 返单券整体布局
    private RelativeLayout cardLayout;
    // 返单券使用提示语
    private TextView cardSloganView;
    // 返单券可用时间区段
    private TextView cardTimeView;
    // 返单券前去使用按钮
    private TextView cardButton;
    // 欢迎页逛逛按钮
    private TextView welcomeButton;

    /**
     * Stays null until bindData runs, so a card-button click before binding only sends the event
     * and does not route.
     */
    private WelcomeAlertBean alertBean;
    
    public MilestoneWelcomeDialog(@NonNull Context context) {
        super(context, R.style.NoDimDialog);
        // Runs in the constructor, so every view field is set before bindData can use it.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_milestone_welcome);
        // Called after setContentView so the window fills the screen, which lets layout_bg catch
        // taps anywhere outside the panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key will not close the dialog, so it closes only through the background tap or
        // the welcome button calling cancel().
        setCancelable(false);

        avatarView = (BYCircleImageView) findViewById(R.id.iv_milestone_welcome_head);
        nameView = (TextView) findViewById(R.id.tv_milestone_welcome_name);
        thankView = (TextView) findViewById(R.id.tv_milestone_welcome_thank);
        giftView = (TextView) findViewById(R.id.tv_milestone_welcome_gift);
        cardLayout = (RelativeLayout) findViewById(R.id.layout_milestone_welcome_card);
        cardSloganView = (TextView) findViewById(R.id.tv_milestone_welcome_card_slogan);
        cardTimeView = (TextView) findViewById(R.id.tv_milestone_welcome_card_time);
        cardButton = (TextView) findViewById(R.id.tv_milestone_welcome_card_btn);
        welcomeButton = (TextView) findViewById(R.id.tv_milestone_welcome_btn);

        // 点击非弹层区域关闭弹层
        findViewById(R.id.layout_bg).setOnClickListener(v -> {
            // The dialog is cancelled first and the channel reload runs afterwards, using the host
            // activity resolved from the dialog's context.
            cancel();
            // 在返单二选一渠道页关闭弹层时刷新渠道
            if (ActivityUtils.getActivityByContext(getContext()) instanceof BuyTwoReturnOneChannelActivity) {
                ((BuyTwoReturnOneChannelActivity) ActivityUtils.getActivityByContext(getContext())).reloadChannel();
            }
        });
        // 吃掉弹层点击事件
        findViewById(R.id.layout_dialog).setOnClickListener(v -> {
        });

        // The event name depends on the host: milestone_home on MilestoneActivity, mefy_home
        // anywhere else. The host activity is passed as param source only if it implements
        // IBiParamSource.
        welcomeButton.setOnClickListener(v -> {
            // 点击逛逛按钮关闭弹层
            cancel();
            // 埋点
            Utils.getBiUtils().getUbUtils().trackUb(ActivityUtils.getActivityByContext(getContext()) instanceof MilestoneActivity ? "milestone_home.event_wellcome_button" : "mefy_home.event_wellcome_button", null, ActivityUtils.getActivityByContext(getContext()) instanceof IBiParamSource ? (IBiParamSource) ActivityUtils.getActivityByContext(getContext()) : null);

        });

        // This button does not close the dialog, so the dialog stays open behind whatever the
        // router opens.
        cardButton.setOnClickListener(v -> {
            // 埋点
            Utils.getBiUtils().getUbUtils().trackUb(ActivityUtils.getActivityByContext(getContext()) instanceof MilestoneActivity ? "milestone_home.event_wellcome_card_button" : "mefy_home.event_wellcome_card_button", null, ActivityUtils.getActivityByContext(getContext()) instanceof IBiParamSource ? (IBiParamSource) ActivityUtils.getActivityByContext(getContext()) : null);
            // 点击返单券前去使用按钮跳转到返单券链接
            if (alertBean != null) {
                Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(getContext()), alertBean.card.routerUrl);
            }
        });
    }

    /**
     * alertBean must be non-null because its fields are read directly. Calling bindData again
     * rebinds every view, and the gift and card views are shown or hidden again each time.
     */
    public void bindData(WelcomeAlertBean alertBean) {

        this.alertBean = alertBean;

        // 用户头像
        GlideUtil.loadImageWithPlaceholder(getContext(), alertBean.headImage, avatarView, R.mipmap.icon_milestone_default_avatar);
        // 用户名称
        nameView.setText(alertBean.name);
        // 逛逛按钮
        welcomeButton.setText(alertBean.btnText);

        // 有赠送礼品提示文案和返单券时的状态
        if (!TextUtils.isEmpty(alertBean.sendGiftText) && alertBean.card != null) {
            // The gift text and the card appear only together: both need a non-empty sendGiftText
            // and a non-null card, and otherwise both are GONE.
            giftView.setVisibility(View.VISIBLE);
            giftView.setText(alertBean.sendGiftText);

            cardLayout.setVisibility(View.VISIBLE);
            cardSloganView.setText(alertBean.card.sloganText);
            cardTimeView.setText(alertBean.card.timeStr);
            cardButton.setText(alertBean.card.btnText);
        } else {
            // 不赠送礼品时赠送文案和返单券隐藏
            giftView.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
        }

        // 里程碑概览为空时不显示
        if (alertBean.summary != null && !TextUtils.isEmpty(alertBean.summary.summaryText)) {
            // Each placeholder becomes a myFont span at 18dp converted to pixels. For example,
            // with time "2 years", "Member for {time}\nThanks" becomes "Member for <myFont
            // color=#FF5B72 size=N> 2 years </myFont><br>Thanks", where N is the pixel value. If
            // summary or its text is null or empty, thankView keeps the text from its layout.
            String summary = alertBean.summary.summaryText.replace("{time}", "<myFont color=#FF5B72 size=" + BYSystemHelper.dpToPx(18.0f) + "> " + alertBean.summary.time + " </myFont>")
                    .replace("{bill}", "<myFont color=#FF5B72 size=" + BYSystemHelper.dpToPx(18.0f) + "> " + alertBean.summary.bill + " </myFont>")
                    .replace("{x1}", "<myFont color=#FF5B72 size=" + BYSystemHelper.dpToPx(18.0f) + "> " + alertBean.summary.activeDays + " </myFont>")
                    // 换行符替换为可以识别的<br>
                    .replaceAll("\\n", "<br>");
            // The overload that takes flags exists only from Android N. Older versions use the one
            // without flags, and both pass the same myFont tag handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                thankView.setText(Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler("myFont")));
            } else {
                thankView.setText(Html.fromHtml(summary, null, new HtmlTagHandler("myFont")));
            }
        }
    }
}
