/*
 * Row view for an about-us list: it inflates the item_about layout into itself, keeps its category
 * view and divider, and lets a caller set the row text and divider visibility per item.
 */
package com.melrovel.fu.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.about.AboutUsItemBean;
import com.melrovel.fu.view.BYCategoryView;

/**
 * desc      : 关于我们 item view
 */

public class AboutItemView extends FrameLayout {

    private BYCategoryView categoryView;

    private View divider;

    public AboutItemView(@NonNull Context context) {
        this(context, null);
    }

    public AboutItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this frame makes both lookups below search the inflated children; an id
        // missing from the layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.item_about, this, true);
        categoryView = findViewById(R.id.cv_content);
        divider = findViewById(R.id.divider);
    }

    public void setData(AboutUsItemBean data) {
        categoryView.setTitle(data.content);
    }

    /**
     * Takes a View visibility constant such as View.GONE and passes it straight to the divider.
     */
    public void setDividerVisible(int visible) {
        divider.setVisibility(visible);
    }
}
