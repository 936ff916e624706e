/*
 * Fetches a friend-buy detail for one product and turns it into the state of three views (a price
 * tip, a "can use" row and an experience view), then hands the model, or null, to a refresh
 * listener. requestFriendBuy first drops this object's earlier requests, then, only with a
 * non-empty suId, a context and a logged-in user, posts the request; a successful parse flows into
 * handleDetail, which picks one branch from the deduction countdown, isShowPrivilegePrice and
 * privilegeType. friendBuyDetail keeps the model last given to the listener, while
 * privilegeEndTime and lastPrivilegeText let a repeated type "3" response with unchanged data skip
 * the refresh.
 */
package com.melrovel.fu.activity.yqp.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.privilege.IOnCommonPrivilegeRefreshListener;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class FriendBuyTipYqpUtil {
    /**
     * Model last passed to the listener; reset to null whenever a branch reports nothing to show.
     */
    public FriendBuyDetailModel friendBuyDetail;

    private TextView priceTextView;

    private CountDownTimer countDownTimer;
    private final View canUseView;
    private final TextView canUseTextView;
    private ExperienceView experienceView;

    /**
     * Absolute end time on the SystemClock.elapsedRealtime scale from the last type "3" refresh; 0
     * until one happens or when parsing failed.
     */
    public long privilegeEndTime = 0;
    public String lastPrivilegeText;
    /**
     * Set from customerType on every handled model, even one that ends in the deduction branch.
     */
    public boolean isCustomerType = false;

    public FriendBuyTipYqpUtil (TextView textView, final View canUseView, TextView canUseTextView, ExperienceView experienceView){

        priceTextView = textView;
        this.canUseView = canUseView;
        this.canUseTextView = canUseTextView;
        this.experienceView = experienceView;

    }

    /**
     * Runs on each parsed response; a null model (parse failure) leaves every view and field
     * untouched.
     */
    private void handleDetail(FriendBuyDetailModel model, final IOnCommonPrivilegeRefreshListener listener, boolean isGroup, boolean isCommon) {
        if(model == null){
            return;
        }
        isCustomerType = "1".equals(model.customerType);
        // A non-zero deduction countdown outranks every privilege branch and hides both tip views.
        if((model.deductionInfo != null) && (model.deductionInfo.getCountDownTime() != 0)){
            canUseView.setVisibility(View.GONE);
            priceTextView.setVisibility(View.GONE);
            if(listener != null){
                // friendBuyDetail is only updated when there is a listener to notify; without one
                // the previous model stays.
                model.deductionInfo.updateTime();
                friendBuyDetail = model;
                listener.onRefresh(model);
            }
        }else if(!"1".equals(model.isShowPrivilegePrice) || TextUtils.isEmpty(model.privilegeType)){
            //当前优先级特权分 无 有 常规特权不处理
            friendBuyDetail = null;
            if(listener != null){
                listener.onRefresh(null);
            }
            canUseView.setVisibility(View.GONE);
            priceTextView.setVisibility(View.GONE);

        }else {
            // Privilege type "1" outside group mode shows the can-use row and hides the experience
            // view if it was showing.
            if(!isGroup && "1".equals(model.privilegeType)){
                priceTextView.setVisibility(View.GONE);
                canUseView.setVisibility(View.VISIBLE);
                if(experienceView.getVisibility() == View.VISIBLE){
                    experienceView.setVisibility(View.GONE);
                }
                canUseTextView.setText(model.canUsePrivilegeStr);
            }else{
                canUseView.setVisibility(View.GONE);
            }
            // Type "2" outside group mode shows the fixed privilege text in the price view; any
            // other case hides it.
            if(!isGroup && "2".equals(model.privilegeType)){
                showPrivilegeText("支持使用特权金");
            }else{
                priceTextView.setVisibility(View.GONE);
            }
            // Only type "3" on a non-common request reaches the listener with a model; types "1"
            // and "2" fall to the else branch and report null.
            if("3".equals(model.privilegeType) && !isCommon){
                priceTextView.setVisibility(View.GONE);
                canUseView.setVisibility(View.GONE);
                if(listener != null){
                    long endTime = 0;
                    try {
                        // Converts the remaining seconds into a deadline, e.g. elapsedRealtime
                        // 5,000,000 and commonPrivilegeTime "60" give 5,060,000; an unparseable
                        // value leaves endTime at 0.
                        endTime = SystemClock.elapsedRealtime() + Long.valueOf(model.commonPrivilegeTime) * 1000;
                    } catch (NumberFormatException e) {
                    }
                    // Skips the refresh only when the computed deadline and the non-empty text
                    // both equal the stored ones.
                    if((endTime == privilegeEndTime) && !TextUtils.isEmpty(model.commonPrivilegeText)
                            && model.commonPrivilegeText.equals(lastPrivilegeText)) {
                        return; //当前的特权时间和特权信息和上次刷新时一样，活动未变化，不需要再刷新
                    }
                    // After this the model's commonPrivilegeTime is overwritten with the deadline
                    // string, so the listener receives an absolute time rather than a duration.
                    privilegeEndTime = endTime;
                    lastPrivilegeText = model.commonPrivilegeText;

                    //使用情况下为0，则隐藏
                    model.commonPrivilegeTime = String.valueOf(endTime);
                    // A zero in either price, written as "0", "0.0" or "0.00", clears both prices;
                    // "0.000" or "0,00" would not match.
                    if("0".equals(model.canUsePrivilegePriceStr) || "0.0".equals(model.canUsePrivilegePriceStr) || "0.00".equals(model.canUsePrivilegePriceStr)
                            || "0".equals(model.singleBuyPrivilegePriceStr) || "0.0".equals(model.singleBuyPrivilegePriceStr) || "0.00".equals(model.singleBuyPrivilegePriceStr)
                            ){
                        model.canUsePrivilegePriceStr = null;
                        model.singleBuyPrivilegePriceStr = null;
                    }
                    friendBuyDetail = model;

                    listener.onRefresh(model);
                }
            }else{
                // Also reached for types "1" and "2", so the listener is told there is no common
                // privilege.
                friendBuyDetail = null;
                if(listener != null){
                    listener.onRefresh(null);
                }
            }
        }
    }

    /**
     * Shows text in the price view, hides the can-use row and removes any compound drawables the
     * view had.
     */
    private void showPrivilegeText(String text){
        priceTextView.setVisibility(View.VISIBLE);
        canUseView.setVisibility(View.GONE);
        priceTextView.setText(text);
        priceTextView.setCompoundDrawables(null,null,null,null);
    }
    /**
     * Nulls the timer after cancelling so a second call does nothing.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /**
     * isGroup and isCommon are captured by the callback and passed unchanged to handleDetail.
     */
    public void requestFriendBuy(final Context context, final IOnCommonPrivilegeRefreshListener listener, String suId, String suPrice, String groupPrice, boolean isGroup, boolean isCommon){

        // Requests are posted with this object as tag, so only the latest call's response reaches
        // handleDetail.
        Net.cancelRequests(this);//做防抖处理

        if(TextUtils.isEmpty(suId) || context == null){
            return;
        }
        //未登录不请求
        if(!LoginUser.getInstance(context).isLoggedIn()){
            return;
        }

        BaseParams params = new TextParams();
        params.put("suId", suId);
        params.put("suPrice", suPrice);

        // isCommon wins over isGroup: common sends "3", group "2", otherwise "1".
        if (isCommon) {
            params.put("type", "3");
        } else {
            params.put("type", isGroup? "2" : "1");
        }

        // A null, empty or literal "null" group price is sent as an empty string.
        if (groupPrice == null || TextUtils.isEmpty(groupPrice) || "null".equals(groupPrice) ) {
            params.put("groupPrice", "");
        } else {
            params.put("groupPrice",groupPrice);
        }

        Net.postWithTag(API.friendBuyDetail, params, new GsonCallback<FriendBuyDetailModel>(FriendBuyDetailModel.class) {
            @Override
            public void onSuccess(FriendBuyDetailModel model) {
                handleDetail(model, listener, isGroup, isCommon);
            }

            @Override
            protected FriendBuyDetailModel parseJson(String json) {
                try {
                    // Any parse exception yields null, which handleDetail ignores.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            // On failure the views keep their previous state and the listener is not called.
            @Override
            public void onFail(BYError error) {

            }

        },this);
    }



}
