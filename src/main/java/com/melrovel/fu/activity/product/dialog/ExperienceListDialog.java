/*
 * Full-screen bottom dialog that shows an experience list and, on request, a rules page. It uses
 * its own fade and slide animations instead of the window's. The constructor loads the animations,
 * inflates the views, wires both view listeners and fills the views from ExperienceInfoResult.
 * show() fades in the backdrop and slides in the list. The list's rule button slides the rules in,
 * and the rules' close button or a tap on the content root slides them out. isDismissing is shared
 * by dismiss() and hideRule(), so while either exit animation runs, further close requests are
 * ignored.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.ExperienceInfoResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 体验商品列表
 * 1，列表； 2，规则
 */
public class ExperienceListDialog extends Dialog {
       
    private Activity activity;
   
    private View experienceContainer;
    private View dialogBg;

    // 列表
    private ExperienceShowListView experienceListView;
    // 规则
    private ExperienceShowRuleView experienceRuleView;
    // 列表展示时的监听器
    private ExperienceShowListView.OnEventListener listListener = new ExperienceShowListView.OnEventListener() {
        // cancel() ends in the overridden dismiss(), so closing from the list also animates out.
        @Override
        public void onCloseClick() {
            // 关闭对话框
            cancel();
        }

        @Override
        public void onRuleClick() {
            // 显示规则页面
            showRule();
        }

    };
    // 规则显示时候的监听器
    private ExperienceShowRuleView.OnEventListener ruleListener = new ExperienceShowRuleView.OnEventListener() {
        @Override
        public void onCloseClick() {
            // 隐藏规则view
            hideRule();
        }
    };
    // 体验
    private ExperienceInfoResult experienceInfo;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    // 关闭动画进行中时，忽略再次关闭
    private boolean isDismissing = false;

    public ExperienceListDialog(@NonNull Activity activity,
                                ExperienceInfoResult experienceInfo) {
        super(activity);
        this.activity = activity;
        this.experienceInfo = experienceInfo;

        // The slide animations come from resources but are set to 300 ms. dismiss() and hideRule()
        // use the slide-out duration as their delay.
        slideInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_in_from_bottom);
        slideInAnimation.setDuration(300);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_out_to_bottom);
        slideOutAnimation.setDuration(300);

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(300);

        // setupWindow must run first, because bindData uses the views it looks up.
        setupWindow();
        bindData();
    }

    /**
     * 初始化内容
     */
    private void setupWindow() {
        getWindow().setGravity(Gravity.BOTTOM); // 底部显示
        // requestFeature has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 无标题
        // 无边距 全屏
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);

        setContentView(R.layout.dialog_detail_experience_list);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The system dim and the default window animation are turned off, and dialogBg's fade and
        // the view slides take their place.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.windowAnimations = -1; // remove default animation
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // A tap that reaches the content root closes the rules page if it is showing, and
        // otherwise closes the whole dialog.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (experienceRuleView != null
                        && experienceRuleView.getVisibility() == View.VISIBLE) {
                    hideRule();
                } else {
                    cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        experienceContainer = findViewById(R.id.experienceContainer);
        dialogBg = findViewById(R.id.dialogBg);
        experienceRuleView = (ExperienceShowRuleView)findViewById(R.id.showExperienceRule);
        experienceRuleView.setListener(ruleListener);
        experienceListView = (ExperienceShowListView)findViewById(R.id.showExperienceList);
        experienceListView.setListener(listListener);
    }

    /**
     * 展示规则页面
     */
    private void showRule() {

        experienceRuleView.setVisibility(View.VISIBLE);
        experienceRuleView.startAnimation(slideInAnimation);
    }

    /**
     * 展示列表
     */
    private void showList() {
        // The rules view is reset to GONE on each show, so the dialog always opens on the list.
        experienceRuleView.setVisibility(View.GONE);
        experienceListView.setVisibility(View.VISIBLE);
        experienceContainer.startAnimation(slideInAnimation);
    }

    @Override
    public void dismiss() {
        if(isDismissing) {
            return;
        }
        isDismissing = true;

        dialogBg.startAnimation(fadeOutAnimation);
        experienceContainer.startAnimation(slideOutAnimation);

        // The real dismiss waits for the 300 ms slide-out so the animation can play. isDismissing
        // is cleared afterwards so the dialog can be shown and closed again.
        experienceContainer.postDelayed(() -> {
            super.dismiss();
            isDismissing = false;
        },slideOutAnimation.getDuration());
    }

    @Override
    public void show() {
        // A second show() while the dialog is showing is ignored, so the entry animations do not
        // restart.
        if (isShowing()) {
            return;
        }
        super.show();
        dialogBg.startAnimation(fadeInAnimation);
        showList();
    }

    /**
     * 关闭规则页面
     */
    private void hideRule() {
        if(isDismissing) {
            return;
        }
        isDismissing = true;

        experienceRuleView.startAnimation(slideOutAnimation);
        // After the slide-out, the finished animation is cleared and the rules view is hidden. The
        // flag is then reset so dismiss() and hideRule() work again.
        experienceRuleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                experienceRuleView.clearAnimation();
                experienceRuleView.setVisibility(View.GONE);
                isDismissing = false;
            }
        },slideOutAnimation.getDuration());
    }

    /**
     * 展示内容，给体验分别赋值
     */
    private void bindData() {
        // 列表
        if(experienceInfo != null && experienceInfo.list != null) {
            // If experienceInfo or its list is null, the list view is left unfilled, and an empty
            // ruleText leaves the rules view unfilled.
            experienceListView.setExperienceList(experienceInfo.list);

        }
        // 规则
        if(experienceInfo != null && !TextUtils.isEmpty(experienceInfo.ruleText)) {
            experienceRuleView.setRuleText(experienceInfo.ruleText);
        }
    }
}
