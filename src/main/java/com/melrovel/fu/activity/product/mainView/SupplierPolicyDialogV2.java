/*
 * Builds an overlay panel that lists supplier policies as title and description pairs on top of
 * the activity's content. The constructor inflates the layout, adds one PolicyItemView per model,
 * queues fade and slide-in animations and leaves the view GONE. attachToContent then adds it to
 * the activity's android.R.id.content frame and shows it. dismiss plays the reverse animations,
 * and the end of the slide-out detaches the view. The isAnimating flag is driven only by the two
 * slide animations and blocks dismissal while either is running.
 */
package com.melrovel.fu.activity.product.mainView;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SupplierPolicyDialogV2 extends FrameLayout {
    private View bgView,container;
    private TextView titleView;
    private LinearLayout dataLayout;
    private View sureView;
    private FrameLayout contentParent;

    // 动画
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Duration in milliseconds shared by all four animations; initAnimations reads it, so a new
     * value must be set before that call.
     */
    private int animationDuration = 300;
    /**
     * True from the start to the end of either slide animation; the fade animations have no
     * listener and never change it.
     */
    private boolean isAnimating = false;

    /**
     * Builds the dialog and attaches it in one step, then returns it so the caller can dismiss it
     * later; the context must be an Activity because the overlay goes inside its content frame.
     */
    public static SupplierPolicyDialogV2 showPolicyDialog(Activity context, String titleText, List<PolicyItemModel> data){
        SupplierPolicyDialogV2 dialog = new SupplierPolicyDialogV2(context,titleText,data);
        dialog.attachToContent();
        return dialog;
    }

    public SupplierPolicyDialogV2(Context context) {
        super(context);
    }

    public SupplierPolicyDialogV2(Activity context, String title, List<PolicyItemModel> dataList) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.supplier_policy_dialog_2,this,true);
        bgView =  findViewById(R.id.supplierPolicyBgView);
        container = findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.title);
        dataLayout = (LinearLayout) findViewById(R.id.dataLL);
        sureView = findViewById(R.id.sureView);

        // A null or empty title clears the text, so the layout's default text never shows.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else{
            titleView.setText("");
        }
        if(dataList != null){
            // Spacing between items: with three models, items 0 and 1 get an 18dp bottom margin
            // and the last item gets none, so no gap is left under the list; a null list adds no
            // rows and only the title shows.
            int gap = BYSystemHelper.dp2px(getContext(), 18);
            for(int i = 0 ; i < dataList.size(); i ++){
                PolicyItemView itemView = new PolicyItemView(getContext());
                itemView.bindData(dataList.get(i));
                LinearLayout.LayoutParams lpTemp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                if(i != dataList.size() - 1){
                    lpTemp.bottomMargin = gap;
                }
                dataLayout.addView(itemView, lpTemp);
            }
        }
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The confirm view only closes the overlay; nothing is reported back to the
                // caller.
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 初始化动画
        initAnimations();

        // 初始状态为隐藏
        setVisibility(GONE);

        // Looked up once here so that attachToContent and the slide-out listener can add and
        // remove this view without needing the Activity again.
        contentParent = findContentView(context);
        // Filling the whole content frame lets onTouchEvent see taps anywhere over the activity.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        this.setId(R.id.supplier_policy_dialog);

        // 执行显示动画
        if (!isAnimating) {
            bgView.startAnimation(fadeInAnimation);
            container.startAnimation(slideInAnimation);
        }

    }

    private static FrameLayout findContentView(Activity context) {
        return (FrameLayout) context.findViewById(android.R.id.content);
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        // The fades animate only the background view and carry no listener; the slide animations
        // on the container own all state changes.
        fadeInAnimation = new AlphaAnimation(0,1);
        fadeOutAnimation = new AlphaAnimation(1,0);

        slideInAnimation.setDuration(animationDuration);
        slideOutAnimation.setDuration(animationDuration);
        fadeInAnimation.setDuration(animationDuration);
        fadeOutAnimation.setDuration(animationDuration);

        // 设置动画监听器
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                setVisibility(GONE);
                contentParent.removeView(SupplierPolicyDialogV2.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void attachToContent(){
        if(getParent() == null){
            contentParent.addView(this);
            setVisibility(VISIBLE);
        }
    }


    /**
     * Does nothing while the view is detached or a slide is running, so repeated taps during the
     * exit start only one slide-out.
     */
    public void dismiss(){
        // 确保当前View已被添加到父容器并且没有正在执行动画
        if (getParent() != null && !isAnimating) {
            // 执行隐藏动画
            bgView.startAnimation(fadeOutAnimation);
            container.startAnimation(slideOutAnimation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, which matches the global rect of the container, so the
        // test does not depend on this view's own offset.
        float x = event.getRawX();
        float y = event.getRawY();
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        if(!rect.contains((int) x,(int) y)){
            // Only the down event of a touch outside the panel dismisses, so one tap leads to one
            // dismissal.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                dismiss();
            }
        }
        // Consumes every touch that reaches this view, including touches inside the panel, so
        // nothing beneath the overlay receives them.
        return true;
    }

    /**
     * Non-static inner class, so each row keeps a reference to the dialog; each row inflates its
     * own title and content pair.
     */
    private class PolicyItemView extends FrameLayout {
        private TextView titleView,contentView;

        public PolicyItemView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context){
            LayoutInflater.from(context).inflate(R.layout.policy_item_view_2,this,true);
            titleView = (TextView) findViewById(R.id.title);
            contentView = (TextView) findViewById(R.id.content);
        }

        /**
         * A null bean or an empty field leaves the inflated text as it is instead of clearing it.
         */
        private void bindData(PolicyItemModel bean){
            if(bean != null){
                if(!TextUtils.isEmpty(bean.policyName)){
                    titleView.setText(bean.policyName);
                }
                if(!TextUtils.isEmpty(bean.policyDescription)){
                    contentView.setText(bean.policyDescription);
                }
            }
        }
    }

}
