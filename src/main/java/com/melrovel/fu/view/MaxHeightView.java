/*
 * A FrameLayout that caps its own height at the smaller of an optional max-height attribute and
 * maxHeightRatio times the screen height, where the ratio defaults to 0.6. The constructors read
 * the attributes and then compute the cap once in applyMaxHeight, and onMeasure rewrites the
 * height spec against that cap. The cap is not recomputed if the screen height changes later.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melrovel.fu.R;

public class MaxHeightView extends FrameLayout {

    public MaxHeightView(Context context) {
        super(context);
        applyMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    /**
     * These initializers run right after the super constructor returns, so the defaults are in
     * place before readAttributes and applyMaxHeight run.
     */
    private float maxHeightRatio = 0.6f;
    private float maxHeight = 0f;

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // Only attributes present in the XML are visited; index 1 is read as the ratio, index 0 as
        // a dimension for maxHeight, and any other index is ignored.
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);

            if (attr == 1) {
                maxHeightRatio = array.getFloat(attr, 0.6f);
            } else if (attr == 0) {
                maxHeight = array.getDimension(attr, 0f);
            }
        }
        array.recycle();
    }

    private int getScreenHeight(Context context) {
        // Uses the default display's height in pixels.
        return ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    // the height is capped by the ratio of the screen height
    private void applyMaxHeight() {
        // A missing or non-positive max height falls back to the ratio alone. With ratio 0.6 on a
        // 2000px screen the cap is 1200; an attribute of 1500 still gives 1200, and one of 800
        // gives 800.
        if (maxHeight <= 0) {
            maxHeight = maxHeightRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, maxHeightRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size above the cap is replaced by the cap and the original mode is kept; UNSPECIFIED
        // becomes AT_MOST the cap.
        // For example, EXACTLY 1500 becomes EXACTLY 1200.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A size already within the cap passes through unchanged, so AT_MOST 900 under a cap of
        // 1200 stays AT_MOST 900.
        if (mode == MeasureSpec.EXACTLY) {
            if (!(height <= maxHeight)) {
                height = (int) maxHeight;
            }
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = (int) maxHeight;
            mode = MeasureSpec.AT_MOST;
        }
        if (mode == MeasureSpec.AT_MOST) {
            if (!(height <= maxHeight)) {
                height = (int) maxHeight;
            }
        }
        // The width spec is passed through unchanged; the float cap is truncated to whole pixels
        // when it is applied.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }

}
