/*
 * Flies a copy of a tapped view from its centre to a cart target drawn on an overlay layer, then
 * hides the source view by setting its alpha to 0. The four public entry points differ only in how
 * the end point is found and in what follows the flight. The bar variant joins a 400 ms delay with
 * a cart-count request through one shared map of flags, and updates the bar when both have
 * finished. The return-one variant posts a success event after 500 ms. The other two only animate.
 */
package com.melrovel.fu.activity.product.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.activity.product.view.BuyTwoReturnOneDetailBottomView;
import com.melrovel.fu.activity.product.view.ShoppingBarBase;
import com.melrovel.fu.activity.product.view.TwoGoodsNDiscountBottomView;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.ui.AddShoppingCartAniLayer;
import com.melrovel.fu.ui.AddShoppingCartForRedemptionLayer;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToShoppingCartAniUtil {
    /**
     * 加购带动画
     * @param activity
     * @param from 起始view
     * @param to 目标view
     */
    public static void addToCartWithBarAnimation(@NonNull Activity activity, @NonNull View from, @NonNull ShoppingBarBase to) {
            AddShoppingCartAniLayer layer = new AddShoppingCartAniLayer(activity);
        int[] startPoint = new int[2];
        from.getLocationInWindow(startPoint);
        layer.setView(from);
        // Start point is the view's centre in window coordinates, e.g. left 100, width 61 gives
        // 100 + 30 = 130 after integer division.
        int startX = startPoint[0] + from.getWidth() / 2;
        int startY = startPoint[1] + from.getHeight()/2;
        layer.setStartPosition(startX, startY);
        int[] addShopCarEndPointInWindow = to.getAddShopCarEndPointInWindow();
        layer.setEndPosition(addShopCarEndPointInWindow[0], addShopCarEndPointInWindow[1]);
        layer.playFlyAnimation();
        // The source view stays invisible after this call; only the redemption variant resets
        // alpha to 1, and it does so before measuring.
        from.setAlpha(0f);
        addToCartAfterDelay(to, 400L);
    }

    /**
     * 买二返一加购带动画
     * @param activity
     * @param from 起始view
     * @param to 目标view
     */
    public static void addToCartWithReturnOneAnimation(@NonNull Activity activity, @NonNull View from, @NonNull BuyTwoReturnOneDetailBottomView to) {
        AddShoppingCartAniLayer layer = new AddShoppingCartAniLayer(activity);
        int[] startPoint = new int[2];
        from.getLocationInWindow(startPoint);
        layer.setView(from);
        int startX = startPoint[0] + from.getWidth() / 2;
        int startY = startPoint[1] + from.getHeight()/2;
        layer.setStartPosition(startX, startY);
        int[] addShopCarEndPointInWindow = to.getNumberViewEndPointInWindow();
        layer.setEndPosition(addShopCarEndPointInWindow[0], addShopCarEndPointInWindow[1]);
        layer.playFlyAnimation();
        from.setAlpha(0f);
        // A Handler created with no looper argument binds to the calling thread's looper, so this
        // method must run on a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtil.post(new BuyTwoReturnOneShopcartView.AddShopcartSuccessEvent());
            }
        }, 500);
    }

    /**
     * 换购加购带动画
     * @param activity
     * @param from 起始view
     */
    public static void addToCartForRedemptionAnimation(Activity activity, View from,int[] addShopCarEndPointInWindow) {
        // The caller supplies the end point as an array whose first two entries are window x and
        // y.
        AddShoppingCartForRedemptionLayer layer = new AddShoppingCartForRedemptionLayer(activity);
        int[] startPoint = new int[2];
        from.setAlpha(1f);
        from.getLocationInWindow(startPoint);
        layer.setView(from);
        int startX = startPoint[0] + from.getWidth() / 2;
        int startY = startPoint[1] + from.getHeight()/2;
        layer.setStartPosition(startX, startY);
        layer.setEndPosition(addShopCarEndPointInWindow[0], addShopCarEndPointInWindow[1]);
        layer.playFlyAnimation();
        from.setAlpha(0f);
    }

    /**
     * 两件N折加购带动画
     * @param activity
     * @param from 起始view
     * @param to 目标view
     */
    public static void addToCartWithDiscountAnimation(@NonNull Activity activity, @NonNull View from, @NonNull TwoGoodsNDiscountBottomView to) {
        AddShoppingCartAniLayer layer = new AddShoppingCartAniLayer(activity);
        int[] startPoint = new int[2];
        from.getLocationInWindow(startPoint);
        layer.setView(from);
        int startX = startPoint[0] + from.getWidth() / 2;
        int startY = startPoint[1] + from.getHeight()/2;
        layer.setStartPosition(startX, startY);
        int[] addShopCarEndPointInWindow = to.getNumberViewEndPointInWindow();
        layer.setEndPosition(addShopCarEndPointInWindow[0], addShopCarEndPointInWindow[1]);
        layer.playFlyAnimation();
        from.setAlpha(0f);
    }

    /**
     * bar更新购物车数量
     * @param to 目标控件
     * @param delayTime 动画延时时间
     */
    private static void addToCartAfterDelay(ShoppingBarBase to, long delayTime) {
        // Shared by the delay callback and the network callback, so whichever finishes second sees
        // both flags set. The initial count of 0 is only read after a successful request has
        // replaced it.
        final ConcurrentHashMap<String, Object> accessoryBuyHashMap = new ConcurrentHashMap<>();
        accessoryBuyHashMap.put("shoppingCartNum", 0);
        accessoryBuyHashMap.put("delayTimeOver", false);
        accessoryBuyHashMap.put("requestSuc", false);
        // Does nothing until both the request and the delay are done. Example: the response at 150
        // ms stores the count, and the bar updates at 400 ms; a response at 700 ms updates it
        // then. If the request fails, requestSuc stays false and the bar is never updated.
        Runnable numberRunnable = ()->{
            if ((Boolean) accessoryBuyHashMap.get("requestSuc")&&(Boolean) accessoryBuyHashMap.get("delayTimeOver")){
                // Returns without touching the bar when no count is stored.
                if (accessoryBuyHashMap.get("shoppingCartNum")==null){
                    return;
                }
                to.onGoodsAddedToCart((Long) accessoryBuyHashMap.get("shoppingCartNum"), true);
            }
        };
        //延时动画结束
        to.postDelayed(()->{
                    accessoryBuyHashMap.put("delayTimeOver", true);
                    numberRunnable.run();
                }
                , delayTime);

        //请求购物车数量
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.SHOPPING_CART_NUM, params, new GsonCallback<Long>(Long.class) {

            @Override
            public void onSuccess(Long shoppingCartNum) {
                // The flag is set before the count, but the runnable only reads the map after both
                // puts are done on this path.
                accessoryBuyHashMap.put("requestSuc", true);
                accessoryBuyHashMap.put("shoppingCartNum", shoppingCartNum);
                numberRunnable.run();
            }

            @Override
            public void onFail(BYError byError) {
                Log.d("dev_debug", byError.toString());
            }

            @Override
            protected Long parseJson(String mData) throws Exception {
                // A malformed body throws from this constructor and leaves this method. A body
                // without a numeric "num" only prints the error and yields 0.
                JSONObject jsonObject = new JSONObject(mData);
                long cartNum=0;
                try {
                    cartNum = jsonObject.getLong("num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return cartNum;
            }
        }, "");

    }

}
