/*
 * Reward banner for a completed task. setData picks the background image and decides which text
 * views show, based on the bean's rewardType string, and the view swallows any touches that land
 * on it.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;

public class TaskCompleteView extends LinearLayout {
    private TextView tipText;
    private TextView goldNumText;
    private TextView rewardText;
    public TaskCompleteView(Context context) {
        this(context,null);
    }

    public TaskCompleteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TaskCompleteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_task_complete,this);
        tipText = findViewById(R.id.tvTipStr);
        goldNumText = findViewById(R.id.tvGoldNum);
        rewardText = findViewById(R.id.tvReward);

        // Returning true consumes every touch on this view, so taps on the banner do not reach
        // views beneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public void setData(TaskCompleteBean data){
        // A null bean leaves whatever content was shown before.
        if(data ==null){
            return;
        }
        // Type "3" shows rewardTipStr in the gold-number text and hides the tip line.
        if("3".equals(data.rewardType)){
            setBackgroundResource(R.mipmap.icon_signin_task_reward_coin);
            setGravity(Gravity.CENTER_VERTICAL);
            goldNumText.setText(data.rewardTipStr);
            goldNumText.setVisibility(VISIBLE);
            tipText.setVisibility(GONE);
            rewardText.setText(data.coinStr);
        }else{
            // Type "1" uses the coin background, shows rewardTipStr as the tip and coinStr as the
            // reward, and makes the gold-number text visible with whatever text it already holds.
            // Any other type uses the gift background with fixed task-complete and reward-received
            // texts.
            if("1".equals(data.rewardType)){
                setBackgroundResource(R.mipmap.icon_signin_task_reward_coin);
            }else{
                setBackgroundResource(R.mipmap.icon_signin_task_reward_gift);
            }
            setGravity(Gravity.CENTER_VERTICAL);
            tipText.setText("1".equals(data.rewardType)?data.rewardTipStr:"任务完成");
            tipText.setVisibility(VISIBLE);
            goldNumText.setVisibility("1".equals(data.rewardType)?VISIBLE:GONE);
            rewardText.setText("1".equals(data.rewardType)?data.coinStr:"获得奖励");
        }
    }
}
