/*
 * Base DialogFragment that builds its content from a subclass's layout resource or ready-made
 * view, then styles the dialog window from getters that subclasses can override. onCreate applies
 * the theme, onCreateView produces and binds the content, onViewCreated sets the title feature,
 * outside-touch behaviour and animation and hooks the key listener, and onStart sizes, dims and
 * positions the window. Subclasses change behaviour only by overriding those getters, which are
 * read at those lifecycle points. Back presses reach onKey, which either consumes them or lets the
 * dialog close, and notifies an optional listener. Each lifecycle override is wrapped in
 * NBSFragmentSession or NBSTraceEngine calls keyed by the runtime class name.
 */
package com.melrovel.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melrovel.base.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class AbstractBYBaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Fixed to the base class's simple name, so every subclass gets the same tag unless it
     * overrides getLogTag; showDialog uses it as the fragment tag.
     */
    private final String tag = AbstractBYBaseDialog.class.getSimpleName();

    public String getLogTag() {
        return tag;
    }

    /**
     * Never assigned in this class, so getKeyBackListener returns null unless a subclass overrides
     * it.
     */
    private OnDialogKeyBackListener keyBackListener;

    /**
     * Only a value above zero is inflated; zero or less means no layout.
     */
    protected abstract int getLayoutRes();

    protected abstract View getCustomView();

    /**
     * Receives whatever onCreateView returns, which is null when there is no positive layout
     * resource and no custom view.
     */
    protected abstract void bindView(View v);

    public int getThemeStyle() {
        return R.style.CustomDialog;
    }

    protected int getAnimationStyle() {
        return R.style.CustomDialog_AnimationStyle;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * onStart keeps only a positive pixel value, so this default WRAP_CONTENT (-2) is replaced
     * there with MATCH_PARENT.
     */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean isDismissOnBack() {
        return true;
    }

    public OnDialogKeyBackListener getKeyBackListener() {
        return keyBackListener;
    }

    public void showDialog(FragmentManager fm) {
        show(fm, getLogTag());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Runs before the dialog exists, so getThemeStyle must already return its final value by
        // the time onCreate is called.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeStyle());
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(final Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), AbstractBYBaseDialog.class.getName(), container);
        View v = null;
        if (getLayoutRes() > 0) {
            v = inflater.inflate(getLayoutRes(), container, false);
        }
        // a custom view takes precedence over the inflated layout
        if (getCustomView() != null) {
            v = getCustomView();
        }
        bindView(v);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), AbstractBYBaseDialog.class.getName());
        return v;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), AbstractBYBaseDialog.class.getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), AbstractBYBaseDialog.class.getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog exists before the view is created, so getDialog is non-null here; the key
        // listener set at the end routes every key event to onKey.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        Window window = dialog.getWindow();
        // A style of zero or less skips the window animation.
        if (window != null && getAnimationStyle() > 0) {
            window.setWindowAnimations(getAnimationStyle());
        }

        dialog.setOnKeyListener(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), AbstractBYBaseDialog.class.getName());
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the content view's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Example: a width of 600 is used as is, while WRAP_CONTENT (-2) or MATCH_PARENT (-1)
            // both become MATCH_PARENT; the height falls back to WRAP_CONTENT the same way.
            if (getDialogWidth() > 0) {
                windowParams.width = getDialogWidth();
            } else {
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (getDialogHeight() > 0) {
                windowParams.height = getDialogHeight();
            } else {
                windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            windowParams.dimAmount = getDimAmount();
            windowParams.gravity = getGravity();
            window.setAttributes(windowParams);

        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), AbstractBYBaseDialog.class.getName());
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the key and keeps the dialog open, so isDismissOnBack false
        // blocks closing by back; the listener fires only on ACTION_UP, while the return value
        // applies to both the down and up events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean dismissable = isDismissOnBack();
            if (getKeyBackListener() != null && event.getAction() == KeyEvent.ACTION_UP) {
                getKeyBackListener().onKeyBack();
            }
            return !dismissable;
        }
        return false;
    }

    public interface OnDialogKeyBackListener {
        void onKeyBack();
    }
}
