/*
 * Inflates view_add_image_to_model into this FrameLayout and gives its rootView a background from
 * ByDrawableUtils.createRoundedDrawable, built from the color 0xFF784CFA and 5dp converted to
 * pixels.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class AddImageToModelView extends FrameLayout {
    public AddImageToModelView(@NonNull Context context) {
        this(context,null);
    }

    public AddImageToModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public AddImageToModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_add_image_to_model, this);

        // Must come after inflate, because rootView exists only in the inflated layout.
        View rootView = findViewById(R.id.rootView);
        rootView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFF784CFA, BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 5.0F)));
    }
}
