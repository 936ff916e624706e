/*
 * Shows one of three satisfaction levels as an icon plus label, in either a vertical or a
 * horizontal arrangement. The inflated layout holds both arrangements; setOrientation shows one,
 * hides the other and points textView and imageView at the chosen one's children, and setType and
 * setTextSize then write to those children. When built without XML attributes nothing sets the
 * orientation, so setOrientation must be called before setType or setTextSize.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class SatisfiedTypeView extends FrameLayout {
    /**
     * Null until setOrientation runs; afterwards they refer to the visible arrangement's children.
     */
    private TextView textView;
    private ImageView imageView;

    private View verticalLayout;
    private View horizontalLayout;

    public SatisfiedTypeView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_satisfied_type, this, true);
        verticalLayout = findViewById(R.id.verticalLayout);
        horizontalLayout = findViewById(R.id.horizontalLayout);
        if(attrs != null) {
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.SatisfiedTypeView);
            // A missing orientation attribute yields null here, which selects the horizontal
            // arrangement.
            setOrientation(attrsArray.getString(0));
            attrsArray.recycle();
        }
    }

    public void setOrientation(String orientation) {
        // Any value other than "vertical", null included, selects the horizontal
        // layout.
        if ("vertical".equals(orientation)) {
            horizontalLayout.setVisibility(GONE);
            verticalLayout.setVisibility(VISIBLE);
            // Switching orientation later rebinds to the other pair, which still holds whatever
            // the layout gave it, so setType has to be called again after a switch.
            textView = findViewById(R.id.tvVertical);
            imageView = findViewById(R.id.imgVertical);
        } else {
            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);
            textView = findViewById(R.id.tvHorizontal);
            imageView = findViewById(R.id.imgHorizontal);
        }
    }

    public void setTextSize(float size) {
        // TextView.setTextSize takes scaled-pixel units.
        textView.setTextSize(size);
    }

    public void setType(String type) {
        // Only "3" and "2" are matched; null or any other string, "1" included, falls through to
        // the satisfied icon and label. The icon is set as the background, not the image source.
        if ("3".equals(type)) {
            imageView.setBackgroundResource(R.mipmap.icon_evaluate_dissatisfied_48);
            textView.setText("不满意");
        } else if ("2".equals(type)) {
            imageView.setBackgroundResource(R.mipmap.icon_evaluate_general_48);
            textView.setText("一般");
        } else {
            imageView.setBackgroundResource(R.mipmap.icon_evaluate_satisfied_48);
            textView.setText("满意");
        }
    }

    public SatisfiedTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SatisfiedTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SatisfiedTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

}
