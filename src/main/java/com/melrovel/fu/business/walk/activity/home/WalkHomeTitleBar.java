/*
 * Title bar with a close button and a separate background layer; the host can change the layer's
 * opacity and read its height.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

/**
 * <p>
 * Description: 顶部头部，透明效果
 */
public class WalkHomeTitleBar extends FrameLayout {
    private Context context;
    private FrameLayout titleBarBackgroundLayout;
    private ImageView imageClose;

    public WalkHomeTitleBar(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_walk_home_titlebar, this, true);
        titleBarBackgroundLayout = view.findViewById(R.id.titleBarBackgroundLayout);
        imageClose = view.findViewById(R.id.imageClose);
    }

    public int getBgHeight() {
        // Height in pixels, which is 0 until the bar has been laid out.
        return titleBarBackgroundLayout.getHeight();
    }

    public void setBackgroundAlpha(float alpha) {
        // Alpha runs from 0 (transparent) to 1 (opaque) and applies to titleBarBackgroundLayout
        // alone, not to the whole bar.
        titleBarBackgroundLayout.setAlpha(alpha);
    }

    public WalkHomeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnCloseClick(OnClickListener listener) {
        // Replaces any earlier close listener; passing null removes it.
        imageClose.setOnClickListener(listener);
    }

    public WalkHomeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initView, which inflates with it.
        this.context = context;
        initView();
    }
}
