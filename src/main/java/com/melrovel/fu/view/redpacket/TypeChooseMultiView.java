/*
 * Inflates a layout for choosing to send to several people and forwards clicks on its image to
 * whatever listener the caller supplies.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

/**
 * 送多人类型选择view
 */
public class TypeChooseMultiView extends FrameLayout {

    private View multiImage;

    public TypeChooseMultiView(@NonNull Context context) {
        this(context, null);
    }

    public TypeChooseMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeChooseMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_type_choose_multi, this);

        multiImage = findViewById(R.id.multiImage);
    }

    /**
     * Must be called after construction, which has already looked up the image. Passing null
     * removes the listener.
     */
    public void setOnMultiClickListener(OnClickListener listener) {
        multiImage.setOnClickListener(listener);
    }

}
