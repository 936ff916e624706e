/*
 * Shows a full-screen overlay in the activity's content frame, where a tab bean's titles appear as
 * labels in a panel that slides vertically. Choosing a label or touching elsewhere reports an
 * index to the listener and slides the panel away. When that animation ends, the view removes
 * itself from its parent. showDialog builds and shows a new instance on each call, while
 * findDialog, isDialogShowing and dismiss find one through its fixed view id. The animating flag
 * is set only by hide and cleared when either animator ends; show, hide, the touch handler and
 * label selection read it to ignore calls made mid-animation.
 */
package com.melrovel.fu.activity.middle.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.domain.middlepage.TabLabelBean;
import com.melrovel.helper.BYSystemHelper;

public class RecommendMiddleFlowDialog extends FrameLayout {
    private LabelsView labelView;
    private RecommendMiddleTabBean tabBean;

    private View labelScrollView;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private int selectedIndex;

    /**
     * Travel distance for both animators; initAnimators reads it once, when the animators are
     * built.
     */
    private int offsetY = 0;
    private int animDuration = 200;
    private boolean animating = false;
    protected FrameLayout parentView;
    protected View container;//弹窗容器

    private RecommendMiddleFlowDialogListener listener;
    private int topMargin;

    private int tabCount;// tab总数

    /**
     * Most recently shown or dismissed instance; onDetachedFromWindow clears it only if it still
     * points at the detaching view, so an older view's removal leaves a newer reference in place.
     */
    private static RecommendMiddleFlowDialog sCurrentDialog;

    public RecommendMiddleFlowDialog(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sCurrentDialog == this) {
            sCurrentDialog = null;
        }
    }

    private static FrameLayout getContentFrame(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    /**
     * Finds the dialog by the id its constructor assigns; returns null when none is attached to
     * the content frame.
     */
    public static RecommendMiddleFlowDialog findDialog(Activity activity) {
        return (RecommendMiddleFlowDialog) getContentFrame(activity)
                .findViewById(R.id.recommend_middle_flow_dialog);
    }

    public interface RecommendMiddleFlowDialogListener {
        public void onSelect(int index);
    }

    /**
     * 初始化多label
     */
    private void setupLabels() {
        // The select-change listener is registered only after this call, so the initial label's
        // colors are applied directly below.
        labelView.setSelects(new int[]{selectedIndex});
        if (tabBean.getSelColor() != null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(BYSystemHelper.dp2px(getContext(), 2.0f));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-null getSelColor must be a valid color string.
            final int colorSelected = Color.parseColor(tabBean.getSelColor());
            // Clamped to at least one pixel so the half-dp border stays visible where it would
            // convert to less than a pixel.
            gd.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), colorSelected);
            labelView.setLabelTextColor(selectedIndex, colorSelected);
            labelView.setLabelBackground(selectedIndex, gd);
            // The single drawable built above is reused for every label that becomes selected;
            // only the selected state is styled here.
            labelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView textView, Object o, boolean isSelected, int position) {
                    if (isSelected) {
                        textView.setBackground(gd);
                        textView.setTextColor(colorSelected);
                    }
                }
            });
        }
        labelView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView textView, Object o, int position) {
                // onLabelSelected reports and starts hiding first; this call then finds it running.
                onLabelSelected(position);
                if (isShowing()) {
                    hide();
                }
            }
        });
    }

    /**
     * Both animators move labelScrollView along the y axis between -offsetY and 0 over
     * animDuration ms, so labelScrollView must already be inflated; this is why the constructor
     * calls this method after initViews.
     */
    private void initAnimators() {
        // 初始化动画器
        showAnimator = ObjectAnimator.ofFloat(labelScrollView, View.TRANSLATION_Y,
                -offsetY, 0f);
        hideAnimator = ObjectAnimator.ofFloat(labelScrollView, View.TRANSLATION_Y,
                0, -offsetY);
        showAnimator.setDuration(animDuration);
        hideAnimator.setDuration(animDuration);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });
        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Hiding ends this instance: removal from the content frame triggers
                // onDetachedFromWindow, and showDialog is needed to show the overlay again.
                setVisibility(View.GONE);
                parentView.removeView(RecommendMiddleFlowDialog.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });

    }

    private void bindTabs() {
        if (tabBean != null) {
            // tabCount stays 0 when the list is null or empty, and onLabelSelected then ignores
            // clicks.
            if (tabBean.getTabList() != null && tabBean.getTabList().size() > 0) {
                tabCount = tabBean.getTabList().size();
                labelView.setLabels(tabBean.getTabList(), new LabelsView.LabelTextProvider<TabLabelBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, TabLabelBean data) {
                        return data.getTitle();
                    }
                });
            }
            setupLabels();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The true returned below consumes every touch, so views behind the overlay receive none;
        // only a down event outside an animation acts.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !animating) {
            if (isShowing()) {
                hide();
            }

            // 点击弹窗外部区域后延迟通知监听者，-1 表示未选择任何标签
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSelect(-1);
                    }
                }
            }, 300);
        }

        return true;
    }

    /**
     * Stays true for the whole hide animation, because the view becomes GONE only when that
     * animation ends.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);

        if (animating) {
            return;
        }
        showAnimator.start();
    }

    public static boolean isDialogShowing(Activity activity) {
        RecommendMiddleFlowDialog dialog = findDialog(activity);
        return dialog != null && dialog.isShowing();
    }

    public static RecommendMiddleFlowDialog showDialog(Activity activity, RecommendMiddleTabBean tabBean,
                                                       int pos, int yOffset, RecommendMiddleFlowDialogListener listener) {
        sCurrentDialog = new RecommendMiddleFlowDialog(activity, tabBean, pos, yOffset, listener);
        sCurrentDialog.show();
        return sCurrentDialog;
    }

    public static void dismiss(Activity activity) {
        // Reassigns the static reference to whichever view now carries the dialog id, or to null.
        sCurrentDialog = findDialog(activity);
        if (sCurrentDialog != null && sCurrentDialog.isShowing()) {
            sCurrentDialog.hide();
        }
    }

    public RecommendMiddleFlowDialog(Activity activity, RecommendMiddleTabBean tabBean, int selectedIndex, int topMargin,
                                     RecommendMiddleFlowDialogListener listener) {
        super(activity);
        this.tabBean = tabBean;
        this.selectedIndex = selectedIndex;
        this.topMargin = topMargin;
        this.listener = listener;
        // topMargin is assigned first because initViews reads it; bindTabs and initAnimators
        // follow because both use views that initViews finds.
        initViews(activity);

        bindTabs();
        initAnimators();
        // Starts GONE so isShowing is false until show is called.
        setVisibility(View.GONE);
        //加入页面容器中，并使其全占满
        parentView = getContentFrame(activity);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setId(R.id.recommend_middle_flow_dialog);
        parentView.addView(this);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.recommend_middle_flow_dialog, this, true);
        container = findViewById(R.id.ll_container);
        labelScrollView = findViewById(R.id.sv_label);
        labelView = (LabelsView) findViewById(R.id.label_view);

        // The cast expects ll_container's params to be FrameLayout.LayoutParams; a value of 0
        // keeps the margin from the layout file.
        if (topMargin != 0) {//动态设置弹窗外层容器的topMargin
            LayoutParams params = (LayoutParams) container.getLayoutParams();
            params.topMargin = topMargin;
            container.setLayoutParams(params);
        }
    }

    private void onLabelSelected(int position) {
        if (tabCount == 0) {
            return;
        }
        // Recorded even when the listener is skipped: a click arriving while hide runs stores the
        // position, reports nothing, and its hide call returns early.
        selectedIndex = position;
        if (listener != null) {
            if (!animating) {
                listener.onSelect(position);
            }
        }
        hide();
    }

    public void hide() {
        if (animating) {
            return;
        }

        // Cleared by the hide animator's end callback, after the view has been removed.
        animating = true;
        hideAnimator.start();
    }
}
