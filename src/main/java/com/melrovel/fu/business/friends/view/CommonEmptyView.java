/*
 * Empty-state placeholder with an image, a primary line, an optional secondary line and an
 * optional button. The constructors chain into one that reads the CommonEmptyView XML attributes,
 * then inflates the layout and applies those values. Afterwards, callers can set the button text,
 * move the image down and supply the button's click handler. The button's listener is installed
 * once at init and forwards to whatever handler is stored when the tap happens.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

/**
 * 朋友： 通用占位图 由按钮
 */

public class CommonEmptyView extends FrameLayout {
    /**
     * These attribute fields are filled once by readAttributes and applied only during init;
     * changing them later has no effect on the views.
     */
    private int firstContentColor; // 字体颜色
    private int secondContentColor;
    private int firstContentSize; // 字体大小
    private int secondContentSize;
    private CharSequence firstContent; // 文字内容
    private CharSequence secondContent;
    private Drawable emptyDrawable; // 图片
    private int firstContentStyle; // 字体样式
    private int secondContentStyle;
    private Resources resources;

    private ImageView emptyImage;
    private TextView firstContentText;
    private TextView secondContentText;
    private TextView buttonText;

    private OnClickListener btnClickListener;

    public CommonEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read before inflation and binding, so the bind methods find their values
        // ready.
        readAttributes(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_common, this, true);
        emptyImage = (ImageView) findViewById(R.id.ivEmpty);
        firstContentText = (TextView) findViewById(R.id.firstContent);
        secondContentText = (TextView) findViewById(R.id.secondContent);
        buttonText = (TextView) findViewById(R.id.buttonText);

        bindEmptyImage();
        bindFirstContent();
        bindSecondContent();

        // btnClickListener is read when the tap happens, so setOnBtnClickListener works whenever
        // it is called; with no handler set, the tap does nothing.
        buttonText.setOnClickListener(v -> {
            if (btnClickListener != null) {
                btnClickListener.onClick(v);
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        resources = context.getResources();
        // Values are read by index within the CommonEmptyView styleable. Without an attribute, the
        // colors come from color resources, the text sizes default to 48 and 39 px, the styles to
        // RegularStyle and the drawable to null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        firstContentColor = a.getColor(4,resources.getColor(R.color.color_666666));
        secondContentColor = a.getColor(0,resources.getColor(R.color.color_bbbbbb));
        firstContentSize = a.getDimensionPixelSize(6, 48);
        secondContentSize = a.getDimensionPixelSize(8, 39);
        firstContent = a.getText(5);
        secondContent = a.getText(1);
        firstContentStyle = a.getResourceId(7, R.style.RegularStyle);
        secondContentStyle = a.getResourceId(2, R.style.RegularStyle);
        emptyDrawable = a.getDrawable(3);

        // After recycle the TypedArray goes back to the pool, so every value is copied into fields
        // before this call.
        a.recycle();
    }

    private void bindEmptyImage() {
        // Without a drawable attribute, the image keeps whatever the layout defines.
        if (emptyDrawable != null) {
            emptyImage.setImageDrawable(emptyDrawable);
        }
    }

    private void bindFirstContent() {
        firstContentText.setText(firstContent);
        firstContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstContentSize);
        firstContentText.setTextColor(firstContentColor);
        // setTextAppearance runs after the explicit size and color, so any size or color defined
        // in the style replaces them.
        firstContentText.setTextAppearance(getContext(), firstContentStyle);
        firstContentText.setIncludeFontPadding(false);
    }

    private void bindSecondContent() {
        // An empty second line is hidden, and its size, color and style are not applied.
        if (!TextUtils.isEmpty(secondContent)) {
            secondContentText.setVisibility(VISIBLE);
            secondContentText.setText(secondContent);
            secondContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondContentSize);
            secondContentText.setTextColor(secondContentColor);
            secondContentText.setTextAppearance(getContext(), secondContentStyle);
            secondContentText.setIncludeFontPadding(false);
        } else {
            secondContentText.setVisibility(GONE);
        }
    }

    public void setButtonText(String text) {
        // Null or empty text hides the button; otherwise it is shown with the given text.
        if(buttonText != null && !TextUtils.isEmpty(text)) {
            buttonText.setVisibility(VISIBLE);
            buttonText.setText(text);
        } else{
            buttonText.setVisibility(GONE);
        }

    }

    public void setEmptyImgMarginTop(int marginTop) {
        if(emptyImage != null) {
            // The cast requires the image's parent in the layout to be a RelativeLayout. marginTop
            // is in pixels, and setLayoutParams triggers a new layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyImage.getLayoutParams();
            params.topMargin = marginTop;
            emptyImage.setLayoutParams(params);
        }
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        this.btnClickListener = listener;
    }
}
