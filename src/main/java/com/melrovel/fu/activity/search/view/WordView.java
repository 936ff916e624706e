/*
 * Text view styled as a single-line tag with a stroked, rounded background, fixed padding, size
 * and colour, applied by initView in each of the three constructors. It can be created from code
 * or from XML and needs no further setup.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.melrovel.fu.R;

public class WordView extends TextView {
    public WordView(Context context) {
        super(context);
        initView();
    }

    public WordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Single line plus maxEms of 10 plus END ellipsize means text wider than about ten ems is cut
     * off with a trailing ellipsis.
     */
    private void initView() {
        setSingleLine(true);
        setMaxEms(10);
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = getResources().getDimensionPixelOffset(R.dimen.x3_12px);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.shape_stroke_ccccc_corner_8);
        // The dimension is already in pixels, so the unit is given as PX to keep it from being
        // scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.font24_2));
        setTextColor(getResources().getColor(R.color.color_333333));
    }
}
