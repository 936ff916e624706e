/*
 * Shows a centred product badge whose text and background come from a MarkType, and hides itself
 * for NONE.
 */
package com.melrovel.fu.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melrovel.fu.R;

public class ProductMarkTextView extends TextView {

    public ProductMarkTextView(Context context) {
        super(context);
        init();
    }

    public ProductMarkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductMarkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    /**
     * NONE sets GONE and leaves the earlier text and background in place; the other three set
     * VISIBLE with a fixed label and circle background, e.g. GROUPBUY shows "拼团" on the 7f4395
     * circle. A null type is not NONE and reaches the switch, which throws NullPointerException.
     */
    public void setMarkType(MarkType type) {
        if (type == MarkType.NONE) {
            setVisibility(GONE);
        }
        else {
            String text = "";
            int backgroundId = -1;

            switch (type) {
                case NEW:
                    text = "新品";
                    backgroundId = R.drawable.bg_ff3333_circle;
                    break;

                case RECOMMEND:
                    text = "推荐";
                    backgroundId = R.drawable.bg_f7b200_circle;
                    break;

                case GROUPBUY:
                    text = "拼团";
                    backgroundId = R.drawable.bg_7f4395_solid_circle;
                    break;
            }

            setVisibility(VISIBLE);
            setText(text);
            setBackgroundResource(backgroundId);
        }
    }

    public enum MarkType {
        NONE,
        RECOMMEND,
        NEW,
        GROUPBUY
    }
}
