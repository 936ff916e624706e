/*
 * Base settings page with a radio group that picks horizontal or vertical text layout and an
 * add/minus counter. Orientation changes reach OnBaseListener as "0" for horizontal and "1" for
 * vertical, and only when the choice actually flips, which isHorizontal tracks. Counter changes
 * are forwarded unchanged as onNumChanged. resetState puts both controls back to their starting
 * values.
 */
package com.melrovel.design.view.textoperation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.melrovel.design.R;
import com.melrovel.view.AddMinusView;

public class TextOperationBaseView extends FrameLayout implements AddMinusView.AddMinusViewListener {

    private RadioGroup composingGroup;
    private AddMinusView addMinusView;
    private OnBaseListener listener;
    /**
     * Starts true, so a first horizontal check sends no callback and a first vertical one sends
     * "1".
     */
    private boolean isHorizontal = true;

    public TextOperationBaseView(Context context) {
        this(context, null);
    }

    public TextOperationBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOperationBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_preinstall_text_operation_base, this, true);
        composingGroup = findViewById(R.id.rgp_composing);
        addMinusView = findViewById(R.id.addMinusView);
        // The counter is capped at 30 and starts at 4; resetState returns it to the same 4.
        addMinusView.setMAX(30);
        addMinusView.setNum(4);
        addMinusView.setListener(this);
        setupCheckListener();
    }

    public void resetState() {
        if (composingGroup != null) {
            // Checking horizontal while isHorizontal is false fires the change listener, so the
            // host is told "0" during a reset; when the view is already horizontal, nothing is
            // checked or sent.
            if (!isHorizontal) {
                composingGroup.check(R.id.rb_horizontaltx);
            }
        }
        if (addMinusView != null) {
            addMinusView.setNum(4);
        }
    }

    /**
     * 横版竖版排版
     */
    private void setupCheckListener() {
        composingGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.rb_horizontaltx) {
                // The callback fires only on a real switch, for example vertical then horizontal;
                // picking horizontal again sends nothing, though the flag is still written.
                if (listener != null && !isHorizontal) {
                    listener.onOrientationChanged("0");
                }
                isHorizontal = true;
            } else if (id == R.id.rb_verticaltx) {
                if (listener != null && isHorizontal) {
                    listener.onOrientationChanged("1");
                }
                isHorizontal = false;
            }
        });
    }

    @Override
    public void onNumChange(int num) {
        if (listener != null) {
            listener.onNumChanged(num);
        }
    }

    public void setmOnBaseListener(OnBaseListener listener) {
        this.listener = listener;
    }

    public interface OnBaseListener {
        void onOrientationChanged(String orientation);
        void onNumChanged(int num);
    }
}
