/*
 * A single-line tag text view whose constructor applies a fixed compact style. bindTag sets the
 * text and picks a bordered background and text color from a style code. The tag is hidden when
 * the text or code is empty or the code is unknown.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.widget.bwstring.BWStringUtil;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 退货无忧标签
 *
 */
public class ReturnWithoutWorryTagView extends AppCompatTextView {

    public ReturnWithoutWorryTagView(Context context) {
        this(context, null);
    }

    public ReturnWithoutWorryTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnWithoutWorryTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    /**
     * Text is 11dp on one line, cut with an ellipsis past 113dp, with 3dp side padding and 1dp
     * bottom padding. These values are fixed and are applied after the superclass has read any XML
     * attributes.
     */
    private void applyDefaultStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxWidth(SizeUtils.dp2px(113));
        setPadding(SizeUtils.dp2px(3), 0, SizeUtils.dp2px(3), SizeUtils.dp2px(1));
    }

    public void bindTag(String styleCode, String text) {

        if (BWStringUtil.isEmpty((CharSequence) text) || BWStringUtil.isEmpty((CharSequence) styleCode)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        setText(text);

        // Maps the string code to an index: "1" gives 0, "2" gives 1, "3" gives 2, and anything
        // else gives -1.
        int codeInt;
        switch (styleCode) {
            case "1":
                codeInt = 0;
                break;
            case "2":
                codeInt = 1;
                break;
            case "3":
                codeInt = 2;
                break;
            default:
                codeInt = -1;
        }

        switch (codeInt) {
            // Codes "1" and "2" share the same red border and red text; "3" gets a grey border
            // with darker grey text.
            case 0:
            case 1:
                setBackground(ByDrawableUtils.createBorderedDrawable(Color.WHITE, 0xFFFF524D, SizeUtils.dp2px(2), SizeUtils.dp2px(0.5f)));
                setTextColor(0xFFFF524D);
                break;
            case 2:
                setBackground(ByDrawableUtils.createBorderedDrawable(Color.WHITE, 0xFF999999, SizeUtils.dp2px(2), SizeUtils.dp2px(0.5f)));
                setTextColor(0xFF666666);
                break;
            // The text was already set above, so an unknown code such as "4" leaves the text in
            // place but hides the tag.
            default:
                setVisibility(View.GONE);
        }

    }

}
