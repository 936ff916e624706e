/*
 * Inflates a fixed design layout and makes the whole view one click target that calls
 * OnDesignClickListener.onDesignClick. The listener is read at click time, so setmListener can be
 * called before or after the view is laid out, and clicks before a listener is set are ignored.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class GoodsDetailDesignView  extends FrameLayout {

    public GoodsDetailDesignView(@NonNull Context context) {
        super(context);
        init();
    }


    /**
     * Every constructor runs this. The lambda reads the field when the click happens, so later
     * setmListener calls take effect.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_design_view,this);
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onDesignClick();
            }
        });
    }
    private OnDesignClickListener listener;

    public void setmListener(OnDesignClickListener listener) {
        this.listener = listener;
    }
    public GoodsDetailDesignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsDetailDesignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnDesignClickListener {
        public void onDesignClick();
    }
}
