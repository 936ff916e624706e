/*
 * Wraps each server call. A method fills a parameter object with form fields and passes it to Net
 * together with an API URL, the caller's callback and a tag. Results come back only through the
 * callback. Two parameter types appear, TextParams and TextSignParams, picked per endpoint. Most
 * calls go through Net.postWithTag; getCustomShopInfo, getCustomGuidePage and guideCallBack use
 * Net.get, and saveTextureDesign uses Net.postWithPolicy with its own retry policy.
 */
package com.melrovel.design.constants;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.base.net.TextSignParams;

public class NetApi {
    /**
     * Sends designID as given, whereas getTextureData leaves out an empty one.
     */
    public static void getTextureDesign(Callback callback, String designID, String tag) {
        BaseParams params = new TextParams();
        params.put("designID", designID);
        Net.postWithTag(API.textureDesignUrl, params, callback, tag);
    }

    /**
     * Uses TextSignParams, while getTextureDesign and getTextureData use TextParams; the choice is
     * made per endpoint.
     */
    public static void jumpCheck(Callback callback, String jumpType, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("jumpType", jumpType);
        Net.postWithTag(API.jumpCheckUrl, params, callback, tag);
    }

    /**
     * The field key is "suID" here but "suId" in getFontList and getShareInfo. Each endpoint
     * expects its own spelling, so keep the keys as they are.
     */
    public static void getTextureData(Callback callback, String suId, String designID, String tag) {
        BaseParams params = new TextParams();
        params.put("suID", suId);
        // TextUtils.isEmpty is true for both null and "", so a call with no design id sends only
        // suID.
        if (!TextUtils.isEmpty(designID)) {
            params.put("designID", designID);
        }
        Net.postWithTag(API.textureDataUrl, params, callback, tag);
    }

    /**
     * Sends no fields of its own.
     */
    public static void getDesignShopAuditStatus(Callback callback, String tag) {
        TextParams params = new TextParams();
        Net.postWithTag(API.designShopAuditStatusUrl, params, callback, tag);
    }

    /**
     * Takes tag before callback, unlike the first methods here, and sends as a GET.
     */
    public static void getCustomShopInfo(String customId, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("customId", customId);
        Net.get(API.customShopInfoUrl, params, callback, tag);
    }

    /**
     * Every string is put as is, except appointImage and noDefinitionImage, which are left out
     * when empty.
     */
    public static void saveTextureDesign(Callback callback, String suID,
                                         String designJson, String designText, String designFontName, String designInfo,
                                         String appointImage, String transBigBgImage, String whiteBigBgImage,
                                         String definitionImage, String noDefinitionImage, String tag) {
        BaseParams params = new TextParams();
        // suID uses the same key spelling as getTextureData.
        params.put("suID", suID);
        params.put("designJson", designJson);
        params.put("designText", designText);
        params.put("designFontName", designFontName);
        params.put("designInfo", designInfo);
        if (!TextUtils.isEmpty(appointImage)) {
            params.put("appointImage", appointImage);
        }
        params.put("transBigBgImage", transBigBgImage);
        params.put("whiteBigBgImage", whiteBigBgImage);
        // The Java names differ from the field keys: definitionImage goes out as userImageArray
        // and noDefinitionImage as closeColorImageArray.
        params.put("userImageArray", definitionImage);
        if (!TextUtils.isEmpty(noDefinitionImage)) {
            params.put("closeColorImageArray", noDefinitionImage);
        }

        // Volley's arguments are the timeout in milliseconds, the retry count and the backoff
        // multiplier. That gives one attempt that may wait 150000 ms, that is 150 s, and with zero
        // retries the multiplier never comes into play.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        Net.postWithPolicy(API.saveTextureDesignUrl, params, callback, tag, retryPolicy);
    }

    public static void updateCustomShopNickName(String customId, String nickname, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("customId", customId);
        params.put("nickname", nickname);
        Net.postWithTag(API.updateCustomShopNickNameUrl, params, callback, tag);
    }

    public static void getFontList(String suId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.fontListUrl, params, callback, tag);
    }

    /**
     * Sends no fields of its own, as a POST with TextParams.
     */
    public static void checkBindMobile(Callback callback, String tag) {
        TextParams params = new TextParams();
        Net.postWithTag(API.checkBindMobileUrl, params, callback, tag);
    }

    /**
     * imgPath is sent as a string field; this method uploads no file itself.
     */
    public static void updateCustomShopAvatar(String customId, String imgPath, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("customId", customId);
        params.put("imgPath", imgPath);
        Net.postWithTag(API.updateCustomShopAvatarUrl, params, callback, tag);
    }

    public static void getCustomGuidePage(String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        Net.get(API.customGuidePageUrl, params, callback, tag);
    }

    public static void guideCallBack(String guideType, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("guideType", guideType);
        Net.get(API.guideCallBackUrl, params, callback, tag);
    }

    /**
     * All four fields are put whatever their value.
     */
    public static void getShareInfo(String type, String designSuId, String customId, String suId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("designSuId", designSuId);
        params.put("customId", customId);
        params.put("suId", suId);
        Net.postWithTag(API.shareInfoUrl, params, callback, tag);
    }
    
    
    /**
     * Asks about one font by fontId; the font list itself comes from getFontList.
     */
    public static void checkDesignTextFontStatus(String fontId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("fontId", fontId);
        Net.postWithTag(API.checkDesignTextFontStatusUrl, params, callback, tag);
    }


    /**
     * Asks where to go after a design is saved: type "1" is the customizer's home, "2" the list of
     * designs. The answer holds routerUrl, or a toast that keeps the user on the screen.
     */
    public static void getSaveSucRouter(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.saveSucRouterUrl, params, callback, tag);
    }

    /**
     * Categories of the image library for the product suId.
     */
    public static void getImageCategoryList(Callback callback, String suId, String tag) {
        // The suId argument goes out under the key "suID".
        TextSignParams params = new TextSignParams();
        params.put("suID", suId);
        Net.postWithTag(API.imageCategoryListUrl, params, callback, tag);
    }

    /**
     * One page of a library category's images; pageIndex starts at 1.
     */
    public static void getCategoryImages(String categoryId, int pageIndex, int pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("categoryID", categoryId);
        // Both numbers travel as strings, so page 2 with size 20 sends "2" and "20".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.categoryImagesUrl, params, callback, tag);
    }

    /**
     * The ranking screen's header video and its list of rank periods (tabs).
     */
    public static void getDesignRankTypeInfo(Callback callback, Object tag) {
        // Unlike the other methods, this one takes its tag as Object and sends no fields.
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.rankTypeInfoUrl, params, callback, tag);
    }

    /**
     * The answer's designerStatus is "1" when the user may put designs on sale.
     */
    public static void getDesignerStatus(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.designerStatusUrl, params, callback, tag);
    }

    /**
     * Price, production time, share image and next-page router of a just-saved design.
     */
    public static void getSaveSuccessInfo(Callback callback, String designId, String tag) {
        TextSignParams params = new TextSignParams();
        // Sends designId with a lower-case d, unlike the designID key used by getTextureDesign.
        params.put("designId", designId);
        Net.postWithTag(API.saveSuccessInfoUrl, params, callback, tag);
    }
}
