/*
 * Card dialog for one question. It is built from AnswerCardData and shows the title. It picks the
 * highlighted answer item from the time range, may add a resurgence card and plays a publish sound
 * once that sound has loaded. The constructor binds at once, and create() also shows the card.
 * When onTimeout arrives, the dialog reports the outcome through ActionListener as a hint, a text
 * answer or an unanswered record, then dismisses itself on every path.
 */
package com.melrovel.play.view.answer;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.play.R;
import com.melrovel.play.model.answer.AnswerRecord;
import com.melrovel.play.model.answer.card.AnswerCardData;
import com.melrovel.play.data.model.answer.AnswerItem;
import com.melrovel.play.model.answer.card.AnswerQuestion;
import com.melrovel.play.model.answer.card.AnswerTimeInfo;
import com.melrovel.play.view.AnswerItemView;
import com.melrovel.ui.BYMyToast;

/**
 *  答题卡牌
 */
public class AnswerCardDialog extends BaseCardDialog<AnswerCardData>{
    private TextView notAnswerText;

    private ActionListener actionListener;

    /**
     * Record of the current question, kept so bindItem can draw each item together with the
     * result.
     */
    private AnswerRecord answerRecord;

    /**
     * Builds, binds and shows the card in one call, so the returned dialog is already visible.
     */
    public static AnswerCardDialog create(ViewGroup container, int cardType, AnswerCardData data, ActionListener actionListener) {
        AnswerCardDialog answerCardDialog = new AnswerCardDialog(container, cardType, data, actionListener);
        answerCardDialog.show();

        return answerCardDialog;
    }

    private void setNotAnswerVisible(boolean visible) {
        notAnswerText.setVisibility(visible ? VISIBLE : GONE);
    }

    public AnswerCardDialog(Context context) {
        super(context);
    }

    public AnswerCardDialog(ViewGroup container, int type, AnswerCardData data, ActionListener actionListener) {
        super(container, type, data);
        this.actionListener = actionListener;
        // Runs after actionListener is set so that the resurgence callback can reach it; bindCard
        // relies on onInitialized having assigned notAnswerText.
        bindCard();
    }

    /**
     * Adds a view whose animation end triggers onResurrect; if no listener was given, nothing
     * happens.
     */
    private void addResurgenceCard() {
        UseResurgenceCardView cardContainer = new UseResurgenceCardView(getContext(), new UseResurgenceCardView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd2() {
                if (actionListener != null) {
                    actionListener.onResurrect();
                }
            }
        });

        addView(cardContainer);
    }

    /**
     * Reuses an existing pool; the sample is passed to playSound as soon as its load completes.
     */
    private void initSound() {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.load(getContext(), R.raw.publish_answer_question, 1);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playSound(sampleId, 0);
            }
        });
    }

    public interface ActionListener {
        void onHintShown(String hint);

        void onTextChosen(String answerText);

        void onRecordChosen(AnswerRecord selectedRecord);

        void onResurrect();
    }

    @Override
    public void onTimeout() {
        AnswerQuestion question = data.question;

        if (actionListener == null || question == null) {
            dismiss();
            return;
        }

        // The hint is reported before any answer callback, even when the record later turns out to
        // be null.
        actionListener.onHintShown(question.hint);

        AnswerRecord record = question.record;

        if (record == null) {
            dismiss();
            return;
        }

        // 如果已经作答，则回调文字回答
        if (record.answered) {
            // An answered record without needsText produces no callback. An unanswered record is
            // passed on only for card types 1 and 2; other types just dismiss.
            if (record.needsText) {
                actionListener.onTextChosen(question.answerText);
            }
        } else if (cardType == 2 || cardType == 1) {
        // 如果超时一点选择都没有点，直接调用回调
            actionListener.onRecordChosen(record);
        }

        dismiss();
    }

    @Override
    protected void bindItem(AnswerItemView answerItemView, AnswerItem item, final int position) {
        // Only the item whose position equals selectedIndex is bound as selected.
        answerItemView.bindWithResult(answerRecord, item, (selectedIndex == position));
    }

    @Override
    protected void onInitialized() {
        notAnswerText = (TextView) findViewById(R.id.notAnswerText);
    }

    protected void bindCard() {
        mode = MODE_PERCENT;
        // Without data or a question, nothing is bound and no sound is loaded.
        if (data == null || data.question == null) {
            dismiss();
            return;
        }
        initSound();

        boolean showNotAnswerText = false;
        AnswerTimeInfo timeInfo = data.timeInfo;
        if (timeInfo != null) {
            AnswerTimeInfo.AnswerTimeRange range = timeInfo.range;
            // remaining counts from 1, so remaining 3 selects index 2. remaining -1 gives index -2
            // and turns on the not-answered text; no range gives index -1 and leaves that text
            // off.
            selectedIndex = range == null ? -1 : range.remaining - 1;
            showNotAnswerText = range == null ? false : range.remaining == -1;
        } else {
            selectedIndex = -1;
        }

        AnswerQuestion question = data.question;
        titleText.setText(question.title);

        answerRecord = question.record;
        // This visibility is overridden further down by the time-range result, which is what ends
        // up shown.
        setNotAnswerVisible(question.notAnswerVisible);
        if (answerRecord != null) {
            if (answerRecord.canResurrect) {
                addResurgenceCard();
            }
            if (answerRecord.showHint) {
                BYMyToast.makeShortToast(getContext(), "").show();
            }
        }

        setNotAnswerVisible(showNotAnswerText);
        countDownView.showAnswer(answerRecord, showNotAnswerText);
    }
}
