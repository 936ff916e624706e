/*
 * Shows a tip button, the tip count and an avatar row for one RewardModel, and forwards button
 * taps to a listener together with the data last set. All three constructors run the same
 * inflation, so the view works from code or from XML.
 */
package com.melrovel.fu.activity.product.designGoods.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.designGoodsDetail.RewardModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RewardInfoView extends FrameLayout {

    private ImageView rewardBtn;
    private TextView rewardCountView;
    private RewardAvatarView avatarView;


    /**
     * The last value given to setData; the click handler passes it on as is, including null.
     */
    private RewardModel rewardData;
    private RewardInfoViewListener listener;



    public RewardInfoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RewardInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RewardInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    /**
     * Null hides the view. Otherwise the view is shown, the count is written as text (rewardNumber
     * 12 shows "12") and the avatar row gets the same model.
     */
    public void setData(RewardModel rewardData) {
        this.rewardData = rewardData;
        if (rewardData == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        rewardCountView.setText(String.valueOf(rewardData.rewardNumber));
        avatarView.setData(rewardData);
    }


    public void setListener(RewardInfoViewListener listener) {
        this.listener = listener;
    }


    /**
     * The listener field is read at click time, so setListener may be called before or after
     * inflation.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.reward_info_view, this, true);

        rewardBtn = (ImageView) findViewById(R.id.rewardBtn);
        rewardCountView = (TextView) findViewById(R.id.rewardPersonCount);
        avatarView = (RewardAvatarView) findViewById(R.id.rewardAvatarView);

        rewardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onRewardClick(rewardData);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public interface RewardInfoViewListener {
        void onRewardClick(RewardModel rewardData);
    }

}
