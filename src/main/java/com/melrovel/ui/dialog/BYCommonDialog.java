/*
 * Configurable concrete dialog: callers chain setters on an instance from create, then show it
 * with display. Each setter writes a field that the matching overridden getter returns, and the
 * base class reads those getters in onCreate, onCreateView, onViewCreated and onStart, so settings
 * must be made before display. Content comes from the layout resource and is handed to the
 * ViewListener in bindView. Layout, size, dim, outside-cancel, gravity, animation, theme and
 * hidden state are written to the saved-instance Bundle and read back in onCreate when the
 * fragment is recreated.
 */
package com.melrovel.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BYCommonDialog extends AbstractBYBaseDialog {

    private int layoutRes;
    private ViewListener viewListener;
    private View customView;
    private boolean cancelOutside;
    private int width;
    private int height;

    private FragmentManager fragmentManager;
    private OnDialogKeyBackListener keyBackListener;

    private String tag;

    private DialogInterface.OnDismissListener dismissListener;

    private int gravity;
    private int animationRes;
    private float dimAmount;
    private int themeStyle;
    private boolean dismissOnBack;

    /**
     * Explicit super calls bypass this class's overrides, so every field is seeded with the
     * base-class default; the key-back listener starts as null and the tag as the base class's
     * simple name.
     */
    public BYCommonDialog() {
        super();
        this.cancelOutside = super.isCanceledOnTouchOutside();
        this.tag = super.getLogTag();
        this.dimAmount = super.getDimAmount();
        this.dismissOnBack = super.isDismissOnBack();
        this.height = super.getDialogHeight();
        this.width = super.getDialogWidth();
        this.gravity = super.getGravity();
        this.keyBackListener = super.getKeyBackListener();
        this.animationRes = super.getAnimationStyle();
        this.themeStyle = super.getThemeStyle();
    }

    /**
     * The stored manager is the one display later passes to show.
     */
    public static BYCommonDialog create(FragmentManager fragmentManager) {
        BYCommonDialog dialog = new BYCommonDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public boolean isDismissOnBack() {
        return dismissOnBack;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public OnDialogKeyBackListener getKeyBackListener() {
        return keyBackListener;
    }

    @Override
    public String getLogTag() {
        return tag;
    }

    public boolean isDialogShowing() {
        // getDialog is null before the dialog is created and after it is destroyed, so both checks
        // are needed.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Any exception thrown while showing is logged and swallowed; the same instance is returned
     * whether or not the dialog appeared.
     */
    public AbstractBYBaseDialog display() {
        try {
            showDialog(this.fragmentManager);
        } catch (Exception e) {
            Log.e(BYCommonDialog.class.getSimpleName(), "display() could not show the dialog", e);
        }
        return this;
    }


    public BYCommonDialog setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    /**
     * Called from the base onCreateView; with no ViewListener the view is left unbound.
     */
    @Override
    public void bindView(View v) {
        if (viewListener != null) {
            viewListener.onBind(v, this);
        }
    }

    public BYCommonDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * This value becomes the fragment tag when the dialog is shown, through getLogTag and
     * showDialog.
     */
    public BYCommonDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Keys shared by onSaveInstanceState and onCreate; changing one on only one side stops that
     * setting from being restored.
     */
    private static final String KEY_GRAVITY = "by_dialog_gravity";
    private static final String KEY_DIMAMOUNT = "by_dialog_dim";
    private static final String KEY_THEME_STYLE = "by_dialog_theme_style_res";
    private static final String KEY_ANIM_STYLE = "by_dialog_animation_res";
    private static final String KEY_WIDTH = "by_dialog_width";
    private static final String KEY_HEIGHT = "by_dialog_height";
    private static final String KEY_LAYOUT = "by_dialog_layout_res";
    private static final String KEY_CANCEL_OUTSIDE = "by_dialog_cancel_outside";
    private static final String KEY_IS_HIDE = "state_save_is_hidden";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restore the settings and hidden state written in onSaveInstanceState
        if (savedInstanceState != null) {
            // A key absent from the bundle reads as 0, 0f or false.
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT);
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            dimAmount = savedInstanceState.getFloat(KEY_DIMAMOUNT);
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
            gravity = savedInstanceState.getInt(KEY_GRAVITY);
            animationRes = savedInstanceState.getInt(KEY_ANIM_STYLE);
            themeStyle = savedInstanceState.getInt(KEY_THEME_STYLE);
            boolean isHide = savedInstanceState.getBoolean(KEY_IS_HIDE);
            // The hidden flag is reapplied through the hosting fragment manager;
            // commitAllowingStateLoss lets this transaction commit even when state has already
            // been saved.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHide) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs before the caller's listener is notified.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Tag, dismissOnBack, listeners, custom view and fragment manager are not written here, so
        // after recreation they hold the constructor defaults.
        outState.putInt(KEY_LAYOUT, layoutRes);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putFloat(KEY_DIMAMOUNT, dimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
        outState.putInt(KEY_GRAVITY, gravity);
        outState.putInt(KEY_ANIM_STYLE, animationRes);
        outState.putInt(KEY_THEME_STYLE, themeStyle);
        // Records whether the fragment was hidden so onCreate can hide or show it again.
        outState.putBoolean(KEY_IS_HIDE, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return cancelOutside;
    }

    public BYCommonDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public BYCommonDialog setAnimationRes(@StyleRes int animStyle) {
        this.animationRes = animStyle;
        return this;
    }

    @Override
    protected int getAnimationStyle() {
        return animationRes;
    }

    @Override
    public int getDialogHeight() {
        return this.height;
    }

    @Override
    protected View getCustomView() {
        return customView;
    }

    @Override
    public int getDialogWidth() {
        return width;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BYCommonDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BYCommonDialog setKeyBackListener(OnDialogKeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
        return this;
    }

    public BYCommonDialog setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
        return this;
    }

    public BYCommonDialog setThemeStyle(@StyleRes int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    @Override
    public int getThemeStyle() {
        return themeStyle;
    }

    public BYCommonDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BYCommonDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BYCommonDialog setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
        return this;
    }

    public BYCommonDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BYCommonDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public interface ViewListener {
        void onBind(View v, AbstractBYBaseDialog dialog);
    }
}
