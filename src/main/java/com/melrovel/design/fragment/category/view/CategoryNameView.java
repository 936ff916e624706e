/*
 * Shows one category label with a name, switching the text color between a highlight color and a
 * normal color based on selection. Each setter stores its value and reruns refreshText, so the
 * label always reflects the latest name and selection together.
 */
package com.melrovel.design.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 控制名称视图
 */
public class CategoryNameView extends FrameLayout {

    private TextView nameText;
    private String name;
    private int normalColor;
    private int selectedColor;
    private boolean selected;

    public CategoryNameView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CategoryNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryNameView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_name_indesign, this);
        nameText = findViewById(R.id.txtName);
        // Both colors are read once at construction and then reused by every refreshText call.
        selectedColor = getResources().getColor(R.color.color_7f4395);
        normalColor =  getResources().getColor(R.color.color_333333);
        // Runs with a null name and an unselected state, so the label starts empty in the normal
        // color.
        refreshText();
    }

    private void refreshText() {
        nameText.setText(name);
        if (selected) {
            nameText.setTextColor(selectedColor);
        } else {
            nameText.setTextColor(normalColor);
        }
    }

    public void setName(String name) {
        this.name = name;
        refreshText();
    }

    public void setSelect(boolean select) {
        this.selected = select;
        refreshText();
    }


}
