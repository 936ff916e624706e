/*
 * Shows a banner over the current activity that drops in below the status bar and then removes
 * itself. show() builds the view, fills the title and content from the bean, adds it to the
 * window's decor view with a top margin equal to the status bar height, and plays a 500 ms
 * slide-down and fade-in. Building the view inflates the layout, arms a 7-second auto-dismiss and
 * posts a show tracking event. Tapping the root opens the bean's router URL if it has one, sends a
 * click event and dismisses at once. Dismissal plays the reverse animation and then detaches the
 * view from the decor view.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.MilestoneAlertBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;

public class MilestoneAlertActivity extends RelativeLayout {

    private View rootView;
    private TextView titleView;
    private TextView contentView;

    /**
     * Set by setGlobalData, which may store null; the click handler and getTypeParam read it.
     */
    private MilestoneAlertBean alertBean;
    /**
     * Taken from the constructor's context; the router, tracking and dismissTask use it to reach
     * the window's decor view.
     */
    private Activity activity;

    public MilestoneAlertActivity(Context context) {
        this(context, null);
    }

    public MilestoneAlertActivity(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilestoneAlertActivity(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(context);
    }

    /**
     * Returns silently for a null or destroyed activity. The data is applied before the view is
     * attached, so the text is already in place for the first layout.
     */
    public static void show(Activity context, MilestoneAlertBean data) {
        if (context == null || context.isDestroyed()) {
            return;
        }

        MilestoneAlertActivity milestoneAlertView = new MilestoneAlertActivity(context);
        milestoneAlertView.setGlobalData(data);
        FrameLayout decorView = (FrameLayout) context.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The decor view spans the whole window, so this margin places the banner just under the
        // status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        decorView.addView(milestoneAlertView, layoutParams);

        milestoneAlertView.startAnimation(getShowAnim());
    }

    /**
     * The translation starts one full view height above the resting position and ends at it, while
     * alpha goes from 0 to 1 at the same time. setDuration on the set gives both children 500 ms.
     * With a non-shared interpolator, only the translation is made linear.
     */
    private static Animation getShowAnim() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500);
        translateAnimation.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    /**
     * Mirrors the show animation: the view moves up by its own height while fading from 1 to 0.
     */
    private static Animation getCloseAnim() {
        AnimationSet animationSet = new AnimationSet(false);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(500);
        return animationSet;
    }

    /**
     * When data is null, the text views keep whatever the inflated layout holds.
     */
    protected void setGlobalData(MilestoneAlertBean data){
        this.alertBean = data;

        if(data==null){
            return;
        }

        titleView.setText(alertBean.title);
        contentView.setText(alertBean.content);
    }

    /**
     * Runs from the constructor. The cast means a non-Activity context throws ClassCastException
     * here.
     */
    protected void setLayout(Context context){
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.activity_milestone_alert, this);

        rootView = findViewById(R.id.root);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        // 拦截触摸事件，避免传递到下层页面
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Must follow the findViewById calls because initEvents uses rootView.
        initEvents();
    }

    /**
     * Can be reached from both the 7-second timeout and a click. It does nothing once the activity
     * is destroyed.
     */
    Runnable dismissTask = new Runnable() {
        public void run() {
            if(activity!=null && !activity.isDestroyed()){
                FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                Animation closeAnim = getCloseAnim();
                // Keeps the last, hidden frame so the banner does not snap back into view before
                // it is removed.
                closeAnim.setFillAfter(true);
                closeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posting defers the removal until after the animation callback has
                        // returned.
                        decorView.post(() -> decorView.removeView(MilestoneAlertActivity.this));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(closeAnim);
            }
        }
    };

    protected void initEvents() {
        rootView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            if (!TextUtils.isEmpty(alertBean.routerUrl)) {
                Utils.getRouterUtils().openUrl(activity,alertBean.routerUrl);
            }

            Utils.getBiUtils().getUbUtils().trackUbUrgent("milestone.event_message_button", getTypeParam(),activity instanceof IBiParamSource ? (IBiParamSource) activity : null);

            // Cancels the pending timeout first so the close animation runs only once.
            rootView.removeCallbacks(dismissTask);
            rootView.post(dismissTask);

        });

        // View.post queues work until the view is attached, so the timer is tied to the banner's
        // own lifetime.
        rootView.postDelayed(dismissTask, 7_000);

        // Posted rather than called directly so the show event fires once the view is attached,
        // not during construction.
        rootView.post(() -> Utils.getBiUtils().getUbUtils().trackUbUrgent("milestone.event_message_show", getTypeParam(),activity instanceof IBiParamSource ? (IBiParamSource) activity : null));
    }

    /**
     * Maps bean type "1", "2" and "3" to "type=10", "type=20" and "type=30"; for example, "2"
     * gives "type=20". A null bean or any other type value gives just "type=".
     */
    private String getTypeParam() {
        String typeParam = "type=";
        if (alertBean == null) {
            return typeParam;
        }

        switch(alertBean.type){
            case "1":
                typeParam = typeParam + "10";
                break;
            case "2":
                typeParam = typeParam + "20";
                break;
            case "3":
                typeParam = typeParam + "30";
                break;
        }
        return typeParam;
    }
}
