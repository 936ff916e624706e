/*
 * Renders a calendar of dig days, choosing each cell's icon, text and click tracking by its
 * digStatus, "1" through "4". replaceItems swaps the data and flags the first item that has an
 * additional coin and status 3 or 4. When the flagged item is bound, its holder registers itself
 * on the event bus. The reward text is set at bind time but kept invisible. On a
 * ShowSurprisingRewardAnimationEvent, the registered holder either shakes its icon and fades the
 * text in, or just reveals the text, and then unregisters.
 */
package com.melrovel.fu.business.signin.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.ShowSurprisingRewardAnimationEvent;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DigCalenderListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Items are kept and changed in place, because markSurprisingRewardItem writes its flag onto
     * the item objects that binding later reads.
     */
    private ArrayList<SignInHomeModel.CalendarListitemInfo> items;

    public DigCalenderListAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DigCalenderHolder){
            DigCalenderHolder digCalenderHolder = (DigCalenderHolder) holder;

            digCalenderHolder.bind(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DigCalenderHolder(LayoutInflater.from(context).inflate(R.layout.item_signin_home_dig_calender, parent, false));
    }

    /**
     * 替换数据之后，需要对其中的数据进行标记，标记是否要展示领额外金币动效
     */
    public void replaceItems(List<SignInHomeModel.CalendarListitemInfo> data){
        // The list is cleared first, so null data leaves the calendar empty.
        items.clear();

        if(data != null) items.addAll(data);

        markSurprisingRewardItem();
    }

    /**
     * Scans in list order and stops at the first match. Example: statuses "1", "3", "4", with
     * additionalCoin set on the second and third items: only the second item is flagged.
     */
    private void markSurprisingRewardItem(){
        // 仅标记第一个有额外金币且状态为3或4的item
        for (SignInHomeModel.CalendarListitemInfo item : items) {
            if(!TextUtils.isEmpty(item.additionalCoin) && ("3".equals(item.digStatus) || "4".equals(item.digStatus))){
                item.shouldShowSurprisingRewardAnimation = true;
                break;
            }
        }
    }


    public class DigCalenderHolder extends RecyclerView.ViewHolder {

        /**
         * Stays -1 until the first bind. It then decides which of the two reward TextViews this
         * cell uses.
         */
        private int position = -1;

        /**
         * Kept so the event handler, which runs after binding, can read digStatus.
         */
        private SignInHomeModel.CalendarListitemInfo info;

        private TextView statusView;

        private TextView dayView;

        private TextView rewardView1;
        private TextView rewardView2;


        public DigCalenderHolder(View itemView) {
            super(itemView);

            statusView = itemView.findViewById(R.id.tvStatus);
            dayView = itemView.findViewById(R.id.tvCurrentDay);
            rewardView1 = itemView.findViewById(R.id.tvSurprisingReward1);
            rewardView2 = itemView.findViewById(R.id.tvSurprisingReward2);
        }

        public void bind(SignInHomeModel.CalendarListitemInfo info, int position) {
            this.info = info;
            this.position = position;

            if(info != null){
                if("1".equals(info.digStatus)){
                    statusView.setBackgroundResource(R.mipmap.icon_signin_home_has_dig);

                    // For status 1 the cell shows dig coins plus additional coins. Example:
                    // digCoin "10" and additionalCoin "5" show "15". If either value is not an
                    // integer, the exception is caught and digCoin is shown alone.
                    String displayText = info.digCoin;
                    if(!TextUtils.isEmpty(info.additionalCoin)){
                        try {
                            int digCoins = Integer.parseInt(info.digCoin);
                            int additional = Integer.parseInt(info.additionalCoin);
                            displayText = String.valueOf(digCoins+ additional);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }

                    statusView.setText(displayText);
                    statusView.setOnClickListener(v -> {
                        // Each status's click only records a tracking event. The context is passed
                        // as the parameter source only when it implements IBiParamSource,
                        // otherwise null is passed.
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_nopass_signin_icon",null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    });
                }else if("2".equals(info.digStatus)){
                    statusView.setBackgroundResource(R.mipmap.icon_signin_home_forget_dig);
                    statusView.setText("");
                    statusView.setOnClickListener(v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_pass_signin_icon",null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    });
                }else if("3".equals(info.digStatus)){
                    // A non-empty additionalCoin switches status 3 and status 4 cells to their
                    // special icons.
                    statusView.setBackgroundResource(TextUtils.isEmpty(info.additionalCoin) ? R.mipmap.icon_signin_home_today : R.mipmap.icon_signin_home_special_today);
                    statusView.setText("");
                    statusView.setOnClickListener(v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_nopass_signin_icon",null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    });
                }else if("4".equals(info.digStatus)){
                    statusView.setBackgroundResource(TextUtils.isEmpty(info.additionalCoin) ? R.mipmap.icon_signin_home_wait_dig : R.mipmap.icon_signin_home_special_future);
                    statusView.setText("");
                    statusView.setOnClickListener(v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_nopass_signin_icon",null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    });
                }

                dayView.setText(info.currentDay);

                // Fills the reward text here but leaves it invisible, so it appears only when the
                // event handler reveals or animates it.
                showRewardText(info, position);

                // 仅被标记需要展示额外金币动效的item才注册事件
                if(info.shouldShowSurprisingRewardAnimation){
                    // The subscriber is this holder instance, so only the flagged cell's holder
                    // receives the event.
                    EventBusUtil.register(this);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onShowSurprisingReward(ShowSurprisingRewardAnimationEvent event){
            // With shouldAnimate set, the shake and fade-in run only for status 3 or 4. Otherwise
            // the text is made visible at once.
            if(event.shouldAnimate()){
                // 仅状态为3或4时播放动效
                if("3".equals(info.digStatus) || "4".equals(info.digStatus)){
                    shakeStatusIcon();
                    animateReward();
                }
            } else {
                // 只需要将隐藏的文字展示出来，无需动画
                revealReward();
            }

            // The holder unregisters itself after either branch.
            EventBusUtil.unregister(this);
        }

        /**
         * 设置额外金币文案，文案先不可见
         */
        private void showRewardText(SignInHomeModel.CalendarListitemInfo info, int position) {
            // Both views are hidden first, so a recycled holder never shows the reward view from
            // its previous cell.
            rewardView1.setVisibility(View.GONE);
            rewardView2.setVisibility(View.GONE);

            // Positions 0 to 4 use rewardView1 and positions 5 onward use rewardView2. Example:
            // position 4 uses rewardView1 and position 5 uses rewardView2. INVISIBLE keeps the
            // view's layout space but does not draw it.
            TextView available = position <= 4 ? rewardView1 : rewardView2;

            available.setVisibility(View.INVISIBLE);

            // 状态为3时显示文案“已获额外金币+x”
            if("3".equals(info.digStatus)){
                // Example: additionalCoin "5" gives "已获额外金币+5".
                available.setText("已获额外金币+" + info.additionalCoin);
            } else {
                // 其他状态显示配置的文案
                available.setText(TextUtils.isEmpty(info.surpriseAwardTip) ? "" : info.surpriseAwardTip);
            }
        }

        private void revealReward(){
            // Uses the same position rule as showRewardText, so it reveals the view that was
            // filled.
            TextView available = position <= 4 ? rewardView1 : rewardView2;

            available.setVisibility(View.VISIBLE);
        }

        /**
         * 展示隐藏的文字
         */
        private void animateReward() {
            // Uses the same position rule as showRewardText to pick the view that was filled.
            TextView available = position <= 4 ? rewardView1 : rewardView2;

            AnimatorSet animatorSet = new AnimatorSet();

            // After a 300 ms delay, the alpha fade from 0 to 1 and the slide up from 20 px to 0
            // run together for 300 ms.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(available, "alpha", 0f, 1f);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(available, "translationY", 20f, 0f);

            animatorSet.playTogether(
                    alphaAnimator,
                    translationYAnimator
            );

            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view is still INVISIBLE from showRewardText. It is shown here with its
                    // starting alpha and offset, so it starts transparent and 20 px lower rather
                    // than at its final state.
                    available.setVisibility(View.VISIBLE);
                    available.setAlpha(0);
                    available.setTranslationY(20);
                }
            });
            animatorSet.setStartDelay(300);
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        private void shakeStatusIcon() {
            AnimatorSet set = new AnimatorSet();

            // Six 100 ms steps play one after another, 600 ms in all, swinging 0 to -15 to 15 to
            // -15 to 15 to -15 degrees and back to 0, so the icon ends at rest.
            int duration = 100;
            ObjectAnimator rotate1 = ObjectAnimator.ofFloat(statusView, "rotation", 0f, -15f).setDuration(duration);
            ObjectAnimator rotate2 = ObjectAnimator.ofFloat(statusView, "rotation", -15f, 15f).setDuration(duration);
            ObjectAnimator rotate3 = ObjectAnimator.ofFloat(statusView, "rotation", 15f, -15f).setDuration(duration);
            ObjectAnimator rotate4 = ObjectAnimator.ofFloat(statusView, "rotation", -15f, 15f).setDuration(duration);
            ObjectAnimator rotate5 = ObjectAnimator.ofFloat(statusView, "rotation", 15f, -15f).setDuration(duration);
            ObjectAnimator rotate6 = ObjectAnimator.ofFloat(statusView, "rotation", -15f, 0f).setDuration(duration);
            set.playSequentially(rotate1, rotate2, rotate3, rotate4, rotate5, rotate6);

            set.start();
        }

    }
}
