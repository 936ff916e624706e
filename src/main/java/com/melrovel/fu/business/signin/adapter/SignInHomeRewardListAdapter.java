/*
 * Shows exchangeable reward cards on the sign-in page. Each row gets a card image and a button
 * background loaded asynchronously, a button label built from the item, and a price line for
 * rewardType "4". A tap on the card depends on the type: "4" goes to the host's listener, "8" logs
 * an event and opens a rule dialog with the item's introduceText, and other types open the item's
 * router if it is set. Every card tap also logs a common event. setItems only replaces the stored
 * list, so the caller has to trigger the RecyclerView refresh itself.
 */
package com.melrovel.fu.business.signin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.dialog.SignInRuleDialog;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SignInHomeRewardListAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onPrivilegeClick(SignInHomeModel.PrivilegeListItemInfo itemInfo);
    }
    private Context context;
    private ArrayList<SignInHomeModel.PrivilegeListItemInfo> items;
    private OnItemClickListener clickListener;
    /**
     * Optional; when it is null, events are logged with a null parameter source.
     */
    private IPageContainer pageContainer;

    public SignInHomeRewardListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivilegeHolder) {
            ((PrivilegeHolder) holder).bindPrivilege(items.get(position));
            ((PrivilegeHolder) holder).exchangeCostView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onPrivilegeClick(items.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeHolder(LayoutInflater.from(context).inflate(R.layout.item_signin_home_reward, parent, false));
    }

    private class PrivilegeHolder extends RecyclerView.ViewHolder {
        private TextView exchangeCostView;
        private TextView cardNameView;
        private FrameLayout cardLayout;
        /**
         * The item most recently bound to this holder. The image callbacks compare against it, so
         * a load that finishes after the holder was rebound does not overwrite the new item's
         * backgrounds.
         */
        private SignInHomeModel.PrivilegeListItemInfo boundInfo;

        public PrivilegeHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.flSignInHomeRewardCard);
            cardNameView = itemView.findViewById(R.id.tvSignInHomeRewardItemCardName);
            exchangeCostView = itemView.findViewById(R.id.tvSignInHomeRewardItemExchangeBtnCostCoins);
        }

        public void bindPrivilege(SignInHomeModel.PrivilegeListItemInfo itemInfo) {
            boundInfo = itemInfo;
            if (itemInfo != null) {
                String btnStr;
                // Type "8" uses the server-given bottomBtnText; other types show costCoin followed
                // by a fixed suffix, so costCoin 100 gives "100" plus that suffix.
                if ("8".equals(itemInfo.rewardType)) {
                    btnStr = itemInfo.bottomBtnText;
                } else {
                    btnStr = itemInfo.costCoin + "金币兑换";
                }
                exchangeCostView.setText(btnStr);
                // Only type "4" shows the formatted price, at 28 in TextView's default
                // scaled-pixel unit; other types hide the name line.
                if ("4".equals(itemInfo.rewardType)) {
                    cardNameView.setVisibility(View.VISIBLE);
                    cardNameView.setTextSize(28);
                    cardNameView.setText(PriceUtils.getInstance().formatPrice(itemInfo.privilegePriceStr, 0.6f, 0.6f));
                } else {
                    cardNameView.setVisibility(View.GONE);
                }
                GlideUtil.loadImageWithCallback(itemView.getContext(), itemInfo.exchangeImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        // This is a reference comparison, not equals, so the result is applied
                        // only if this exact object is still bound.
                        if (boundInfo == itemInfo) {
                            cardLayout.setBackground(new BitmapDrawable(itemView.getResources(), bitmap));
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (boundInfo == itemInfo) {
                            // A failed load falls back to the placeholder image, again only for
                            // the item still bound.
                            cardLayout.setBackgroundResource(R.mipmap.icon_nopic);
                        }
                    }
                });
                GlideUtil.loadImageWithCallback(itemView.getContext(), itemInfo.coinImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        if (boundInfo == itemInfo) {
                            exchangeCostView.setBackground(new BitmapDrawable(itemView.getResources(), bitmap));
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (boundInfo == itemInfo) {
                            exchangeCostView.setBackgroundResource(R.mipmap.icon_nopic);
                        }
                    }
                });
                // Card taps go one of three ways by type, and a type "8" tap never reaches the
                // host listener.
                cardLayout.setOnClickListener(view -> {
                    if ("4".equals(itemInfo.rewardType)) {
                        if (clickListener != null) {
                            clickListener.onPrivilegeClick(itemInfo);
                        }
                    } else if ("8".equals(itemInfo.rewardType)) {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_baohuzhao",
                                null,
                                pageContainer == null ? null : pageContainer.getBiParamSource());
                        showRuleDialog(itemInfo.introduceText);
                    } else {
                        if (!TextUtils.isEmpty(itemInfo.router)) {
                            // The item view's context must be an Activity here, because it is cast
                            // for openUrl.
                            Utils.getRouterUtils().openUrl((Activity) itemView.getContext(), itemInfo.router);
                        }
                    }
                    // Logged on every card tap after the type-specific action, so a type "8" tap
                    // logs two events.
                    Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_award_card", null, pageContainer == null ? null : pageContainer.getBiParamSource());
                });
                exchangeCostView.setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.onPrivilegeClick(itemInfo);
                    }
                });
            }
        }

        /**
         * Builds the dialog on the adapter's context, not the item view's, and sets its own event
         * name before showing it.
         */
        private void showRuleDialog(String contentText) {
            SignInRuleDialog dialog = new SignInRuleDialog(context, 2, contentText, "知道了");
            dialog.setBiEventName("qiandao_normal.event_baohuzhao_tanchuang");
            dialog.show();
        }
    }

    /**
     * Clears the list and copies the given items in, and null leaves it empty; it does not notify
     * the RecyclerView, so rows change only after the caller triggers a rebind.
     */
    public void setItems(List<SignInHomeModel.PrivilegeListItemInfo> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setPageContainer(IPageContainer container) {
        this.pageContainer = container;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
