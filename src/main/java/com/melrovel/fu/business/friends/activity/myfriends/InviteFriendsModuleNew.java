/*
 * Renders the invite-friends card as a FrameLayout that inflates its own layout and is filled by
 * bind() with a header model and an entry type (1 home entry, 2 "mine" entry). bind stores both
 * and calls updateViews. updateViews hides the whole card when the model is null. Otherwise it
 * sizes the card through adjustLayoutSize and shows or hides each part according to the model's
 * activeState string. The rule links and the invite button read the stored model when clicked, so
 * clicks before the first bind do nothing. While the state is "1", a MyCountDown timer writes into
 * countDownText; it is replaced on every rebind and stopped when the view leaves the window, while
 * the inner FlipAdapter feeds the joined-user list to the FlipView.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.fu.business.friends.dialog.MyFriendsRuleDialog;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsModuleNew extends FrameLayout
{
    private TextView ruleText;
    /**
     * Created on the first rule click and reused afterwards; its text is reset before each show so
     * a rebound model's rules appear.
     */
    private MyFriendsRuleDialog ruleDialog;
    private TextView ruleHomeText;
    private TextView titleText;
    private TextView welfareNameText;
    private TextView totalAmountText;
    private AppCompatTextView countDownText;
    private TextView completeText;
    private TextView btnText;
    private TextView bottomText;
    private FlipView flipView;
    /**
     * Created lazily the first time activeState is "0" and kept for later binds, so the FlipView's
     * adapter is set only once.
     */
    private FlipAdapter flipAdapter;
    private GuideProgressForMyFriend progressView;
    /**
     * At most one timer is kept: updateViews stops the previous one before creating another, and
     * onDetachedFromWindow stops it.
     */
    private MyCountDown countDown;
    /**
     * Null means nothing is bound yet; updateViews then hides rootView and the click handlers
     * return without acting.
     */
    private MyFriendsHeaderModel.NewInviteFriendsModuleModel headerModel;
    private View rootView;
    private View radiusLayout;

    private Context context;
    //type (1:首页入口 2:我的入口)
    private int type;

    public InviteFriendsModuleNew(@NonNull Context context)
    {
        this(context, null);
    }

    public InviteFriendsModuleNew(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Views must be looked up by initViews before bindListeners attaches click handlers to them.
     */
    public InviteFriendsModuleNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.layout_my_friends_invite_new_header, this);
        rootView = findViewById(R.id.rootView);
        ruleText = findViewById(R.id.tvRule);
        ruleHomeText = findViewById(R.id.tvRuleHome);
        titleText = findViewById(R.id.tvTitle);
        welfareNameText = findViewById(R.id.tvWelfareName);
        totalAmountText = findViewById(R.id.tvTotalAmount);
        countDownText = findViewById(R.id.tvCountDownTime);
        completeText = findViewById(R.id.tvComplete);
        btnText = findViewById(R.id.tvBtn);
        bottomText = findViewById(R.id.tvBottomText);
        flipView = findViewById(R.id.flipView);
        progressView = findViewById(R.id.progress);
        radiusLayout = findViewById(R.id.layoutRadius);

        // The button background is built in code as a rounded drawable instead of coming from the
        // layout.
        GradientDrawable btnDrawable = ByDrawableUtils.createRoundedDrawable(0xffffebc8, BYSystemHelper.dpToPx(22));
        btnText.setBackground(btnDrawable);
    }

    private void bindListeners()
    {
        // Both rule entries open the same dialog; ReClickHelper.canClick() filters rapid repeat
        // taps.
        ruleText.setOnClickListener(view -> {
            if(ReClickHelper.canClick()) showRuleDialog();
        });
        ruleHomeText.setOnClickListener(view -> {
            if(ReClickHelper.canClick()) showRuleDialog();
        });
        btnText.setOnClickListener(view ->
        {
            if (ReClickHelper.canClick())
            {
                if (headerModel != null)
                {
                    // The context must be an Activity because it is cast here; any other Context
                    // makes the cast throw ClassCastException.
                    Utils.getRouterUtils().openUrlForResult((Activity) context, headerModel.btnJumpRouter, 127);
                    // The tracking event name depends on the entry type, with activeState as its
                    // parameter; other type values open the router but send no event.
                    if (this.type == 1)
                    {
                        Utils.getBiUtils().getUbUtils().trackUb("friendfirst_ljyq", "type=" + headerModel.activeState, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }
                    else if (this.type == 2)
                    {
                        Utils.getBiUtils().getUbUtils().trackUb("myfriend_ljyq", "type=" + headerModel.activeState, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }
                }
            }
        });
    }

    private void showRuleDialog()
    {
        // Returns early if no model is bound, because the dialog needs ruleContent.
        if(headerModel == null) return;
        if (ruleDialog == null)
        {
            ruleDialog = new MyFriendsRuleDialog(context, headerModel.ruleContent);
        }
        ruleDialog.setRuleText(headerModel.ruleContent);
        ruleDialog.show();
    }

    /**
     * Rebinding with the same model object keeps its countdownStart, which lets updateViews
     * subtract the time already elapsed.
     */
    public void bind(MyFriendsHeaderModel.NewInviteFriendsModuleModel model, int type)
    {
        this.headerModel = model;
        this.type = type;
        updateViews();
    }

    /**
     * Stops the countdown so it no longer updates countDownText after the view is detached; a
     * later bind creates a new timer.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (countDown != null)
        {
            countDown.stop();
        }
    }

    /**
     * Each activeState-driven block sets visibility for both outcomes, so a rebound card never
     * keeps parts from its previous state.
     */
    private void updateViews()
    {
        if(headerModel == null)
        {
            rootView.setVisibility(GONE);
        }
        else
        {
            rootView.setVisibility(VISIBLE);
            //设置高度
            adjustLayoutSize();
            //更新规则
            if (!TextUtils.isEmpty(headerModel.ruleContent))
            {
                // 1：首页入口，2：我的入口
                if (type == 1) {
                    // A type other than 1 or 2 changes neither rule entry, leaving whatever
                    // visibility they had before.
                    ruleText.setVisibility(GONE);
                    ruleHomeText.setVisibility(VISIBLE);
                } else if (type ==2) {
                    ruleText.setVisibility(VISIBLE);
                    ruleHomeText.setVisibility(GONE);
                }

            } else
            {
                // With no rule content, neither rule entry is shown, whatever the type.
                ruleText.setVisibility(GONE);
                ruleHomeText.setVisibility(GONE);
            }

            //更新其他
            titleText.setText(headerModel.title);
            welfareNameText.setText(headerModel.welfareName);
            totalAmountText.setText(headerModel.totalAmount);
            btnText.setText(headerModel.btnTitle);

            //更新 loop
            if("0".equals(headerModel.activeState))
            {
                // The flip list of joined users appears only in state "0".
                flipView.setVisibility(VISIBLE);
                if(flipAdapter == null)
                {
                    flipAdapter = new FlipAdapter();
                    flipView.setAdapter(flipAdapter);
                }
                // Passing the list again on every bind lets setItems replace the rows and choose
                // how to flip them.
                flipAdapter.setItems(headerModel.joinActiveList);
            }
            else
            {
                flipView.setVisibility(GONE);
            }

            // States "1" and "2" both show the progress view; only "1" also shows the countdown.
            if("1".equals(headerModel.activeState) || "2".equals(headerModel.activeState))
            {
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(headerModel.progressBar, headerModel.obtainedMoney);
            }
            else
            {
                progressView.setVisibility(GONE);
            }

            //更新 倒计时
            if("1".equals(headerModel.activeState))
            {
                countDownText.setVisibility(VISIBLE);
                // The old timer must be stopped before the new one starts; otherwise two timers
                // would write into the same text.
                if (countDown != null)
                {
                    countDown.stop();
                    countDown = null;
                }
                //扣除上次开始计时后已经过去的时间
                if(headerModel.countdownStart > 0)
                {
                    // The remaining time is kept on the model and reduced by the time elapsed
                    // since the last start. Example: countdown 60000 ms, countdownStart 5000,
                    // rebind at elapsedRealtime 15000 gives countdown 50000. On the first bind,
                    // countdownStart is 0 and nothing is subtracted.
                    headerModel.countdown -= SystemClock.elapsedRealtime() - headerModel.countdownStart;
                }
                countDown = new MyCountDown(headerModel.countdown);
                // The start time is recorded after the deduction, so the next rebind subtracts
                // only the time from this point.
                headerModel.countdownStart = SystemClock.elapsedRealtime();
                countDown.start();
            }
            else
            {
                countDownText.setVisibility(GONE);
            }
            //更新 底部文案
            if("3".equals(headerModel.activeState))
            {
                // State "3" shows bottomText in completeText; every other state shows it in
                // bottomText.
                completeText.setVisibility(VISIBLE);
                bottomText.setVisibility(GONE);
                completeText.setText(headerModel.bottomText);
            }
            else
            {
                completeText.setVisibility(GONE);
                bottomText.setVisibility(VISIBLE);
                bottomText.setText(headerModel.bottomText);
            }
        }
    }

    /**
     * Entry type 2 gets the taller "mine" layout and background. Any other type gets the feed
     * card, sized to the screen width minus 24dp, with the rule-link margin rescaled.
     */
    private void adjustLayoutSize()
    {
        LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        // 1：首页入口，2：我的入口
        if (type == 2) {
            radiusLayout.setVisibility(VISIBLE);
            layoutParams.height = BYSystemHelper.dpToPx(283);
            rootView.setBackgroundResource(R.mipmap.img_myfriend_bg_new);
            rootView.setLayoutParams(layoutParams);
        } else {
            radiusLayout.setVisibility(GONE);
            layoutParams.height = BYSystemHelper.dpToPx(244);
            // Only this branch sets the width; for type 2 the width already in the layout params
            // is kept.
            layoutParams.width = BYSystemHelper.getScreenWidth(context) - BYSystemHelper.dpToPx(24);
            rootView.setBackgroundResource(R.mipmap.img_feed_invite_bg_new);
            rootView.setLayoutParams(layoutParams);
            //按屏幕宽度缩放规则入口的右边距
            RelativeLayout.LayoutParams ruleHomeTvParams = (RelativeLayout.LayoutParams) ruleHomeText.getLayoutParams();
            // The margin is scaled by the card width relative to a 351dp design width. Example: a
            // 1080px screen with dpToPx(24)=72, dpToPx(351)=1053 and dpToPx(28)=84 gives ratio
            // 1008/1053 ≈ 0.957 and rightMargin (int)(84×0.957) = 80.
            float ratio = (float) (BYSystemHelper.getScreenWidth(context) - BYSystemHelper.dpToPx(24)) / BYSystemHelper.dpToPx(351);
            ruleHomeTvParams.rightMargin = (int) (BYSystemHelper.dpToPx(28) * ratio);
            ruleHomeText.setLayoutParams(ruleHomeTvParams);
        }
    }

    /**
     * Counts down from the remaining milliseconds given at construction and writes each tick into
     * countDownText through updateDisplay.
     */
    private class MyCountDown extends BYCountDownTimer {

        public MyCountDown(long millisInFuture)
        {
            super(millisInFuture);
        }

        @Override
        protected void updateDisplay(String day, String hour, String minute, String second, String milliSecond)
        {
            countDownText.setText(formatText(day, hour, minute, second, milliSecond));
        }

        private String formatText(String day, String hour, String minute, String second, String milliSecond)
        {
            // When day is empty, the day part is left out and only hours, minutes, seconds and
            // milliseconds are shown before the expiry suffix.
            if(TextUtils.isEmpty(day))
            {
                return String.format("%1$s:%2$s:%3$s.%4$s后过期", hour, minute, second, milliSecond);
            }
            return String.format("%1$s天%2$s:%3$s:%4$s.%5$s后过期", day, hour, minute, second, milliSecond);
        }

        @Override
        public void onFinish()
        {

        }
    }

    /**
     * Keeps its own copy of the joined-user list and inflates one row layout per view the FlipView
     * asks for.
     */
    private class FlipAdapter extends FlipView.Adapter
    {
        private List<MyFriendsHeaderModel.JoinActiveListBean> items = new ArrayList<>();

        public FlipAdapter()
        {
        }

        /**
         * The incoming list is copied, so later changes to the model's list do not affect the
         * adapter; a null list leaves it empty.
         */
        public void setItems(List<MyFriendsHeaderModel.JoinActiveListBean> items)
        {
            this.items.clear();
            if(items != null)
            {
                this.items.addAll(items);
            }
            // Two or more items go through flipWithAnimation(true); zero or one item uses
            // flip(true, true).
            if(this.items.size() > 1)
            {
                flipWithAnimation(true);
            }
            else
            {
                flip(true, true);
            }
        }

        @NonNull
        @Override
        public View createView()
        {
            // The row is inflated with flipView as parent for layout params but not attached,
            // since the FlipView adds it itself.
            return LayoutInflater.from(context).inflate(R.layout.item_my_friend_join_active_list, flipView, false);
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public void bindView(View convertView, int position)
        {
            CircleImageView imgAvatar = convertView.findViewById(R.id.imgAvatar);
            TextView tvNickname = convertView.findViewById(R.id.tvNickname);
            TextView tvContent = convertView.findViewById(R.id.tvContent);
            // Each row shows the avatar (default avatar as placeholder), nickname and content of
            // the item at that position.
            MyFriendsHeaderModel.JoinActiveListBean activeBean = items.get(position);
            GlideUtil.loadImageWithPlaceholder(context, activeBean.avatar, imgAvatar, R.mipmap.icon_personal_center_avatar_default);
            tvNickname.setText(activeBean.nickname);
            tvContent.setText(activeBean.content);
        }
    }
}
