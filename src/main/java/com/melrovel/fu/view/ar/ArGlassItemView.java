/*
 * One glass page: it inflates item_arglass_type into this frame and exposes its image, status
 * icon, root, content root and background views as public fields for the adapter to fill.
 */
package com.melrovel.fu.view.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class ArGlassItemView extends FrameLayout {

    public FrameLayout rootView;
    public FrameLayout contentRootView;
    public View bgView;
    public ImageView glassImage;
    public ImageView downloadStatusIcon;

    public ArGlassItemView(@NonNull Context context) {
        this(context, null);
    }

    public ArGlassItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
        // Passing this as the root attaches the inflated layout here, so every lookup below
        // searches it; a missing id leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.item_arglass_type, this);

        glassImage = findViewById(R.id.iv_glass);
        downloadStatusIcon = findViewById(R.id.iv_downLoadStatus);
        rootView = findViewById(R.id.rootView);
        contentRootView = findViewById(R.id.fl_content_rootView);
        bgView = findViewById(R.id.v_bgView);
    }
}
