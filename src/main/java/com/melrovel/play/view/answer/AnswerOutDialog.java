/*
 * Elimination dialog that fills in the current user's avatar and nickname, then switches between
 * two layouts based on the AnswerRecord. With a new best record it plays the record sound and
 * shows the reached question number and the remaining count in highlighted spans. Otherwise it
 * plays the fail sound and shows the share tip and icon. The best flag also decides the share type
 * used on click. setupContent must have found the views before the constructor runs bindRecord.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.play.R;
import com.melrovel.play.activity.PlayActivity;
import com.melrovel.play.model.answer.AnswerRecord;
import com.melrovel.play.utils.ShareUtils;
import com.melrovel.ui.BYCircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 *  答题被淘汰的提示
 */
public class AnswerOutDialog extends BaseAnswerStateDialog {
    /**
     * record must not be null, because bindRecord reads it directly.
     */
    public static AnswerOutDialog create(final Activity context, AnswerRecord record) {
        AnswerOutDialog dialog = new AnswerOutDialog(context, record);
        dialog.bindBackClick();

        return dialog;
    }

    private TextView outTipText;

    private BYCircleImageView avatarImage;
    private TextView nameText;

    private TextView shareTipText;

    private TextView answerQuestionText;
    private TextView leftQuestionText;
    private View iconImage;

    /**
     * Set in bindRecord and read at share time, giving share type 3 for a best record and 2
     * otherwise.
     */
    private boolean hasBestRecord;

    public AnswerOutDialog(Activity context, AnswerRecord record) {
        super(context);
        bindRecord(record);
    }

    public AnswerOutDialog(Context context) {
        super(context);
    }

    private void bindRecord(AnswerRecord record) {
        // Without logged-in user info, the avatar and name keep whatever the layout provides; an
        // empty avatar URL also skips image loading.
        UserInfo userInfo = LoginUser.getInstance(getContext()).getUserInfo();
        if (userInfo != null) {
            String userIcon = userInfo.avaterUrl;
            if (!TextUtils.isEmpty(userIcon)) {
                ImageLoaderUtil.displayImage(userIcon, avatarImage, ImageLoaderUtil.defaultImageOptions);
            }
            nameText.setText(userInfo.nickname);
        }

        hasBestRecord = record.best;
        // The two branches show and hide the same four views in opposite ways, so each state sets
        // every one of them.
        if (hasBestRecord) {
            playSound(R.raw.answer_question_fail_new_record);
            outTipText.setText("我的最高纪录");
            shareTipText.setVisibility(GONE);
            answerQuestionText.setVisibility(VISIBLE);
            leftQuestionText.setVisibility(VISIBLE);
            iconImage.setVisibility(GONE);

            answerQuestionText.setText(buildCurrentText(record));
            leftQuestionText.setText(buildLeftText(record));
        } else {
        	playSound(R.raw.answer_question_fail);
            shareTipText.setVisibility(VISIBLE);
            answerQuestionText.setVisibility(GONE);
            leftQuestionText.setVisibility(GONE);
            iconImage.setVisibility(VISIBLE);

            outTipText.setText("你被淘汰了， 快求助好友！");
        }
    }

    private SpannableStringBuilder buildLeftText(AnswerRecord record) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("距离大奖仅剩");

        // The span covers only the digits: after the 6-character prefix, leftCount 12 occupies
        // indices 6 to 8, end exclusive. INCLUSIVE_EXCLUSIVE means text inserted at the start
        // would take the style, while text appended after would not.
        int startIndex = builder.length();
        builder.append(record.leftCount+ "");
        builder.setSpan(new ForegroundColorSpan(0xFFF7A701), startIndex, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("");

        return builder;
    }

    private SpannableStringBuilder buildCurrentText(AnswerRecord record) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("");

        int startIndex = builder.length();
        // Shown one-based: currentQuestion 4 is displayed as 5, in the accent colour, at 22 dp and
        // bold.
        builder.append((record.currentQuestion + 1)+ "");
        builder.setSpan(new ForegroundColorSpan(0xFFF7A701), startIndex, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 22)), startIndex, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("");

        return builder;
    }

    @Override
    protected void setupContent() {
        // super wires the share and continue buttons first; the lookups here then fill the fields
        // that bindRecord uses.
        super.setupContent();

        outTipText = (TextView) findViewById(R.id.outTipText);
        avatarImage = (BYCircleImageView) findViewById(R.id.avatarImage);
        nameText = (TextView) findViewById(R.id.nameText);
        shareTipText = (TextView) findViewById(R.id.shareTipText);
        answerQuestionText = (TextView) findViewById(R.id.answerQuestionText);
        leftQuestionText = (TextView) findViewById(R.id.leftQuestionText);
        iconImage = findViewById(R.id.iconImage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_answer_out;
    }

    @Override
    protected View.OnClickListener getShareClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // Evaluated at click time, after bindRecord has set the flag; the cast means only
                // a dialog built with a PlayActivity can share.
                int shareType = hasBestRecord ? 3 : 2;
                ShareUtils.getInstance().share(activity, SharedPrefInfo.getInstance(activity).getUserId(), shareType, ((PlayActivity)activity));
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }
}
