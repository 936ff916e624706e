/*
 * Wraps each coffee-feature server call in a static method. The method fills a TextSignParams with
 * form fields and posts it through Net.postWithTag to a URL from CoffeeApi, passing on the
 * caller's Callback and request tag. The methods keep no state and share no fields, so callers may
 * use them in any order. Replies reach the caller only through the callback, and completeTask and
 * coffeeShareDynamic pass null in its place. Depending on the method, a missing optional input is
 * either left out or replaced by a default.
 */
package com.melrovel.coffee.constants;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.model.CoffeeDesignInfoBean;

public class NetApi {

    /**
     * 判断是否是咖啡师，和判断是否有咖啡产品
     * @param callback
     */
    public static void checkShopKeeper(Callback callback,String requestTag) {
        // No form fields are added here; the request carries only what TextSignParams holds on its
        // own.
        TextSignParams params = new TextSignParams();
        Net.postWithTag(CoffeeApi.checkShopKeeperAndCoffeeProductUrl, params, callback, requestTag);
    }

    /**
     * 文本和照片验证
     * @param callback
     * @param textArray
     * @param imageArray
     * @param requestTag
     */
    public static void checkTextAndPicture(Callback callback,String textArray,String imageArray,String requestTag){
        TextSignParams params = new TextSignParams();
        // Both arrays go out as plain strings, so any list encoding has to be done by the caller
        // before this call.
        params.put("textArray", textArray);
        params.put("imageArray", imageArray);
        Net.postWithTag(CoffeeApi.checkTextAndPictureUrl, params, callback, requestTag);
    }
    /**
     * 获取自定义咖啡的引导页数据
     * @param callback
     */
    public static void getCustomGuidePageInfo(Callback callback,String requestTag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(CoffeeApi.customGuidePageInfo, params, callback, requestTag);
    }

    /**
     * 获取自定义咖啡的基础模型信息
     * @param callback
     * @param enterDesignScene 进入设计器的场景
     */
    public static void getCoffeeModelInfo(Callback callback,String enterDesignScene, String requestTag) {
        TextSignParams params = new TextSignParams();
        // enterDesignScene is sent as given, with no default applied.
        params.put("enterDesignScene", enterDesignScene);
        Net.postWithTag(CoffeeApi.coffeeModelInfo, params, callback, requestTag);
    }

    /**
     * 我的单品管理页
     *
     * @param callback
     */
    public static void getCustomCoffeeManagerPage(Callback callback, String requestTag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(CoffeeApi.customCoffeeManagerPage, params, callback, requestTag);
    }

    /**
     * 分享信息
     */
    public static void getShareInfo(Callback callback, String scene, String customCoffeeId, String suId, String coffeeShopId, String needUserHeadImg, String type, String requestTag) {
        TextSignParams params = new TextSignParams();
        // scene gates the whole body. When it is null or empty, none of the other arguments are
        // sent. For example, scene "" with customCoffeeId "5" posts no fields at all.
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
            // These are null checks only, so an empty string is still sent as a field.
            if (customCoffeeId != null) {
                params.put("customCoffeeId", customCoffeeId);
            }
            if (suId != null) {
                params.put("suId", suId);
            }
            if (coffeeShopId != null) {
                params.put("coffeeShopId", coffeeShopId);
            }
            if (coffeeShopId != null) {
                params.put("coffeeShopId", coffeeShopId);
            }
            // needUserHeadImg falls back to "0" when null or empty. For example, null sends "0"
            // and "1" sends "1".
            params.put("needUserHeadImg",TextUtils.isEmpty(needUserHeadImg)?"0":needUserHeadImg);
            // type is added only when non-empty. That field is the one difference between this
            // method and getShareInfoBasic.
            if(!TextUtils.isEmpty(type)){
                params.put("type",type);
            }
        }
        Net.postWithTag(CoffeeApi.shareInfo, params, callback, requestTag);
    }

    /**
     * 我的小店主动推送信息列表
     *
     * @param callback
     * @param coffeeShopId
     */
    public static void getCoffeeShopActionList(Callback callback, String coffeeShopId, String searchAfter, String pageSize, String requestTag) {
        TextSignParams params = new TextSignParams();
        params.put("coffeeShopId", coffeeShopId);
        // searchAfter and pageSize are the paging inputs and are passed through unchanged, with no
        // default.
        params.put("searchAfter", searchAfter);
        params.put("pageSize", pageSize);
        Net.postWithTag(CoffeeApi.coffeeShopActionList, params, callback, requestTag);
    }


    /**
     *  点赞
     *
     * @param callback
     * @param customCoffeeId
     */
    public static void thumbsUp(Callback callback, String customCoffeeId, String requestTag) {
        TextSignParams params = new TextSignParams();
        params.put("customCoffeeId", customCoffeeId);
        Net.postWithTag(CoffeeApi.thumbsUp, params, callback, requestTag);
    }

    public static void settleAccounts(String jsonArray, Callback callback, String requestTag) {
        TextSignParams params = new TextSignParams();
        // The caller's JSON array string is sent unchanged as coffeeProductList.
        params.put("coffeeProductList", jsonArray);
        Net.postWithTag(CoffeeApi.settleAccounts, params, callback, requestTag);
    }

    /**
     * 分享信息
     *
     * @param callback
     * @param scene
     * @param customCoffeeId
     * @param suId
     * @param coffeeShopId
     * @param needUserHeadImg
     */
    public static void getShareInfoBasic(Callback callback, String scene, String customCoffeeId, String suId, String coffeeShopId, String needUserHeadImg, String requestTag) {
        TextSignParams params = new TextSignParams();
        // Uses the same scene gating and needUserHeadImg default as getShareInfo, but never sends
        // a type field.
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
            if (customCoffeeId != null) {
                params.put("customCoffeeId", customCoffeeId);
            }
            if (suId != null) {
                params.put("suId", suId);
            }
            if (coffeeShopId != null) {
                params.put("coffeeShopId", coffeeShopId);
            }
            if (coffeeShopId != null) {
                params.put("coffeeShopId", coffeeShopId);
            }
            params.put("needUserHeadImg",TextUtils.isEmpty(needUserHeadImg)?"0":needUserHeadImg);
        }
        Net.postWithTag(CoffeeApi.shareInfo, params, callback, requestTag);
    }

    public static void completeTask(String type, String supplierId, String requestTag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("supplierId", supplierId);
        // The callback is null here, so the caller receives no reply object; the same holds for
        // coffeeShareDynamic below.
        Net.postWithTag(CoffeeApi.completeTask, params, null, requestTag);
    }

    public static void coffeeShareDynamic(String coffeeShopId, String requestTag) {
        TextSignParams params = new TextSignParams();
        params.put("coffeeShopId", coffeeShopId);
        Net.postWithTag(CoffeeApi.coffeeShareDynamic, params, null, requestTag);
    }

    /**
     * Sends a finished design: four background images, an optional circle-area image, the
     * visibility flag, optional text, the original image, the entry scene and a design JSON.
     * designInfoBean is dereferenced with no null check, so it must be non-null.
     */
    public static void saveCustomCoffeeInfo(Callback callback, String whiteBigBgTxt, String whiteSmallBgTxt, String transparentBigBgTxt, String transparentSmallBgTxt, String rawCircleImg
            , boolean isOpenLook, @Nullable String content, @Nullable String originImage, @NonNull String enterDesignScene, @NonNull CoffeeDesignInfoBean designInfoBean
            , String customCoffeeId, String editorScene, @NonNull String requestTag) {
        TextSignParams params = new TextSignParams();
        // Each of the four image fields falls back to originImage when its own text is null or
        // empty. For example, whiteBigBgTxt "" with originImage "o.png" sends "o.png". If
        // originImage is also null, the field gets null.
        params.put("whiteBigBgImage", TextUtils.isEmpty(whiteBigBgTxt)?originImage:whiteBigBgTxt);
        params.put("whiteSmallBgImage", TextUtils.isEmpty(whiteSmallBgTxt)?originImage:whiteSmallBgTxt);
        params.put("transBigBgImage", TextUtils.isEmpty(transparentBigBgTxt)?originImage:transparentBigBgTxt);
        params.put("transSmallBgImage", TextUtils.isEmpty(transparentSmallBgTxt)?originImage:transparentSmallBgTxt);

        if(!TextUtils.isEmpty(rawCircleImg)){
            params.put("circleAreaImg", rawCircleImg);
        }

        // onlySelfLook becomes "1" when isOpenLook is true and "0" when it is false.
        params.put("onlySelfLook", isOpenLook?"1":"0");
        if(!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if(!TextUtils.isEmpty(originImage)) {
            params.put("originImage", originImage);
        }
        params.put("enterDesignScene", enterDesignScene);
        // The design object builds the userDesign JSON for the given customCoffeeId, and its
        // toString form is what gets sent.
        params.put("userDesign", designInfoBean.generateUserDesignJsonObject(customCoffeeId).toString());
        params.put("editorScene",editorScene);
        Net.postWithTag(CoffeeApi.saveCustomCoffeeInfoUrl, params, callback, requestTag);
    }

    /**
     * 删除单品
     *
     * @param callback
     * @param id
     */
    public static void delCustomCoffee(GsonCallback2 callback, String id, String reuqestTag) {
        // A null or empty id returns before any request is made, so the callback is never called
        // in that case.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("customCoffeeId", id);
        Net.postWithTag(CoffeeApi.delCustomCoffee, textSignParams, callback, reuqestTag);
    }

    /**
     * 编辑可视状态
     *
     * @param callback
     * @param id
     * @param status
     */
    public static void editSelfLook(Callback callback, String id, String status, String requestTag) {
        TextSignParams params = new TextSignParams();
        params.put("customCoffeeId", id);
        // status is sent unchanged as lookStatus.
        params.put("lookStatus", status);
        Net.postWithTag(CoffeeApi.editSelfLook, params, callback, requestTag);
    }

    public static void remindMsgSetUp(Callback callback, String coffeeShopId, String messageType, String messageStatus, String requestTag) {
        TextSignParams params = new TextSignParams();
        params.put("coffeeShopId", coffeeShopId);
        params.put("messageType", messageType);
        params.put("messageStatus", messageStatus);
        Net.postWithTag(CoffeeApi.remindMsgSetUp, params, callback, requestTag);
    }

    public static void getGiftConfig(String customCoffeeId, Callback callback, String requestTag) {
        TextSignParams params = new TextSignParams();
        // Unlike most methods here, customCoffeeId comes before the callback in the argument list.
        params.put("customCoffeeId", customCoffeeId);
        Net.postWithTag(CoffeeApi.giftConfig, params, callback, requestTag);
    }
}
