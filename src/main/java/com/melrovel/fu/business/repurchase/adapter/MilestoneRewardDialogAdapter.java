/*
 * Lists milestone rewards in a dialog, each row showing a reason, a status, an optional
 * recommendation and button, and either a live countdown or a fixed time. Rows with status "1" or
 * "2" run a BYCountDownTimer held by the row's holder; binding, detaching and reattaching the row
 * stop or restart that timer. When any row's countdown finishes, the adapter-wide
 * IOnTimeOutListener is told, and the reaction is left to whoever set it.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.MilestoneRewardBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MilestoneRewardDialogAdapter extends RecyclerView.Adapter<MilestoneRewardDialogAdapter.RewardViewHolder> {

    private List<MilestoneRewardBean.RewardItemBean> items = new ArrayList<>();
    private IOnTimeOutListener timeOutListener;


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setTimeOutListener(IOnTimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_milestone_reward_dialog_item, null));
    }

    /**
     * Appends rather than replaces; call clear first to start over. A null or empty list appends
     * nothing but still refreshes.
     */
    public void addItems(List<MilestoneRewardBean.RewardItemBean> items) {
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    protected class RewardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Timer of the current countdown; set to null on detach, which is what lets a reattached
         * row start a new one.
         */
        private BYCountDownTimer countDownTimer;
        /**
         * Last item bound, kept so a reattached row can restart its countdown from that item.
         */
        private MilestoneRewardBean.RewardItemBean boundItem;
        private final TextView reasonText;
        private final ImageView statusImage;
        private final CheckedTextView statusText;
        private final TextView recommendText;
        private final TextView button;
        private final View countdownLayout;
        private final TextView dayText;
        private final TextView dayLabel;
        private final TextView hourText;
        private final TextView minText;
        private final TextView secText;
        private final TextView timeText;

        public RewardViewHolder(View itemView) {
            super(itemView);

            reasonText = itemView.findViewById(R.id.tv_milestone_reward_item_reason);
            statusImage = itemView.findViewById(R.id.iv_milestone_reward_item_recommend);
            statusText = itemView.findViewById(R.id.tv_milestone_reward_item_status);
            recommendText = itemView.findViewById(R.id.tv_milestone_reward_item_recommend);
            button = itemView.findViewById(R.id.tv_milestone_reward_item_btn);
            countdownLayout = itemView.findViewById(R.id.layout_milestone_reward_item_countdown);
            dayText = itemView.findViewById(R.id.tv_milestone_reward_item_day);
            dayLabel = itemView.findViewById(R.id.tv_milestone_reward_item_day_label);
            hourText = itemView.findViewById(R.id.tv_milestone_reward_item_hour);
            minText = itemView.findViewById(R.id.tv_milestone_reward_item_min);
            secText = itemView.findViewById(R.id.tv_milestone_reward_item_sec);
            timeText = itemView.findViewById(R.id.tv_milestone_reward_item_time);

            // The countdown only runs while the row is attached to a window, and it resumes when
            // the row is attached again.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts only when no timer is held and the item has status "1" or "2"; the
                    // remaining time is read again from getCountDownTime.
                    if (countDownTimer == null && boundItem != null && ("1".equals(boundItem.status) || "2".equals(boundItem.status))) {
                        startCountDown(boundItem.getCountDownTime());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (countDownTimer != null) {
                        // Nulling the field after stopping is what lets the attach check above
                        // restart the countdown.
                        countDownTimer.stop();
                        countDownTimer = null;
                    }
                }
            });
        }

        public void bind(MilestoneRewardBean.RewardItemBean item) {
            // Stopping first keeps a recycled row's old countdown from writing over the new item;
            // the field keeps the stopped timer unless startCountDown replaces it.
            if (countDownTimer != null) {
                countDownTimer.stop();
            }

            boundItem = item;
            reasonText.setText(item.reason);

            // Statuses "1" and "2" show a countdown and a checked status label, while "3" and "4"
            // hide the countdown and show timeStr with an unchecked label; any other value changes
            // none of these views.
            switch (item.status) {
                case "1" :
                    // The image depends on whether recommendText is present: with it, statuses 1
                    // and 2 use the unused image, and without it, the frozen image.
                    statusImage.setImageResource(!TextUtils.isEmpty(item.recommendText) ? R.mipmap.bg_milestone_reward_list_unused : R.mipmap.bg_milestone_reward_list_freeze);
                    statusText.setText("待使用");
                    statusText.setChecked(true);
                    startCountDown(item.getCountDownTime());
                    // This visibility is provisional, because the btnText and routerUrl check
                    // below sets the button's final state for every status.
                    button.setVisibility(View.VISIBLE);
                    break;
                case "2" :
                    statusImage.setImageResource(!TextUtils.isEmpty(item.recommendText) ? R.mipmap.bg_milestone_reward_list_unused : R.mipmap.bg_milestone_reward_list_freeze);
                    statusText.setText("已冻结");
                    statusText.setChecked(true);
                    startCountDown(item.getCountDownTime());
                    button.setVisibility(View.VISIBLE);
                    break;
                case "3" :
                    statusImage.setImageResource(!TextUtils.isEmpty(item.recommendText) ? R.mipmap.bg_milestone_reward_list_overdue : R.mipmap.bg_milestone_reward_list_used);
                    statusText.setText("已使用");
                    statusText.setChecked(false);
                    countdownLayout.setVisibility(View.GONE);
                    timeText.setText(item.timeStr);
                    timeText.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    break;
                case "4" :
                    statusImage.setImageResource(!TextUtils.isEmpty(item.recommendText) ? R.mipmap.bg_milestone_reward_list_overdue : R.mipmap.bg_milestone_reward_list_used);
                    statusText.setText("已过期");
                    statusText.setChecked(false);
                    countdownLayout.setVisibility(View.GONE);
                    timeText.setText(item.timeStr);
                    timeText.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    break;
            }

            // The recommendation shows only when recommendText is non-empty; otherwise the view is
            // hidden so a reused row drops its old text.
            if (!TextUtils.isEmpty(item.recommendText)) {
                recommendText.setVisibility(View.VISIBLE);
                recommendText.setText(item.recommendText);
            } else {
                recommendText.setVisibility(View.GONE);
            }

            // The button needs both btnText and routerUrl. A tap logs an event tagged with the
            // status, e.g. "type=2", passing the context as the BI parameter source only when it
            // implements IBiParamSource, then opens the route from the context's activity.
            if (!TextUtils.isEmpty(item.btnText) && !TextUtils.isEmpty(item.routerUrl)) {
                button.setVisibility(View.VISIBLE);
                button.setText(item.btnText);
                button.setOnClickListener(view -> {
                    Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_awardlist_card_button", "type=" + item.status, itemView.getContext() instanceof IBiParamSource ? (IBiParamSource) itemView.getContext() : null);
                    Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(itemView.getContext()), item.routerUrl);
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }

        private void startCountDown(long countDownTime) {
            // Switches the row to countdown mode before creating the timer, so timeText stays
            // hidden while it runs.
            countdownLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
            (countDownTimer = new BYCountDownTimer(countDownTime) {
                @Override
                protected void updateDisplay(String day, String hour, String min, String sec, String ms) {
                    // When day is empty, both the day number and its label are hidden and only
                    // hours, minutes and seconds show; ms is never displayed.
                    if (TextUtils.isEmpty(day)) {
                        dayText.setVisibility(View.GONE);
                        dayLabel.setVisibility(View.GONE);
                    } else {
                        dayLabel.setVisibility(View.VISIBLE);
                        dayText.setVisibility(View.VISIBLE);
                        dayText.setText(day);
                    }
                    hourText.setText(hour);
                    minText.setText(min);
                    secText.setText(sec);
                }

                @Override
                public void onFinish() {
                    // Every row reports to the same listener, so several rows finishing lead to
                    // several calls.
                    if (timeOutListener != null) {
                        timeOutListener.onTimeOut();
                    }
                }
            }).start();
        }
    }

    /**
     * Set through setTimeOutListener and called from a row's timer whenever its countdown
     * finishes.
     */
    public interface IOnTimeOutListener {
        void onTimeOut();
    }
}
