/*
 * Top header of the walk home screen. It shows the policy text, total steps, expiring steps, the
 * latest privilege price, a big bubble step count and the small bubbles, and forwards taps to a
 * WalkHeaderImp. The constructor inflates the layout and attaches the click handlers once. Those
 * handlers read the listener field at click time, so taps do nothing until bindData stores a
 * listener. bindData fills the views from a WalkHomeModel, updateWalkNums later patches the step
 * counts in that same model, and step sensor availability decides which of two blocks is visible.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.SmallBubbleBean;
import com.melrovel.fu.business.walk.bean.WalkHomeModel;
import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;

/**
 * <p>
 * Description: 顶部header
 */
public class WalkHomeHeader extends FrameLayout {

    private Context context;
    private WalkHeaderImp listener;
    /**
     * The last model passed to bindData; updateWalkNums writes into it, so bindData must have run
     * first.
     */
    private WalkHomeModel model;

    private TextView tvPolicy;
    private TextView tvTotalWalkNum;

    private TextView tvConvert;
    private TextView tvOverTimeWalkNum;
    private TextView tvFirstInviteHint;

    private View flNewPrivilege;
    private TextView tvNewPrivilegePrice;


    private View flBottomBtn;
    private View flBigBubble;
    private View llHasSensor;
    private View llNotHasSensor;
    private TextView tvBottomBtnText;
    private TextView tvBigBubbleNum;

    //小气泡
    private SmallBubbleAllLayout smallBubbleAllLayout;

    public WalkHomeHeader(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        // Inflated without a parent, so the XML root's layout params are dropped and replaced just
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_walk_home_header, null);

        //高度按屏幕宽度等比缩放
        int h = (int) (BYSystemHelper.getScreenWidth(context) * 1.1888889F);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
        addView(view);

        tvPolicy = view.findViewById(R.id.tvPolicy);
        tvTotalWalkNum = view.findViewById(R.id.tvTotalWalkNum);

        tvConvert = view.findViewById(R.id.tvConvert);
        tvOverTimeWalkNum = view.findViewById(R.id.tvOverTimeWalkNum);
        tvFirstInviteHint = view.findViewById(R.id.tvFirstInviteHint);
        tvBottomBtnText = view.findViewById(R.id.tvBottomBtnText);

        tvBigBubbleNum = view.findViewById(R.id.tvBigBubbleNum);

        //最近一次兑现金额
        tvNewPrivilegePrice = view.findViewById(R.id.tvNewPrivilegePrice);

        flBottomBtn = view.findViewById(R.id.flBottomBtn);
        flBigBubble = view.findViewById(R.id.flBigBubble);

        llHasSensor = view.findViewById(R.id.llHasSensor);
        llNotHasSensor = view.findViewById(R.id.llNotHasSensor);

        flNewPrivilege = view.findViewById(R.id.flNewPrivilege);

        smallBubbleAllLayout = view.findViewById(R.id.smallBubbleAllLayout);

    }

    private void bindClickListeners() {

        tvPolicy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPolicyClick();
            }
        });

        tvTotalWalkNum.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTotalWalksClick();
            }
        });

        flBottomBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBottomBtnClick();
            }
        });

        flBigBubble.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBigBubbleClick();
            }
        });

        flNewPrivilege.setOnClickListener(view -> {
            if (listener != null) {
                listener.onNewPrivilegeClick();
            }
        });

        tvConvert.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConvertClick();
            }
        });

        // The bubble sets its bean as the view tag before calling this, so the cast reads the bean
        // of the tapped bubble.
        smallBubbleAllLayout.setBubbleClickListener(v -> {
            if (listener != null) {
                listener.onBubbleClick(v, (SmallBubbleBean) v.getTag());
            }
        });
    }

    public WalkHomeHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WalkHomeHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindClickListeners();
    }

    //绑定数据
    public void bindData(WalkHomeModel model, WalkHeaderImp listener, boolean needSync) {
        // A null model returns at once, leaving the old model and listener in place.
        if (model == null) {
            return;
        }
        this.model = model;
        this.listener = listener;

        //顶部气泡
        smallBubbleAllLayout.setData(model.smallBubbles);

        tvPolicy.setText(model.policy);
        tvTotalWalkNum.setText("总步数：" + model.totalWalks);
        tvOverTimeWalkNum.setText(model.expirationWalks);

        // A null or empty value hides the block; a value of "5" shows ¥5.
        if (!TextUtils.isEmpty(model.privilegeText)) {
            flNewPrivilege.setVisibility(VISIBLE);
            tvNewPrivilegePrice.setText("¥" + model.privilegeText);
        } else {
            flNewPrivilege.setVisibility(GONE);
        }

        refreshSensorState();

        tvFirstInviteHint.setText(model.validTimeTip);

        // The sync label needs both the caller's flag and a step sensor; otherwise the model's
        // invite text is used.
        if (needSync && WalkUtil.isStepSensorAvailable(context)) {
            tvBottomBtnText.setText("同步微信运动步数");
        } else {
            tvBottomBtnText.setText(model.inviteBtnText);

        }
    }

    private void refreshSensorState() {
        // Without a sensor, the small bubbles and the has-sensor block are hidden and the big
        // bubble count is not updated. With a sensor, the count is set only when a model exists.
        if (!WalkUtil.isStepSensorAvailable(context)) {
            smallBubbleAllLayout.setVisibility(GONE);
            llHasSensor.setVisibility(GONE);
            llNotHasSensor.setVisibility(VISIBLE);
        } else {
            llHasSensor.setVisibility(VISIBLE);
            llNotHasSensor.setVisibility(GONE);
            smallBubbleAllLayout.setVisibility(VISIBLE);
            if (model != null) {
                setBigBubbleNum(model.bigBubbleNums);
            }
        }
    }

    /**
     * 格式化，超过1万步，用 万步 形式
     */
    private String formatBigBubbleNum(float step) {
        // Divides by 10000 before formatting. For example, 12345 steps gives 1.2345, which is
        // formatted with zeroPattern and followed by 万步.
        return BYNumberHelper.formatFloat(step / 10000, BYNumberHelper.zeroPattern) + "万步";
    }

    public View getFlNewPrivilege() {
        return flNewPrivilege;
    }

    public SmallBubbleAllLayout getSmallBubbleAllLayout() {
        return smallBubbleAllLayout;
    }

    /**
     * Updates both the stored model and the views, so a later refreshSensorState shows the same
     * big bubble count. The model must already have been set by bindData.
     */
    public void updateWalkNums(int totalWalks, int bigBubbleNums) {
        model.totalWalks = totalWalks;
        model.bigBubbleNums = bigBubbleNums;
        setBigBubbleNum(bigBubbleNums);
        tvTotalWalkNum.setText("总步数：" + model.totalWalks);
    }

    private void setBigBubbleNum(int walkNum) {
        // The threshold is inclusive: 9999 shows 9999步, while 10000 goes through
        // formatBigBubbleNum.
        if (walkNum >= 10000) {
            tvBigBubbleNum.setText(formatBigBubbleNum(walkNum));
        } else {
            tvBigBubbleNum.setText(walkNum + "步");
        }
    }

    //顶部header点击监听
    public interface WalkHeaderImp {
        //去集步声明
        void onPolicyClick();

        //总步数
        void onTotalWalksClick();

        //最新的兑现券
        void onNewPrivilegeClick();

        //底部按钮：邀请或者同步步数
        void onBottomBtnClick();

        //大气泡
        void onBigBubbleClick();

        //小气泡
        void onBubbleClick(View v, SmallBubbleBean bean);

        //兑换
        void onConvertClick();
    }
}
