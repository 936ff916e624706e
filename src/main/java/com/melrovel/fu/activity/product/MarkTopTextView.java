/*
 * A text label that switches between a "pin to top" look with a left icon and an "unpin" look
 * without one. A single int state, 0 or 1, drives updateView, which rebuilds the text, icon,
 * gravity and background. toggleTopState and setState change the state, and getNextState reports
 * how the opposite state is encoded. onDraw recentres the icon and text together because the icon
 * look uses vertical-only gravity.
 */
package com.melrovel.fu.activity.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.activity.SignInHomeActivity;

public class MarkTopTextView extends AppCompatTextView {

    /**
     * Only 0 or 1 are ever assigned; updateView changes nothing for any other value.
     */
    private int state = 0;//当前状态0不是置顶 1是置顶

    public MarkTopTextView(Context context) {
        super(context);
        init();
    }

    public MarkTopTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarkTopTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        updateView();
    }

    private void updateView(){
        if (state == 0) {
            setGravity(Gravity.CENTER_VERTICAL);
            setText("置顶");
            setTextColor(0xFFFF4200);
            // The bounds must be set before setCompoundDrawables, which does not size the drawable
            // itself; the padding of 6 is in pixels.
            Drawable drawable =  getResources().getDrawable(R.mipmap.icon_gold_good_detail_mark_top);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setCompoundDrawables(drawable,null,null,null);
            setCompoundDrawablePadding(6);
            setBackgroundResource(R.drawable.bg_1_stroke_ff4200);
        } else if (state == 1) {
            setGravity(Gravity.CENTER);
            setText("取消置顶");
            setTextColor(0xFFFF4200);
            setCompoundDrawables(null, null, null, null);
            setBackgroundResource(R.drawable.bg_1_stroke_ff4200);
        }
    }

    public void toggleTopState() {
        if (state == 0) {
            state = 1;
        } else if (state == 1) {
            state = 0;
        }

        updateView();
        // Clears a static flag on SignInHomeActivity each time the state flips.
        SignInHomeActivity.needRefresh = false;
    }

    /**
     * Returns the string form of the opposite state: "1" while unpinned (0), "0" while pinned (1).
     */
    public String getNextState() {
        String nextState;
        if (state == 1) {
            nextState = "0";
        } else {
            nextState = "1";
        }
        return nextState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            Paint paint = getPaint();
            String word = getText().toString();
            float textWidth = paint.measureText(word);
            // Shifts the canvas so icon, padding and text are centred as one block. For a 100 px
            // view with 30 px of text, a 20 px icon and padding 6, bodyWidth is 56 and the shift
            // is 22 px.
            float bodyWidth = textWidth + drawables[0].getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    public void setState(String topState) {
        // Any value other than "1", including null, maps to state 0.
        if ("1".equals(topState)) {
            state = 1;
        } else {
            state = 0;
        }

        updateView();
    }
}
