/*
 * Provides a full-screen answer card overlay that inflates a shared card layout, lists answer
 * items through an internal adapter, and removes itself from its parent when the ring countdown
 * times out. Construction inflates the views, runs the onInitialized hook, attaches the card to
 * the given parent, and only then stores the card type and data. Subclasses set mode before
 * calling setItems so that percentages are filled in when needed, and they draw each row in
 * bindItem. Subclasses create the sound pool, and it is released here when the card leaves the
 * window.
 */
package com.melrovel.play.view.answer;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.play.R;
import com.melrovel.play.data.model.answer.AnswerItem;
import com.melrovel.play.view.AnswerItemView;
import com.melrovel.play.view.ProgressListener;
import com.melrovel.play.view.RingCountDownView;

import java.util.List;

public abstract class BaseCardDialog<T> extends RelativeLayout implements ProgressListener {

    /**
     * These flags are compared against mode in setItems, and only MODE_PERCENT triggers the
     * percentage computation.
     */
    public static int MODE_DEFAULT = 0; // 默认数据
    public static int MODE_PERCENT = 1; // 百分比数据


    protected int cardType;
    protected T data;

    protected RingCountDownView countDownView;
    protected TextView titleText;
    private ListView answerList;
    private ViewGroup parent;
    private View container;

    protected SoundPool soundPool;
    protected int mode;

    /**
     * Adapter position of the chosen answer; -1 means nothing is selected.
     */
    protected long selectedIndex = -1;

    public BaseCardDialog(Context context) {
        super(context);
    }

    public BaseCardDialog(ViewGroup parent, int type, T data) {
        super(parent.getContext());
        // The views are inflated and onInitialized runs before parent, cardType and data are
        // assigned, so that hook cannot rely on them.
        initView(parent.getContext());
        this.parent = parent;
        // Both -1 values equal MATCH_PARENT, so the card covers the whole parent.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.parent.addView(this);
        cardType = type;
        this.data = data;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_answer_card, this, true);
        container = findViewById(R.id.container);
        countDownView = (RingCountDownView) findViewById(R.id.ringCountDownView);
        titleText = (TextView) findViewById(R.id.titleText);
        answerList = (ListView) findViewById(R.id.answerList);
        countDownView.setOnProgressListener(this);

        onInitialized();
    }


    /**
     * 计算百分比
     */
    private void computePercentages(List<AnswerItem> items) {
        // Votes are summed first. For example, counts 2, 3 and 5 give a total of 10 and percents
        // 0.2, 0.3 and 0.5. With a total of 0, only correct items are set to 1 and the rest keep
        // their previous percent.
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            total += items.get(i).personCount;
        }
        if (total == 0) {
            for (int i = 0; i < items.size(); i++) {
                AnswerItem item = items.get(i);
                if (item.isCorrect) {
                    item.percent = 1;
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                AnswerItem item = items.get(i);
                // A correct answer that nobody chose still shows as full, e.g. counts 0 (correct),
                // 4 and 6 give 1, 0.4 and 0.6.
                if (item.isCorrect && item.personCount == 0) {
                    item.percent = 1;
                } else {
                    item.percent = item.personCount / (float) total;
                }
            }
        }

    }


    // 播放音效
    public int playSound(int sound, int loop) {
        // Without a pool this returns 0, the same value SoundPool.play returns when playback
        // fails.
        if (soundPool == null) return 0;
        float curVolume = 1;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Volume follows the music stream level as a fraction, e.g. level 6 of a maximum 15
            // plays at 0.4. Without an AudioManager it stays at full volume 1.
            curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            curVolume = curVolume / maxVolume;
        }
        // This uses priority 1, the loop value as passed (0 plays once, -1 repeats) and the normal
        // rate 1. The result is the stream ID.
        return soundPool.play(sound, curVolume, curVolume, 1, loop, 1);
    }

    protected abstract void bindItem(AnswerItemView itemView, AnswerItem item, int position);


    @Override
    public void onTimeout() {
        dismiss();
    }

    @Override
    public void onProgress(int remain) {

    }


    protected void setItems(List<AnswerItem> items) {
        if (items != null) {

            if (mode == MODE_PERCENT) {
                computePercentages(items);
            }
            // A new adapter is set on each call, so the list rebinds from scratch.
            answerList.setAdapter(new ItemAdapter(items));
        }
    }


    protected void onInitialized() {

    }


    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    protected void dismiss() {
        // Removing the view triggers onDetachedFromWindow, which releases the sound pool.
        parent.removeView(BaseCardDialog.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (soundPool != null) {
            soundPool.release();
        }
    }


    /**
     * This hook is invoked only when the adapter creates a new row view, so each row view gets its
     * listener once and keeps it across recycling.
     */
    protected void setOnItemClickListener(AnswerItemView itemView) {

    }

    private class ItemAdapter extends BaseAdapter {

        private List<AnswerItem> items;

        private ItemAdapter(List<AnswerItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            AnswerItemView answerItemView;
            if (view == null || !(view instanceof AnswerItemView)) {
                answerItemView = new AnswerItemView(getContext());
                setOnItemClickListener(answerItemView);
            } else {
                answerItemView = (AnswerItemView) view;
            }
            AnswerItem item = items.get(position);
            // The position tag lets click listeners map a recycled row back to its item.
            answerItemView.setTag(position);
            bindItem(answerItemView, item, position);
            return answerItemView;
        }
    }


}
