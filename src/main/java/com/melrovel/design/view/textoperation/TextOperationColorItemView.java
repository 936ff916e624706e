/*
 * Draws one swatch in the color list: a colored circle with a frame image over it. setColor takes
 * a color bean and uses its isSelected flag to choose a drawing. The normal state uses a 25dp
 * circle and the normal frame; the selected state uses a 28dp circle and the selected frame. Both
 * paths build a new oval GradientDrawable from the bean's color string on every call.
 */
package com.melrovel.design.view.textoperation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melrovel.design.R;
import com.melrovel.design.module.TextOperationColorsBean;
import com.melrovel.helper.BYSystemHelper;

public class TextOperationColorItemView extends FrameLayout {

    private View colorView;
    private View strokeView;

    public TextOperationColorItemView(@NonNull Context context) {
        this(context, null);
    }

    public TextOperationColorItemView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Passes -1 as the default style attribute to the three-argument constructor.
        this(context, attributeSet, -1);
    }

    public TextOperationColorItemView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleRes) {
        super(context, attributeSet, defStyleRes);

        initView();
    }

    private void initView() {
        // Inflated with this view as root, so the circle and frame become children of this
        // FrameLayout. Their layout params are therefore FrameLayout params, which setNormal and
        // setSelected cast to.
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_operation_color_item, this);
        colorView = findViewById(R.id.cimg_color);
        strokeView = findViewById(R.id.cimg_color_stroke);
    }



    public void setColor(TextOperationColorsBean.ColorsBean color) {
        // A null bean, or views missing from the layout, leave the swatch as it was.
        if (color == null) {
            return;
        }
        if (colorView == null) {
            return;
        }
        if (strokeView == null) {
            return;
        }
        if (color.isSelected) {
            setSelected(color.color);
        } else {
            setNormal(color.color);
        }
    }

    private void setNormal(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so the bean's string must use one of those
        // forms.
        int colorInt = Color.parseColor(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(colorInt);
        FrameLayout.LayoutParams params = (LayoutParams) colorView.getLayoutParams();
        // The normal circle is 25dp against 28dp when selected, so the chosen swatch grows by 3dp.
        params.width = BYSystemHelper.dp2px(getContext(), 25);
        params.height = BYSystemHelper.dp2px(getContext(), 25);
        colorView.setLayoutParams(params);
        colorView.setBackground(drawable);

        Drawable strokeDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.design_icon_color_frame_normal);
        strokeView.setBackground(strokeDrawable);
    }

    /**
     * Public overload that takes a color string; it does not override View.setSelected(boolean)
     * and only changes backgrounds and size, not the view's selected state.
     */
    public void setSelected(String color) {
        int colorInt = Color.parseColor(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(colorInt);
        FrameLayout.LayoutParams params = (LayoutParams) colorView.getLayoutParams();
        params.width = BYSystemHelper.dp2px(getContext(), 28);
        params.height = BYSystemHelper.dp2px(getContext(), 28);
        colorView.setLayoutParams(params);
        colorView.setBackground(drawable);

        Drawable strokeDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.design_icon_color_frame_selected);
        strokeView.setBackground(strokeDrawable);
    }
}
