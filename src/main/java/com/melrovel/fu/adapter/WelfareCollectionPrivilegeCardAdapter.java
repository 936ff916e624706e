/*
 * Renders a list of privilege cards in one of two layouts, chosen once at construction by
 * exchangeMode. In exchange mode each card shows a cover with an exchange button. An exchangeable
 * card opens a confirm dialog whose confirm button runs exchangeCard; any other card opens its
 * router URL. Otherwise each card shows a countdown and an operate button: status 1 or 2 calls
 * receiveCard(String), and status 3 opens a receive dialog that calls receiveCard(info). Every
 * network callback hides the loading indicator, and nearly all then call refreshListener so the
 * owner can reload the list; the activity is cast to TitleBarActivity for the loading calls.
 */
package com.melrovel.fu.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Each bind fully resets a recycled holder's visibility, listeners and timer, because holders are
 * reused across positions and modes share one layout.
 */
public class WelfareCollectionPrivilegeCardAdapter extends RecyclerView.Adapter<WelfareCollectionPrivilegeCardAdapter.PrivilegeCardViewHolder> {

    /**
     * Kept by reference; while null the adapter reports zero items.
     */
    private List<WelfareCollectionBean.PrivilegeCardInfo> privilegeCards;
    private OnRefreshListener refreshListener;
    /**
     * Fixed for the adapter's life; decides which branch of onBindViewHolder runs for every card.
     */
    private boolean exchangeMode;
    private BYBaseActivity activity;
    /**
     * Only changes which time caption a status "2" card shows in the normal layout.
     */
    private boolean isPaidScene;
    /**
     * Holds the most recent exchange confirm dialog so exchangeCard's callbacks can close it after
     * the request ends.
     */
    private Dialog dialog;
    /**
     * The card list stays null until setPrivilegeCards is called.
     */
    public WelfareCollectionPrivilegeCardAdapter(WelfareCollectionActivity activity, boolean exchangeMode, boolean isPaidScene) {
        this.exchangeMode = exchangeMode;
        this.activity = activity;
        this.isPaidScene = isPaidScene;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeCardViewHolder holder, int position) {
                // Card height keeps a 981:300 ratio of the width left after the horizontal margins
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height =
                        ((BYSystemHelper.getScreenWidth(BYApplication.getAppContext()) -
                                BYSystemHelper.dpToPx(12.0F) * 2 - BYSystemHelper.dpToPx(12.0F) * 2)
                                * 300 / 981);
                // Setting the params again makes the view pick up the new height. For example, on
                // a 1080 px screen at 3x density, 1080 − 4×36 = 936, and 936×300/981 gives 286 px.
                holder.itemView.setLayoutParams(holder.itemView.getLayoutParams());

        WelfareCollectionBean.PrivilegeCardInfo card = privilegeCards.get(position);
        // Tracking code maps cardType 1→3, 2→1 and 3→2. Any other type, including "4", leaves it
        // empty, so the event ends in "kaleixing=".
        String cardTypeCode = "";
        if ("1".equals(card.cardType)) {
            cardTypeCode = "3";
        } else if ("2".equals(card.cardType)) {
            cardTypeCode = "1";
        } else if ("3".equals(card.cardType)) {
            cardTypeCode = "2";
        }
        // Exchange layout: the cover replaces the timer and the operate button.
        if (exchangeMode) {
            holder.coverLayout.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.GONE);
            holder.operateButton.setVisibility(View.GONE);
            // The show event is sent only for canExchange "1" (zhuangtai=1) or "0" (zhuangtai=2);
            // other values send nothing.
            if ("1".equals(card.canExchange)) {
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanka_show","zhuangtai=1&kaleixing=" + cardTypeCode, activity);
            } else if ("0".equals(card.canExchange)) {
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanka_show","zhuangtai=2&kaleixing=" + cardTypeCode, activity);
            }
            // The placeholder follows the card type; an unknown type loads the image with no
            // placeholder.
            int bgResId = 0;
            if ("1".equals(card.cardType)) {
                bgResId = R.drawable.bg_welfare_collection_privilege_card_group;
            } else if ("2".equals(card.cardType)) {
                bgResId = R.drawable.bg_welfare_collection_privilege_card_back_cash;
            } else if ("3".equals(card.cardType)) {
                bgResId = R.drawable.bg_welfare_collection_privilege_card_all;
            } else if ("4".equals(card.cardType)) {
                bgResId = R.drawable.bg_welfare_collection_buy_2_back_1_card;
            }
            if (bgResId != 0) {
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(),
                        card.backgroudImage, holder.backgroundImage, (float) BYSystemHelper.dpToPx(10.0F), bgResId);
            } else {
                BYImageLoaderUtil.loadRoundImage(holder.itemView.getContext(),
                        card.backgroudImage, holder.backgroundImage, (float) BYSystemHelper.dpToPx(10.0F));
            }
            holder.exchangeDescText.setText(card.exchangeDesc);
            holder.exchangeButton.setText(card.exchangeButtonText);
            // Only a non-exchangeable card makes the whole cover clickable. Otherwise the listener
            // is cleared so a recycled holder does not keep the previous card's handler.
            if ("0".equals(card.canExchange)) {
                String coverCardTypeCode = cardTypeCode;
                holder.coverLayout.setOnClickListener((view) -> {
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanka_button","zhuangtai=4&kaleixing=" + coverCardTypeCode,activity);
                    Utils.getRouterUtils().openUrl(activity, card.routerUrl);
                });
            } else {
                holder.coverLayout.setOnClickListener(null);
            }
            // Effectively final copy so the anonymous listener can capture it.
            String finalCardTypeCode = cardTypeCode;
            holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
			// The instrumentation enter and exit calls wrap the whole click body.
			NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Only canExchange "1" asks for confirmation; any other value, including null,
                    // sends the user to routerUrl.
                    if ("1".equals(card.canExchange)) {
                        Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanka_button","zhuangtai=3&kaleixing=" + finalCardTypeCode,activity);
                        showExchangeConfirm(card);
                    } else {
                        Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanka_button","zhuangtai=4&kaleixing=" + finalCardTypeCode,activity);
                        Utils.getRouterUtils().openUrl(activity, card.routerUrl);
                    }
			NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            holder.coverLayout.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.operateButton.setVisibility(View.VISIBLE);
            // A countdown starts only for a non-empty, numeric, non-"0" leftTime. Otherwise any
            // timer left from this holder's previous card is stopped so it stops writing into
            // these views.
            if (!TextUtils.isEmpty(card.leftTime) && StringUtil.isNumeric(card.leftTime) && !"0".equals(card.leftTime)) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                startCountDown(holder, Long.valueOf(card.leftTime));
            } else {
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.stop();
                }
                holder.timeLayout.setVisibility(View.GONE);
            }

            // An unrecognised cardType falls back to the type "2" colour and background.
            int bgResId = 0;
            if ("1".equals(card.cardType)) {
                holder.operateButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_795fff));
                bgResId = R.drawable.bg_welfare_collection_privilege_card_group;
            } else if ("2".equals(card.cardType)) {
                holder.operateButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_ff7543));
                bgResId = R.drawable.bg_welfare_collection_privilege_card_back_cash;
            } else if ("3".equals(card.cardType)) {
                holder.operateButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_f5586d));
                bgResId = R.drawable.bg_welfare_collection_privilege_card_all;
            } else if ("4".equals(card.cardType)){
                holder.operateButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_f5586d));
                bgResId = R.drawable.bg_welfare_collection_privilege_card_mefy;
            } else {
                holder.operateButton.setTextColor(holder.itemView.getResources().getColor(R.color.color_ff7543));
                bgResId = R.drawable.bg_welfare_collection_privilege_card_back_cash;
            }
            if (bgResId != 0) {
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(),
                        card.backgroudImage, holder.backgroundImage, (float) BYSystemHelper.dpToPx(10.0F), bgResId);
            } else {
                BYImageLoaderUtil.loadRoundImage(holder.itemView.getContext(),
                        card.backgroudImage, holder.backgroundImage, (float) BYSystemHelper.dpToPx(10.0F));
            }

            // Status sets the button label and the time caption. A status "2" card in the paid
            // scene shows the same caption as status "1".
            if ("1".equals(card.status)) {
                holder.operateButton.setText("立即使用");
                holder.timePreText.setVisibility(View.GONE);
                holder.timeAfterText .setVisibility(View.VISIBLE);
            } else if ("2".equals(card.status)) {
                holder.operateButton.setText("去支付");
                if (isPaidScene) {
                    holder.timePreText.setVisibility(View.GONE);
                    holder.timeAfterText.setVisibility(View.VISIBLE);
                } else {
                    holder.timePreText.setVisibility(View.VISIBLE);
                    holder.timeAfterText.setVisibility(View.GONE);
                }
            } else if ("3".equals(card.status)) {
                holder.operateButton.setText("待领取");
                holder.timePreText.setVisibility(View.GONE);
                holder.timeAfterText.setVisibility(View.VISIBLE);
            }
            String finalCardTypeCode1 = cardTypeCode;
            // Type "4" cards send an extra event before the status handling. Status 1 or 2 goes
            // through the id-based receiveCard; status 3 asks for confirmation first; other
            // statuses do nothing more.
            holder.operateButton.setOnClickListener((view) -> {
                if ("4".equals(card.cardType)){
                        Utils.getBiUtils().getUbUtils().trackUb("fuliheji_maierfanyika", String.format("zhaungtai=%1$s",card.status),activity);
                    }
                if ("1".equals(card.status) || "2".equals(card.status)) {
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanka_button","zhuangtai=" + card.status + "&kaleixing=" + finalCardTypeCode1,activity);
                    receiveCard(card.privilegeCardId);
                } else if ("3".equals(card.status)) {
                    showReceiveDialog(card);
                }
            });
        }
    }

    /**
     * Requests the card by id. On success, status "1" or "2" navigates to the returned routerUrl
     * without a refresh; any other status shows the returned toast and refreshes. A null bean only
     * hides the loading indicator. A failure toasts the error message and refreshes.
     */
    private void receiveCard(String privilegeCardId) {
        ((TitleBarActivity)activity).showLoading3();
        NetApi.getPrivilegeCard(privilegeCardId, new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
            @Override
            public void onSuccess(XBuyStatusBean bean) {
                ((TitleBarActivity)activity).hideLoading();
                if (bean != null) {
                    if ("1".equals(bean.status) || "2".equals(bean.status)) {
                        Utils.getRouterUtils().openUrl(activity, bean.routerUrl);
                    } else {
                        BYMyToast.makeShortToast(activity, bean.toast).show();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError e) {
                ((TitleBarActivity)activity).hideLoading();
                BYMyToast.makeShortToast(activity, e.getMessage()).show();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }, activity.getNetTag());
    }

    /**
     * Used after the receive dialog is confirmed. Posts a receive check with fixed type "1" and
     * status "0" plus the card's ids and getScene. The list is refreshed whether or not
     * checkResult is "1"; a toast appears only for a failed check with a non-empty errorToast.
     */
    private void receiveCard(WelfareCollectionBean.PrivilegeCardInfo info) {
        ((TitleBarActivity)activity).showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("type", "1");
        params.put("welfareId", info.privilegeCardId);
        params.put("welfareBatchId", info.welfareBatchId);
        params.put("virtualCardId", info.virtualCardId);
        params.put("status", "0");
        params.put("getScene", info.getScene);
        Net.postWithTag(API.welfareReceiveCheck, params, new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
            @Override
            public void onSuccess(CheckResultBean bean) throws Exception {
                ((TitleBarActivity)activity).hideLoading();
                if (bean == null) {
                    return;
                }
                if ("1".equals(bean.checkResult)) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    if (!TextUtils.isEmpty(bean.errorToast)) {
                        BYMyToast.makeShortToast(activity, bean.errorToast).show();
                    }
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                ((TitleBarActivity)activity).hideLoading();
                // Toasts only when the error object exists and carries a message; the refresh runs
                // regardless.
                if (e!=null&&!TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(activity, e.getMessage()).show();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }, activity.getNetTag());
    }

    /**
     * Sends the exchange with fixed first argument "3" and the card's scene, coin and type. On
     * either outcome it hides loading, closes the confirm dialog stored in the dialog field,
     * toasts the result and refreshes. The confirm dialog therefore stays open until the request
     * completes.
     */
    private void exchangeCard(WelfareCollectionBean.PrivilegeCardInfo card) {
        ((TitleBarActivity)activity).showLoading3();
        NetApi.exchangeSceneReward("3",card.rewardScene,card.exchangeCoin,card.exchangeType,new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError e) {
                ((TitleBarActivity)activity).hideLoading();
                if (dialog != null) {
                    dialog.cancel();
                }
                BYMyToast.makeShortToast(activity,"兑换失败").show();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onSuccess(Object bean) {
                ((TitleBarActivity)activity).hideLoading();
                BYMyToast.makeShortToast(activity,"兑换成功").show();
                if (dialog != null) {
                    dialog.cancel();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }, activity.getNetTag());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never attempted before setPrivilegeCards.
        return privilegeCards == null ? 0 : privilegeCards.size();
    }

    @NonNull
    @Override
    public PrivilegeCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_welfare_collection_privilege_card, parent, false);
        return new PrivilegeCardViewHolder(view);
    }

    /**
     * Replaces the list reference without notifying the adapter; the caller has to trigger the
     * redraw.
     */
    public void setPrivilegeCards(List<WelfareCollectionBean.PrivilegeCardInfo> privilegeCards) {
        this.privilegeCards = privilegeCards;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Stopping the holder's previous timer first keeps one timer per holder, so two timers never
     * race to write the same text views.
     */
    private void startCountDown(PrivilegeCardViewHolder holder, long leftTime) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
        }
        holder.countDownTimer = new BYCountDownTimer(leftTime, 100L) {
            @Override
            protected void updateDisplay(String dayValue, String hourValue, String minuteValue,
                                         String secondValue, String sSecondValue) {
                // An empty day value hides both day views, so short durations show only hours,
                // minutes and seconds.
                if (TextUtils.isEmpty(dayValue)) {
                    holder.dayText.setVisibility(View.GONE);
                    holder.dayValueText.setVisibility(View.GONE);
                } else {
                    holder.dayText.setVisibility(View.VISIBLE);
                    holder.dayValueText.setVisibility(View.VISIBLE);
                }
                holder.dayValueText.setText(dayValue);
                holder.hourValueText.setText(hourValue);
                holder.minuteValueText.setText(minuteValue);
                holder.secondValueText.setText(secondValue);
                holder.sSecondValueText.setText(sSecondValue);
            }

            @Override
            public void onFinish() {
                // When time runs out the timer row is hidden and the owner is asked to reload, so
                // the card's new state comes from fresh data.
                holder.timeLayout.setVisibility(View.GONE);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };
        holder.countDownTimer.start();
    }

    private void showExchangeConfirm(WelfareCollectionBean.PrivilegeCardInfo card){
        if (activity != null) {
            // The dialog's lambda parameter shadows the field, so Cancel dismisses the dialog
            // passed to it. Confirm does not close the dialog; it stays open until exchangeCard's
            // callback cancels it.
            dialog = PromptManager.showCenterContentTwoButtonDialog(activity, "确认兑换1张" +  card.cardName+"？", "", "取消", (PromptManager.OnDialogButtonClickListener) (Dialog dialog) -> {
                dialog.dismiss();
            }, "确认", (PromptManager.OnDialogButtonClickListener) (Dialog dialog) -> {
                exchangeCard(card);
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Shows the card's expiry date. Confirming closes this dialog before the status "3" request
     * starts.
     */
    private void showReceiveDialog(WelfareCollectionBean.PrivilegeCardInfo card) {
        WelfareReceiveDialog welfareReceiveDialog = new WelfareReceiveDialog(activity);
        welfareReceiveDialog.setContent(card.expiryDate);
        welfareReceiveDialog.setTitleText("确认领取" + card.cardName);
        welfareReceiveDialog.setConfirmListener(view -> {
            welfareReceiveDialog.cancel();
            receiveCard(card);
        });
        welfareReceiveDialog.show();
    }

    /**
     * Caches the item's views and owns that item's countdown timer, so a rebind can stop the timer
     * before reuse.
     */
    public class PrivilegeCardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout timeLayout;
        private ImageView backgroundImage;
        private TextView timePreText;
        private TextView dayValueText;
        private TextView dayText;
        private TextView hourValueText;
        private TextView minuteValueText;
        private TextView secondValueText;
        private TextView sSecondValueText;
        private TextView timeAfterText;
        private Button operateButton;
        private RelativeLayout coverLayout;
        private TextView exchangeDescText;
        private Button exchangeButton;
        /**
         * Null until the first countdown starts on this holder; replaced, after being stopped, on
         * each later start.
         */
        private BYCountDownTimer countDownTimer;

        public PrivilegeCardViewHolder(View itemView) {
            super(itemView);
            timeLayout = itemView.findViewById(R.id.timeLayout);
            backgroundImage = itemView.findViewById(R.id.backgroundIv);
            timePreText = itemView.findViewById(R.id.timePreText);
            dayValueText = itemView.findViewById(R.id.dayValueText);
            dayText = itemView.findViewById(R.id.dayText);
            hourValueText = itemView.findViewById(R.id.hourValueText);
            minuteValueText = itemView.findViewById(R.id.minuteValueText);
            secondValueText = itemView.findViewById(R.id.secondValueText);
            sSecondValueText = itemView.findViewById(R.id.sSecondValueText);
            timeAfterText = itemView.findViewById(R.id.timeAfterText);
            operateButton = itemView.findViewById(R.id.operateBtn);
            coverLayout = itemView.findViewById(R.id.coverLayout);
            exchangeDescText = itemView.findViewById(R.id.exchangeDescText);
            exchangeButton = itemView.findViewById(R.id.exchangeBtn);
        }
    }
}
