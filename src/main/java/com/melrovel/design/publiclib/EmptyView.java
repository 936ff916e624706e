/*
 * Shows a placeholder made of an icon, a message and an optional button, inflated from a layout
 * and filled from XML attributes. Every constructor runs init, which reads the icon, message,
 * button text and message size once and then calls updateViews to push them into the child views.
 * The button shows only when its text is non-empty. setButtonClickListener reveals it whatever its
 * text, so a later updateViews call with empty text hides it again.
 */
package com.melrovel.design.publiclib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.design.R;

public class EmptyView extends FrameLayout {
    private ImageView imageIcon;
    private TextView messageText;
    private Button button;

    private Drawable icon;
    private String message, buttonText;

    /**
     * -1 means no size was given, and updateViews then keeps the layout's own text size.
     */
    private int messageTextSize = -1;


    public EmptyView(Context context) {
        super(context);
        init(null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_indesign, this, true);
        imageIcon = findViewById(R.id.imgvi_icon);
        messageText = findViewById(R.id.txt_message);
        button = findViewById(R.id.btn);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
        icon = typedArray.getDrawable(R.styleable.EmptyView_icon);
        message = typedArray.getString(R.styleable.EmptyView_message);
        buttonText = typedArray.getString(R.styleable.EmptyView_buttonText);

        // getDimensionPixelOffset truncates to whole pixels and falls back to -1 when the
        // attribute is absent.
        messageTextSize = typedArray.getDimensionPixelOffset(R.styleable.EmptyView_messageTextSize, messageTextSize);
        typedArray.recycle();

        updateViews();
    }

    public void setButtonClickListener(OnClickListener l) {
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(l);
    }

    public void updateViews() {
        // A null icon leaves whatever image the layout already defines.
        if (icon != null) {
            imageIcon.setImageDrawable(icon);
        }
        messageText.setText(message);
        if (messageTextSize > 0) {
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
