/*
 * An EditText whose setCustomText makes every line exactly as tall as the text size. It attaches a
 * LineHeightSpan over the whole text, and that span rescales each line's font metrics. The four
 * constructors simply pass through to EditText.
 */
package com.melrovel.fu.business.friends.custom;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

public class ETextView extends EditText {

    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCustomText(CharSequence charSequence) {
        // A null argument is ignored and the current text stays.
        if (charSequence == null) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder;
        // The text size in pixels, truncated to int, becomes the target line height.
        int minHeight = (int) getTextSize();
        // A SpannableStringBuilder that is passed in gets the span added in place, so the caller's
        // object changes too. Any other CharSequence is copied first.
        if (charSequence instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) charSequence;
            spannableStringBuilder.setSpan(new ExcludeInnerLineSpaceSpan(minHeight), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
            spannableStringBuilder.setSpan(new ExcludeInnerLineSpaceSpan(minHeight), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(spannableStringBuilder);
    }

    public static class ExcludeInnerLineSpaceSpan implements LineHeightSpan {

        private final int lineHeight;

        public ExcludeInnerLineSpaceSpan(int lineHeight) {
            this.lineHeight = lineHeight;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv,
                                 int lineHeight, Paint.FontMetricsInt fm) {
            // The natural line height is descent minus ascent. A value of zero or less would break
            // the ratio, so the metrics are then left as they are.
            final int originHeight = fm.descent - fm.ascent;
            if (originHeight <= 0) {
                return;
            }
            // Uses the field, not the parameter of the same name. Example: target 40, ascent -38
            // and descent 10 give a height of 48 and a ratio of 0.833. The descent becomes
            // round(8.33) = 8 and the ascent becomes 8 - 40 = -32.
            final float ratio = this.lineHeight * 1.0f / originHeight;
            fm.descent = Math.round(fm.descent * ratio);
            // The ascent is taken from the rounded descent, so the line is exactly the target
            // height whatever the rounding.
            fm.ascent = fm.descent - this.lineHeight;
        }
    }
}
