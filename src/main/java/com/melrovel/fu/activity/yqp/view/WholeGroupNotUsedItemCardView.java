/*
 * Shows an unused item card whose button reads either "使用特权" or "去支付", with a background image and
 * a countdown. setData sets the button text, label visibility and button colour from the card's
 * status and type, and loads a rounded background after layout. Each attach starts a countdown
 * from obtainRemainTime(), and detach stops it. No finish listener exists. Taps on the root run
 * the public clickAction, throttled through ReClickHelper.canClick().
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.GroupItemCardListModel;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;

/**
 * @Desc 未使用的卡片item(使用特权或者去支付)
 */

public class WholeGroupNotUsedItemCardView extends FrameLayout {
    //整体布局
    private FrameLayout rootView;
    //使用特权或者去支付按钮
    public TextView toNextText;
    //开始标签
    private TextView startLabel;
    //特权
    public TextView feiLabel;

    //倒计时组件
    private TextView dayNumberView;
    private TextView dayLabelView;
    private TextView hourNumberView;
    private TextView minuteNumberView;
    private TextView secondNumberView;
    /**
     * Same cell set as the label view. The day cells hide when the timer passes an empty day
     * string.
     */
    private TextView millNumberView;

    //倒计时
    private BYCountDownTimer countDownTimer;

    //数据
    private GroupItemCardListModel.ItemCardBean itemCard;

    //点击事件
    public Runnable clickAction;

    public WholeGroupNotUsedItemCardView(@NonNull Context context) {
        this(context, null);
    }

    public WholeGroupNotUsedItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once.
     */
    public WholeGroupNotUsedItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {

        // Inflated with attachToRoot true, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_whole_group_not_used_item_card, this, true);
        rootView = (FrameLayout) findViewById(R.id.flBackGround);
        startLabel = (TextView) findViewById(R.id.tvStartLabel);

        dayNumberView = findViewById(R.id.tv_dayNumber);
        dayLabelView = findViewById(R.id.tv_dayLabel);
        hourNumberView = findViewById(R.id.tv_hourNumber);
        minuteNumberView = findViewById(R.id.tv_minuteNumber);
        secondNumberView = findViewById(R.id.tv_secondNumber);
        millNumberView = findViewById(R.id.tv_millNumber);

        feiLabel = (TextView)findViewById(R.id.tvFeiLabel);
        toNextText = (TextView)findViewById(R.id.tvToNext);

        //带默认弧度的圆矩形
        GradientDrawable gradientDrawable = new GradientDrawable();
        // One drawable is shared by all five number cells: black fill with alpha 0x19 and 1dp
        // corners in pixels.
        gradientDrawable.setColor(0x19000000);
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics()));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        dayNumberView.setBackground(gradientDrawable);
        hourNumberView.setBackground(gradientDrawable);
        minuteNumberView.setBackground(gradientDrawable);
        secondNumberView.setBackground(gradientDrawable);
        millNumberView.setBackground(gradientDrawable);

        //按钮白色圆角背景
        GradientDrawable br = new GradientDrawable();
        // White button background with 16dp corners converted for the screen density.
        br.setColor(0xFFFFFFFF);
        br.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, getResources().getDisplayMetrics()));
        br.setShape(GradientDrawable.RECTANGLE);
        toNextText.setBackground(br);

        //点击事件
        rootView.setOnClickListener(v -> {
            // The click is ignored when canClick() returns false, or when no clickAction has been
            // assigned.
            if(ReClickHelper.canClick()){
                if(clickAction != null){
                    clickAction.run();
                }
            }
        });
    }

    public void setData(GroupItemCardListModel.ItemCardBean itemCard) {

        // itemCard is dereferenced without a null check, so callers must pass a non-null card. A
        // status other than "1" or "2" leaves the earlier text and label visibility unchanged.
        this.itemCard = itemCard;
        //itemCardStatus：1=使用特权 2=去支付
        if("1".equals(itemCard.itemCardStatus)){
            //按钮|标签等
            toNextText.setText("使用特权");
            //开始标签不展示
            startLabel.setVisibility(GONE);
            //特权标签
            feiLabel.setVisibility(VISIBLE);
        } else if("2".equals(itemCard.itemCardStatus)){
            //按钮|标签等
            toNextText.setText("去支付");
            //开始标签
            startLabel.setVisibility(VISIBLE);
            //特权标签不展示
            feiLabel.setVisibility(GONE);
        }

        //设置按钮文字颜色
        if("1".equals(itemCard.itemCardType)){
            // Button text colour follows itemCardType: "1", "2" and "4" have their own colours,
            // and any other value, including null, gets 0xFFFF7543.
            toNextText.setTextColor(0xFFF5586D);

        }else if("2".equals(itemCard.itemCardType)){
            toNextText.setTextColor(0xFF795FFF);
        }else if("4".equals(itemCard.itemCardType)){
            toNextText.setTextColor(0xFFFF9316);
        }else {
            toNextText.setTextColor(0xFFFF7543);

        }
        // Posted so the root's width and height are read after layout, not as 0 before it.
        if (rootView != null && itemCard.bgImageUrl != null) {

            rootView.post(() ->
                    //圆角背景
                    GlideUtil.loadRoundedBackground(getContext(), itemCard.bgImageUrl,
                            rootView, rootView.getWidth(), rootView.getHeight(), 9, R.drawable.base_bg_big_failed));
        }

    }

    public void startCountDown(long time) {

        // Stops any running timer first, so only one counts down.
        if(countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }

        // Strictly greater than 100 here. For example, 100 ms resets the cells without starting a
        // timer, while 101 ms starts one.
        if (time > 100) {//大于100毫秒时才开始倒计时
            countDownTimer = new BYCountDownTimer(time) {

                @Override
                protected void updateDisplay(String dayNumStr, String hourNumStr, String minuteNumStr, String secondNumStr, String millisecondNumStr) {
                    if (TextUtils.isEmpty(dayNumStr)) {
                        if (dayNumberView != null && dayNumberView.getVisibility() != View.GONE) {
                            dayNumberView.setVisibility(View.GONE);
                            dayLabelView.setVisibility(View.GONE);
                        }
                    } else {
                        if (dayNumberView != null) {
                            if (dayNumberView.getVisibility() != View.VISIBLE) {
                                dayNumberView.setVisibility(VISIBLE);
                                if (dayLabelView != null) {
                                    dayLabelView.setVisibility(VISIBLE);
                                }
                            }
                            dayNumberView.setText(dayNumStr);
                        }
                    }
                    setNumberText(hourNumberView, hourNumStr);
                    setNumberText(minuteNumberView, minuteNumStr);
                    setNumberText(secondNumberView, secondNumStr);
                    setNumberText(millNumberView, millisecondNumStr);
                }

                @Override
                public void onFinish() {

                    resetTimeViews();
                    // Cleared so onDetachedFromWindow does not stop a finished timer.
                    countDownTimer = null;
                }
            };
            countDownTimer.start();

        } else {

            // Short or non-positive times just show zeros.
            resetTimeViews();
        }
    }

    private void resetTimeViews() {

        if (dayNumberView != null && dayNumberView.getVisibility() != View.GONE) {
            dayNumberView.setVisibility(View.GONE);
            dayLabelView.setVisibility(View.GONE);
        }
        setNumberText(hourNumberView, "00");
        setNumberText(minuteNumberView, "00");
        setNumberText(secondNumberView, "00");
        setNumberText(millNumberView, "0");
    }

    private void setNumberText(TextView numberView, String number) {
        if (numberView != null) {
            numberView.setText(number);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(itemCard != null){
            // Restarts from a freshly computed remaining time on every attach, so reattached views
            // stay current.
            startCountDown(itemCard.obtainRemainTime());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates a view that is off screen.
        if(countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }
}
