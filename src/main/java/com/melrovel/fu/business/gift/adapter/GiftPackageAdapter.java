/*
 * Renders a gift-package detail screen as a RecyclerView list: position 0 is a header bound from
 * the whole GiftPackageDetailBean, and each later position shows one entry of its receiverList.
 * setPackageDetail stores the bean and rebinds every row, and the header holder writes that same
 * bean back into the adapter field its click handlers read. For package status "1" or "3" the
 * header runs a BYCountDownTimer that stops when the row detaches and resumes when it reattaches.
 * When the timer finishes, or the goods lookup fails, the optional refresh listener is called so
 * the host can reload. Header clicks either open the goods link through a network lookup, toggle
 * the price breakdown, or fetch share data and pass it to the share utility.
 */
package com.melrovel.fu.business.gift.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftPackageDetailBean;
import com.melrovel.fu.business.gift.bean.GiftReceiverBean;
import com.melrovel.fu.business.gift.bean.RouterUrlBean;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.ManualRefundStatusView;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Both holder types read the one packageDetail field, so the list is always a header followed by
 * that bean's receivers.
 */
public class GiftPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null means the list is empty; it is set by setPackageDetail and reassigned to the same bean
     * by the header's bindData.
     */
    private GiftPackageDetailBean packageDetail;
    /**
     * Optional; every caller checks for null before calling onRefresh.
     */
    private IOnRefreshListener refreshListener;

    @Override
    public int getItemCount() {
        // The header needs a bean, so no bean gives zero rows.
        if (packageDetail == null) {
            return 0;
        }
        // A null or empty receiver list still shows the header alone.
        if (packageDetail.receiverList == null || packageDetail.receiverList.size() == 0) {
            return 1;
        }
        // Header plus one row per receiver, e.g. 3 receivers give 4 rows.
        return 1 + packageDetail.receiverList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Receiver rows are shifted by the header, so position 1 binds receiverList index 0 and
        // position p binds index p - 1.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindData(packageDetail);
        } else if (holder instanceof ReceiverViewHolder) {
            ((ReceiverViewHolder) holder).bind(packageDetail.receiverList.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0; every other position is type 1, a receiver row.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types match getItemViewType: 0 inflates the header layout and 1 inflates the
        // receiver item layout.
        if (viewType == 0) {
            return new HeaderViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_package_detail_head, parent, false));
        } else if (viewType == 1) {
            return new ReceiverViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_detail_receiver_item, parent, false));
        }
        return null;
    }

    /**
     * Replaces the bean and redraws every row at once; there is no per-item diffing.
     */
    public void setPackageDetail(GiftPackageDetailBean packageDetail) {
        this.packageDetail = packageDetail;
        notifyDataSetChanged();
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface IOnRefreshListener {
        void onRefresh();
    }

    /**
     * Binds the header and handles clicks on three views: the goods image layout, the pay-info
     * text and the share button.
     */
    @NBSInstrumented
    protected class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private ImageView cover;
        private TextView okuruKotoba;
        private TextView status;
        private TextView describe;
        private RelativeLayout refundLayout;
        private TextView refundAmount;
        private ImageView goodImage;
        private TextView shelfStatus;
        private TextView productTitle;
        private TextView productSubtitle;
        private TextView productPrice;
        private TextView productNum;
        private TextView payInfo;
        private LinearLayout priceInfoLayout;
        private TextView orderId;
        private TextView orderTime;
        private TextView totalPrice;
        private RelativeLayout remainderPriceLayout;
        private TextView remainderPrice;
        private TextView finalPrice;
        private LinearLayout customizationLayout;
        private TextView customization;
        private RelativeLayout receiversTitleLayout;
        private TextView receiversTitle;
        private TextView shareButton;
        private TextView receiversEmpty;
        private ManualRefundStatusView refundStatus;
        /**
         * Holds the single active timer; startCountDown stops the previous one before replacing
         * it.
         */
        private BYCountDownTimer countDownTimer;
        /**
         * True from startCountDown until the timer finishes or a non-countdown status is bound;
         * the attach listener resumes the timer only while this is true.
         */
        private boolean countingDown;

        public HeaderViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            cover = itemView.findViewById(R.id.iv_gift_package_detail_cover);
            okuruKotoba = itemView.findViewById(R.id.tv_gift_package_detail_okuru_kotoba);
            status = itemView.findViewById(R.id.tv_gift_package_detail_status);
            describe = itemView.findViewById(R.id.tv_gift_package_detail_describe);
            refundLayout = itemView.findViewById(R.id.layout_gift_package_detail_refund);
            refundAmount = itemView.findViewById(R.id.tv_gift_package_detail_refund_amount);
            goodImage = itemView.findViewById(R.id.iv_gift_package_detail_good_img);
            shelfStatus = itemView.findViewById(R.id.tv_gift_package_detail_shelf_status);
            productTitle = itemView.findViewById(R.id.tv_gift_package_detail_product_title);
            productSubtitle = itemView.findViewById(R.id.tv_gift_package_detail_product_subtitle);
            productPrice = itemView.findViewById(R.id.tv_gift_package_detail_product_price);
            productNum = itemView.findViewById(R.id.tv_gift_package_detail_product_num);
            payInfo = itemView.findViewById(R.id.tv_gift_package_detail_product_pay_info);
            priceInfoLayout = itemView.findViewById(R.id.layout_gift_package_detail_price_info);
            orderId = itemView.findViewById(R.id.tv_gift_package_detail_order_id);
            orderTime = itemView.findViewById(R.id.tv_gift_package_detail_order_time);
            totalPrice = itemView.findViewById(R.id.tv_gift_package_detail_total_price);
            remainderPriceLayout = itemView.findViewById(R.id.layout_gift_package_detail_remainder_price);
            remainderPrice = itemView.findViewById(R.id.tv_gift_package_detail_remainder_price);
            finalPrice = itemView.findViewById(R.id.tv_gift_package_detail_final_price);
            customizationLayout = itemView.findViewById(R.id.layout_gift_package_detail_product_customization);
            customization= itemView.findViewById(R.id.tv_gift_package_detail_product_customization);
            receiversTitleLayout = itemView.findViewById(R.id.layout_gift_package_detail_receivers_title);
            receiversTitle = itemView.findViewById(R.id.tv_gift_package_detail_receivers_title);
            shareButton = itemView.findViewById(R.id.tv_gift_package_share);
            receiversEmpty = itemView.findViewById(R.id.tv_gift_package_detail_receivers_empty);
            refundStatus = itemView.findViewById(R.id.manualRefundStatus);
            itemView.findViewById(R.id.layout_gift_package_detail_good_img).setOnClickListener(this);
            payInfo.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            // Stopping on detach keeps the timer from ticking while the row is off screen, and a
            // timer that already finished is not resumed on reattach.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (countDownTimer != null && countingDown) {
                        countDownTimer.resume();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Every exit path of this handler, the early return included, calls the matching
            // onClickEventExit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // ReClickHelper decides whether a tap is accepted; a refused tap does nothing.
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            switch (v.getId()) {
                case R.id.layout_gift_package_detail_good_img:
                    openGoodsRouter();
                    break;
                case R.id.tv_gift_package_detail_product_pay_info:
                    // Toggles the price breakdown. Collapsing puts the final price back on
                    // payInfo; expanding sets the collapse label and fills the order and price
                    // rows from the current bean.
                    if (priceInfoLayout.getVisibility() == View.VISIBLE) {
                        priceInfoLayout.setVisibility(View.GONE);
                        if (packageDetail.giftPackagePrice != null) {
                            payInfo.setText(PriceUtils.getInstance().getPriceSymbol() + " " + packageDetail.giftPackagePrice.finalPriceStr);
                        }
                    } else {
                        priceInfoLayout.setVisibility(View.VISIBLE);
                        payInfo.setText("收起");
                        if (packageDetail.giftPackageInfo != null) {
                            orderId.setText(packageDetail.giftPackageInfo.orderId);
                            orderTime.setText(packageDetail.giftPackageInfo.orderTime);
                        }
                        if (packageDetail.giftPackagePrice != null) {
                            totalPrice.setText(PriceUtils.getInstance().getPriceSymbol() + " " + packageDetail.giftPackagePrice.totalPriceStr);
                            // The remainder row shows only when remainderPriceCent is non-empty
                            // and not "0"; for example "250" shows remainderPriceStr, while "" or
                            // "0" hides the row.
                            if (TextUtils.isEmpty(packageDetail.giftPackagePrice.remainderPriceCent) || "0".equals(packageDetail.giftPackagePrice.remainderPriceCent)) {
                                remainderPriceLayout.setVisibility(View.GONE);
                            } else {
                                remainderPriceLayout.setVisibility(View.VISIBLE);
                                remainderPrice.setText(PriceUtils.getInstance().getPriceSymbol() + " " + packageDetail.giftPackagePrice.remainderPriceStr);
                            }
                            finalPrice.setText(PriceUtils.getInstance().getPriceSymbol() + " " + packageDetail.giftPackagePrice.finalPriceStr);
                        }
                    }
                    break;
                case R.id.tv_gift_package_share:
                    // Requests share info with type "1" and the package's orderId. On success, the
                    // share data is loaded through a ShareDataLoaderV2 built from the Activity
                    // behind the clicked view's context.
                    final TextSignParams params = new TextSignParams();
                    params.put("type", "1");
                    params.put("id", packageDetail.giftPackageInfo.orderId);
                    Net.post(API.GIFT_SHARE_INFO_LIST, params, new GsonCallback2<ShareInfoListBean>(ShareInfoListBean.class) {
                        @Override
                        public void onFail(BYError error) throws Exception {
                            // The toast appears only when the error carries a non-empty message.
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                BYMyToast.makeShortToast(v.getContext(), error.getMessage()).show();
                            }
                        }

                        @Override
                        public void onSuccess(ShareInfoListBean response) throws Exception {
                            Utils.getShareUtils().loadShareData(response.shareInfoList,
                                    new ShareDataLoaderV2(ActivityUtils.getActivityByContext(v.getContext()),
                                            ShareSourceParser.toShareInfo(response.shareInfoList)));
                        }
                    });
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Writing the bean back to the adapter field keeps the click handlers reading the same
         * data that was just bound.
         */
        private void bindData(GiftPackageDetailBean packageDetail) {
            GiftPackageAdapter.this.packageDetail = packageDetail;
            if (packageDetail.giftPackageInfo != null) {
                GlideUtil.loadImageWithPlaceholder(context, packageDetail.giftPackageInfo.giftPackageCoverImgUrl, cover, R.mipmap.illustration);
                okuruKotoba.setText(packageDetail.giftPackageInfo.giftPackageOkuruKotoba);
            }

            if (packageDetail.giftPackageInfo != null) {
                status.setText(packageDetail.giftPackageInfo.packageStatusTitle);
                // Status "1" counts down payCountDown and "3" counts down expireCountDown, each
                // with its own suffix. Any other non-empty status stops the timer and shows the
                // static describe text. An empty status leaves the timer and describe text as they
                // were.
                if (!TextUtils.isEmpty(packageDetail.giftPackageInfo.giftPackageStatus)) {
                    // 待付款状态
                    if ("1".equals(packageDetail.giftPackageInfo.giftPackageStatus)) {
                        startCountDown("自动关闭", Long.parseLong(packageDetail.giftPackageInfo.payCountDown));
                    } else if ("3".equals(packageDetail.giftPackageInfo.giftPackageStatus)) {
                        startCountDown("过期", Long.parseLong(packageDetail.giftPackageInfo.expireCountDown));
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.stop();
                        }
                        countingDown = false;
                        describe.setText(packageDetail.giftPackageInfo.packageStatusDescribeText);
                    }
                }

                // The refund row shows only when refundPriceCent is non-empty and not "0".
                if (!TextUtils.isEmpty(packageDetail.giftPackageInfo.refundPriceCent) && !"0".equals(packageDetail.giftPackageInfo.refundPriceCent)) {
                    refundLayout.setVisibility(View.VISIBLE);
                    refundAmount.setText(String.format("退款金额：¥%1$s", packageDetail.giftPackageInfo.refundPriceStr));
                } else {
                    refundLayout.setVisibility(View.GONE);
                }
            }

            if (packageDetail.goodsInfo != null) {
                GlideUtil.loadImageWithPlaceholder(context, packageDetail.goodsInfo.imageUrl, goodImage, R.drawable.bg_failtoload_80);
                // The shelf-status label is hidden only for "1"; any other value, null included,
                // shows it.
                shelfStatus.setVisibility("1".equals(packageDetail.goodsInfo.shelfStatus) ? View.GONE : View.VISIBLE);
                productTitle.setText(packageDetail.goodsInfo.name);
                productSubtitle.setText(packageDetail.goodsInfo.standards);
                productPrice.setText(PriceUtils.getInstance().getPriceSymbol() + " " +  packageDetail.goodsInfo.priceStr);
                productNum.setText("×" + packageDetail.goodsInfo.suNum);
                if (packageDetail.giftPackagePrice != null) {
                    payInfo.setText(PriceUtils.getInstance().getPriceSymbol() + " " + packageDetail.giftPackagePrice.finalPriceStr);
                }
                if (!TextUtils.isEmpty(packageDetail.goodsInfo.customizationTip)) {
                    customizationLayout.setVisibility(View.VISIBLE);
                    customization.setText(packageDetail.goodsInfo.customizationTip);
                } else {
                    customizationLayout.setVisibility(View.GONE);
                }
            }

            // The share button shows only for giftType "1" when the package status is neither "1"
            // nor "2".
            if (packageDetail.giftPackageInfo != null && "1".equals(packageDetail.giftPackageInfo.giftType)
                    && !"1".equals(packageDetail.giftPackageInfo.giftPackageStatus)
                    && !"2".equals(packageDetail.giftPackageInfo.giftPackageStatus)) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

            // Without a title, the empty hint is also hidden here; the receiver check below may
            // show it again.
            if (packageDetail.giftPackageInfo == null || TextUtils.isEmpty(packageDetail.giftPackageInfo.receiverInfoTitle)) {
                receiversTitle.setVisibility(View.GONE);
                receiversEmpty.setVisibility(View.GONE);
            } else {
                receiversTitle.setVisibility(View.VISIBLE);
                receiversTitle.setText(packageDetail.giftPackageInfo.receiverInfoTitle);
            }

            // This must run after the share button and title visibilities are set, since the title
            // row is shown whenever either of them is visible.
            if (shareButton.getVisibility() == View.VISIBLE || receiversTitle.getVisibility() == View.VISIBLE) {
                receiversTitleLayout.setVisibility(View.VISIBLE);
            } else {
                receiversTitleLayout.setVisibility(View.GONE);
            }

            // With no receivers, the empty hint shows only if package info exists and its status
            // is neither "1" nor "2".
            if (packageDetail.receiverList == null || packageDetail.receiverList.size() == 0) {
                receiversEmpty.setVisibility(packageDetail.giftPackageInfo == null || "1".equals(packageDetail.giftPackageInfo.giftPackageStatus) || "2".equals(packageDetail.giftPackageInfo.giftPackageStatus) ? View.GONE : View.VISIBLE);
            } else {
                receiversEmpty.setVisibility(View.GONE);
            }

            // The orderId is passed, or "" when package info is null, together with the fixed
            // value "4".
            refundStatus.bindData(packageDetail.manualRefund, "4", packageDetail.giftPackageInfo != null ? packageDetail.giftPackageInfo.orderId : "");
        }

        /**
         * Only one timer ticks per holder, because the previous timer is stopped before the new
         * one is created. Inside updateDisplay, the parameter second shadows this method's
         * argument and describe refers to the suffix string, so the TextView is reached through
         * HeaderViewHolder.this.describe.
         */
        private void startCountDown(final String describe, long second) {
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            countingDown = true;
            countDownTimer = new BYCountDownTimer(second) {
                @Override
                protected void updateDisplay(String day, String hour, String min, String second, String totalHour) {
                    // When day is empty, "00" or "0", the day part is dropped: hour "01", min
                    // "02", second "03" with suffix S gives "01:02:03后S". With day "02" the text
                    // becomes "02天01:02:03后S".
                    if (TextUtils.isEmpty(day) || "00".equals(day) || "0".equals(day)) {
                        HeaderViewHolder.this.describe.setText(String.format("%1$s:%2$s:%3$s后" + describe, hour, min, second));
                    } else {
                        HeaderViewHolder.this.describe.setText(String.format("%1$s天%2$s:%3$s:%4$s后" + describe, day, hour, min, second));
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the flag stops a later reattach from resuming the timer; the host
                    // is then asked to reload, since the package status has probably changed.
                    countingDown = false;
                    if (GiftPackageAdapter.this.refreshListener != null) {
                        GiftPackageAdapter.this.refreshListener.onRefresh();
                    }
                }
            };
            countDownTimer.start();
        }

        /**
         * 查询商品动态链接
         */
        private void openGoodsRouter() {
            // Needs goodsInfo. The lookup uses skuId, skuType and customedId. On success a
            // non-empty routerUrl is opened with the holder's context cast to Activity. On failure
            // a non-empty message is toasted on the application context and a refresh is
            // requested.
            if (packageDetail != null && packageDetail.goodsInfo != null) {
                NetApi.getSkuInfo(packageDetail.goodsInfo.skuId , packageDetail.goodsInfo.skuType, packageDetail.goodsInfo.customedId, new GsonCallback2<RouterUrlBean>(RouterUrlBean.class) {

                    @Override
                    public void onSuccess(RouterUrlBean response) throws Exception {

                        if (response != null && !TextUtils.isEmpty(response.routerUrl)) {
                            Utils.getRouterUtils().openUrl((Activity) context, response.routerUrl);
                        }

                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                        }
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, HeaderViewHolder.class.getName());

            }
        }
    }

    /**
     * Shows one receiver: avatar, name, message, status and time.
     */
    protected class ReceiverViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private CircleImageView avatar;
        private TextView name;
        private TextView given;
        private TextView status;
        private TextView time;

        public ReceiverViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            avatar = itemView.findViewById(R.id.civ_gift_detail_receiver_avatar);
            name = itemView.findViewById(R.id.tv_gift_detail_receiver_name);
            given = itemView.findViewById(R.id.tv_gift_detail_receiver_given);
            status = itemView.findViewById(R.id.tv_gift_detail_receiver_status);
            time = itemView.findViewById(R.id.tv_gift_detail_receiver_time);
        }

        private void bind(GiftReceiverBean giftReceiverBean) {
            GlideUtil.loadImageWithPlaceholder(context, giftReceiverBean.imageUrl, avatar, R.drawable.icon_user_image);
            name.setText(giftReceiverBean.receiverName);
            given.setText(giftReceiverBean.givenMessageStr);
            status.setText(giftReceiverBean.receiverStatusStr);
            time.setText(giftReceiverBean.receiveTimeStr);
            // The colour is set on every bind because holders are recycled: status "2" gives red
            // 0xFFFF3333, and any other status gives dark grey 0xFF333333.
            if ("2".equals(giftReceiverBean.receiverStatus)) {
                status.setTextColor(0xFFFF3333);
            } else {
                status.setTextColor(0xFF333333);
            }
        }
    }
}
