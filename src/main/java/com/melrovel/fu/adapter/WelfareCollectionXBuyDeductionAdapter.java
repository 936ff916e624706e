/*
 * Shows a user's deduction coupons as cards and lets the user act on them. The caller passes a
 * list through setDeductionList. Each bind draws the amount, the background image and a
 * status-specific button. Statuses "1" and "2" also run a per-row countdown that the holder owns;
 * it is stopped on rebind and on recycle. A button tap sends a tracking event and calls
 * useDeduction, which asks the server for the coupon state and then either opens a route or shows
 * a toast and refreshes. The refresh listener is the single way the list is asked to reload: on
 * countdown end, on a non-routable reply, and on request failure.
 */
package com.melrovel.fu.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

import java.util.List;

public class WelfareCollectionXBuyDeductionAdapter extends RecyclerView.Adapter<WelfareCollectionXBuyDeductionAdapter.XBuyDeductionViewHolder> {
    /**
     * Stays null until setDeductionList is called, and getItemCount reports 0 until then.
     */
    private List<WelfareCollectionBean.DeductionInfo> deductionList;
    private BYBaseActivity activity;
    /**
     * Only "FROM_WELFARE_COLLECTION" and "FROM_DEDUCTION_LIST" pick a tracking event. With any
     * other value the tap sends no event but still calls useDeduction.
     */
    private String source;
    /**
     * Stays null until set, and each call site checks for null first. It fires when a countdown
     * ends, when the server reply is not routable, and when the request fails.
     */
    private OnRefreshListener refreshListener;
    public WelfareCollectionXBuyDeductionAdapter(BYBaseActivity activity, String source) {
        this.source=source;
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        return deductionList == null?0:deductionList.size();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to notify the adapter after swapping
     * the list.
     */
    public void setDeductionList(List<WelfareCollectionBean.DeductionInfo> deductionList){
        this.deductionList=deductionList;
    }
    @NonNull
    @Override
    public WelfareCollectionXBuyDeductionAdapter.XBuyDeductionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfare_collection_xbuy_deduction,parent,false);
        return new XBuyDeductionViewHolder(itemView);
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        this.refreshListener=listener;
    }
    @Override
    public void onBindViewHolder(@NonNull XBuyDeductionViewHolder holder, int position) {
        WelfareCollectionBean.DeductionInfo bean= deductionList.get(position);
        // A recycled holder may still have a timer from its previous item, and that timer would
        // keep writing into this row. So it is stopped before anything is drawn.
        stopCountDown(holder);
        SpannableString string = new SpannableString("￥"+bean.deductionValue);
        // The span starts at index 1, so only the number after the currency sign is enlarged. For
        // example, "￥10" keeps "￥" at normal size and draws "10" at 1.714 times.
        string.setSpan(new RelativeSizeSpan(1.714f), 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.amountView.setText(string);
        // The 5 dp corner radius is converted to pixels here. The bundled drawable shows while the
        // image loads.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(),bean.backgroudImage,holder.backgroundView, BYSystemHelper.dpToPx(5.0f),R.drawable.bg_welfare_collection_deduction_x_buy);
        if ("1".equals(bean.status)){
            holder.activeButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_fe464c));
            holder.activeButton.setBackgroundResource(R.drawable.bg_round_corner_btn_white);
            holder.activeButton.setText("立即使用");
            holder.leftTimeView.setVisibility(View.VISIBLE);
            holder.activeTextView.setVisibility(View.GONE);
            // A countdown starts only when leftTime is non-empty, not "0" and numeric. The value
            // goes to the timer as its millisInFuture.
            if (!TextUtils.isEmpty(bean.leftTime) && !"0".equals(bean.leftTime) && StringUtil.isNumeric(bean.leftTime)){
                startCountDown(holder,Long.valueOf(bean.leftTime));
            }
        }else if ("2".equals(bean.status)){
            holder.activeButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_fe464c));
            holder.activeButton.setBackgroundResource(R.drawable.bg_round_corner_btn_white);
            holder.activeButton.setText("去支付");
            holder.leftTimeView.setVisibility(View.VISIBLE);
            holder.activeTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.leftTime) && !"0".equals(bean.leftTime) && StringUtil.isNumeric(bean.leftTime)){
                startCountDown(holder,Long.valueOf(bean.leftTime));
            }
        }else if ("3".equals(bean.status)){
            holder.activeButton.setBackgroundResource(R.drawable.bg_welfare_collection_xbuy_btn);
            holder.activeButton.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            holder.activeButton.setText("待激活");
            holder.leftTimeView.setVisibility(View.GONE);
            holder.activeTextView.setVisibility(View.VISIBLE);
            holder.activeTextView.setText(bean.activateText);
        }

        // The listener is replaced on every bind and captures this position's bean. Taps on status
        // "3" or any other status do nothing.
        holder.activeButton.setOnClickListener(v -> {
            //BI
            if ("1".equals(bean.status) || "2".equals(bean.status)){
                if ("FROM_WELFARE_COLLECTION".equals(source)){
                    // The event parameters carry the coupon status and its deduction value. The
                    // "laiyuan" value is fixed at 2.
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_lijianjin_button","zhuangtai="+bean.status+"&laiyuan=2&miane="+bean.deductionValue,activity);
                }else if ("FROM_DEDUCTION_LIST".equals(source)){
                    Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_button","zhuangtai="+bean.status+"&laiyuan=2&miane="+bean.deductionValue,activity);
                }
                useDeduction(bean.deductionId);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull XBuyDeductionViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the timer once the row leaves the screen, so off-screen rows stop ticking.
        stopCountDown(holder);
    }

    /**
     * Clearing the field to null is what lets the later null checks see that the holder has no
     * timer.
     */
    private void stopCountDown(XBuyDeductionViewHolder holder) {
        if (holder.countDownTimer != null){
            holder.countDownTimer.stop();
            holder.countDownTimer = null;
        }
    }

    private void startCountDown(XBuyDeductionViewHolder holder,long millisInFuture) {
        // The old timer is stopped before it is replaced, so a holder never has two timers driving
        // the same text.
        if (holder.countDownTimer != null){
            holder.countDownTimer.stop();
        }
        // It ticks every 100 ms, which matches the tenths digit in the displayed text.
        holder.countDownTimer = new BYCountDownTimer(millisInFuture, 100) {

            @Override
            protected void updateDisplay(String day, String hour, String minute,
                                         String second, String tenths) {
                // Stops the timer for good once the activity is finishing, so no further view
                // updates are made.
                if (activity.isFinishing()) {
                    stop();
                    return;
                }
                // An empty day is treated as "0", which selects the shorter format. For example,
                // day "2" gives the "2天" prefix before hour:minute:second.tenths, while day "" or
                // "0" gives only hour:minute:second.tenths.
                if (TextUtils.isEmpty(day)) {
                    day = "0";
                }
                String timeText;
                if ("0".equals(day)){
                    timeText=String.format("%s:%s:%s.%s后作废",hour,minute,second,tenths);
                }else {
                    timeText=String.format("%s天%s:%s:%s.%s后作废",day,hour,minute,second,tenths);
                }
                holder.leftTimeView.setText(timeText);
            }

            @Override
            public void onFinish() {
                if (activity.isFinishing()) {
                    return;
                }
                // At the end the row shows an all-zero time, and the listener is asked to reload
                // so the expired coupon is replaced.
                holder.leftTimeView.setText("00:00:00.0后作废");
                if (refreshListener !=null){
                    refreshListener.onRefresh();
                }
            }
        };
        holder.countDownTimer.start();
    }

    /**
     * Each holder keeps its own timer reference, so every row controls at most one countdown.
     */
    public class XBuyDeductionViewHolder extends RecyclerView.ViewHolder{
        private TextView amountView;
        private TextView leftTimeView;
        private TextView activeTextView;
        private ImageView backgroundView;
        private Button activeButton;
        private BYCountDownTimer countDownTimer;
        public XBuyDeductionViewHolder(View itemView) {
            super(itemView);
            amountView=itemView.findViewById(R.id.amountText);
            activeTextView=itemView.findViewById(R.id.activeText);
            backgroundView=itemView.findViewById(R.id.backgroundIv);
            activeButton=itemView.findViewById(R.id.activeBtn);
            leftTimeView=itemView.findViewById(R.id.leftTimeText);
        }
    }

    /**
     * The activity must be a TitleBarActivity, because it is cast for the loading indicator. The
     * request is tied to the activity's network tag, and both callbacks hide the loading
     * indicator.
     */
    private void useDeduction(String deductionId) {
        ((TitleBarActivity)activity).showLoading3();
        NetApi.getDeduction(deductionId, new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
            @Override
            public void onSuccess(XBuyStatusBean t) {
                ((TitleBarActivity)activity).hideLoading();
                // A null reply only hides the loading indicator. There is no toast and no refresh.
                if (t != null) {
                    // Status "1" or "2" in the reply opens the returned routerUrl. Any other
                    // status shows the reply's toast and reloads the list.
                    if ("1".equals(t.status) || "2".equals(t.status)){
                        Utils.getRouterUtils().openUrl(activity, t.routerUrl);
                    }else {
                        BYMyToast.makeShortToast(activity, t.toast).show();
                        if (refreshListener != null){
                            refreshListener.onRefresh();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                ((TitleBarActivity)activity).hideLoading();
                // Failures show the error message and also reload, so the list matches the server
                // again.
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
                //刷新列表
                if (refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        }, activity.getNetTag());
    }
}
