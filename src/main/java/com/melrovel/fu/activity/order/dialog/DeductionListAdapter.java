/*
 * Feeds a RecyclerView of deduction items. Each row shows an amount and a background image. Rows
 * with status "0" show a fixed time text and an action button that calls the use listener. Other
 * rows run a countdown to expiry and show a choose icon, marked when the item's deductionId equals
 * the selected id. Row taps call the item click listener, and both callbacks run only when
 * ReClickHelper.canClick allows. Each ViewHolder owns its countdown timer: the timer is stopped on
 * rebind and on detach, and started again on reattach.
 */
package com.melrovel.fu.activity.order.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.deduction.DeductionListOrderBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

public class DeductionListAdapter extends RecyclerView.Adapter<DeductionListAdapter.ViewHolder> {

    private List<DeductionListOrderBean.DeductionItemBean> items;

    private Context context;

    private IOnReceiveListener onItemClickListener;

    private IOnReceiveListener onUseListener;

    /**
     * Compared with each countdown row's deductionId in bind to choose the selected icon.
     */
    private String selectedDeductionId;

    public interface IOnReceiveListener {
        void onReceive(DeductionListOrderBean.DeductionItemBean info);
    }

    public DeductionListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * No refresh happens here; the new id only shows in rows that are bound afterwards.
     */
    public void setSelectedDeductionId(String selectedDeductionId) {
        this.selectedDeductionId = selectedDeductionId;
    }

    public void setOnUseListener(IOnReceiveListener onUseListener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared this way.
        if (onUseListener != null) {
            this.onUseListener = onUseListener;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deduction_order, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(IOnReceiveListener listener) {
        if (listener != null) {
            this.onItemClickListener = listener;
        }
    }

    public void setItems(List<DeductionListOrderBean.DeductionItemBean> sources) {
        // The sources are copied into the adapter's own list, so later changes to the caller's
        // list do not affect the rows. Null gives an empty list.
        items.clear();
        if (sources != null) {
            items.addAll(sources);
        }
        notifyDataSetChanged();
    }

    public void removeItem(DeductionListOrderBean.DeductionItemBean removed) {
        if (removed == null) {
            return;
        }
        // Removes the first element equal to the argument, then redraws all rows.
        items.remove(removed);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView amountView;
        private TextView timeView;
        private TextView actionView;
        private ImageView chooseIcon;

        private BYCountDownTimer countDownTimer;

        private DeductionListOrderBean.DeductionItemBean boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tvAmount);
            timeView = itemView.findViewById(R.id.tvTime);
            actionView = itemView.findViewById(R.id.tvBtn);
            actionView.setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dpToPx(17f)));
            chooseIcon = itemView.findViewById(R.id.ivChoose);
            // The row's window goes away when it is recycled or the dialog closes: the timer stops
            // then and starts again when the row is shown again.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Only countdown rows whose timer was stopped on detach are bound again;
                    // status "0" rows have no timer to restart.
                    if (countDownTimer == null && boundItem != null && !"0".equals(boundItem.status)) {
                        bind(boundItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                        countDownTimer = null;
                    }
                }
            });
        }

        private void bind(DeductionListOrderBean.DeductionItemBean item) {
            // Kept so the attach listener can rebind the same item after a detach.
            boundItem = item;
            // The previous item's timer must stop first, or it would keep writing into this
            // recycled row's time view.
            if (countDownTimer != null) {
                countDownTimer.stop();
                countDownTimer = null;
            }
            // Set again on each bind so the callback gets the item currently shown, not one from
            // an earlier bind.
            itemView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onReceive(item);
                    }
                }
            });
            amountView.setText(item.deductionPriceStr);
            BYImageLoaderUtil.setBackgroundImageWithFallback(context, item.bgImgUrl, itemView, R.mipmap.img_lijianjin_check_placeholder);
            // Status "0" rows have no countdown: they show the fixed time text and the action
            // button instead of the choose icon.
            if ("0".equals(item.status)) {
                timeView.setText(item.timeStr);
                actionView.setVisibility(View.VISIBLE);
                chooseIcon.setVisibility(View.GONE);
                actionView.setOnClickListener(v -> {
                    if (ReClickHelper.canClick()) {
                        if (onUseListener != null) {
                            onUseListener.onReceive(item);
                        }
                    }
                });
            } else {
                // The countdown starts from item.getCountDownTime(). The timer is stored so that
                // rebind and detach can stop it.
                countDownTimer = new BYCountDownTimer(item.getCountDownTime()) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String millsecond) {
                        // The day part is shown only when it is non-empty and not "0" or "00". For
                        // example, day "02" gives "02 天 05 : 30 : 10 . 5 后作废", while day "00"
                        // drops it to "05 : 30 : 10 . 5 后作废".
                        if (!TextUtils.isEmpty(day) && !"0".equals(day) && !"00".equals(day)) {
                            timeView.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", day, hour, minute, second, millsecond));
                        } else {
                            timeView.setText(String.format("%1$s : %2$s : %3$s . %4$s 后作废", hour, minute, second, millsecond));
                        }
                    }

                    @Override
                    public void onFinish() {
                        timeView.setText("00 : 00 : 00");
                    }
                };
                countDownTimer.start();

                actionView.setVisibility(View.GONE);
                chooseIcon.setVisibility(View.VISIBLE);
                // The selected icon needs a non-empty selected id equal to this item's
                // deductionId; every other row gets the normal icon.
                chooseIcon.setImageResource(!TextUtils.isEmpty(selectedDeductionId) && selectedDeductionId.equals(item.deductionId) ? R.mipmap.icon_add_selected : R.mipmap.icon_normal_selected);
            }
        }
    }

}
