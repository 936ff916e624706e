/*
 * Small centred label for a product badge. setMarkType hides the label for NONE. For any other
 * type it shows the matching Chinese text (recommended, new product or group buy) on a circular
 * coloured background drawable.
 */
package com.melrovel.play.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melrovel.play.R;


public class ProductMarkTextView extends TextView {

    public ProductMarkTextView(Context context) {
        super(context);
        initDefaults();
    }

    public ProductMarkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ProductMarkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();

    }

    private void initDefaults() {
        setGravity(Gravity.CENTER);
    }

    /**
     * NONE only changes visibility, so the text and background from an earlier type stay in place.
     * Any other type sets visibility, text and background together.
     */
    public void setMarkType(MarkType markType) {
        if (markType == MarkType.NONE) {
            setVisibility(GONE);
        } else {
            // Each non-NONE constant has a case below, so these defaults are overwritten before
            // use.
            String markText = "";
            int markBgResId = -1;
            switch (markType) {
                case RECOMMEND:
                    markText = "推荐";
                    markBgResId = R.drawable.bg_f7b200_circle;
                    break;
                case NEW:
                    markText = "新品";
                    markBgResId = R.drawable.bg_ff3333_circle;
                    break;
                case GROUPBUY:
                    markText = "拼团";
                    markBgResId = R.drawable.bg_7f4395_solid_circle;
                    break;
            }
            setVisibility(VISIBLE);
            setText(markText);
            setBackgroundResource(markBgResId);
        }
    }


    /**
     * A new constant needs its own case in setMarkType; otherwise it reaches setText with an empty
     * string and setBackgroundResource with -1.
     */
    public enum MarkType {
        NONE, RECOMMEND, NEW, GROUPBUY;
    }


}
