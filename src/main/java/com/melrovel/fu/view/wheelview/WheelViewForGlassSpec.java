package com.melrovel.fu.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 眼镜规格选择用的滚轮，当前项变化时通知OnWheelChangedForGlassSpecListener
 */
public class WheelViewForGlassSpec extends WheelView {

    public WheelViewForGlassSpec(Context context) {
        super(context);
    }

    public WheelViewForGlassSpec(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewForGlassSpec(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnWheelChangedForGlassSpecListener listener) {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelViewForGlassSpec.this, oldValue, newValue);
            }
        });
    }
}
