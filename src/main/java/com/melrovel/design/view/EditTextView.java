/*
 * Editing toolbar for a selected text item: taps on delete, edit-text and reset go to an
 * OnBtnClickListener, each only when ReClickHelper.canClick() allows it, and a long press shows a
 * tip toast above the pressed button. An external completed button is wired in through
 * setCompletedButton and shown or hidden along with this view by setMyVisibility.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melrovel.design.R;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EditTextView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private OnBtnClickListener btnClickListener;
    private FrameLayout completedButton;
    private boolean initialState = true;
    private FrameLayout resetLayout;
    private FrameLayout editTextLayout;
    private int tipsYOffset;

    public int index = -1;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //用LayoutInflater简单快速引入
        LayoutInflater.from(context).inflate(R.layout.view_edit_text, this, true);
        // 107dp in pixels for the tips, for example 214 at density 2.0, with the fraction dropped
        // by the cast.
        tipsYOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 107,
                getResources().getDisplayMetrics());
        initViews();
    }

    private void initViews() {
        FrameLayout deleteLayout = (FrameLayout) findViewById(R.id.fl_delete);
        editTextLayout = (FrameLayout) findViewById(R.id.fl_editText);
        resetLayout = (FrameLayout) findViewById(R.id.fl_reset);
        // Field initializers have already run here, so initialState is true and the reset button
        // starts GONE until setIsInitialState(false).
        resetLayout.setVisibility(initialState ? GONE : VISIBLE);
        deleteLayout.setOnClickListener(this);
        editTextLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        deleteLayout.setOnLongClickListener(this);
        editTextLayout.setOnLongClickListener(this);
        resetLayout.setOnLongClickListener(this);
    }


    /**
     * The x offset moves the toast from screen centre to the view's centre: a 720 px screen and a
     * view with left edge 100 and width 80 give -(360 - 140) = -220, so the toast moves 220 px
     * left.
     */
    private void showTipAt(View view, String text, int offsetY) {
        int[] viewLocation = new int[2];
        int[] screenSize = getScreenSize(getContext());
        view.getLocationOnScreen(viewLocation);
        CustomTipsView v = new CustomTipsView(getContext(), CustomTipsView.TYPE_MIDDLE);
        v.setContent(text);
        Toast toast = new Toast(getContext());
        toast.setView(v);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -(screenSize[0] / 2 - (viewLocation[0] + view.getWidth() / 2)), offsetY);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Returns {width, height} of the default display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        assert wm != null;
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    /**
     * Does nothing while no listener is set.
     */
    final void onCompletedClick(View v) {
        if (btnClickListener != null)
            btnClickListener.onCompleted();
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.fl_delete) {
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onDeleteClick();
            }
        } else if (v.getId() == R.id.fl_editText) {
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onEditTextClick();
            }
        } else if (v.getId() == R.id.fl_reset) {
            // Reset hides its own button and restores initialState only when the listener exists
            // and the gate passes.
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onResetClick();
                resetLayout.setVisibility(GONE);
                initialState = true;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns true to consume the long press, so no click follows the tip.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.fl_delete) {
            showTipAt(v, "删除当前选中素材", tipsYOffset);
        } else if (v.getId() == R.id.fl_editText) {
            showTipAt(v, "点击可修改文字内容", tipsYOffset);
        } else if (v.getId() == R.id.fl_reset) {
            showTipAt(v, "将当前选中素材恢复到初始状态", tipsYOffset);
        }
        return true;
    }

    /**
     * The argument must not be null, as its listener is set at once; its taps reach onCompleted
     * through onCompletedClick.
     */
    public void setCompletedButton(FrameLayout completedButton) {
        this.completedButton = completedButton;
        this.completedButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, EditTextView.this);
            onCompletedClick(v);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * GONE rather than INVISIBLE, so the edit button takes no space when hidden.
     */
    public void setEditTextVisible(boolean visible) {
        editTextLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The reset button is shown only when the flag is false.
     */
    public void setIsInitialState(boolean initialState) {
        this.initialState = initialState;
        resetLayout.setVisibility(this.initialState ? GONE : VISIBLE);
    }

    /**
     * Hides or shows the external completed button together with this view, if one was set.
     */
    public void setMyVisibility(int visibility) {
        setVisibility(visibility);
        if (completedButton != null) completedButton.setVisibility(visibility);
    }

    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public interface OnBtnClickListener {

        //完成按钮的点击回调
        void onCompleted();

        //删除按钮的点击回调
        void onDeleteClick();

        /**
         * Fired by a tap on the edit-text button that passes the click gate.
         */
        void onEditTextClick();

        //文字素材复原按钮的点击回调
        void onResetClick();

    }

}
