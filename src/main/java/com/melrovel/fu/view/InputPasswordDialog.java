/*
 * A full-screen dimmed overlay holding a payment-password keypad that attaches itself to the
 * Activity's content FrameLayout instead of opening a window. The Activity constructor inflates
 * the layout, loads the slide animations and adds the view under a fixed id. The static helpers
 * use that id to find the overlay and act only when it is present and showing. Keypad input from
 * VirtualKeyboardView is mirrored into PayPwdEditText and, once reported finished, passed to
 * OnFinishListener. Hiding slides the panel out and removes the overlay when the animation ends;
 * the animating flag skips new animations while one is running.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.view.remainder.PayPwdEditText;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InputPasswordDialog extends RelativeLayout implements View.OnClickListener, VirtualKeyboardView.OnKeyboardClickListener {
    private ImageButton closeButton;
    private VirtualKeyboardView keyboardView;
    private PayPwdEditText pwdEdit;
    private BYLoadingProgressBar loadingBar;
    private TextView tvError;

    private View container;
    private int animDuration = 300;
    private Animation slideInAnimation, slideOutAnimation;
    private boolean animating = false;

    private FrameLayout parentView;

    private OnFinishListener finishListener;

    /**
     * Only calls super: it inflates nothing, adds no listeners and sets no parent, so the other
     * methods need an instance built by the Activity constructor.
     */
    public InputPasswordDialog(Context context) {
        super(context);
    }

    public InputPasswordDialog(Activity context, OnFinishListener listener) {
        super(context);
        this.finishListener = listener;
        initView(context);
        initAnimations();
        // The panel starts hidden; show makes it visible and slides it in.
        container.setVisibility(GONE);

        // Requires the Activity's content view to be a FrameLayout; the overlay is attached right
        // away, before show is called.
        parentView = getContentLayout(context);
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // findDialog finds the overlay by this id; if two are attached, findViewById returns the
        // first match.
        setId(R.id.input_password_dialog);

        parentView.addView(this);
    }

    private static FrameLayout getContentLayout(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public static InputPasswordDialog findDialog(Activity activity) {
        View v = getContentLayout(activity).findViewById(R.id.input_password_dialog);
        // Returns null when no overlay is attached, which is why every helper checks for null.
        return (InputPasswordDialog) v;
    }

    public static boolean isDialogShowing(Activity activity) {
        InputPasswordDialog dialog = findDialog(activity);
        // isShowing checks the overlay, not the panel; the overlay stays VISIBLE until it is
        // removed, so this is true for as long as it is attached, including during the slide-out.
        return dialog != null && dialog.isShowing();
    }

    public static void clearIfShowing(Activity activity) {
        InputPasswordDialog dialog = findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.clearInput();
        }
    }

    public static void showError(Activity activity, String errMsg) {
        InputPasswordDialog dialog = findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            // Input is cleared before the error text is set, so the user retypes from empty with
            // the message visible.
            dialog.clearInput();
            dialog.setErrorTip(errMsg);
        }
    }

    public static void showLoading(Activity activity) {
        InputPasswordDialog dialog = findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.setLoadingVisible(true);
        }
    }

    public static void hideLoading(Activity activity) {
        InputPasswordDialog dialog = findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.setLoadingVisible(false);
        }
    }

    /**
     * Returns whether a hide was requested on an attached overlay, letting the caller know whether
     * it acted.
     */
    public static boolean hideIfShowing(Activity activity) {
        InputPasswordDialog dialog = findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
            return true;
        }
        return false;
    }

    public static InputPasswordDialog create(BYBaseActivity activity, OnFinishListener listener) {
        InputPasswordDialog dialog = new InputPasswordDialog(activity, listener);
        // The overlay is registered with the activity before it is shown.
        activity.addNotHideInputViewWhenTouch(dialog);
        dialog.show();
        return dialog;
    }

    private void setErrorTip(String msg) {
        tvError.setText(msg);
    }

    private void initView(Context context) {
        setBackgroundResource(R.color.color_99000000);

        LayoutInflater mInflator = LayoutInflater.from(context);
        mInflator.inflate(R.layout.input_password_dialog, this, true);
        container = findViewById(R.id.container);
        pwdEdit = (PayPwdEditText) findViewById(R.id.pwd_edit);
        tvError = (TextView) findViewById(R.id.tv_error);
        closeButton = (ImageButton) findViewById(R.id.ib_close);
        keyboardView = (VirtualKeyboardView) findViewById(R.id.keyboardView);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loadingProgressBar);

        closeButton.setOnClickListener(this);
        setOnClickListener(this);
        keyboardView.setOnKeyboardClickListener(this);

        // Pins the panel to the bottom by adding the rule to the layout params produced by
        // inflation into this RelativeLayout.
        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
    }

    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        // Both animations run for 300 ms, overriding whatever duration the anim resources declare.
        slideInAnimation.setDuration(animDuration);
        slideOutAnimation.setDuration(animDuration);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Detaching happens only here, so after the slide-out ends findDialog returns null
                // and isShowing turns false.
                parentView.removeView(InputPasswordDialog.this);
            }
        });
    }

    public void show() {
        container.setVisibility(VISIBLE);

        // While an animation is running, the panel is made visible but no new slide-in starts.
        if (animating) {
            return;
        }
        container.startAnimation(slideInAnimation);
    }

    protected void hide() {
        // A hide requested during the 300 ms slide-in is ignored, so the overlay stays open.
        if (animating) {
            return;
        }

        container.startAnimation(slideOutAnimation);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both the close button and the overlay itself route here, so tapping the dimmed
        // background hides the dialog just like the close button.
        if (isShowing()) {
            hide();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onKeyboardInput(String text, boolean finished) {
        // The keypad passes the whole current password text, and the display is replaced with it
        // on every key.
        pwdEdit.setPassword(text);
        if (finished) {
            //密码确认完成
            if (finishListener != null) {
                // Without a listener, completing the password only updates the display.
                finishListener.onPasswordInput(text);
            }
        }
    }

    protected void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingBar.setVisibility(VISIBLE);
        } else {
            loadingBar.setVisibility(GONE);
        }
    }

    public void clearInput() {
        // The display and the keypad are both reset, so they start empty together.
        pwdEdit.setPassword("");
        keyboardView.clearPwd();
    }
}
