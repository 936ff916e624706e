package com.melrovel.fu.business.friends.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * Praise (like) button with its count. setPraiseState shows a state as given; setPraised flips the
 * shown state after a tap and moves the count by one.
 */
public class FriendsPraiseView extends LinearLayout {

    private static final String EMPTY_COUNT_TEXT = "赞";

    public interface OnPraiseClickListener {
        void onPraiseClicked(View view);
    }

    private ImageView iconView;
    private TextView countView;
    private boolean praised;
    /**
     * -1 when the server sent a count that is not a plain number (e.g. "1.2w"): it is shown as is
     * and not moved.
     */
    private long count;
    private String countText;
    private boolean showZero;
    private OnPraiseClickListener praiseClickListener;

    public FriendsPraiseView(Context context) {
        this(context, null);
    }

    public FriendsPraiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        int iconSize = BYSystemHelper.dp2px(context, 18);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        countView = new TextView(context);
        countView.setTextSize(12f);
        countView.setTextColor(Color.parseColor("#999999"));
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = BYSystemHelper.dp2px(context, 4);
        addView(countView, countParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseClickListener != null) {
                    praiseClickListener.onPraiseClicked(v);
                }
            }
        });
        render(false);
    }

    public void setOnPraiseClickListener(OnPraiseClickListener listener) {
        this.praiseClickListener = listener;
    }

    /**
     * @param praiseNumber count from the server
     * @param praised      whether the current user has praised
     * @param showZero     true shows a zero count as "0", false shows the "赞" label instead
     */
    public void setPraiseState(String praiseNumber, boolean praised, boolean showZero) {
        this.praised = praised;
        this.countText = praiseNumber;
        try {
            this.count = TextUtils.isEmpty(praiseNumber) ? 0 : Long.parseLong(praiseNumber.trim());
        } catch (NumberFormatException e) {
            this.count = -1;
        }
        this.showZero = showZero;
        render(false);
    }

    /**
     * Flips the shown state after a tap. wasPraised is the state before the tap: true takes the
     * praise back (count - 1), false adds it (count + 1, with a small bounce).
     */
    public void setPraised(boolean wasPraised, boolean showZero) {
        this.praised = !wasPraised;
        if (count >= 0) {
            count = praised ? count + 1 : Math.max(0, count - 1);
        }
        this.showZero = showZero;
        render(praised);
    }

    public boolean isPraised() {
        return praised;
    }

    private void render(boolean animate) {
        iconView.setImageResource(praised ? R.mipmap.icon_friend_choiceness_praise_selected
                : R.mipmap.icon_friend_choiceness_praise_nomal);
        if (count < 0) {
            countView.setText(countText);
        } else if (count == 0 && !showZero) {
            countView.setText(EMPTY_COUNT_TEXT);
        } else {
            countView.setText(String.valueOf(count));
        }
        if (animate) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 0.8f, 1.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 0.8f, 1.2f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY);
            set.setDuration(300);
            set.start();
        }
    }
}
