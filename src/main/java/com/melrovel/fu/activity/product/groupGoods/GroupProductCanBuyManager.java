/*
 * Asks the server whether a group-buy product can still be bought, and reports the answer through
 * one callback. If either id is empty, checkCanBuy answers false at once without a request.
 * Otherwise it shows the activity's loading indicator, posts both ids and hides the indicator in
 * both network callbacks. The answer is true only when the response marks both the shelf status
 * and the group-buy flag as "1". Request failures and unparseable responses show a toast instead.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.text.TextUtils;
import android.widget.Toast;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class GroupProductCanBuyManager {

    public interface GroupProductCanBuyListener{
        void onResult(boolean canBuy);
    }

    /**
     * A null listener is allowed, because every result call checks it first.
     */
    public static void checkCanBuy(final TitleBarActivity activity, String suId, String groupActivityId, final GroupProductCanBuyListener listener){
        if(TextUtils.isEmpty(suId) || TextUtils.isEmpty(groupActivityId)){
            if(listener != null){
                listener.onResult(false);
            }
            return;
        }
        activity.showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        if(!TextUtils.isEmpty(groupActivityId)){
            params.put("groupActivityId",groupActivityId);
        }

        // Every call made through this helper tags its request with this class's name.
        Net.postWithTag(API.GROUP_PRODUCT_CAN_BUY, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel successfulModel) {
                activity.hideLoading();
                if (successfulModel != null){
                    // Both flags must equal "1" exactly, so a null flag counts as false. For
                    // example, shelfStatus "1" with groupBuyActive "0" gives false.
                    if("1".equals(successfulModel.shelfStatus) && "1".equals(successfulModel.groupBuyActive)){
                        if(listener != null){
                            listener.onResult(true);
                        }
                    }else{
                        if(listener != null){
                            listener.onResult(false);
                        }
                    }
                } else {
                    BYMyToast.makeToast(activity, "接口错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                activity.hideLoading();
                BYMyToast.makeToast(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    // Any parsing exception becomes null, and onSuccess turns that into the
                    // interface-error toast.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, GroupProductCanBuyManager.class.getName());
    }
}
