/*
 * Icon view that moves itself so its centre sits at given screen coordinates. It captures its own
 * screen position once, on the first global layout, and centerAt subtracts that position. Calls
 * made before that layout use the initial (0,0).
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.melrovel.fu.R;

/**
 * 图层控制图标，可居中移动到指定的屏幕坐标
 */
public class LayerControllView extends ImageView {
    private int iconWidth;
    private int iconHeight;
    private int[] screenLocation = new int[2];

    public LayerControllView(Context context) {
        super(context);
        init();
    }

    public LayerControllView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayerControllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.icon_model_turn);
        iconWidth = getDrawable().getIntrinsicWidth();
        iconHeight = getDrawable().getIntrinsicHeight();
        // The listener removes itself after the first layout, so later moves of the view are not
        // re-read. The version check picks the removal method available on older Android releases.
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

    /**
     * Example: a target of (300, 500), a stored screen location of (0, 100) and a 48x48 icon give
     * x = 300 - 0 - 24 = 276 and y = 500 - 100 - 24 = 376. Negative results clamp to 0; there is
     * no upper bound.
     */
    public void centerAt(int absoluteX, int absoluteY) {
        //转换到 LayerControllView 的左上角参考系
        int x = absoluteX - screenLocation[0];
        int y = absoluteY - screenLocation[1];
        x -= iconWidth / 2;
        y -= iconHeight / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        setX(x);
        setY(y);
    }
}
