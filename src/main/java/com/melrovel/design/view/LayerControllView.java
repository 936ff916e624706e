/*
 * An ImageView fixed to one icon. It records the icon's intrinsic size at construction and, once
 * after its first global layout, its own position on screen.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.melrovel.design.R;

public class LayerControllView extends ImageView {
    private int[] screenLocation = new int[2];
    private int iconWidth;
    private int iconHeight;

    public LayerControllView(Context context) {
        super(context);
        initLayer();
    }

    public LayerControllView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    public LayerControllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer();
    }

    /**
     * Every constructor calls this, so the icon is set before getDrawable is read for its size.
     */
    private void initLayer() {
        setImageResource(R.mipmap.icon_model_turn);
        iconWidth = getDrawable().getIntrinsicWidth();
        iconHeight = getDrawable().getIntrinsicHeight();
        // The listener removes itself after one run, so screenLocation holds the position from the
        // first layout only and later moves do not update it. Before Jelly Bean only the older
        // removeGlobalOnLayoutListener name exists.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getLocationOnScreen(screenLocation);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
