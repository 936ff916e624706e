/*
 * Shows feedback-card deduction vouchers, each with an amount, a server background image, a button
 * labelled by status, and an expiry countdown when leftTime is positive. Each tap logs an event
 * and queries the server for the voucher's status. If the row's status is "3" and the server
 * answers "6", a confirm dialog is shown, and confirming posts a receive request. Otherwise a
 * server status of "1" or "2" opens routerUrl, and any other status shows a toast and refreshes.
 * The refresh listener is also called after each receive result, on query failure, and when a
 * countdown ends.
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
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.business.superWelfare.myWelfare.WelfareReceiveDialog;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.CheckResultBean;
import com.melrovel.fu.constants.API;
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

public class WelfareCollectionFeedbackDeductionAdapter extends RecyclerView.Adapter<WelfareCollectionFeedbackDeductionAdapter.FeedbackDeductionViewHolder> {

    private OnRefreshListener refreshListener;

    private List<WelfareCollectionBean.DeductionInfo> deductionList;
    private BYBaseActivity activity;


    /**
     * The activity is later cast to TitleBarActivity for the loading indicator, so the instance
     * passed must also be one.
     */
    public WelfareCollectionFeedbackDeductionAdapter(WelfareCollectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Does not notify; the caller must trigger a redraw after setting the list.
     */
    public void setDeductionList(List<WelfareCollectionBean.DeductionInfo> list) {
        this.deductionList = list;
    }

    @Override
    public int getItemCount() {
        return deductionList == null ? 0 : deductionList.size();
    }

    @NonNull
    @Override
    public FeedbackDeductionViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_welfare_collection_feedback_deduction, parent, false);
        return new FeedbackDeductionViewHolder(view);
    }

    public class FeedbackDeductionViewHolder extends RecyclerView.ViewHolder {

        private BYCountDownTimer countDownTimer;
        private TextView amountText;
        private TextView descText;
        private Button operateButton;
        private ImageView backgroundImage;
        private TextView leftTimeText;

        public FeedbackDeductionViewHolder(View view) {
            super(view);

            amountText = view.findViewById(R.id.amountText);
            descText = view.findViewById(R.id.descText);
            operateButton = view.findViewById(R.id.operateBtn);
            backgroundImage = view.findViewById(R.id.backgroundIv);
            leftTimeText = view.findViewById(R.id.leftTimeText);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackDeductionViewHolder holder, int position) {
        WelfareCollectionBean.DeductionInfo info = deductionList.get(position);

        // Same sizing as the other deduction rows: "￥50" keeps the sign at normal size and scales
        // "50" (indices 1 to 3) by 1.714.
        SpannableString spannableString = new SpannableString("￥" + info.deductionValue);
        spannableString
                .setSpan(new RelativeSizeSpan(1.714f),
                        1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.amountText.setText(spannableString);

        BYImageLoaderUtil
                .loadRoundImageWithPlaceholder(holder.itemView.getContext(),
                        info.backgroudImage, holder.backgroundImage,
                        BYSystemHelper.dpToPx(5.0f), R.drawable.bg_welfare_collection_feed_back_deduction);

        // Only the button label depends on status; other statuses keep the label from the previous
        // bind.
        if ("1".equals(info.status)) {
            // 立即使用
            holder.operateButton.setText("立即使用");
        } else if ("2".equals(info.status)) {
            // 去支付
            holder.operateButton.setText("去支付");
        } else if ("3".equals(info.status)) {
            // 待领取
            holder.operateButton.setText("待领取");
        }


        // A valid positive leftTime starts a fresh countdown. Otherwise any old timer is stopped
        // and cleared, so a recycled row does not keep counting for its previous item.
        if (!TextUtils.isEmpty(info.leftTime) && !"0".equals(info.leftTime)
                && StringUtil.isNumeric(info.leftTime)) {
            startCountDown(holder, Long.valueOf(info.leftTime));
        } else if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
            holder.countDownTimer = null;
        }

        // Unlike the active-deduction adapter, every status goes through the tracking event and
        // the server check.
        holder.operateButton.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_huikuika_lijianjin_button",
                    String.format("zhuangtai=%s", info.status), activity);

            // Passes the status as bound, so the callback can compare the local "3" with the
            // server's answer.
            checkDeductionStatus(info, info.status);
        });

    }


    /**
     * Stops the holder's previous timer before replacing it, so only one runs per holder.
     */
    private void startCountDown(FeedbackDeductionViewHolder holder, long leftTime) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
        }
        holder.countDownTimer = new BYCountDownTimer(leftTime, 100) {

            @Override
            protected void updateDisplay(String days, String hours, String minutes, String seconds,
                    String millisecond) {
                // An empty days value is treated as "0" to choose the shorter format; days "1"
                // with hours "00" gives "1天00:…" instead.
                if (TextUtils.isEmpty(days)) {
                    days = "0";
                }
                String timeStr = "0".equals(days) ?
                        String.format("%s:%s:%s.%s后作废", hours, minutes, seconds, millisecond) :
                        String.format("%s天%s:%s:%s.%s后作废", days, hours, minutes, seconds,
                                millisecond);
                holder.leftTimeText.setText(timeStr);
            }

            @Override
            public void onFinish() {
                // When the timer ends, the row shows an all-zero time and the listener reloads the
                // list.
                holder.leftTimeText.setText("00:00:00.0后作废");
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };

        holder.countDownTimer.start();
    }

    /**
     * Sends a signed receive request with type and status fixed to "0" and the voucher's ids and
     * getScene. A checkResult of "1" only refreshes. Any other result refreshes and also shows
     * errorToast when it is non-empty. A failure hides the loading indicator and shows a toast
     * only when the error has a message, with no refresh.
     */
    private void receiveDeduction(WelfareCollectionBean.DeductionInfo info) {
        ((TitleBarActivity) activity).showLoading3();
        TextSignParams params = new TextSignParams();
        params.addParam("type", "0");
        params.addParam("welfareId", info.deductionId);
        params.addParam("welfareBatchId", info.welfareBatchId);
        params.addParam("virtualCardId", info.virtualCardId);
        params.addParam("status", "0");
        params.addParam("getScene", info.getScene);

        Net.postWithTag(API.welfareReceive, params,
                new GsonCallback2<CheckResultBean>(CheckResultBean.class) {

                    @Override
                    public void onSuccess(CheckResultBean data) throws Exception {
                        ((TitleBarActivity) activity).hideLoading();
                        if (data == null) {
                            return;
                        }
                        if ("1".equals(data.checkResult)) {
                            // 领取成功
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        } else {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }

                            if (!TextUtils.isEmpty(data.errorToast)) {
                                BYMyToast.makeShortToast(activity,
                                        data.errorToast).show();
                            }
                        }

                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        ((TitleBarActivity) activity).hideLoading();
                        if (error == null || TextUtils.isEmpty(error.getMessage())) {
                            return;
                        }
                        BYMyToast.makeShortToast(activity,
                                error.getMessage()).show();
                    }
                }, activity.getNetTag());
    }

    /**
     * The dialog shows expiryDate as its content and cardName in its title. Confirming cancels the
     * dialog first and then sends the receive request.
     */
    private void showReceiveDialog(WelfareCollectionBean.DeductionInfo info) {
        WelfareReceiveDialog receiveDialog = new WelfareReceiveDialog(activity);
        receiveDialog.setContent(info.expiryDate);
        receiveDialog.setTitleText("确认领取" + info.cardName);
        receiveDialog.setConfirmListener(v -> {
            receiveDialog.cancel();

            receiveDeduction(info);
        });
        receiveDialog.show();
    }

    private void checkDeductionStatus(WelfareCollectionBean.DeductionInfo info,
            final String status) {
        ((TitleBarActivity) activity).showLoading3();
        NetApi.getDeduction(info.deductionId,
                new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                    @Override
                    public void onSuccess(XBuyStatusBean data) {
                        ((TitleBarActivity) activity).hideLoading();
                        if (data == null) {
                            return;
                        }

                        // status = 6 代表待领取，弹出领取确认框
                        if ("3".equals(status) && "6".equals(data.status)) {
                            showReceiveDialog(info);
                        } else if ("1".equals(data.status)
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

                    // Failure hides the loading indicator and refreshes without a toast, unlike
                    // the other deduction adapter.
                    @Override
                    public void onFail(BYError error) {
                        ((TitleBarActivity) activity).hideLoading();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, activity.getNetTag());
    }


}
