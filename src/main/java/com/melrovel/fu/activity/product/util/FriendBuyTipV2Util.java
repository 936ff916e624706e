/*
 * Fetches, for a logged-in user, a record of a friend having bought an item, and shows the result
 * in three views handed over at construction: a privilege-price line, a friend tip text and the
 * tip's container. loadFriendBuy cancels any request still pending under this instance, posts suId
 * and suPrice, and the callback parses the reply with Gson and passes the model (possibly null) to
 * refreshTip. refreshTip sets view visibility and two flags, which isTipVisible then reads.
 */
package com.melrovel.fu.activity.product.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class FriendBuyTipV2Util {
    private TextView friendTipText;
    private View friendTipLayout;
    private TextView privilegePriceText;
    /**
     * Both flags are false until a reply arrives; refreshTip updates them, and together they
     * report what the last refresh showed.
     */
    private boolean friendTipShown = false;
    private boolean privilegeShown = false;

    public FriendBuyTipV2Util(View layout, TextView tipText, TextView privilegePriceText) {
        this.friendTipLayout = layout;
        this.friendTipText = tipText;
        this.privilegePriceText = privilegePriceText;
    }

    /**
     * A null model clears only privilegeShown and leaves every view as it was. The friend tip is
     * changed only when the privilege price is shown, so in the else branch friendTipShown and the
     * tip views keep their previous state.
     */
    private void refreshTip(FriendBuyDetailModel searchData) {
        if (searchData == null) {
            privilegeShown = false;
            return;
        }
        // The flag must be exactly the string "1"; any other value, or null, hides the privilege
        // line.
        if ("1".equals(searchData.isShowPrivilegePrice)){
            privilegeShown = true;
            privilegePriceText.setVisibility(View.VISIBLE);
            // For example, a canUsePrivilegePrice of 5 gives "可用特权金抵5元".
            privilegePriceText.setText("可用特权金抵" + searchData.canUsePrivilegePrice + "元");

            String nickName = searchData.friendNickName;
            if (TextUtils.isEmpty(nickName)){
                friendTipLayout.setVisibility(View.GONE);
                friendTipText.setVisibility(View.GONE);
                friendTipShown = false;
            } else {
                friendTipLayout.setVisibility(View.VISIBLE);
                friendTipText.setVisibility(View.VISIBLE);
                String tip = "好友 " + nickName + " 购买过该商品";
                friendTipText.setText(tip);
                friendTipShown = true;
            }
        }else {
            privilegeShown = false;
            privilegePriceText.setVisibility(View.GONE);
        }
    }

    public void loadFriendBuy(Context context, String suId, String suPrice) {
        // Cancelling first stops a late reply for an earlier item from overwriting this one. It
        // runs even when the checks below fail, in which case nothing is sent and the views keep
        // their current state.
        Net.cancelRequests(this);
        if (!TextUtils.isEmpty(suId) && context != null
                && LoginUser.getInstance(context).isLoggedIn()) {

            TextParams params = new TextParams();
            params.put("suId", suId);
            params.put("suPrice", suPrice);
            // The request is tagged with this instance so that cancelRequests(this) finds it.
            Net.postWithTag(API.friendBuyDetail, params, new GsonCallback(FriendBuyDetailModel.class) {

                // Any parse exception yields null, which onSuccess passes on to refreshTip as a
                // null model.
                protected FriendBuyDetailModel parseModel(String json) {
                    FriendBuyDetailModel model = null;
                    try {
                        Gson gson = new Gson();
                        model = (FriendBuyDetailModel) NBSGsonInstrumentation.fromJson(gson, json,
                                mClazz);
                    } catch (Exception e) {
                        // an unparseable response leaves the model null
                    }
                    return model;
                }

                public void handleModel(FriendBuyDetailModel model) {
                    refreshTip(model);
                }

                // Failures are ignored, so views and flags stay as the last refresh left them.
                @Override
                public void onFail(BYError byError) {

                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    handleModel((FriendBuyDetailModel) o);
                }

                @Override
                protected Object parseJson(String json) throws Exception {
                    return parseModel(json);
                }

            }, this);
        }
    }

    public boolean isTipVisible() {
        return friendTipShown && privilegeShown;
    }

}
