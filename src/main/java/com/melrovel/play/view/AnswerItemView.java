/*
 * Shows one answer option of a quiz question, either in a clickable choose mode or in a read-only
 * result mode. bindSingle sets the option text and the selection highlight. bindWithResult works
 * out a colour state from correctness and the user's pick, then passes that colour and the
 * percentage to PercentView along with the formatted headcount. Option text is styled so that a
 * leading label such as "A." uses the DIN condensed bold asset at 18dp.
 */
package com.melrovel.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;
import com.melrovel.play.model.answer.AnswerRecord;
import com.melrovel.play.data.model.answer.AnswerItem;
import com.melrovel.play.view.answer.DinTypefaceSpan;
import com.melrovel.play.view.answer.PercentView;

import java.util.Locale;

public class AnswerItemView extends FrameLayout {
    private TextView answerTextView, personNumView;
    private PercentView percentView;
    /**
     * Colour code set by bindWithResult and read by updatePercent: 0 is correct, 1 is the user's
     * wrong pick, 2 is any other wrong option.
     */
    private int answerState;
    private float percentValue;

    public AnswerItemView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_answer_item, this);
        personNumView = (TextView) findViewById(R.id.personNumText);
        answerTextView = (TextView) findViewById(R.id.answerText);
        percentView = (PercentView) findViewById(R.id.percentView);
    }

    /**
     * Highlights the option without rebinding its text, unlike bindSingle.
     */
    public void markSelected() {
        answerTextView.setTextColor(Color.WHITE);
        percentView.setSelected(true);
    }


    public void bindSingle(AnswerItem answerItem, boolean selected) {
        percentView.setSelected(selected);
        setClickable(true);
        if (selected) {
            answerTextView.setTextColor(Color.WHITE);
        } else {
            answerTextView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        }
        answerTextView.setText(formatAnswerText(answerItem.content));
    }

    /**
     * With no record, or with a watching record, only correctness counts, so a wrong option gets
     * state 2 even when selected. A participant who picked a wrong option gets state 1 for it.
     */
    public void bindWithResult(AnswerRecord answerRecord, AnswerItem answerItem, boolean selected) {
        // Result mode clears this view's selected flag and turns off clicks, so a listener set
        // through setOnItemClickListener stops firing.
        setSelected(false);
        setClickable(false);
        if (answerRecord == null || answerRecord.isWatching) {
            if (answerItem.isCorrect) {
                answerState = 0;
            } else {
                answerState = 2;
            }
        } else {
            if (answerItem.isCorrect) {
                answerState = 0;
            } else {
                if (selected) {
                    answerState = 1;
                } else {
                    answerState = 2;
                }
            }
        }

        percentValue = answerItem.percent;
        answerTextView.setText(formatAnswerText(answerItem.content));
        personNumView.setText(formatCount(answerItem.personCount));
        updatePercent();
    }

    private void updatePercent() {
        // Stays 0 if answerState holds a value outside 0 to 2.
        int percentColor = 0;
        if (answerState == 0) {
            percentColor = getResources().getColor(R.color.color_41d2d3);
        } else if (answerState == 1) {
            percentColor = getResources().getColor(R.color.color_ff5072);
        } else if (answerState == 2) {
            percentColor = getResources().getColor(R.color.color_e2e2e2);
        }
        percentView.setPercent(percentColor, percentValue);
    }


    public void setOnItemClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Counts from 100000 up are shown in units of ten thousand with one decimal. Example: 123456 /
     * 10000f = 12.3456, shown as "12.3万". The decimal separator follows the default locale.
     */
    private String formatCount(int num) {
        if (num >= 10000 * 10) {
            return String.format(Locale.getDefault(), "%.1f", num / 10000f) + "万";
        }
        return String.valueOf(num);
    }

    private SpannableStringBuilder formatAnswerText(String originText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(originText)) {
            builder.append(originText);
            // Only the text before the first dot is checked. Example: for "B.Paris", sepIndex is 1
            // and the spans cover 0..2, which is "B.".
            int sepIndex = originText.indexOf(".");
            if (sepIndex != -1) {
                try {
                    String indexPart = originText.substring(0, sepIndex);
                    // The prefix must be one or more ASCII letters or digits, so an empty prefix,
                    // as in ".5", or one containing spaces is left unstyled.
                    if (indexPart.matches("^[a-zA-Z0-9]+$")) {
                        Typeface dinBold = Typeface.createFromAsset(getContext().getAssets(), "DIN_Condensed_Bold.ttf");
                        builder.setSpan(new DinTypefaceSpan(dinBold), 0, sepIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 18)), 0, sepIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }
}
