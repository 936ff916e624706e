/*
 * Shows a full-screen, bottom-aligned sheet for picking experience entries, with a rule panel that
 * slides in over the list. The constructor builds the window and binds data at once, so the views
 * exist before show. show fades the background in and slides the list up. dismiss plays the
 * reverse and only really dismisses after the 300 ms slide-out. Taps on the content root close the
 * rule panel if it is open and otherwise cancel the dialog, while the choose list view reports
 * rule, close and submit events back here.
 */
package com.melrovel.fu.activity.order.dialog;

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
import com.melrovel.fu.activity.product.dialog.ExperienceShowRuleView;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;

import java.util.List;

public class ExperienceChooseListDialog extends Dialog {
    /**
     * Faded in on show and out on dismiss; the window's own dimming is turned off in setupWindow.
     */
    private View backgroundView;

    private View experienceContainer;

    private ExperienceShowRuleView ruleView;

    private ExperienceShowChooseListView chooseListView;

    /**
     * The full list and the entries already chosen are both handed to the choose list view in
     * bindData.
     */
    private List<ExperienceInfo> experiences;

    private List<ExperienceInfo> selectedExperiences;

    private String ruleText;

    /**
     * All four animations last 300 ms. dismiss and hideRule wait for the slide-out duration before
     * finishing.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private OnEventListener eventListener;

    private Activity activity;

    public ExperienceChooseListDialog(@NonNull Activity context, List<ExperienceInfo> experiences, List<ExperienceInfo> selectedExperiences, String ruleText) {
        super(context);
        this.activity = context;
        this.experiences = experiences;
        this.selectedExperiences = selectedExperiences;
        this.ruleText = ruleText;
        this.slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        this.slideInAnimation.setDuration(300);
        this.slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        this.slideOutAnimation.setDuration(300);
        this.fadeInAnimation = new AlphaAnimation(0f, 1f);
        this.fadeInAnimation.setDuration(300);
        this.fadeOutAnimation = new AlphaAnimation(1f, 0f);
        this.fadeOutAnimation.setDuration(300);
        // setupWindow must run before bindData, since it sets the content view and looks up the
        // views that bindData uses.
        setupWindow();
        bindData();
    }

    /**
     * Blocks dismiss and hideRule from starting again while a slide-out is running. dismiss and
     * hideRule clear it when their delay ends.
     */
    private boolean animating = false;

    /**
     * 展示体验券说明
     */
    private void showRule() {
        ruleView.setVisibility(View.VISIBLE);
        ruleView.startAnimation(slideInAnimation);
    }

    /**
     * 展示选择列表
     */
    private void showChooseList() {
        // Any rule panel left open is hidden, so each show starts on the list.
        ruleView.setVisibility(View.GONE);
        chooseListView.setVisibility(View.VISIBLE);
        experienceContainer.startAnimation(slideInAnimation);
    }

    /**
     * 带动画关闭弹窗
     */
    @Override
    public void dismiss() {
        if (animating) {
            return;
        }
        animating = true;
        // Dialog's cancel also ends up in this override, so every close path here is animated.
        backgroundView.startAnimation(fadeOutAnimation);
        experienceContainer.startAnimation(slideOutAnimation);
        experienceContainer.postDelayed(() -> {
            // Calls Dialog's own dismiss once the slide-out has run for its full duration.
            super.dismiss();
            animating = false;
        }, slideOutAnimation.getDuration());
    }

    @Override
    public void show() {
        // Skips a second show so the fade-in and slide-in are not replayed.
        if (isShowing()) {
            return;
        }
        super.show();
        backgroundView.startAnimation(fadeInAnimation);
        showChooseList();
    }


    private void hideRule() {
        if (animating) {
            return;
        }
        animating = true;
        ruleView.startAnimation(slideOutAnimation);

        ruleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The finished slide-out is cleared before the panel is hidden.
                ruleView.clearAnimation();
                ruleView.setVisibility(View.GONE);
                animating = false;
            }
        }, slideOutAnimation.getDuration());
    }


    private void bindData() {
        this.chooseListView.bindExperiences(experiences, selectedExperiences);
        // An empty or null rule text leaves the rule view with its layout default.
        if (!TextUtils.isEmpty(this.ruleText)) {
            this.ruleView.setRuleText(this.ruleText);
        }
    }


    private void setupWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        // requestFeature has to come before setContentView on the next lines.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_order_confirm_experience_list);
        WindowManager.LayoutParams lParam = getWindow().getAttributes();
        lParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        lParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clears the system dimming; the dialogBg view is faded instead.
        lParam.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lParam.windowAnimations = -1;
        getWindow().setAttributes(lParam);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        // Only taps that reach the content root land here; ruleView is null-checked before its
        // visibility decides between hiding the rule and cancelling.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ruleView != null && ruleView.getVisibility() == View.VISIBLE) {
                    hideRule();
                } else {
                    cancel();
                }
            }
        });

        experienceContainer = findViewById(R.id.experienceContainer);
        backgroundView = findViewById(R.id.dialogBg);

        ruleView = findViewById(R.id.showExperienceRule);
        ruleView.setListener(ruleListener);
        chooseListView = findViewById(R.id.showExperienceList);
        chooseListView.setListener(chooseListListener);
    }


    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }


    private ExperienceShowChooseListView.OnEventListener chooseListListener = new ExperienceShowChooseListView.OnEventListener() {
        @Override
        public void onShowRule() {
            showRule();
        }

        @Override
        public void onClose() {
            cancel();
        }

        @Override
        public void onSubmit(List<ExperienceInfo> experienceInfos) {
            // The selection is reported before the dialog closes. With no event listener set, the
            // dialog still closes.
            if (eventListener != null) {
                eventListener.onSelected(experienceInfos);
            }
            cancel();
        }
    };

    private ExperienceShowRuleView.OnEventListener ruleListener = new ExperienceShowRuleView.OnEventListener() {
        @Override
        public void onCloseClick() {
            hideRule();
        }
    };


    public interface OnEventListener {
        void onSelected(List<ExperienceInfo> experienceInfos);
    }
}
