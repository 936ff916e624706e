/*
 * Shows a mixed list of welfare cards in a RecyclerView and picks one of two row layouts from each
 * item's type field: "0" gives a deduction row with amount and unit, and any other value gives a
 * cash-back row. Callers fill the list through clearItems and addItems, and each call redraws the
 * whole list. Both holders follow the same flow. bind paints the texts, colours and action button
 * from the status string, starts a countdown for statuses "1" and "2", and passes taps to the
 * single IOnBtnClickListener. Each holder stops its timer when its view leaves the window and
 * rebinds the saved item when the view comes back, so only on-screen rows keep ticking.
 */
package com.melrovel.fu.business.superWelfare.myWelfare;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.WelfareItemBean;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

public class WelfareListAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; addItems copies the entries into this list instead of keeping the
     * caller's list object.
     */
    private List<WelfareItemBean> items=new ArrayList<>();

    /**
     * Single receiver for taps on every row; while it is null, taps that pass the status and
     * re-click checks go nowhere.
     */
    private IOnBtnClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" selects the deduction layout; any other type, including null,
        // maps to 1, the cash-back layout. For example, type "2" returns 1.
        if ("0".equals(items.get(position).type))
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Works out the type again from the item, so the cast matches the holder that
        // onCreateViewHolder built for the same view type.
        int itemViewType=getItemViewType(position);
        switch (itemViewType) {
            case 0:
                ((DeductionViewHolder) holder).bind(items.get(position));
                break;
            case 1:
                ((CashBackViewHolder) holder).bind(items.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so one of these two branches always matches its
        // output.
        if (0 == viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deduction_my_welfare, parent, false);
            return new DeductionViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_back_my_welfare, parent, false);
            return new CashBackViewHolder(view);
        }
        return null;
    }

    /**
     * Row for items of type "0": it has the same status handling as the cash-back row, also shows
     * amount and unit, and the whole row takes the tap.
     */
    private class DeductionViewHolder extends RecyclerView.ViewHolder {

        private TextView unitView;
        private TextView amountView;
        private TextView labelView;
        private TextView contentView;
        private TextView timeView;
        private TextView freezeView;
        private TextView buttonView;


        /**
         * Timer for the item currently bound; it is null when the status has no countdown or after
         * the view detaches.
         */
        private BYCountDownTimer countDownTimer;

        /**
         * Last item passed to bind, kept so the attach listener can rebuild the countdown after a
         * detach.
         */
        private WelfareItemBean boundData;

        public DeductionViewHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.tv_unit);
            amountView=itemView.findViewById(R.id.tv_amount_my_welfare_item);
            labelView = itemView.findViewById(R.id.tv_label_my_welfare_item);
            contentView = itemView.findViewById(R.id.tv_content_my_welfare_item);
            timeView = itemView.findViewById(R.id.tv_time_my_welfare_item);
            freezeView = itemView.findViewById(R.id.tv_freeze_my_welfare_item);
            buttonView = itemView.findViewById(R.id.tv_btn_my_welfare_item);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Rebinds only when a detach cleared the timer and the item has a timed status
                    // ("1" or "2"); other statuses have no timer, so rebinding them is skipped.
                    if(countDownTimer==null&&boundData!=null&&("1".equals(boundData.status)||"2".equals(boundData.status)))
                        bind(boundData);
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops ticking while the row is off screen; setting the field to null is what
                    // lets the attach handler above see that a restart is needed.
                    if(countDownTimer!=null){
                        countDownTimer.stop();
                        countDownTimer=null;
                    }
                }
            });
        }

        /**
         * Holders are reused for different items, so the previous item's timer is stopped first;
         * without this it would keep writing its countdown into timeView.
         */
        public void bind(WelfareItemBean data) {
            boundData=data;
            if(countDownTimer!=null){
                countDownTimer.stop();
                countDownTimer=null;
            }

            amountView.setText(data.amount);
            // Statuses "3" and "4" draw in grey 0xFFBBBBBB; every other status draws in
            // 0xFFEF5649. The amount and label lines below use the same rule.
            unitView.setTextColor(("3".equals(data.status)||"4".equals(data.status))?0xFFBBBBBB:0xFFEF5649);
            amountView.setTextColor(("3".equals(data.status)||"4".equals(data.status))?0xFFBBBBBB:0xFFEF5649);

            labelView.setText(data.cardName);
            labelView.setTextColor(("3".equals(data.status)||"4".equals(data.status))?0xFFBBBBBB:0xFFEF5649);
            contentView.setText(data.content);
            // Content uses 0xFF4A4A4A unless dimmed, and the view is hidden when content is null
            // or empty.
            contentView.setTextColor(("3".equals(data.status)||"4".equals(data.status))?0xFFBBBBBB:0xFF4A4A4A);
            contentView.setVisibility(TextUtils.isEmpty(data.content)?View.GONE:View.VISIBLE);
            // Status "1" counts down to expiry and status "2" counts down the payment time, both
            // from getLeftTime; any other status shows the fixed timeStr.
            if("1".equals(data.status)){
                countDownTimer=new BYCountDownTimer(data.getLeftTime()) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                        // The day part is dropped when it is empty, "0" or "00". For example, day
                        // "00", hour "05", minute "03", second "09" gives "05:03:09.<ms> 后过期",
                        // while day "2" adds the prefix "2天".
                        if(TextUtils.isEmpty(day)||"0".equals(day)||"00".equals(day))
                            timeView.setText(String.format("%1$s:%2$s:%3$s.%4$s 后过期",hour,minute,second,millisecond));
                        else
                            timeView.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s 后过期",day,hour,minute,second,millisecond));
                    }
                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();

            }else if("2".equals(data.status)){
                countDownTimer=new BYCountDownTimer(data.getLeftTime()) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                        // The payment countdown shows only hour, minute and second; the day and
                        // millisecond values are not displayed.
                        timeView.setText(String.format("支付剩余时间 %1$s:%2$s:%3$s",hour,minute,second));

                    }
                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }else{
                timeView.setText(data.timeStr);
            }

            // The freeze label is visible only for status "2".
            freezeView.setVisibility("2".equals(data.status)?View.VISIBLE:View.GONE);

            // Statuses "0" to "2" enable the button and "3" or "4" disable it; for any other
            // status the text and enabled state stay as the last item bound to this reused holder
            // left them.
            switch (data.status){
                case "0":
                    buttonView.setText("领取");
                    buttonView.setEnabled(true);
                    break;
                case "1":
                    buttonView.setText("去使用");
                    buttonView.setEnabled(true);
                    break;
                case "2":
                    buttonView.setText("去查看");
                    buttonView.setEnabled(true);
                    break;
                case "3":
                    buttonView.setText("已使用");
                    buttonView.setEnabled(false);
                    break;
                case "4":
                    buttonView.setText("已过期");
                    buttonView.setEnabled(false);
                    break;

            }
            // The tap is set on the whole row and uses this bind's data; setEnabled on the button
            // does not block row taps, so statuses "3" and "4" are filtered out inside the
            // handler.
            itemView.setOnClickListener(view -> {
                if("3".equals(data.status)||"4".equals(data.status))
                    return;

                // When ReClickHelper.canClick returns false, the tap is dropped before it reaches
                // the listener.
                if(!ReClickHelper.canClick()){
                    return;
                }
                if(listener!=null)
                    listener.onButtonClick(data);
            });
        }
    }

    /**
     * Row for every type other than "0": it has the same status, colour and countdown logic as the
     * deduction row but no amount or unit, and only the button takes taps.
     */
    private class CashBackViewHolder extends RecyclerView.ViewHolder {


        private TextView labelView;
        private TextView contentView;
        private TextView timeView;
        private TextView freezeView;
        private TextView buttonView;

        private BYCountDownTimer countDownTimer;

        private WelfareItemBean boundData;

        public CashBackViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.tv_label_my_welfare_item);
            contentView = itemView.findViewById(R.id.tv_content_my_welfare_item);
            timeView = itemView.findViewById(R.id.tv_time_my_welfare_item);
            freezeView = itemView.findViewById(R.id.tv_freeze_my_welfare_item);
            buttonView = itemView.findViewById(R.id.tv_btn_my_welfare_item);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Same restart rule as the deduction row: a timer cleared by a detach is
                    // rebuilt only for statuses "1" and "2".
                    if(countDownTimer==null&&boundData!=null&&("1".equals(boundData.status)||"2".equals(boundData.status)))
                        bind(boundData);
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                    if(countDownTimer!=null){
                        countDownTimer.stop();
                        countDownTimer=null;
                    }
                }
            });
        }

        /**
         * Same sequence as DeductionViewHolder.bind: store the item, stop the old timer, then
         * paint.
         */
        public void bind(WelfareItemBean data) {
            boundData=data;
            if(countDownTimer!=null){
                countDownTimer.stop();
                countDownTimer=null;
            }

            labelView.setText(data.cardName);
            labelView.setTextColor(("3".equals(data.status)||"4".equals(data.status))?0xFFBBBBBB:0xFFEF5649);
            contentView.setText(data.content);
            contentView.setTextColor(("3".equals(data.status)||"4".equals(data.status))?0xFFBBBBBB:0xFF4A4A4A);
            contentView.setVisibility(TextUtils.isEmpty(data.content)?View.GONE:View.VISIBLE);

            // The countdown branches match the deduction row: "1" shows the expiry countdown with
            // an optional day part, and "2" shows the payment time left.
            if("1".equals(data.status)){
                countDownTimer=new BYCountDownTimer(data.getLeftTime()) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                        if(TextUtils.isEmpty(day)||"0".equals(day)||"00".equals(day))
                            timeView.setText(String.format("%1$s:%2$s:%3$s.%4$s 后过期",hour,minute,second,millisecond));
                        else
                            timeView.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s 后过期",day,hour,minute,second,millisecond));
                    }
                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();

            }else if("2".equals(data.status)){
                countDownTimer=new BYCountDownTimer(data.getLeftTime()) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                        timeView.setText(String.format("支付剩余时间 %1$s:%2$s:%3$s",hour,minute,second));

                    }
                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }else{
                timeView.setText(data.timeStr);
            }

            freezeView.setVisibility("2".equals(data.status)?View.VISIBLE:View.GONE);

            switch (data.status){
                case "0":
                    buttonView.setText("领取");
                    buttonView.setEnabled(true);
                    break;
                case "1":
                    buttonView.setText("去使用");
                    buttonView.setEnabled(true);
                    break;
                case "2":
                    buttonView.setText("去查看");
                    buttonView.setEnabled(true);
                    break;
                case "3":
                    buttonView.setText("已使用");
                    buttonView.setEnabled(false);
                    break;
                case "4":
                    buttonView.setText("已过期");
                    buttonView.setEnabled(false);
                    break;

            }
            // Only the button is clickable here; taps elsewhere on the row do nothing.
            buttonView.setOnClickListener(view -> {
                if("3".equals(data.status)||"4".equals(data.status))
                    return;

                if(!ReClickHelper.canClick()){
                    return;
                }
                if(listener!=null)
                    listener.onButtonClick(data);
            });
        }
    }

    /**
     * Empties the list and triggers a full data-set change, so every visible row is redrawn.
     */
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items; null or empty input adds nothing but still refreshes the
     * list. The parameter hides the field, so the field is reached through this.items.
     */
    public void addItems(List<WelfareItemBean> items) {
        if(items!=null&&items.size()!=0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Called with the bound item when a row with status other than "3" or "4" is tapped.
     */
    public interface IOnBtnClickListener {
        void onButtonClick(WelfareItemBean data);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being passed on.
     */
    public void setOnBtnClickListener(IOnBtnClickListener listener) {
        this.listener = listener;
    }
}
