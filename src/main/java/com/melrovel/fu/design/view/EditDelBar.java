/*
 * Inflates a small bar holding an edit icon and a delete icon. Both are exposed as public fields
 * so callers can attach their own listeners. The bar offers two ways to show itself: with both
 * icons, or with delete alone.
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.fu.R;

public class EditDelBar extends FrameLayout {
    public ImageView editImage;
    public ImageView deleteImage;

    public EditDelBar(Context context) {
        super(context);
        initViews();
    }

    public EditDelBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditDelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_del_bar,this,true);
        editImage = (ImageView) findViewById(R.id.imgEdit);
        deleteImage = (ImageView) findViewById(R.id.imgDelete);
    }

    /**
     * Both show methods also make the bar itself visible, so either can be called on a hidden bar.
     */
    public void showEditAndDelete() {
        setVisibility(VISIBLE);
        editImage.setVisibility(VISIBLE);
        deleteImage.setVisibility(VISIBLE);
    }

    /**
     * The edit icon is set GONE rather than INVISIBLE, so it takes no space.
     */
    public void showDeleteOnly() {
        setVisibility(VISIBLE);
        editImage.setVisibility(GONE);
        deleteImage.setVisibility(VISIBLE);
    }
}
