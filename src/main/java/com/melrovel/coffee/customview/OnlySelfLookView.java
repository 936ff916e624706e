/*
 * Shows a flag as one of two icons. setSelfLook stores the flag and swaps the icon, and isSelected
 * reports the flag instead of the View's own selected state. The icon is looked up in the
 * constructor, so setSelfLook works any time after construction; until then the icon is whatever
 * the layout sets.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;

public class OnlySelfLookView extends FrameLayout {

    /**
     * Separate from View.setSelected, which does not change it, so isSelected reflects only
     * setSelfLook.
     */
    private boolean selfLook = false;

    private ImageView statusIcon;

    public void setSelfLook(boolean selfLook) {
        this.selfLook = selfLook;
        statusIcon.setImageResource(selfLook
                ? R.mipmap.coffee_icon_manage_selected
                : R.mipmap.coffee_icon_manage_unselected);
    }

    @Override
    public boolean isSelected() {
        return selfLook;
    }

    public OnlySelfLookView(@NonNull Context context) {
        this(context, null);
    }

    public OnlySelfLookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OnlySelfLookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_only_self_look, this);

        statusIcon = findViewById(R.id.ivStatusIcon);
    }
}
