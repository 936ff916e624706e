/*
 * A selectable option showing an icon and a caption, inflated from a layout into this FrameLayout.
 * Every constructor ends in the four-argument one, which inflates the layout and, when XML
 * attributes are present, applies caption text, icon and initial selected state from the
 * SatisfiedSelectView styleable. setViewSelect keeps a private flag and the children's selected
 * states in step, and isViewSelected reads that flag back.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class SatisfiedSelectView extends FrameLayout {
    /**
     * Mirrors the last value passed to setViewSelect, kept apart from the view's own selected
     * state.
     */
    private boolean selected;
    private TextView textView;
    private ImageView imageView;

    public SatisfiedSelectView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_publish_satisfaction, this, true);
        textView = findViewById(R.id.txt_tv);
        imageView = findViewById(R.id.img_view);
        if(attrs != null) {
            // The code reads index 0 as a drawable, 1 as a string and 2 as a boolean that defaults
            // to false when absent.
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.SatisfiedSelectView);
            String tvText = attrsArray.getString(1);
            setTvTxt(tvText);
            // Two characters get right padding of BYSystemHelper.dpToPx(12f) and three get
            // BYSystemHelper.dpToPx(8f). Other lengths keep the layout's padding.
            if (tvText != null && tvText.length() == 2) {
                // setPadding replaces all four sides, so left, top and bottom padding also become
                // 0 here.
                textView.setPadding(0, 0, BYSystemHelper.dp2px(getContext(), 12f), 0);
            } else if (tvText != null && tvText.length() == 3) {
                textView.setPadding(0, 0, BYSystemHelper.dp2px(getContext(), 8f), 0);
            }
            setImgDrawable(attrsArray.getDrawable(0));
            setViewSelect(attrsArray.getBoolean(2, false));
            // Recycled only after every read, since a TypedArray must not be used once it is
            // returned.
            attrsArray.recycle();
        }
    }

    public void setImgDrawable(Drawable drawable) {
        // A null drawable leaves the layout's image in place.
        if(drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public void setTvTxt(String tvText) {
        // Null or empty text leaves the layout's existing text unchanged.
        if (!TextUtils.isEmpty(tvText)) {
            textView.setText(tvText);
        }
    }

    public void setViewSelect(boolean select) {
        selected = select;
        // Setting selected on both children lets state-based drawables and colours in the layout
        // switch together.
        textView.setSelected(select);
        imageView.setSelected(select);
    }

    public boolean isViewSelected() {
        return selected;
    }

    public SatisfiedSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SatisfiedSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SatisfiedSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

}
