/*
 * Shows deduction vouchers in a RecyclerView in one of two modes fixed at construction. In active
 * mode (showUsed false), rows get a server background image, a button styled by status, and a live
 * expiry countdown. In used mode, rows get a fixed used-style background and server-supplied time
 * and button texts. Each holder keeps at most one BYCountDownTimer, which is stopped on rebind, on
 * recycle and, for attached children, when the adapter detaches. Tapping a status "1" or "2"
 * button logs an event and asks the server for the voucher's current status, then opens its router
 * URL or shows a toast and calls the refresh listener.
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

public class WelfareCollectionDeductionAdapter extends RecyclerView.Adapter<WelfareCollectionDeductionAdapter.DeductionViewHolder> {

    private BYBaseActivity activity;
    /**
     * Stays false unless the three-argument constructor is used.
     */
    private boolean showUsed;
    private List<WelfareCollectionBean.DeductionInfo> deductionList;
    /**
     * Only "FROM_WELFARE_COLLECTION" and "FROM_DEDUCTION_LIST" pick a tracking event; for any
     * other value the click still checks status but logs nothing.
     */
    private String fromSource;
    private OnRefreshListener refreshListener;

    public WelfareCollectionDeductionAdapter(BYBaseActivity activity, String fromSource) {
        this.activity = activity;
        this.fromSource = fromSource;
    }

    @Override
    public int getItemCount() {
        return deductionList == null ? 0 : deductionList.size();
    }

    /**
     * Does not notify; the caller must trigger a redraw after setting the list.
     */
    public void setDeductionList(List<WelfareCollectionBean.DeductionInfo> list) {
        this.deductionList = list;
    }

    @NonNull
    @Override
    public DeductionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_welfare_collection_deduction, parent, false);
        return new DeductionViewHolder(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Stops the timer when a row is recycled, so it no longer writes into a holder that will be
     * rebound to another item.
     */
    @Override
    public void onViewRecycled(@NonNull DeductionViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Walks the children still attached at detach time and stops each holder's timer, so none
        // keeps running after the adapter is gone.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (vh instanceof DeductionViewHolder
                    && ((DeductionViewHolder) vh).countDownTimer != null) {
                ((DeductionViewHolder) vh).countDownTimer.stop();
            }
        }
    }

    public WelfareCollectionDeductionAdapter(BYBaseActivity activity, boolean showUsed,
            String fromSource) {
        this.activity = activity;
        this.showUsed = showUsed;
        this.fromSource = fromSource;
    }

    @Override
    public void onBindViewHolder(@NonNull DeductionViewHolder holder, int position) {
        WelfareCollectionBean.DeductionInfo info = deductionList.get(position);
        // Stops any timer left over from the item this holder showed before. The reference stays,
        // and a new timer starts only in the active countdown case below.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
        }
        if (showUsed) {
            holder.timeText.setText(info.timeText);
        }
        // The span enlarges everything after the currency sign by 1.714; for a value of 50 the
        // text "￥50" has length 3, so indices 1 to 3 ("50") are scaled.
        SpannableString spannableString = new SpannableString("￥" + info.deductionValue);
        spannableString
                .setSpan(new RelativeSizeSpan(1.714f),
                        1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.amountText.setText(spannableString);
        if (!showUsed) {
            // 改变文案
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(),
                    info.backgroudImage, holder.backgroundImage,
                    BYSystemHelper.dpToPx(5.0f), R.drawable.bg_welfare_collection_deduction);

            // Red text is the default here; status "3" below overrides it with white.
            holder.operateButton.setTextColor(holder.itemView.getResources()
                    .getColor(R.color.color_fe464c));

            // Any status other than "3" shows the countdown line; "3" hides it and shows
            // activateText instead.
            if (!"3".equals(info.status)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.activeText.setVisibility(View.GONE);

                // A countdown starts only for a non-empty, non-"0", numeric leftTime. With "" or
                // "0", no timer runs and timeText keeps whatever it showed before.
                if (!TextUtils.isEmpty(info.leftTime) && !"0".equals(info.leftTime)
                        && StringUtil.isNumeric(info.leftTime)) {
                    startCountDown(holder, Long.valueOf(info.leftTime));
                }
            } else {
                holder.timeText.setVisibility(View.GONE);
                holder.activeText.setVisibility(View.VISIBLE);
                holder.activeText.setText(info.activateText);
            }

            if ("1".equals(info.status)) {
                // 立即使用
                holder.operateButton.setTextColor(holder.itemView.getResources()
                        .getColor(R.color.color_fe464c));
                holder.operateButton
                        .setBackgroundResource(R.drawable.bg_round_corner_btn_white);
                holder.operateButton.setText("立即使用");
            } else if ("2".equals(info.status)) {
                // 去支付
                holder.operateButton.setTextColor(holder.itemView.getResources()
                        .getColor(R.color.color_fe464c));
                holder.operateButton
                        .setBackgroundResource(R.drawable.bg_round_corner_btn_white);
                holder.operateButton.setText("去支付");
            } else if ("3".equals(info.status)) {
                // 待激活
                holder.operateButton
                        .setBackgroundResource(R.drawable.bg_welfare_collection_xbuy_btn);
                holder.operateButton.setTextColor(holder.itemView.getResources()
                        .getColor(R.color.white));
                holder.operateButton.setText("待激活");
            }

        } else {
            BYImageLoaderUtil
                    .loadRoundResourceImage(holder.itemView.getContext(),
                            R.drawable.bg_welfare_collection_deduction_used,
                            holder.backgroundImage,
                            BYSystemHelper.dpToPx(5.0f));
            holder.operateButton.setTextColor(holder.itemView.getResources()
                    .getColor(R.color.color_bbbbbb));
            holder.timeText.setText(info.timeText);
            holder.operateButton.setText(info.buttonText);

        }

        // The lambda captures this bind's info and replaces the previous listener. Taps do nothing
        // unless info.status is "1" or "2", in either mode.
        holder.operateButton.setOnClickListener(v -> {
            if (("1".equals(info.status) || "2".equals(info.status))) {

                if ("FROM_WELFARE_COLLECTION".equals(fromSource)) {
                    // The event string carries the row's status and deductionValue, with the
                    // source parameter fixed at 1.
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_lijianjin_button",
                            String.format("zhuangtai=%s&laiyuan=1&miane=%s", info.status,
                                    info.deductionValue), activity);
                } else if ("FROM_DEDUCTION_LIST".equals(fromSource)) {
                    Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_button",
                            String.format("zhuangtai=%s&laiyuan=1&miane=%s", info.status,
                                    info.deductionValue), activity);
                }

                checkDeductionStatus(info.deductionId);
            }
        });

    }

    /**
     * Shows a loading indicator through a TitleBarActivity cast, so the activity given to this
     * adapter must be one. The request carries the activity's net tag. On success the indicator is
     * hidden and a null body is ignored. A server status of "1" or "2" opens routerUrl; any other
     * status shows the server toast and asks the listener to refresh.
     */
    private void checkDeductionStatus(String id) {
        ((TitleBarActivity) activity).showLoading3();
        NetApi.getDeduction(id,
                new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                    @Override
                    public void onSuccess(XBuyStatusBean data) {
                        ((TitleBarActivity) activity).hideLoading();
                        if (data == null) {
                            return;
                        }

                        if ("1".equals(data.status)
                                || "2".equals(data.status)) {
                            Utils.getRouterUtils()
                                    .openUrl(activity, data.routerUrl);
                        } else {
                            BYMyToast.makeShortToast(activity,
                                    data.toast).show();
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        ((TitleBarActivity) activity).hideLoading();
                        // On failure the error message is shown as a toast and the list is
                        // refreshed.
                        BYMyToast.makeShortToast(activity,
                                error.getMessage()).show();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, activity.getNetTag());
    }

    /**
     * Stops the holder's current timer first, so each holder has only one running timer. leftTime
     * is passed as the first argument and 100 as the second.
     */
    private void startCountDown(DeductionViewHolder holder, long leftTime) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
        }
        holder.countDownTimer = new BYCountDownTimer(leftTime, 100) {

            @Override
            protected void updateDisplay(String days, String hours, String minutes, String seconds,
                    String millisecond) {
                // An empty days value is treated as "0" so that the shorter format is chosen. For
                // example, hours "01", minutes "02", seconds "03" and millisecond "4" give
                // "01:02:03.4后作废", while days "2" prefixes "2天".
                if (TextUtils.isEmpty(days)) {
                    days = "0";
                }
                String timeStr = "0".equals(days) ?
                        String.format("%s:%s:%s.%s后作废", hours, minutes, seconds, millisecond) :
                        String.format("%s天%s:%s:%s.%s后作废", days, hours, minutes, seconds,
                                millisecond);
                holder.timeText.setText(timeStr);
            }

            @Override
            public void onFinish() {
                // When the timer ends, the row shows an all-zero time and the listener is asked to
                // refresh, so the expired voucher's new state is reloaded.
                holder.timeText.setText("00:00:00.0后作废");
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };

        holder.countDownTimer.start();
    }


    public class DeductionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by startCountDown and stopped by the bind and recycle hooks; it can be null for rows
         * that never counted down.
         */
        private BYCountDownTimer countDownTimer;
        private TextView timeText;
        private TextView amountText;
        private Button operateButton;
        private ImageView backgroundImage;
        private TextView activeText;

        public DeductionViewHolder(View view) {
            super(view);

            timeText = view.findViewById(R.id.leftTimeText);
            amountText = view.findViewById(R.id.amountText);
            operateButton = view.findViewById(R.id.operateBtn);
            backgroundImage = view.findViewById(R.id.backgroundIv);
            activeText = view.findViewById(R.id.activeText);
        }
    }


}
