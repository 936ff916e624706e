/*
 * Binds a growing list of gift-package records to list rows, each showing recipients, product
 * details, a tip line that is either a live countdown or a static prompt, and an action button
 * whose style and tap behaviour depend on the package status string. Callers fill the list with
 * addItems and empty it with clearItems, and both call notifyDataSetChanged so the list view
 * rebinds rows through getView. A tap opens a route, asks the registered refresh listener to
 * reload, requests a pay route, or loads share channels into the share dialog, where
 * shareGiftImage builds the long-image share. Each row keeps its own countdown timer in its
 * ViewHolder, and getView cancels that timer before the row is reused.
 */
package com.melrovel.fu.business.gift.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.BYError;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftPackageBean;
import com.melrovel.fu.business.gift.bean.RouterUrlBean;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.business.gift.view.BYAvatarListView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.GiftLongImageStyle;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠礼包列表adapter
 */
@NBSInstrumented
public class GiftSendAdapter extends BaseAdapter {

    /**
     * Read by the pay-URL callback. Router calls cast it to Activity, so it
     * must be an Activity or those taps throw ClassCastException.
     */
    Context context;
    /**
     * Backing list for getCount and getItem; it is created once and changed only by addItems and
     * clearItems.
     */
    private ArrayList<GiftPackageBean> items;
    /**
     * May be null. Every use checks it first. Also read by the pay-URL callback after a failed pay
     * request.
     */
    IOnRefreshListener refreshListener;

    /**
     * The adapter starts empty, so no rows appear until addItems is called.
     */
    public GiftSendAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GiftPackageBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id names a slot in the list rather than a
        // particular package.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means layout params declared on the row's root element
            // are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.layout_gift_send_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final GiftPackageBean item = getItem(position);
        // The whole receiver block hides when there is no receiver text, while the avatar strip
        // hides on its own when text exists but there are no images.
        if (item.receiversInfo == null || TextUtils.isEmpty(item.receiversInfo.receiverText)) {
            holder.receiveInfoLayout.setVisibility(View.GONE);
            holder.avatarList.setVisibility(View.GONE);
        } else {
            holder.receiveInfoLayout.setVisibility(View.VISIBLE);
            holder.receiverText.setText(item.receiversInfo.receiverText);
            if (item.receiversInfo.receiverImgs == null || item.receiversInfo.receiverImgs.size() == 0) {
                holder.avatarList.setVisibility(View.GONE);
            } else {
                holder.avatarList.setVisibility(View.VISIBLE);
                holder.avatarList.setAvatarImgUrlList(item.receiversInfo.receiverImgs);
            }
        }
        // Product image and text fields are written only when goodsInfo is present.
        if (item.goodsInfo != null) {
            GlideUtil.loadImageWithPlaceholder(context, item.goodsInfo.imageUrl, holder.goodImg, R.drawable.bg_failtoload_80);
            // The shelf-status label shows only when shelfStatus is exactly the string "0".
            holder.shelfStatus.setVisibility("0".equals(item.goodsInfo.shelfStatus) ? View.VISIBLE : View.GONE);
            holder.productTitle.setText(item.goodsInfo.name);
            holder.productSubtitle.setText(item.goodsInfo.standards);
            // The text is the symbol, a space, then the preformatted string; with symbol S and
            // priceStr "12.50" the row shows "S 12.50".
            holder.productPrice.setText(PriceUtils.getInstance().getPriceSymbol() + " " + item.goodsInfo.priceStr);
            // A suNum of 3 is shown as "×3".
            holder.productNum.setText("×" + item.goodsInfo.suNum);
            holder.productTotalPrice.setText(PriceUtils.getInstance().getPriceSymbol() + " " + item.goodsInfo.totalPriceStr);
        }
        // A non-zero remaining time takes precedence over promptText and turns the tip into a
        // countdown. The holder's old timer is cancelled first, because a recycled row's timer
        // would otherwise keep writing into the same TextView.
        if (item.giftPackageBtn != null && item.giftPackageBtn.getRemainingTime() != 0) {
            holder.tipText.setVisibility(View.VISIBLE);
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            holder.tipText.setTextColor(0xff666666);
            // Captured as finals so the timer writes into this row's TextView with this item's
            // suffix.
            final TextView tipTextView = holder.tipText;
            final String remainingText = item.giftPackageBtn.remainingText;
            // Ticks every 1000 ms, starting from the item's remaining time.
            holder.countDownTimer = new BYCountDownTimer(item.giftPackageBtn.getRemainingTime(), 1000) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String all) {
                    // The day part is dropped when it is empty, "00" or "0". For example, day
                    // "00", hour "01", minute "05", second "09" and suffix X give "01:05:09X",
                    // while day "2" gives "2天 01:05:09X".
                    if (TextUtils.isEmpty(day) || "00".equals(day) || "0".equals(day)) {
                        tipTextView.setText(String.format("%1$s:%2$s:%3$s" + remainingText, hour, minute, second));
                    } else {
                        tipTextView.setText(String.format("%1$s天 %2$s:%3$s:%4$s" + remainingText, day, hour, minute, second));
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            holder.countDownTimer.start();
        } else if (item.giftPackageBtn != null && !TextUtils.isEmpty(item.giftPackageBtn.promptText)) {
            // Cancelling and nulling the timer keeps a recycled row's countdown from overwriting
            // the prompt text.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
                holder.countDownTimer = null;
            }
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(item.giftPackageBtn.promptText);
            // The prompt uses 0xffff3333 only when the status is "3"; otherwise it uses the same
            // grey as the countdown.
            holder.tipText.setTextColor(item.giftPackageInfo != null && "3".equals(item.giftPackageInfo.giftPackageStatus) ? 0xffff3333 : 0xff666666);
        } else {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
                holder.countDownTimer = null;
            }
            holder.tipText.setVisibility(View.GONE);
        }
        // The button is set up only when it has a name. Status "1" gets the filled style and the
        // pay flow, "2" gets the filled style and the share flow, and any other value gets the
        // outlined style with a route-or-refresh tap.
        if (item.giftPackageBtn != null && !TextUtils.isEmpty(item.giftPackageBtn.name)) {
            holder.actionButton.setText(item.giftPackageBtn.name);
            if (item.giftPackageInfo != null && "1".equals(item.giftPackageInfo.giftPackageStatus)) {
                holder.actionButton.setTextColor(0xffffffff);
                holder.actionButton.setBackgroundColor(0xff7f4395);
                holder.actionButton.setOnClickListener(v -> {
                    //bi统计
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("gift_list_pay", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    // A remaining time of 0 or less skips the pay request and only asks for a
                    // reload. If no listener is set, the tap goes on to the request.
                    if (item.giftPackageBtn.getRemainingTime() <= 0 && refreshListener != null) {
                        refreshListener.onRefresh();
                        return;
                    }
                    // The callback opens the returned route, or refreshes the list on
                    // failure.
                    NetApi.getOrderGiftInfo(item.giftPackageInfo.orderId, new GsonCallback2<RouterUrlBean>(RouterUrlBean.class) {
                        @Override
                        public void onSuccess(RouterUrlBean bean) throws Exception {
                            if (bean != null && !TextUtils.isEmpty(bean.routerUrl)) {
                                Utils.getRouterUtils().openUrl((Activity) context, bean.routerUrl);
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            //特定错误码时提示错误信息，随后刷新列表
                            if (error != null && (error.getCode() == 609204 || error.getCode() == 609205)) {
                                BYMyToast.makeShortToast(context, error.getMessage()).show();
                            }
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }
                    }, "GIFT_SEND");
                });
            } else if (item.giftPackageInfo != null && "2".equals(item.giftPackageInfo.giftPackageStatus)) {
                holder.actionButton.setTextColor(0xffffffff);
                holder.actionButton.setBackgroundColor(0xff7f4395);
                holder.actionButton.setOnClickListener(v -> {
                    //bi统计
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("gift_list_send", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    // Status "2": loads share channels for this package, and the callback
                    // shows them in the share dialog.
                    NetApi.requestGiftShareInfo(item.giftPackageInfo.giftPackageId, "4", new GsonCallback2<ShareInfoListBean>(ShareInfoListBean.class) {
                        @Override
                        public void onSuccess(final ShareInfoListBean bean) throws Exception {
                            // The qrLongShareId channel is handled here by building the long image
                            // and returning true; any other channel reports the share to the
                            // server and returns false.
                            Utils.getShareUtils().showShareListDialogWithCancel((Activity) context, bean.shareInfoList, (shareId, iShareContainer, qrUrl) -> {
                                if (shareId == ShareUtils.qrLongShareId) {
                                    shareGiftImage(bean.shareInfoList);
                                    return true;
                                }
                                // Records the share for this package with type "3", under the same
                                // GIFT_SEND tag as the request.
                                NetApi.shareGiftPacket(item.giftPackageInfo.giftPackageId, "3", "GIFT_SEND");
                                return false;
                            }, false, (OnShareCancleClickListener) null);
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {

                        }
                    }, "GIFT_SEND");
                });
            } else {
                holder.actionButton.setTextColor(0xff7f4395);
                holder.actionButton.setBackgroundResource(R.drawable.bg_gift_list_btn_send);
                holder.actionButton.setOnClickListener(v -> {
                    // Under the outlined style, a tap does nothing when there is no package info.
                    if (item.giftPackageInfo == null) {
                        return;
                    }
                    // When remaining time is exactly 0 and the status is "1" or "2", the tap asks
                    // for a reload instead of opening the package route.
                    if (item.giftPackageBtn.getRemainingTime() == 0 && ("1".equals(item.giftPackageInfo.giftPackageStatus) || "2".equals(item.giftPackageInfo.giftPackageStatus))) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else if (!TextUtils.isEmpty(item.giftPackageInfo.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) context, item.giftPackageInfo.routerUrl);
                    }
                });
            }
        }

        // A tap anywhere on the row follows the same rule as the outlined button, but it also
        // checks giftPackageBtn for null. The listener is rebound on every getView, so it refers
        // to the item currently shown.
        view.setOnClickListener(v -> {
            if (item.giftPackageInfo == null) {
                return;
            }
            if (item.giftPackageBtn != null && item.giftPackageBtn.getRemainingTime() == 0 && ("1".equals(item.giftPackageInfo.giftPackageStatus) || "2".equals(item.giftPackageInfo.giftPackageStatus))) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else if (!TextUtils.isEmpty(item.giftPackageInfo.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, item.giftPackageInfo.routerUrl);
            }
        });

        return view;
    }

    public void addItems(List<GiftPackageBean> addItems) {
        // Null or empty input returns without a notify. Otherwise the new items are appended after
        // the existing ones, so successive pages keep their order.
        if (addItems == null || addItems.size() == 0) {
            return;
        }
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    /**
     * 优先从传入的数据中找出长图分享信息合成图片，如果没有则使用默认图片
     */
    final void shareGiftImage(List<ShareSourceSyntheticImgBean> images) {
        ShareSourceSyntheticImgBean shareSourceSyntheticImgBean = null;
        boolean hasShareInfo = false;
        // Picks the first entry whose shareType is "8" or "7". hasShareInfo is recomputed on each
        // pass, so it only reflects the entry being checked.
        for (int i = 0; i < images.size(); i++) {
            ShareSourceSyntheticImgBean img = images.get(i);
            hasShareInfo = (img != null && String.valueOf(8).equals(img.shareType)) ||
                    (img != null && String.valueOf(7).equals(img.shareType));
            if (hasShareInfo) {
                shareSourceSyntheticImgBean = img;
                break;
            }
        }
        // Uses the bundled default image unless the chosen entry has all four of bgImgUrl,
        // firstImgUrl, secondImgUrl and firstContent. shareTitle, not firstContent, is what gets
        // passed to the renderer.
        if (shareSourceSyntheticImgBean == null || TextUtils.isEmpty(shareSourceSyntheticImgBean.bgImgUrl) || TextUtils.isEmpty(shareSourceSyntheticImgBean.firstImgUrl) ||
                TextUtils.isEmpty(shareSourceSyntheticImgBean.secondImgUrl) || TextUtils.isEmpty(shareSourceSyntheticImgBean.firstContent)) {
            Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.bg_gift_longimg_share_default);
            ShareUtils.getInstance().shareBitmap(context, bm);
        } else {
            // Rendering completes through the callback, which shares the rendered bitmap, or the
            // default image when rendering reports failure or returns no bitmap.
            new GiftLongImageStyle(context).render(shareSourceSyntheticImgBean.bgImgUrl, shareSourceSyntheticImgBean.firstImgUrl, shareSourceSyntheticImgBean.secondImgUrl, shareSourceSyntheticImgBean.shareTitle, (isSuccess, bitmap) -> {
                if (isSuccess && bitmap != null) {
                    ShareUtils.getInstance().shareBitmap(context, bitmap);
                } else {
                    Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.bg_gift_longimg_share_default);
                    ShareUtils.getInstance().shareBitmap(context, bm);
                }
            });
        }
    }

    public void clearItems() {
        // Empties the list and notifies, so the view shows no rows until addItems is called again.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, together with the
     * countdown that currently drives tipText.
     */
    private class ViewHolder {
        private View receiveInfoLayout;
        private TextView receiverText;
        private BYAvatarListView avatarList;
        private FrameLayout goodImgLayout;
        private ImageView goodImg;
        private TextView shelfStatus;
        private TextView productTitle;
        private TextView productSubtitle;
        private TextView productPrice;
        private TextView productNum;
        private TextView productTotalPrice;
        private TextView tipText;
        private TextView actionButton;

        /**
         * Belongs to this row. getView cancels it before starting a new one and in both of the
         * other tip branches, so only one timer at a time writes to tipText.
         */
        private BYCountDownTimer countDownTimer;

        public ViewHolder(View view) {
            receiveInfoLayout = view.findViewById(R.id.layout_gift_send_receive_info);
            receiverText = (TextView) view.findViewById(R.id.tv_gift_send_receiver_text);
            avatarList = (BYAvatarListView) view.findViewById(R.id.list_gift_send_avatar_list);
            goodImgLayout = (FrameLayout) view.findViewById(R.id.layout_gift_send_good_img);
            goodImg = (ImageView) view.findViewById(R.id.iv_gift_send_good_img);
            shelfStatus = (TextView) view.findViewById(R.id.tv_gift_send_good_shelf_status);
            productTitle = (TextView) view.findViewById(R.id.tv_gift_send_product_title);
            productSubtitle = (TextView) view.findViewById(R.id.tv_gift_send_product_subtitle);
            productPrice = (TextView) view.findViewById(R.id.tv_gift_send_product_price);
            productNum = (TextView) view.findViewById(R.id.tv_gift_send_product_num);
            productTotalPrice = (TextView) view.findViewById(R.id.tv_gift_send_product_total_price);
            tipText = (TextView) view.findViewById(R.id.tv_gift_send_tip);
            actionButton = (TextView) view.findViewById(R.id.tv_gift_send_btn);
        }
    }

    /**
     * Implemented by the host to reload the list; it is called for expired pay countdowns,
     * zero-time taps on status "1" or "2", and failed pay-route requests.
     */
    public interface IOnRefreshListener {
        void onRefresh();
    }

    /**
     * Passing null makes every refresh path a no-op; the pay tap then goes straight on to its
     * request.
     */
    public void setRefreshListener(IOnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
