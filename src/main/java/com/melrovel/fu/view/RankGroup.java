/*
 * A three-choice rating control that maps the good, middle and bad radio buttons to the scores 5,
 * 3 and 1. onClick swaps the icons and text colours to mark the tapped choice, then passes
 * getRankScore to the listener. setRankScore goes through the same path by calling performClick on
 * the matching button, so setting a score in code also notifies the listener. Any other score
 * clears the selection through resetButtonStates, which does not notify the listener.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RankGroup extends FrameLayout implements View.OnClickListener {

    private RadioGroup radioGroup;
    private RadioButton goodButton, commonButton, badButton;
    private OnScoreChangeListener scoreChangeListener;

    public RankGroup(Context context) {
        super(context);
        initViews();
    }

    public RankGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RankGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rank_group,
                this, true);
        radioGroup = (RadioGroup) findViewById(R.id.rank_group);
        goodButton = (RadioButton) findViewById(R.id.rdobtn_rank_good);
        commonButton = (RadioButton) findViewById(R.id.rdobtn_rank_common);
        badButton = (RadioButton) findViewById(R.id.rdobtn_rank_bad);

        bindClickListeners();
    }

    private void bindClickListeners() {
        goodButton.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        badButton.setOnClickListener(this);
    }

    /**
     * Unchecks every child and restores the grey text and unselected icons. Like getRankScore, it
     * assumes every RadioGroup child is a RadioButton.
     */
    private void resetButtonStates() {
        RadioButton radioButton;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setTextColor(getResources()
                    .getColor(R.color.color_808080));
            radioButton.setChecked(false);
        }
        goodButton.setButtonDrawable(R.drawable.icon_good_unsel);
        commonButton.setButtonDrawable(R.drawable.icon_m_unsel);
        badButton.setButtonDrawable(R.drawable.icon_bad_unsel);
    }

    public int getRankScore() {
        // Starting at childCount marks "nothing checked", because no loop index reaches that
        // value.
        int selectIndex = radioGroup.getChildCount();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                selectIndex = i;
                break;
            }
        }
        // Child order decides the score: index 0 gives 5, 1 gives 3 and 2 gives 1. With three
        // children and none checked, selectIndex stays 3 and -1 is returned.
        if (selectIndex == 0) {
            return 5;
        } else if (selectIndex == 1) {
            return 3;
        } else if (selectIndex == 2) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        RadioButton radioButton;
        // Any view other than the good or middle button is styled as the bad choice, so this
        // listener must only be attached to the three buttons.
        if (v == goodButton) {
            goodButton.setButtonDrawable(R.drawable.icon_good_sel);
            commonButton.setButtonDrawable(R.drawable.icon_m_unsel);
            badButton.setButtonDrawable(R.drawable.icon_bad_unsel);
        } else if (v == commonButton) {
            goodButton.setButtonDrawable(R.drawable.icon_good_unsel);
            commonButton.setButtonDrawable(R.drawable.icon_m_sel);
            badButton.setButtonDrawable(R.drawable.icon_bad_unsel);
        } else {
            goodButton.setButtonDrawable(R.drawable.icon_good_unsel);
            commonButton.setButtonDrawable(R.drawable.icon_m_unsel);
            badButton.setButtonDrawable(R.drawable.icon_bad_sel);
        }
        // All button texts go grey first, so only the tapped button keeps the highlight colour set
        // next.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setTextColor(getResources()
                    .getColor(R.color.color_808080));
        }
        ((RadioButton) v).setTextColor(getResources().getColor(
                R.color.color_7f4395));
        if (scoreChangeListener != null) {
            // A RadioButton's performClick toggles its checked state before its click listener
            // runs, so the checked child read here is already the tapped one. Tapping the middle
            // button reports 3.
            scoreChangeListener.onScoreChanged(getRankScore());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static interface OnScoreChangeListener {
        public void onScoreChanged(int score);
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener) {
        this.scoreChangeListener = listener;
    }

    /**
     * Example: setRankScore(3) clicks the middle button, which checks and highlights it and calls
     * onScoreChanged(3). setRankScore(0) or setRankScore(-1) only clears the selection.
     */
    public void setRankScore(int score) {
        switch (score) {
            case 5:
                goodButton.performClick();
                break;
            case 3:
                commonButton.performClick();
                break;
            case 1:
                badButton.performClick();
                break;
            case -1:
                resetButtonStates();
                break;
            default:
                resetButtonStates();
                break;
        }
    }
}
