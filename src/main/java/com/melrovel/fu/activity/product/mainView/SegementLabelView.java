/*
 * Inflates an icon-and-text layout into this frame and fills it from two styled XML attributes at
 * construction, and again whenever setLabel is called.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class SegementLabelView extends FrameLayout {
    private ImageView labelIcon;
    private TextView labelText;

    public SegementLabelView(Context context) {
        super(context);
        init(context, null);
    }

    public SegementLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SegementLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads styleable index 0 as the icon and index 1 as the text. With null attrs (the
     * one-argument constructor), both are null and the label starts empty. The TypedArray is
     * recycled before any other work, so it must not be read after that line.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegementLabelView);
        Drawable labelIconDrawable = typedArray.getDrawable(0);
        CharSequence labelTextDrawable = typedArray.getText(1);
        typedArray.recycle();

        // The layout must be inflated before the two lookups and the setLabel call, or labelIcon
        // and labelText would still be null when setLabel runs.
        LayoutInflater.from(getContext()).inflate(R.layout.view_segement_label, this, true);
        labelIcon = (ImageView) findViewById(R.id.LabelIcon);
        labelText = (TextView) findViewById(R.id.LabelText);

        setLabel(labelIconDrawable, labelTextDrawable);
    }

    /**
     * Can be called again at any time after construction to replace both parts; a null drawable
     * clears the icon.
     */
    public void setLabel(Drawable drawable, CharSequence text) {
        labelIcon.setImageDrawable(drawable);
        labelText.setText(text);
    }
}
