/*
 * Shows a sheet of policy entries, with a title and a confirm button, that slides in from the
 * bottom over the activity's content frame. The static show method builds an instance, which
 * inflates the layout, adds one PolicyItemView per PolicyItemModel, sets up the slide and fade
 * animations and starts the entrance ones. show then attaches the view to android.R.id.content and
 * makes it visible. hideAnimated plays the exit animations, and when the slide-out ends the view
 * hides and removes itself, so findDialog then returns null.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SupplierPolicyDialog extends FrameLayout {
    private FrameLayout parentLayout;
    private View backgroundView, containerView;
    private TextView titleView;
    private LinearLayout itemContainer;
    private View sureView;
    /**
     * The slide animations move containerView and the fades change backgroundView's alpha, and all
     * four use animDuration, 300 ms.
     */
    private Animation slideInAnimation, slideOutAnimation, fadeInAnimation, fadeOutAnimation;
    private int animDuration = 300;
    /**
     * Set from the start to the end of either slide animation, and hideAnimated does nothing while
     * it is set.
     */
    private boolean animating = false;

    public SupplierPolicyDialog(Context context) {
        super(context);
    }

    /**
     * Searches the content frame for the id the constructor assigns, and returns null once a
     * slide-out has removed the dialog.
     */
    public static SupplierPolicyDialog findDialog(Activity activity) {
        FrameLayout layout = getContentLayout(activity);
        return (SupplierPolicyDialog) layout.findViewById(R.id.supplier_policy_dialog);
    }

    public static boolean isDialogShowing(Activity activity) {
        SupplierPolicyDialog dialog = findDialog(activity);
        return dialog != null && dialog.isShowing();
    }

    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        // The fades run from fully transparent to opaque and back.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);

        slideInAnimation.setDuration(animDuration);
        slideOutAnimation.setDuration(animDuration);

        fadeInAnimation.setDuration(animDuration);
        fadeOutAnimation.setDuration(animDuration);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Only the slide animations update animating, and the fades started alongside them
                // have the same duration.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(View.GONE);
                // Removing the view detaches it from the content frame, so findDialog returns null
                // afterwards.
                parentLayout.removeView(SupplierPolicyDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are tested against the container's global visible rectangle. A down
        // touch anywhere outside the sheet starts hiding, while touches inside it do nothing here.
        float touchX = event.getRawX();
        float touchY = event.getRawY();

        Rect containerRect = new Rect();
        containerView.getGlobalVisibleRect(containerRect);
        if (!containerRect.contains((int)touchX, (int)touchY) && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideAnimated();
        }
        // Returning true consumes every touch, so views beneath the overlay receive none while it
        // is attached.
        return true;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 附着到activity中并展示
     */
    public static SupplierPolicyDialog show(Activity activity, String title, List<PolicyItemModel> policies) {
        SupplierPolicyDialog dialog = new SupplierPolicyDialog(activity, title, policies);
        dialog.showAnimated();
        return dialog;
    }

    public void showAnimated() {
        // A dialog that already has a parent is left as it is, which avoids a second addView that
        // would throw.
        if (getParent() != null) return;
        parentLayout.addView(this);
        setVisibility(VISIBLE);
    }

    public SupplierPolicyDialog(Activity activity, String title, List<PolicyItemModel> policies) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.supplier_policy_dialog, this, true);

        backgroundView = findViewById(R.id.supplierPolicyBgView);
        containerView = findViewById(R.id.container);
        titleView = findViewById(R.id.title);
        itemContainer = findViewById(R.id.dataLL);
        sureView = findViewById(R.id.sureView);

        // A null or empty title clears the text instead of keeping the layout's default.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        // A null list adds no items, and the sheet still shows its title and confirm button.
        if (policies != null) {
            // item间距
            int gap = BYSystemHelper.dp2px(getContext(), 24);
            for (int i = 0; i < policies.size(); i++) {
                PolicyItemView itemView = new PolicyItemView(getContext());
                itemView.bindModel(policies.get(i));
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Every item but the last gets the gap below it: with 3 policies, the first two
                // get a 24 dp bottom margin and the last gets none.
                if (i != policies.size() - 1) {
                    itemLayoutParams.bottomMargin = gap;
                }
                itemContainer.addView(itemView, itemLayoutParams);
            }
        }

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirm button only closes the sheet and reports no result.
                hideAnimated();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        initAnimations();
        // The view is not in the content frame yet, and it stays hidden until showAnimated
        // attaches it and shows it.
        setVisibility(GONE);

        parentLayout = getContentLayout(activity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        setId(R.id.supplier_policy_dialog);

        if (animating) return;
        // The entrance animations are set on the views here, before show attaches the dialog, and
        // they play once the views are drawn.
        backgroundView.startAnimation(fadeInAnimation);
        containerView.startAnimation(slideInAnimation);
    }

    private static FrameLayout getContentLayout(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public void hideAnimated() {
        // A detached dialog has nothing to hide, and the animating check ignores calls during
        // either slide.
        if (getParent() == null) return;
        if (animating) return;
        backgroundView.startAnimation(fadeOutAnimation);
        containerView.startAnimation(slideOutAnimation);
    }

    public static boolean hideDialog(Activity activity) {
        SupplierPolicyDialog dialog = findDialog(activity);
        // Returns false without acting when no dialog is attached or it is not visible.
        if (dialog == null || !dialog.isShowing()) return false;

        dialog.hideAnimated();
        return true;
    }

    /**
     * One row per policy, inflated from its own layout with a title view and a description view.
     */
    private class PolicyItemView extends FrameLayout {
        private TextView titleView, contentView;

        public PolicyItemView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.policy_item_view, this, true);
            titleView = findViewById(R.id.title);
            contentView = findViewById(R.id.content);
        }

        private void bindModel(PolicyItemModel model) {
            // A null model leaves the row with the layout's default text. An empty name or
            // description keeps that field's default rather than clearing it.
            if (model == null) return;
            if (!TextUtils.isEmpty(model.policyName)) {
                titleView.setText(model.policyName);
            }
            if (!TextUtils.isEmpty(model.policyDescription)) {
                contentView.setText(model.policyDescription);
            }
        }
    }
}
