/*
 * Shows an icon and a label, both read from XML attributes, in one of two looks: a normal icon and
 * text color, or a highlighted pair. initViews applies the normal look once after inflation, and
 * updateState switches between the two.
 */
package com.melrovel.design.view.eidtpicture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 编辑图片功能 tabview
 */
public class EditPictureTabView extends FrameLayout {

    private ImageView iconView;
    private TextView labelView;
    /**
     * This text is shown when the XML sets no tabLabel.
     */
    private String label = "空";
    private int highTextColor;
    private int normalTextColor = 0xFF333333;
    /**
     * Starts true because initViews applies the normal look, so a first updateState(true) changes
     * nothing.
     */
    private boolean selected = true;
    private Drawable normalIcon;
    private Drawable highIcon;

    private void initViews() {
        iconView = findViewById(R.id.ivTabView);
        labelView = findViewById(R.id.tvTabLabel);
        labelView.setText(label);
        labelView.setTextColor(normalTextColor);
        iconView.setImageDrawable(normalIcon);
    }

    public EditPictureTabView(@NonNull Context context) {
        this(context, null);
    }

    public EditPictureTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditPictureTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edit_picture_tab, this);
        // Only attributes set in the XML are visited. When theirs are missing, highTextColor stays
        // 0 and the icons stay null.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditPictureTabView);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.EditPictureTabView_tabLabel) {
                label = array.getString(attr);
            } else if (attr == R.styleable.EditPictureTabView_normalIcon) {
                normalIcon = array.getDrawable(attr);
            } else if (attr == R.styleable.EditPictureTabView_highIcon) {
                highIcon = array.getDrawable(attr);
            } else if (attr == R.styleable.EditPictureTabView_highTextColor) {
                highTextColor = array.getColor(attr, 0xFF333333);
            } else if (attr == R.styleable.EditPictureTabView_normalTextColor) {
                normalTextColor = array.getColor(attr, 0xFF333333);
            }
        }
        // The TypedArray is recycled before initViews, which reads only the fields copied out of
        // it.
        array.recycle();
        initViews();
    }

    /**
     * true selects the normal look and false the highlighted one. The views are touched only when
     * the look actually changes.
     */
    public void updateState(boolean normal) {
        if (selected != normal) {
            selected = normal;
            labelView.setTextColor(normal ? normalTextColor : highTextColor);
            iconView.setImageDrawable(normal ? normalIcon : highIcon);
        }
    }


}
