/*
 * Turns the base card into a timed question: it shows the title and answer rows, starts the ring
 * countdown, plays sounds and reports one answer to a listener. Card types 3 and 4 may answer. For
 * any other type, a tap only plays a sound, vibrates and switches the countdown to its spectate
 * display. A tap or a timeout reports the answer at most once through notifyAnswer, guarded by
 * answered, and a timeout removes the card one second later.
 */
package com.melrovel.play.view.answer;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.play.R;
import com.melrovel.play.data.model.answer.AnswerItem;
import com.melrovel.play.data.model.answer.Question;
import com.melrovel.play.view.AnswerItemView;
import com.melrovel.play.view.RingCountDownView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class QuestionCardDialog extends BaseCardDialog<Question> implements RingCountDownView.WarningListener {
    /**
     * Set after the first reported answer, so neither further taps nor the timeout report again.
     */
    private boolean answered;
    private OnAnswerListener listener;
    private boolean canAnswer;
    /**
     * True once the tap sound with ID 1 has loaded; taps before that play no sound.
     */
    private boolean soundLoaded;

    /**
     * Stream ID of the looping countdown sound, kept so that onStart can pause it.
     */
    private int startSoundId;


    public interface OnAnswerListener {
        void onAnswer(long roundId, long questionId, long answer);
    }

    public QuestionCardDialog(Context context) {
        super(context);

    }

    public QuestionCardDialog(ViewGroup parent, int type, Question data, OnAnswerListener listener) {
        super(parent, type, data);
        this.listener = listener;
        // init reads data and the card type, which the base constructor has assigned by this
        // point.
        init();
    }

    public static QuestionCardDialog show(ViewGroup parent, int type, Question question, OnAnswerListener listener) {
        QuestionCardDialog dialog = new QuestionCardDialog(parent, type, question, listener);
        dialog.show();
        return dialog;
    }


    private void pauseSound(int soundId) {
        if (soundPool != null) {
            soundPool.pause(soundId);
        }
    }


    private void loadSounds() {
        if (soundPool == null) {
            // The pool plays at most 4 streams at once on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        // 回答题目音效
        if (canAnswer) {
            // A fresh SoundPool numbers sounds from 1 in load order, so the tap sound is 1, the
            // start sound 2, the countdown loop 3 and the final countdown 4. The IDs used below
            // depend on this order.
            soundPool.load(getContext(), R.raw.select_item_can_answer, 1);
        } else {
            soundPool.load(getContext(), R.raw.select_item_cannot_answer, 1);
        }

        // 开始回答题目
        soundPool.load(getContext(), R.raw.start_answer_question, 1);
        // 倒计时
        soundPool.load(getContext(), R.raw.answer_question_count_down, 1);
        // 最后倒计时
        soundPool.load(getContext(), R.raw.answer_question_count_down_last, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                // The start sound plays once, and the countdown loop repeats until it is paused.
                if (soundId == 2) {
                    // 开始答题音效，播放一次
                    playSound(soundId, 0);
                }
                if (soundId == 3) {
                    // 倒计时音效循环播放，记下流id以便暂停
                    startSoundId = playSound(soundId, -1);
                }
                if (soundId == 1) {
                    soundLoaded = true;
                }
            }
        });
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onTimeout() {
        if (canAnswer && !answered) {
            // A timeout with no tap reports -1 as the answer.
            notifyAnswer(-1);
            answered = true;
        }
        // The card stays on screen for one second after the timeout before removal. The Handler
        // posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    protected void notifyAnswer(long answer) {
        if (listener != null) {
            listener.onAnswer(data.roundId, data.questionId, answer);
        }
    }


    protected void onItemClicked(AnswerItemView itemView, int position) {
        if (soundLoaded) {
            playSound(1, 0);
        }
        if (canAnswer) {
            if (!answered) {
                itemView.markSelected();
                answered = true;
                selectedIndex = position;
                // Answers are reported 1-based, e.g. the first row at position 0 is sent as 1.
                notifyAnswer(selectedIndex + 1);
            }
        } else {
            vibrate();
            // Taps on a card that cannot be answered are never reported.
            countDownView.showSpectate();
        }
    }


    @Override
    protected void bindItem(AnswerItemView itemView, AnswerItem item, int position) {
        // A row is drawn as selected only when its position matches the chosen one.
        itemView.bindSingle(item, selectedIndex == position);
    }


    protected void init() {
        if (data == null) {
            // Without a question the card removes itself at once, and nothing else is set up.
            dismiss();
        } else {
            mode = MODE_DEFAULT;
            selectedIndex = -1;
            countDownView.setOnStartWarningListener(this);
            // canAnswer must be set before loadSounds, which picks the tap sound from it.
            canAnswer = cardType == 3 || cardType == 4;
            loadSounds();

            titleText.setText(data.title);
            setItems(data.answers);
            countDownView.startCountDown(data.countDown);
        }

    }

    @Override
    public void onStart() {
        // When the countdown enters its warning phase, the final countdown sound plays once and
        // the looping one is paused.
        playSound(4, 0);
        pauseSound(startSoundId);
    }

    @Override
    protected void setOnItemClickListener(AnswerItemView itemView) {
        itemView.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position comes from the tag set in getView.
                int position = (Integer) v.getTag();
                if (v instanceof AnswerItemView) {
                    onItemClicked((AnswerItemView) v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
