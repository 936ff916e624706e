/*
 * Pass dialog that plays the success sound and shows the award amount with a currency sign,
 * coloured and enlarged. Besides the shared continue and share buttons, it wires a see-award
 * button that opens RewardDetailActivity. Sharing uses share type 1.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.play.R;
import com.melrovel.play.activity.PlayActivity;
import com.melrovel.play.activity.reward.RewardDetailActivity;
import com.melrovel.play.utils.ShareUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 *  答题通过的提示
 */
public class AnswerSuccessDialog extends BaseAnswerStateDialog {
    public static AnswerSuccessDialog create(final Activity context, String awardText) {
        AnswerSuccessDialog dialog = new AnswerSuccessDialog(context, awardText);
        dialog.bindBackClick();

        return dialog;
    }

    private TextView awardTipText;

    public AnswerSuccessDialog(Activity context, String awardText) {
        super(context);
        // The sound starts loading before the text is set; setupContent has already found
        // awardTipText during super.
        playSound(R.raw.answer_question_success);
        setAwardText(awardText);
    }

    public AnswerSuccessDialog(Context context) {
        super(context);
    }

    private void setAwardText(String awardText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("");
        // A null or empty award adds neither the sign nor any spans.
        if (!TextUtils.isEmpty(awardText)) {
            int startIndex = builder.length();
            // The colour span covers the currency sign and the amount, the size span the amount.
            builder.append("¥");
            builder.append(awardText);
            // Example: with start s and award "8.8", the colour runs from s to s+4 over the sign
            // and three characters, and the 30 dp size runs from s+1 to s+4 over the amount only.
            builder.setSpan(new ForegroundColorSpan(0xFFF7A701), startIndex, startIndex + 1 + awardText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 30)), startIndex + 1, startIndex + awardText.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        builder.append("");
        awardTipText.setText(builder);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        awardTipText = (TextView) findViewById(R.id.awardTipText);

        TextView awardButton = (TextView) findViewById(R.id.seeAward);
        awardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Requires the dialog's context to be an Activity because of this cast.
                RewardDetailActivity.start((Activity) getContext(), 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_answer_success;
    }

    @Override
    protected View.OnClickListener getShareClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Uses share type 1, against 2 or 3 in the other state dialogs; activity must be a
                // PlayActivity.
                ShareUtils.getInstance().share(activity, SharedPrefInfo.getInstance(activity).getUserId(), 1, ((PlayActivity)activity));
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }
}
