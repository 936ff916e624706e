/*
 * Wraps each server call the app makes in a static method that builds a request parameter object,
 * fills it from the arguments, and hands it to Net with the caller's callback and tag. The
 * parameter type differs per call (MelrovelTextParams, TextSignParams, TextParams, BIBodyParams or
 * MelrovelFileParams), and some calls also set "stp", "ctp" or "sch" headers through getHeaders().
 * The class has no fields. Besides its arguments, it reads LoginUser and SharedPrefInfo, and the
 * message-count poll writes its latest result back to SharedPrefInfo. Short overloads delegate to
 * fuller methods with fixed default values, and a few methods wrap the caller's callback to
 * post-process the result, play a sound or drive a loading dialog before forwarding.
 */
package com.melrovel.fu.constants;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYCallback;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.melrovel.fu.business.friends.bean.JumpCardParamModel;
import com.melrovel.fu.business.gift.bean.GiftCreateOrderInfoBean;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.fu.domain.shopcar.BYCreateOrderInfo;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.model.order.RefundReason;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.fu.utils.net.BIBodyParams;
import com.melrovel.fu.utils.net.MelrovelFileParams;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.LatestBiParamSourceHolderEx;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONArray;

/**
 * Every member is static and nothing is stored between calls, so any method can be called without
 * setup. The one ordering dependency is the message-count poll, which compares each result with
 * the value the previous successful poll saved.
 */
@NBSInstrumented
public class NetApi {

    /**
     * replaceId goes out under the key "replaceID". getExchangeInfo and getReturnInfo send that
     * same key to their own endpoints, so the three differ only in the API field they post to.
     */
    public static void getReplaceInfo(Callback callback, String replaceId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replaceId);
        Net.postWithTag(API.replaceInfoUrl, params, callback, tag);
    }

    /**
     * The caller supplies the whole request body as one string through BIBodyParams.setStringBody,
     * so no fields are added here. The URL is the base that com.melrovel.constants.API.chooseBase
     * returns for the fixed search host, followed by "/designerp".
     */
    public static void searchDesignerProducts(Callback callback, String body, String tag) {
        BIBodyParams params = new BIBodyParams();
        params.setStringBody(body);
        Net.postWithTag(com.melrovel.constants.API.chooseBase("https://search.shop.example") + "/designerp", params, callback, tag);
    }

    /**
     * userID is read directly from getUserInfo() with no login check, unlike getSupplierInfo. The
     * call therefore needs getUserInfo() to return an object, or the field access throws before
     * any request is made.
     */
    public static void getUserProfile(Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("userID", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID);
        Net.postWithTag(API.userProfileUrl, params, callback, tag);
    }

    /**
     * Attaches the file at path under the key "imgPath" and adds a fixed "name" of "image".
     * uploadImageB through uploadImageH build exactly the same params and differ only in the API
     * field they post to.
     */
    public static void uploadImageA(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageAUrl, params, callback, tag);
    }

    /**
     * No fields are put, so the request carries only what a fresh TextSignParams contributes by
     * itself.
     */
    public static void getWalkChallengeInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.walkChallengeInfoUrl, params, callback, tag);
    }

    /**
     * Like getWalkChallengeInfo, this sends an empty TextSignParams; only the endpoint field
     * differs.
     */
    public static void getMyCoupons(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.myCouponsUrl, params, callback, tag);
    }

    /**
     * An empty TextSignParams posted with the caller's tag.
     */
    public static void getBusinessEntrance(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.businessEntranceUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA ("name" set to "image", file under "imgPath"), posted
     * to API.uploadImageBUrl.
     */
    public static void uploadImageB(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageBUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA, posted to API.uploadImageCUrl.
     */
    public static void uploadImageC(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageCUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA, posted to API.uploadImageDUrl.
     */
    public static void uploadImageD(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageDUrl, params, callback, tag);
    }

    /**
     * entryId is put without an emptiness check, so an empty or null value is handed to the params
     * object as it is.
     */
    public static void getEntryInfo(Callback callback, String entryId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("entryId", entryId);
        Net.postWithTag(API.entryInfoUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA, posted to API.uploadImageEUrl.
     */
    public static void uploadImageE(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageEUrl, params, callback, tag);
    }

    /**
     * The value is RSA-encrypted with the public key below and sent as "a".
     */
    public static void requestWithRsaSign(Callback callback, String sign, String tag) {
        // encrypted holds Base64 ciphertext only when sign is non-empty and every crypto step
        // succeeds. The empty-sign branch and any exception both leave it as "", and the request
        // is still sent in that case.
        String encrypted;
        if (!TextUtils.isEmpty(sign)) {
            // The plaintext is sign wrapped between the fixed prefix "shop" and the fixed suffix
            // "appapi". For example, sign "abc" becomes "shopabcappapi".
            StringBuilder signMsg = new StringBuilder();
            signMsg.append("shop");
            signMsg.append(sign);
            signMsg.append("appapi");
            try {
                // getBytes() with no argument uses the platform default charset, so any non-ASCII
                // characters in sign are encoded the device's default way before encryption.
                byte[] bytes = signMsg.toString().getBytes();
                /*
                 * 从字符串中得到公钥。
                 */
                String publicKeyStr =
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClQBad6WQrrudQ7ypFBOwhdwrNpE4Gzf9yIjByC2ULo5DAtzMLaGszPs4P9bCHLaGWwrWhb4vPqNWw+1RMiqTOOpANRmd9sod0Snf36ziCJ1o5/WnlDZDF11f6ZK0T6itl/Z5nX3ILwTYZESpzk+z0rLhmxBu+y7Dbr2FOdGZZ5QIDAQAB";
                // The key text is Base64-decoded with NO_WRAP and parsed as the X.509
                // SubjectPublicKeyInfo encoding that X509EncodedKeySpec expects. A decode or parse
                // failure throws into the catch below.
                byte[] publicBytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
                // KeyFactory for "RSA" turns the encoded spec into a PublicKey. The cipher below
                // is then initialised with that key.
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey pubKey = keyFactory.generatePublic(keySpec);

                // 加密
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                // The cipher uses PKCS#1 v1.5 padding, which adds random bytes before encrypting.
                // Two calls with the same sign therefore give different values for "a".
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);

                // doFinal encrypts everything in one RSA block, so the plaintext must fit within
                // the key's block size minus the padding overhead. Input that is too long throws
                // and ends up as the empty value.
                encrypted = Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP);
            } catch (Exception e) {
                // The exception is only printed. The caller is not told, and the server receives
                // an empty "a".
                e.printStackTrace();
                encrypted = "";
            }
        } else {
            // An empty or null sign skips encryption entirely and sends "" rather than encrypting
            // only the fixed prefix and suffix.
            encrypted = "";
        }

        TextSignParams params = new TextSignParams();
        params.put("a", encrypted);
        // "b" is a fresh random integer from 0 to 99999. Math.random() lies in [0,1), is scaled by
        // 100000 and truncated by the int cast, so 0.123456 gives 12345.
        params.put("b", ((int) (Math.random() * 100000)) + "");
        Net.postWithTag(API.rsaSignUrl, params, callback, tag);
    }

    /**
     * The caller's totalWalks argument is sent under the key "todayWalks", the same key that
     * submitChallengeWalks uses.
     */
    public static void submitTodayWalks(Callback callback, String totalWalks, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("todayWalks", totalWalks);
        Net.postWithTag(API.todayWalksUrl, params, callback, tag);
    }

    /**
     * id is sent under "scoreId".
     */
    public static void redeemScore(Callback callback, String id, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scoreId", id);
        Net.postWithTag(API.redeemScoreUrl, params, callback, tag);
    }

    /**
     * categoryId is sent as "categoryAggregationId". The ints are converted with String.valueOf,
     * so pageIndex 3 and pageSize 20 go out as "3" and "20".
     */
    public static void loadCategoryPage(String categoryId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("categoryAggregationId", categoryId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.categoryAggregationUrl, params, callback, tag);
    }

    /**
     * Sends the same pageIndex/pageSize pair as loadCategoryPage, without a category key.
     */
    public static void loadPagedList(int pageIndex, int pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.pagedListUrl, params, callback, tag);
    }

    /**
     * uid is attached only when LoginUser reports a logged-in user, so anonymous callers send the
     * same request minus that field. getInstance is called twice: once for the check and once to
     * read userID.
     */
    public static void getSupplierInfo(String suId, String supplierId, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        params.put("supplierId", supplierId);
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            params.put("uid", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID);
        }
        Net.postWithTag(API.supplierInfoUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams; only the endpoint distinguishes this call.
     */
    public static void fetchLatestList(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.latestListUrl, params, callback, tag);
    }

    /**
     * pageIndex and pageSize arrive as strings and are put unconverted, so the caller controls
     * their exact text.
     */
    public static void loadRecommendPage(String pageIndex, String pageSize, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.recommendPageUrl, params, callback, tag);
    }

    /**
     * orderIdStr goes out as one string under "order_id_list". Joining several ids into that
     * string is the caller's job.
     */
    public static void queryOrdersByIds(String orderIdStr, String orderType, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("order_id_list", orderIdStr);
        params.put("orderType", orderType);
        Net.postWithTag(API.ordersByIdsUrl, params, callback, tag);
    }

    /**
     * "needOldPasswd" is always "true", so every call asks the server to check eOldPassword. Both
     * passwords are sent exactly as passed in, and no transformation happens here.
     */
    public static void changePassword(String userName, String eOldPassword, String eNewPassword,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("username", userName);
        params.put("eOldPassword", eOldPassword);
        params.put("eNewPassword", eNewPassword);
        params.put("needOldPasswd", "true");
        Net.postWithTag(API.changePasswordUrl, params, callback, tag);
    }

    /**
     * gold travels as a string, so the caller decides its formatting, for example "100" rather
     * than 100.
     */
    public static void payWithGold(String orderId, String gold, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderID", orderId);
        params.put("gold", gold);
        Net.postWithTag(API.goldPayUrl, params, callback, tag);
    }

    /**
     * @param orderType 非必要字段
     */
    public static void getOrderDetailByType(String orderId, String orderType,
            GsonCallback2 callback, String tag) {
        // Uses MelrovelTextParams, unlike most order queries in this class that build
        // TextSignParams.
        BaseParams params = new MelrovelTextParams();
        params.put("orderId", orderId);
        // orderType is left out entirely when it is null or empty, so in that case the server sees
        // only orderId.
        if (!TextUtils.isEmpty(orderType)) {
            params.put("orderType", orderType);
        }
        Net.postWithTag(API.orderDetailUrl, params, callback, tag);
    }

    /**
     * The key here is "supplierID" with a capital ID, while followSupplier uses "supplierId". Each
     * endpoint's spelling has to be kept as it is.
     */
    public static void getSupplierHome(String supplierId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("supplierID", supplierId);
        Net.postWithTag(API.supplierHomeUrl, params, callback, tag);
    }

    /**
     * Delegates to followSupplier with source fixed to "0", so callers without a source still send
     * that key.
     */
    public static void followSupplierDefault(String supplierId, String isFollow, Callback callback,
            String tag) {
        followSupplier(supplierId, isFollow, "0", callback, tag);
    }

    /**
     * Posts the auth value to API.authLoginUrl. loginByAuthAlt sends the identical field to
     * API.authLoginAltUrl.
     */
    public static void loginByAuth(String auth, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("auth", auth);
        Net.postWithTag(API.authLoginUrl, params, callback, tag);
    }

    /**
     * detailId goes out under "detailID".
     */
    public static void getDetailById(Callback callback, String detailId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("detailID", detailId);
        Net.postWithTag(API.detailUrl, params, callback, tag);
    }

    /**
     * Only orderId is sent; the MelrovelTextParams type adds whatever it adds by itself.
     */
    public static void getOrderInfoById(String orderId, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderInfoUrl, params, callback, tag);
    }

    /**
     * payPwd is sent as given. Any encoding of the password must already have been done by the
     * caller.
     */
    public static void verifyPayPassword(String payPwd, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("payPwd", payPwd);
        Net.postWithTag(API.verifyPayPasswordUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams posted to API.homeDataUrl.
     */
    public static void getHomeData(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.homeDataUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams posted to API.configInfoUrl.
     */
    public static void getConfigInfo(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.configInfoUrl, params, callback, tag);
    }

    /**
     * Passes "" as the type. fetchList has no emptiness check, so "businessType" is still sent,
     * with an empty value.
     */
    public static void fetchDefaultList(Callback callback, String tag) {
        fetchList(callback, tag, "");
    }

    /**
     * The callback parameter is typed GsonCallback2, so the caller receives a parsed model rather
     * than a raw callback.
     */
    public static void getOrderStatus(String orderId, GsonCallback2 errorHandlerCallback, String
            tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderStatusUrl, params, errorHandlerCallback, tag);
    }

    /**
     * lotteryId is put unchecked into TextSignParams.
     */
    public static void getLotteryInfo(Callback callback, String lotteryId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        Net.postWithTag(API.lotteryInfoUrl, params, callback, tag);
    }

    /**
     * Goes through Net.get instead of postWithTag, as do getSupplierShopBanner,
     * getSupplierShopProducts, getAreaList and loadSupplierShops.
     */
    public static void getSupplierShopInfo(Callback callback, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.get(API.supplierShopInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getShareConfig(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shareConfigUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getActivityConfig(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.activityConfigUrl, params, callback, tag);
    }

    /**
     * No fields; an empty MelrovelTextParams.
     */
    public static void getUserAccount(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.userAccountUrl, params, callback, tag);
    }

    /**
     * orderId is sent under the camel-case key "orderId".
     */
    public static void getOrderLogistics(Callback callback, String orderId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderLogisticsUrl, params, callback, tag);
    }

    /**
     * refundId goes out under "refundID". getRefundInfo sends the same key to API.refundInfoUrl.
     */
    public static void getRefundDetail(Callback callback, String refundId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", refundId);
        Net.postWithTag(API.refundDetailUrl, params, callback, tag);
    }

    /**
     * Same single "auth" field as loginByAuth, sent to a different endpoint field.
     */
    public static void loginByAuthAlt(String auth, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("auth", auth);
        Net.postWithTag(API.authLoginAltUrl, params, callback, tag);
    }

    /**
     * type is put with no check, so "" and null pass straight through. fetchDefaultList relies on
     * this to send an empty businessType.
     */
    public static void fetchList(Callback callback, String tag, String type) {
        TextSignParams params = new TextSignParams();
        params.put("businessType", type);
        Net.postWithTag(API.businessListUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA, posted to API.uploadImageFUrl.
     */
    public static void uploadImageF(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageFUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA, posted to API.uploadImageGUrl.
     */
    public static void uploadImageG(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageGUrl, params, callback, tag);
    }

    /**
     * Same file-upload shape as uploadImageA, posted to API.uploadImageHUrl.
     */
    public static void uploadImageH(Callback callback, String path, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        params.put("name", "image");
        params.addFileFromPath("imgPath", path);
        Net.postWithTag(API.uploadImageHUrl, params, callback, tag);
    }

    /**
     * Sends mobile, k and smsVCode unchanged. verifySmsCodeAlt builds the identical three fields
     * for API.verifySmsCodeAltUrl.
     */
    public static void verifySmsCode(String mobile, String k, String smsVCode, Callback callback,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("mobile", mobile);
        params.put("k", k);
        params.put("smsVCode", smsVCode);
        Net.postWithTag(API.verifySmsCodeUrl, params, callback, tag);
    }

    /**
     * designId is sent as is under "designId".
     */
    public static void getDesignDetail(Callback callback, String designId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("designId", designId);
        Net.postWithTag(API.designDetailUrl, params, callback, tag);
    }

    /**
     * Paging values arrive as strings and are put unconverted.
     */
    public static void loadChallengeRecords(Callback callback, String pageIndex, String pageSize,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.challengeRecordsUrl, params, callback, tag);
    }

    /**
     * Uses Net.get like getSupplierShopInfo, with the same single "suId" field.
     */
    public static void getSupplierShopBanner(Callback callback, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.get(API.supplierShopBannerUrl, params, callback, tag);
    }

    /**
     * Uses Net.get with the same "suId" field as getSupplierShopInfo and getSupplierShopBanner.
     */
    public static void getSupplierShopProducts(Callback callback, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.get(API.supplierShopProductsUrl, params, callback, tag);
    }

    /**
     * orderId is put unchecked. Parsing of the answer is left to the GsonCallback2 supplied by the
     * caller.
     */
    public static void getOrderPopup(String orderId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderPopupUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams posted to API.userSettingsUrl.
     */
    public static void getUserSettings(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.userSettingsUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams posted to API.imAccountUrl.
     */
    public static void getImAccount(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.imAccountUrl, params, callback, tag);
    }

    /**
     * Same shape as searchDesignerProducts: a caller-built body over the chooseBase search host,
     * here with the path "/designer".
     */
    public static void searchDesigners(Callback callback, String body, String tag) {
        BIBodyParams params = new BIBodyParams();
        params.setStringBody(body);
        Net.postWithTag(com.melrovel.constants.API.chooseBase("https://search.shop.example") + "/designer", params, callback, tag);
    }

    /**
     * reportTypeId is optional and is sent only when it is non-empty. getReportTypesBySuId posts
     * to the same API.reportTypesUrl and never sends it.
     */
    public static void getReportTypes(Callback callback, String suId, @Nullable String reportTypeId,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        if (!TextUtils.isEmpty(reportTypeId)) {
            params.put("reportTypeId", reportTypeId);
        }
        Net.postWithTag(API.reportTypesUrl, params, callback, tag);
    }

    /**
     * The argument is named replacedId, but the key is "replaceID", the same as getReplaceInfo.
     */
    public static void getExchangeInfo(Callback callback, String replacedId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replacedId);
        Net.postWithTag(API.exchangeInfoUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams posted to API.appealTypesUrl.
     */
    public static void getAppealTypes(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.appealTypesUrl, params, callback, tag);
    }

    /**
     * Equivalent to getReportTypes with reportTypeId left empty.
     */
    public static void getReportTypesBySuId(Callback callback, String suId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        Net.postWithTag(API.reportTypesUrl, params, callback, tag);
    }

    /**
     * designId goes to a different endpoint than getDesignDetail but uses the same key.
     */
    public static void getDesignShareImage(Callback callback, String designId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("designId", designId);
        Net.postWithTag(API.designShareImageUrl, params, callback, tag);
    }

    /**
     * With an empty or null type, no fields are added at all.
     */
    public static void getEntranceByType(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        Net.postWithTag(API.entranceByTypeUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getFaceUpdateInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.faceUpdateInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getFaceTemplates(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.faceTemplatesUrl, params, callback, tag);
    }

    /**
     * friendId is the only field, put unchecked.
     */
    public static void getFriendPermissions(String friendId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        Net.postWithTag(API.friendPermissionsUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams.
     */
    public static void getAccountSecurityInfo(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.accountSecurityUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getWalkChallengeHome(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.walkChallengeHomeUrl, params, callback, tag);
    }

    /**
     * Mixes string ids with int paging. The ints are converted with String.valueOf, so pageIndex 1
     * becomes "1".
     */
    public static void loadFeedPage(String type, String pageId, String pvid, int pageIndex,
            int pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("pageId", pageId);
        params.put("pvid", pvid);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.feedPageUrl, params, callback, tag);
    }

    /**
     * All four login fields are put unconditionally, so empty values are still sent as keys.
     */
    public static void loginWithSms(String mobile, String smsVCode, String k, String auth,
            Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("mobile", mobile);
        params.put("smsVCode", smsVCode);
        params.put("k", k);
        params.put("auth", auth);
        Net.postWithTag(API.smsLoginUrl, params, callback, tag);
    }

    /**
     * newPassword is sent as given, and vCode goes out under "smsVCode". resetPasswordBySmsToken,
     * by contrast, runs the password through SecurityUtils first.
     */
    public static void resetPassword(String mobile, String newPassword, String vCode, String k,
            Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("mobile", mobile);
        params.put("newPassword", newPassword);
        params.put("smsVCode", vCode);
        params.put("k", k);
        Net.postWithTag(API.resetPasswordUrl, params, callback, tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void loadFollowedSuppliers(String pageIndex, String pageSize, Callback callback,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.followedSuppliersUrl, params, callback, tag);
    }

    /**
     * Same "replaceID" key as getReplaceInfo and getExchangeInfo, sent to API.returnInfoUrl.
     */
    public static void getReturnInfo(Callback callback, String replacedId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replacedId);
        Net.postWithTag(API.returnInfoUrl, params, callback, tag);
    }

    /**
     * giftId is sent under "giftId".
     */
    public static void getGiftDetail(String giftId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("giftId", giftId);
        Net.postWithTag(API.giftDetailUrl, params, callback, tag);
    }

    /**
     * suId is sent as "suId".
     */
    public static void getProductShareInfo(String suId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.productShareInfoUrl, params, callback, tag);
    }

    /**
     * type is always sent, unlike getEntranceByType, which drops an empty type.
     */
    public static void getPopupByType(String type, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.popupByTypeUrl, params, callback, tag);
    }

    /**
     * Ints are converted with String.valueOf. recommendType, openAddressBook and pvid are put
     * unchecked.
     */
    public static void loadRecommendFriends(String recommendType, String openAddressBook, String pvid,
            int pageIndex, int pageSize, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("recommendType", recommendType);
        params.put("openAddressBook", openAddressBook);
        params.put("pvid", pvid);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.recommendFriendsUrl, params, callback, tag);
    }

    /**
     * The full form behind followSupplierDefault. isFollow and source are strings chosen by the
     * caller.
     */
    public static void followSupplier(String supplierId, String isFollow, String source,
            Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("supplierId", supplierId);
        params.put("isFollow", isFollow);
        params.put("source", source);
        Net.postWithTag(API.followSupplierUrl, params, callback, tag);
    }

    /**
     * Both orderId and orderType are always sent.
     */
    public static void getOrderShareInfo(Callback callback, String orderId, String orderType, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        Net.postWithTag(API.orderShareInfoUrl, params, callback, tag);
    }

    /**
     * periodId and challengeId are always sent, with no emptiness guard.
     */
    public static void joinChallenge(Callback callback, String periodId, String challengeId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("periodId", periodId);
        params.put("challengeId", challengeId);
        Net.postWithTag(API.joinChallengeUrl, params, callback, tag);
    }

    /**
     * Builds plain TextParams and uses Net.get. The key is all lower-case "inputquery", and the
     * URL is the chooseBase result for a second search host plus "/querysuggestion".
     */
    public static void getQuerySuggestion(String inputQuery, GsonCallback2 callback, String tag) {
        BaseParams params = new TextParams();
        params.put("inputquery", inputQuery);
        Net.get(com.melrovel.constants.API.chooseBase("https://searchmisc.shop.example") + "/querysuggestion", params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void getGuideByType(String type, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.guideByTypeUrl, params, callback, tag);
    }

    /**
     * taskId is sent as "taskId".
     */
    public static void receiveTaskReward(String taskId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("taskId", taskId);
        Net.postWithTag(API.taskRewardUrl, params, callback, tag);
    }

    /**
     * sceneType is always sent. getSceneConfig sends the same key to a different endpoint.
     */
    public static void getSceneBanner(String sceneType, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sceneType", sceneType);
        Net.postWithTag(API.sceneBannerUrl, params, callback, tag);
    }

    /**
     * extendInfo is put unchecked.
     */
    public static void checkExtendInfo(Callback callback, String extendInfo, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("extendInfo", extendInfo);
        Net.postWithTag(API.extendInfoUrl, params, callback, tag);
    }

    /**
     * shareType is always sent.
     */
    public static void getShareContent(String shareType, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("shareType", shareType);
        Net.postWithTag(API.shareContentUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getPayMethods(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.payMethodsUrl, params, callback, tag);
    }

    /**
     * scene is sent as "scene".
     */
    public static void getSceneInfo(Callback callback, String scene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.sceneInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getUserCenterInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.userCenterUrl, params, callback, tag);
    }

    /**
     * Coordinates are sent only as a pair. For example, longitude "121.4" with latitude "" sends
     * neither, so the server gets an empty request.
     */
    public static void getNearbyInfo(Callback callback, String longitude, String latitude, String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }
        Net.postWithTag(API.nearbyInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getNewUserGift(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.newUserGiftUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void getLoginConfig(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.loginConfigUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getInviteInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.inviteInfoUrl, params, callback, tag);
    }

    /**
     * Uses MelrovelTextParams for the single "suId" field.
     */
    public static void getProductComments(String suId, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        Net.postWithTag(API.productCommentsUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getScanInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.scanInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getStepRanking(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.stepRankingUrl, params, callback, tag);
    }

    /**
     * Identical field set to verifySmsCode, sent to API.verifySmsCodeAltUrl.
     */
    public static void verifySmsCodeAlt(String mobile, String k, String smsVCode,
            Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("mobile", mobile);
        params.put("k", k);
        params.put("smsVCode", smsVCode);
        Net.postWithTag(API.verifySmsCodeAltUrl, params, callback, tag);
    }

    /**
     * redPacketGiftId is put unchecked.
     */
    public static void getRedPacketGift(String redPacketGiftId, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("redPacketGiftId", redPacketGiftId);
        Net.postWithTag(API.redPacketGiftUrl, params, callback, tag);
    }

    /**
     * Delegates with fromPageType "". getPrivilegeDetail then leaves that key out, so only
     * privilegeId is sent.
     */
    public static void getPrivilegeInfo(Callback callback, String privilegeId, String tag) {
        getPrivilegeDetail(callback, privilegeId, "", tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void loadStepRecords(Callback callback, String pageIndex, String pageSize, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.stepRecordsUrl, params, callback, tag);
    }

    /**
     * periodId is optional, while todayWalks is always sent. With an empty periodId, the request
     * matches submitTodayWalks's field but goes to a different endpoint.
     */
    public static void submitChallengeWalks(Callback callback, String todayWalks, String periodId,
            String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(periodId)) {
            params.put("periodId", periodId);
        }
        params.put("todayWalks", todayWalks);
        Net.postWithTag(API.challengeWalksUrl, params, callback, tag);
    }

    /**
     * scene is sent as "scene".
     */
    public static void getSceneEntrance(String scene, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.sceneEntranceUrl, params, callback, tag);
    }

    /**
     * The key is the all-caps "URL", unlike getShortLink and getShareInfo, which use lower-case
     * "url".
     */
    public static void getUrlInfo(String url, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("URL", url);
        Net.postWithTag(API.urlInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getSignInInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.signInInfoUrl, params, callback, tag);
    }

    public static void getMiniCode(Callback callback, String miniPartKey, String urlParams,
            String tag) {
        // miniPartKey goes out under "weChatMiniCode". urlParams is sent as "isHyaline" only when
        // it is non-empty.
        TextSignParams params = new TextSignParams();
        params.put("weChatMiniCode", miniPartKey);
        if (!TextUtils.isEmpty(urlParams)) {
            params.put("isHyaline", urlParams);
        }
        // This uses the API class from com.melrovel.constants, not the one in this package.
        Net.postWithTag(com.melrovel.constants.API.miniProQrCodeUrl, params, callback, tag);
    }

    /**
     * No fields; the GsonCallback2 parses the answer.
     */
    public static void getMessageTabs(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.messageTabsUrl, params, callback, tag);
    }

    /**
     * orderId is sent unchecked.
     */
    public static void getOrderGiftInfo(String orderId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderGiftInfoUrl, params, callback, tag);
    }

    /**
     * Same "sceneType" key as getSceneBanner.
     */
    public static void getSceneConfig(String sceneType, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sceneType", sceneType);
        Net.postWithTag(API.sceneConfigUrl, params, callback, tag);
    }

    /**
     * A null or empty replaceId is normalised to "", so the "updateID" key is always present.
     */
    public static void updateById(Callback callback, String replaceId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("updateID", TextUtils.isEmpty(replaceId) ? "" : replaceId);
        Net.postWithTag(API.updateByIdUrl, params, callback, tag);
    }

    /**
     * String.valueOf on a String turns a null replaceId into the text "null" rather than leaving
     * it out.
     */
    public static void submitExpress(Callback callback, String replaceId, String expressCode,
            String expressName, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", String.valueOf(replaceId));
        params.put("expressCode", expressCode);
        params.put("expressName", expressName);
        Net.postWithTag(API.submitExpressUrl, params, callback, tag);
    }

    /**
     * The value goes out as "s" and only when it is non-empty. loginByPassword and sendSmsCode use
     * the same "s" key for their image key.
     */
    public static void getImageVerifyCode(String value, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        if (!TextUtils.isEmpty(value)) {
            params.put("s", value);
        }
        Net.postWithTag(API.imageVerifyCodeUrl, params, callback, tag);
    }

    /**
     * aggregationId is sent under "aggregationID". The ints are converted with String.valueOf.
     */
    public static void loadAggregationPage(String aggregationId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("aggregationID", aggregationId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.aggregationPageUrl, params, callback, tag);
    }

    /**
     * All three fields are sent unconditionally, with scmStr passed through as is.
     */
    public static void reportProductExposure(String type, String suId, String scmStr, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("suId", suId);
        params.put("scmStr", scmStr);
        Net.postWithTag(API.productExposureUrl, params, callback, tag);
    }

    /**
     * suId and productType are both always sent.
     */
    public static void getProductTypeInfo(String suId, String productType, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("productType", productType);
        Net.postWithTag(API.productTypeInfoUrl, params, callback, tag);
    }

    /**
     * code is sent as is.
     */
    public static void checkInviteCode(String code, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("code", code);
        Net.postWithTag(API.inviteCodeUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getUserInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.userInfoUrl, params, callback, tag);
    }

    /**
     * supplierId goes out under "supplierID". Paging ints are converted with String.valueOf.
     */
    public static void loadSupplierProducts(String supplierId, String suId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("supplierID", supplierId);
        params.put("suId", suId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.supplierProductsUrl, params, callback, tag);
    }

    /**
     * Uses the keys "phone" and "smsCode", unlike verifySmsCode's "mobile" and "smsVCode".
     */
    public static void verifyPhoneSms(Callback callback, String phone, String smsCode, String k,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("k", k);
        Net.postWithTag(API.verifyPhoneSmsUrl, params, callback, tag);
    }

    /**
     * returnType is always sent alongside "replaceID".
     */
    public static void submitReturnType(Callback callback, String replaceId, String returnType,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replaceId);
        params.put("returnType", returnType);
        Net.postWithTag(API.returnTypeUrl, params, callback, tag);
    }

    /**
     * url is sent under lower-case "url".
     */
    public static void getShortLink(String url, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("url", url);
        Net.postWithTag(API.shortLinkUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getCashbackList(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.cashbackListUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getShareRecords(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shareRecordsUrl, params, callback, tag);
    }

    /**
     * Uses MelrovelTextParams with the single "suId" field.
     */
    public static void getProductDetail(String suId, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        Net.postWithTag(API.productDetailUrl, params, callback, tag);
    }

    /**
     * optionsPriceDesc goes out under "goodsAddPrice", not under a key matching its name.
     */
    public static void submitDesignPrice(Callback callback, String designId, String goodsName,
            String optionsPriceDesc, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("designId", designId);
        params.put("goodsName", goodsName);
        params.put("goodsAddPrice", optionsPriceDesc);
        Net.postWithTag(API.designPriceUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getTaskCenterInfo(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.taskCenterUrl, params, callback, tag);
    }

    /**
     * type and popNumber are both always sent.
     */
    public static void getPopupInfo(String type, String popNumber, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("popNumber", popNumber);
        Net.postWithTag(API.popupInfoUrl, params, callback, tag);
    }

    /**
     * groupId is sent via MelrovelTextParams.
     */
    public static void getGroupInfo(Callback callback, String groupId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("groupId", groupId);
        Net.postWithTag(API.groupInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getTaskList(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.taskListUrl, params, callback, tag);
    }

    /**
     * activityId is always sent.
     */
    public static void getActivityInfo(String activityId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        Net.postWithTag(API.activityInfoUrl, params, callback, tag);
    }

    /**
     * Only orderId; uses MelrovelTextParams.
     */
    public static void getOrderPayInfo(Callback callback, String orderId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderPayInfoUrl, params, callback, tag);
    }

    public static void getMessageNumber2(GsonCallback2<MessageNumberModel> callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        // The caller's callback is not handed to Net. A new GsonCallback2 that parses into
        // MessageNumberModel is handed over instead, and it does its own work before forwarding
        // success or failure.
        Net.postWithTag(API.messageNumberUrl, params, new GsonCallback2<MessageNumberModel>
                (MessageNumberModel.class) {
            @Override
            public void onSuccess(MessageNumberModel newNumberModel) throws Exception {
                // The latest count is stored locally so the next poll can detect new messages
                String oldModelJson = SharedPrefInfo.getInstance(BYApplication.getContext())
                        .getMessageNumber();
                // A missing stored value leaves oldModel null; otherwise the stored JSON is parsed
                // back into a model.
                MessageNumberModel oldModel;
                if (!TextUtils.isEmpty(oldModelJson)) {
                    oldModel = Utils.getJsonUtils().fromJson(oldModelJson, MessageNumberModel.class);
                } else {
                    oldModel = null;
                }
                // With no stored model, the old count is taken as 0. The first successful poll
                // with any positive count can therefore play the sound.
                int oldNum = oldModel != null ? oldModel.getMessageCount() : 0;
                int newNum = newNumberModel.getMessageCount();

                // The ringer mode is read fresh on every poll, so a phone switched to silent
                // between polls mutes the next one.
                int ringerMode = ((AudioManager) BYApplication.getContext()
                        .getSystemService(Context.AUDIO_SERVICE)).getRingerMode();

                //新消息的声音开关
                boolean pushSoundEnable = SharedPrefInfo.getInstance(BYApplication.getContext())
                        .getPushSoundEnable();

                // The sound needs all three conditions: the count strictly rose, the ringer is
                // normal (not silent or vibrate), and the sound preference is on. For example, old
                // 3 to new 5 plays; old 5 to new 5 does not; old 5 to new 2 does not, but 2 is
                // stored, so a later rise from 2 plays.
                if (oldNum < newNum && ringerMode == AudioManager.RINGER_MODE_NORMAL && pushSoundEnable) {
                    PushUtils.playPushSound(BYApplication.getContext());
                }

                // Saving happens after the sound decision and before the caller is notified. The
                // comparison therefore always uses the previous poll, and the new count is saved
                // even if the caller's onSuccess throws.
                String newNumberModelJson = Utils.getJsonUtils().toJson(newNumberModel);
                SharedPrefInfo.getInstance(BYApplication.getContext()).setMessageNumber(newNumberModelJson);
                callback.onSuccess(newNumberModel);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failed poll is forwarded unchanged and the stored count is left alone, so the
                // next success compares against the last successful poll.
                callback.onFail(error);
            }
        }, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getSignInReward(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.signInRewardUrl, params, callback, tag);
    }

    /**
     * cashbackId is always sent.
     */
    public static void getCashbackDetail(String cashbackId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("cashbackId", cashbackId);
        Net.postWithTag(API.cashbackDetailUrl, params, callback, tag);
    }

    /**
     * Keys use "categoryID" and "supplierID" with capital ID. Paging ints are converted with
     * String.valueOf.
     */
    public static void loadSupplierCategoryProducts(String categoryId, String supplierId, int pageIndex,
            int pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("categoryID", categoryId);
        params.put("supplierID", supplierId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.supplierCategoryProductsUrl, params, callback, tag);
    }

    /**
     * expectDealType is optional. appealState, in contrast, is always put, with "" substituted for
     * null or empty, so the server always receives that key.
     */
    public static void submitAppeal(Callback callback, String replaceId, String appealReasonType,
            String expectDealType, String appealState, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replaceId);
        params.put("appealReasonType", appealReasonType);
        if (!TextUtils.isEmpty(expectDealType)) {
            params.put("expectDealType", expectDealType);
        }
        if (!TextUtils.isEmpty(appealState)) {
            params.put("appealState", appealState);
        } else {
            params.put("appealState", "");
        }
        Net.postWithTag(API.submitAppealUrl, params, callback, tag);
    }

    public static void getPrivilegeBag(Callback callback, @NonNull String sceneId, String businessId,
            String privilegeBagId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sceneId", sceneId);
        if (!TextUtils.isEmpty(businessId)) {
            params.put("businessId", businessId);
        }
        if (!TextUtils.isEmpty(privilegeBagId)) {
            params.put("privilegeBagId", privilegeBagId);
        }
        Net.postWithTag(API.privilegeBagUrl, params, callback, tag);
    }

    /**
     * Both ids are always sent.
     */
    public static void getRedPacketOrder(String supplierId, String redPacketOrderId, Callback callback,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("supplierId", supplierId);
        params.put("redPacketOrderId", redPacketOrderId);
        Net.postWithTag(API.redPacketOrderUrl, params, callback, tag);
    }

    /**
     * activityId is dropped when empty, but hasContactAuthority is always sent.
     */
    public static void getActivityFriends(String activityId, String hasContactAuthority,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        params.put("hasContactAuthority", hasContactAuthority);
        Net.postWithTag(API.activityFriendsUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams.
     */
    public static void getEditProfileInfo(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.editProfileInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getFaceShareInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.faceShareInfoUrl, params, callback, tag);
    }

    /**
     * All three fields are always sent.
     */
    public static void setFriendPermission(String permissionType, String openStatus, String friendId,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("permissionType", permissionType);
        params.put("openStatus", openStatus);
        params.put("friendId", friendId);
        Net.postWithTag(API.setFriendPermissionUrl, params, callback, tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void loadShareRecords(String pageIndex, String pageSize, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.shareRecordPageUrl, params, callback, tag);
    }

    /**
     * orderId and childOrderId are both always sent. getChildOrderLogistics sends the same pair
     * elsewhere.
     */
    public static void getChildOrderInfo(String orderId, String childOrderId, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("childOrderId", childOrderId);
        Net.postWithTag(API.childOrderInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getRewardPopup(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.rewardPopupUrl, params, callback, tag);
    }

    /**
     * type is an int turned into text by "" + type. The key is lower-case "suid", unlike the
     * "suId" used elsewhere.
     */
    public static void loadSimilarProducts(int type, String suid, String productShowType, int pageIndex,
            int pageSize, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", "" + type);
        params.put("suid", suid);
        params.put("productShowType", productShowType);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.similarProductsUrl, params, callback, tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void loadFansList(String pageIndex, String pageSize, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.fansListUrl, params, callback, tag);
    }

    /**
     * Sends "orderIds" and "orderType" in MelrovelTextParams. getOrderI7 sends the same keys in
     * TextSignParams to another endpoint.
     */
    public static void getOrdersPayInfo(Callback callback, String orderIds, String orderType, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("orderIds", orderIds);
        params.put("orderType", orderType);
        Net.postWithTag(API.ordersPayInfoUrl, params, callback, tag);
    }

    /**
     * Same id pair as getChildOrderInfo.
     */
    public static void getChildOrderLogistics(String orderId, String childOrderId,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("childOrderId", childOrderId);
        Net.postWithTag(API.childOrderLogisticsUrl, params, callback, tag);
    }

    /**
     * Profile fields are sent even when empty, so an empty introduction is sent as an empty value
     * rather than omitted.
     */
    public static void updateProfile(Callback callback, String avatarUrl, String nickname,
            String introduction, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("avatarUrl", avatarUrl);
        params.put("nickname", nickname);
        params.put("introduction", introduction);
        Net.postWithTag(API.updateProfileUrl, params, callback, tag);
    }

    /**
     * redPacketId and scene are sent in the same way as in getRedPacketDetail.
     */
    public static void openRedPacket(Callback callback, String redPacketId, String scene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        params.put("scene", scene);
        Net.postWithTag(API.openRedPacketUrl, params, callback, tag);
    }

    /**
     * The key is snake-case "order_id", unlike the "orderId" used by most order calls here.
     */
    public static void getOrderDeliveryStatus(String orderId, GsonCallback2 callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("order_id", orderId);
        Net.postWithTag(API.orderDeliveryStatusUrl, params, callback, tag);
    }

    /**
     * Screen parameters (fov, deviceWidth, deviceHeight) of this phone; the phone model is the
     * device key.
     */
    public static void getDeviceInfo(Callback callback, String tag) {
        // Build.MODEL is a per-model string, so every unit of the same phone model sends the same
        // sn.
        getDeviceInfo(callback, android.os.Build.MODEL, tag);
    }

    /**
     * The sn value is sent as is. The no-argument overload fills it from Build.MODEL.
     */
    public static void getDeviceInfo(Callback callback, String sn, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sn", sn);
        Net.postWithTag(API.deviceInfoBySnUrl, params, callback, tag);
    }

    /**
     * ruleId is always sent.
     */
    public static void getRuleDetail(String ruleId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("ruleId", ruleId);
        Net.postWithTag(API.ruleDetailUrl, params, callback, tag);
    }

    /**
     * The key is all lower-case "orderpaycode".
     */
    public static void getPayCodeStatus(String orderPayCode, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("orderpaycode", orderPayCode);
        Net.postWithTag(API.payCodeStatusUrl, params, callback, tag);
    }

    /**
     * lat and lng are sent only as a pair. The keys are "lat"/"lng", unlike getNearbyInfo's
     * "latitude"/"longitude".
     */
    public static void getNearbyFriends(Callback callback, String lng, String lat, String tag) {
        BaseParams params = new MelrovelTextParams();
        if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
            params.put("lng", lng);
        }
        Net.postWithTag(API.nearbyFriendsUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams.
     */
    public static void getFollowedList(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.followedListUrl, params, callback, tag);
    }

    /**
     * Posts to API.settingsUrl, the same field updateSetting uses; updateSetting adds "settingID"
     * to the same "type".
     */
    public static void getSettingsByType(String type, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.settingsUrl, params, callback, tag);
    }

    /**
     * orderStatus and orderId are always sent.
     */
    public static void getOrderListItem(String orderStatus, String orderId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderStatus", orderStatus);
        params.put("orderId", orderId);
        Net.postWithTag(API.orderListItemUrl, params, callback, tag);
    }

    /**
     * Same fields as openRedPacket, sent to API.redPacketDetailUrl.
     */
    public static void getRedPacketDetail(Callback callback, String redPacketId, String scene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        params.put("scene", scene);
        Net.postWithTag(API.redPacketDetailUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getRedPacketList(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.redPacketListUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback, so the caller gets no result or failure notice from this
     * report.
     */
    public static void reportRedPacketShown(String redPacketId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        Net.postWithTag(API.redPacketShownUrl, params, null, tag);
    }

    /**
     * fromPageType is optional; an empty value is left out. getPrivilegeInfo always passes "".
     */
    public static void getPrivilegeDetail(Callback callback, String privilegeId, String fromPageType,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("privilegeId", privilegeId);
        if (!TextUtils.isEmpty(fromPageType)) {
            params.put("fromPageType", fromPageType);
        }
        Net.postWithTag(API.privilegeDetailUrl, params, callback, tag);
    }

    /**
     * The caller builds the whole params object. This method only picks the endpoint, and the
     * fully qualified Params type accepts any parameter kind.
     */
    public static void postOrderParams(com.melrovel.base.net.Params params, Callback callback, String tag) {
        Net.postWithTag(API.orderParamsUrl, params, callback, tag);
    }

    /**
     * loginType is an int turned into text by concatenation, so 2 becomes "2".
     */
    public static void loginByMobile(String mobile, int loginType, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("loginType", loginType + "");
        params.put("mobile", mobile);
        Net.postWithTag(API.mobileLoginUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadInvoiceList(int pageIndex, int pageSize, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.invoiceListUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getLogisticsSummary(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.logisticsSummaryUrl, params, callback, tag);
    }

    /**
     * activityBillId and shareType are both always sent.
     */
    public static void getActivityBillShare(String activityBillId, String shareType,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityBillId", activityBillId);
        params.put("shareType", shareType);
        Net.postWithTag(API.activityBillShareUrl, params, callback, tag);
    }

    public static void loginThirdParty(int loginType, String respCode, String openID,
            String accessToken, Callback callback, String tag) {
        // loginType is always sent. respCode stands alone, while openID and accessToken form a
        // pair. For example, respCode "" with openID "o1" and accessToken "t1" sends loginType,
        // openID and accessToken only.
        BaseParams params = new MelrovelTextParams();
        params.put("loginType", loginType + "");
        if (!TextUtils.isEmpty(respCode)) {
            params.put("respCode", respCode);
        }
        if (!TextUtils.isEmpty(openID) && !TextUtils.isEmpty(accessToken)) {
            params.put("openID", openID);
            params.put("accessToken", accessToken);
        }
        Net.postWithTag(API.thirdPartyLoginUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadTagProducts(String tagId, int pageIndex, int pageSize, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("tagId", tagId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.tagProductsUrl, params, callback, tag);
    }

    /**
     * listType plus paging strings, all put unconverted.
     */
    public static void loadRankList(String listType, String pageIndex, String pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("listType", listType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.rankListUrl, params, callback, tag);
    }

    public static void getGiftPacketShare(String giftPacketId, String utmType, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("giftPacketId", giftPacketId);
        params.put("utmType", utmType);
        // "type" is fixed to "9001" whatever the caller passes; utmType is a separate field.
        params.put("type", "9001");
        Net.postWithTag(API.giftPacketShareUrl, params, callback, tag);
    }

    /**
     * scene is always sent.
     */
    public static void getSceneNotice(Callback callback, String scene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.sceneNoticeUrl, params, callback, tag);
    }

    /**
     * orderId is always sent.
     */
    public static void getOrderRebate(String orderId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderRebateUrl, params, callback, tag);
    }

    public static void sendSmsCode(String mobile, String imgKey, String imgVCode, String type,
            Callback callback, String tag) {
        // mobile and type are always sent. The image-check pair "s"/"imgVCode" goes out only when
        // both parts are non-empty.
        TextSignParams params = new TextSignParams();
        params.put("mobile", mobile);
        params.put("type", type);
        if (!TextUtils.isEmpty(imgKey) && !TextUtils.isEmpty(imgVCode)) {
            params.put("s", imgKey);
            params.put("imgVCode", imgVCode);
        }
        Net.postWithTag(API.sendSmsCodeUrl, params, callback, tag);
    }

    /**
     * type is optional, while suId is always sent.
     */
    public static void getProductNotice(Callback callback, String type, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("suId", suId);
        Net.postWithTag(API.productNoticeUrl, params, callback, tag);
    }

    /**
     * orderStatus plus paging strings.
     */
    public static void loadOrderList(String orderStatus, String pageIndex, String pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderStatus", orderStatus);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.orderListUrl, params, callback, tag);
    }

    /**
     * privilegeAmountId is always sent.
     */
    public static void getPrivilegeAmount(String privilegeAmountId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmountId", privilegeAmountId);
        Net.postWithTag(API.privilegeAmountUrl, params, callback, tag);
    }

    /**
     * Pages by cursor: lastId and receivedCount are sent instead of a pageIndex.
     */
    public static void loadReceivedList(String lastId, String pageSize, String receivedCount,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("lastId", lastId);
        params.put("pageSize", pageSize);
        params.put("receivedCount", receivedCount);
        Net.postWithTag(API.receivedListUrl, params, callback, tag);
    }

    public static void loginBySmsCode(String mobile, String k, String smsCode, String stp,
            Callback callback, String tag) {
        // The mobile argument goes out under "phone". deviceId is always "".
        BaseParams params = new MelrovelTextParams();
        params.put("phone", mobile);
        params.put("k", k);
        params.put("smsCode", smsCode);
        params.put("deviceId", "");
        // A null stp becomes "" for the header. An empty stp already equals "", so the result is
        // the same either way.
        params.getHeaders().put("stp", null == stp ? "" : stp);
        Net.postWithTag(API.smsCodeLoginUrl, params, callback, tag);
    }

    public static void loginBySmsCode(String mobile, String k, String smsCode, Callback callback,
            String tag) {
        // Without a page stp, so the header goes out as "".
        loginBySmsCode(mobile, k, smsCode, null, callback, tag);
    }

    /**
     * operateUpdateStr is put unchecked.
     */
    public static void saveOperateUpdate(String operateUpdateStr, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("operateUpdateStr", operateUpdateStr);
        Net.postWithTag(API.operateUpdateUrl, params, callback, tag);
    }

    /**
     * privilegeCashId is always sent.
     */
    public static void getPrivilegeCash(String privilegeCashId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("privilegeCashId", privilegeCashId);
        Net.postWithTag(API.privilegeCashUrl, params, callback, tag);
    }

    public static void sendFriendRequest(String operationScene, String checkInfo, String friendId,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("operationScene", operationScene);
        params.put("checkInfo", checkInfo);
        params.put("friendId", friendId);
        // displayName is read from the current user's nickname at call time, with no login check,
        // so getUserInfo() must return an object here.
        params.put("displayName", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().nickname);
        Net.postWithTag(API.friendRequestUrl, params, callback, tag);
    }

    public static void registerByMobile(String mobile, String pwd, String smsVCode, String k,
            String smsToken, String stp, Callback callback, String tag) {
        // smsToken goes out under "auth". The other fields are put unchecked.
        TextSignParams params = new TextSignParams();
        params.put("mobile", mobile);
        params.put("password", pwd);
        params.put("smsVCode", smsVCode);
        params.put("k", k);
        params.put("auth", smsToken);
        // The "stp" header gets "" for a null stp, the same rule as loginBySmsCode.
        params.getHeaders().put("stp", null == stp ? "" : stp);
        Net.postWithTag(API.registerUrl, params, callback, tag);
    }

    public static void loginByPassword(String userName, String pwd, String imgKey, String imgVCode,
            Callback callback, String tag) {
        // deviceId is always "". The image-check pair "s"/"imgVCode" goes out only when both
        // imgKey and imgVCode are non-empty.
        TextSignParams params = new TextSignParams();
        params.put("userName", userName);
        params.put("password", pwd);
        params.put("deviceId", "");
        if (!TextUtils.isEmpty(imgKey) && !TextUtils.isEmpty(imgVCode)) {
            params.put("s", imgKey);
            params.put("imgVCode", imgVCode);
        }
        Net.postWithTag(API.passwordLoginUrl, params, callback, tag);
    }

    /**
     * All three popup fields are always sent.
     */
    public static void getNodeReward(String popupNodeType, String popupNodeOrderId, String rewardType,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("popupNodeType", popupNodeType);
        params.put("popupNodeOrderId", popupNodeOrderId);
        params.put("rewardType", rewardType);
        Net.postWithTag(API.nodeRewardUrl, params, callback, tag);
    }

    /**
     * Shares API.settingsUrl with getSettingsByType. The settingId argument goes out as
     * "settingID".
     */
    public static void updateSetting(String type, String settingId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("settingID", settingId);
        Net.postWithTag(API.settingsUrl, params, callback, tag);
    }

    public static void publishMomentContent(String type, String momentId, String content,
            GsonCallback2 callback, String tag) {
        // Passes "" for friendId, suId, designSuId, customCoffeeId and roomId. publishMoment drops
        // empty values, so only type plus any non-empty momentId and content are sent.
        publishMoment(type, momentId, "", "", "", "", content, "", callback, tag);
    }

    /**
     * mobile and password are sent as given, with no transformation.
     */
    public static void loginByMobilePassword(String mobile, String password, Callback callback,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("mobile", mobile);
        params.put("password", password);
        Net.postWithTag(API.mobilePasswordLoginUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void receiveNewUserCoupon(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.newUserCouponUrl, params, callback, tag);
    }

    public static void updateFaceSettings(String faceUpdateSwitch, String faceShowTplAlert,
            Callback callback) {
        // When both settings are empty, the method returns before any request, so the callback is
        // never called.
        if (TextUtils.isEmpty(faceUpdateSwitch) && TextUtils.isEmpty(faceShowTplAlert)) {
            return;
        }
        TextSignParams params = new TextSignParams();
        // Each setting is sent only when non-empty, so one value can be changed without sending
        // the other.
        if (!TextUtils.isEmpty(faceUpdateSwitch)) {
            params.put("faceUpdateSwitch", faceUpdateSwitch);
        }
        if (!TextUtils.isEmpty(faceShowTplAlert)) {
            params.put("faceShowTplAlert", faceShowTplAlert);
        }
        // Net.post is used without a tag.
        Net.post(API.faceSettingsUrl, params, callback);
    }

    /**
     * orderId is always sent.
     */
    public static void getOrderCommentInfo(String orderId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderCommentInfoUrl, params, callback, tag);
    }

    /**
     * privilegeCardId is always sent.
     */
    public static void getPrivilegeCard(String privilegeCardId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("privilegeCardId", privilegeCardId);
        Net.postWithTag(API.privilegeCardUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getAvailableCouponCount(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.availableCouponCountUrl, params, callback, tag);
    }

    /**
     * authCode goes out under "smsVCode". verifyPayPasswordSmsAlt builds the same three fields for
     * the same API.payPasswordSmsUrl.
     */
    public static void verifyPayPasswordSms(String mobile, String authCode, String k,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("mobile", mobile);
        params.put("smsVCode", authCode);
        params.put("k", k);
        Net.postWithTag(API.payPasswordSmsUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getFriendHomeInfo(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.friendHomeUrl, params, callback, tag);
    }

    /**
     * loginType is an int turned into text by "" + loginType.
     */
    public static void bindByAuth(String auth, int loginType, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("auth", auth);
        params.put("loginType", "" + loginType);
        Net.postWithTag(API.authBindUrl, params, callback, tag);
    }

    public static void resetPasswordBySmsToken(Callback callback, String token, String newPassword,
            String phoneNum, String tag) {
        // newPassword must be non-null because getBytes() is called on it. The value sent is
        // SecurityUtils.encode applied to SecurityUtils.digest of those default-charset bytes, not
        // the plain text.
        String encryptedPassword = SecurityUtils.encode(SecurityUtils.digest(newPassword.getBytes()));
        TextSignParams params = new TextSignParams();
        params.put("newPassword", encryptedPassword);
        params.put("smsToken", token);
        params.put("phone", phoneNum);
        Net.postWithTag(API.resetPasswordByTokenUrl, params, callback, tag);
    }

    /**
     * skuId, skuType and customedId are all always sent. requestGoodsRouterUrl sends the same
     * three elsewhere.
     */
    public static void getSkuInfo(String skuId, String skuType, String customedId, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        params.put("skuType", skuType);
        params.put("customedId", customedId);
        Net.postWithTag(API.skuInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getNewUserZone(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.newUserZoneUrl, params, callback, tag);
    }

    /**
     * Both ids are optional and checked separately. With both empty, an empty request is still
     * posted.
     */
    public static void getCashbackInfo(String orderId, String cashbackId, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(cashbackId)) {
            params.put("cashbackId", cashbackId);
        }
        Net.postWithTag(API.cashbackInfoUrl, params, callback, tag);
    }

    /**
     * replaceId is sent as "replaceID".
     */
    public static void cancelAppeal(Callback callback, String replaceId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replaceId);
        Net.postWithTag(API.cancelAppealUrl, params, callback, tag);
    }

    /**
     * loginType is an int turned into text by "" + loginType.
     */
    public static void getLoginBinding(int loginType, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("loginType", "" + loginType);
        Net.postWithTag(API.loginBindingUrl, params, callback, tag);
    }

    public static void getOrderRedPacket(String orderId, GsonCallback2 callback, String tag) {
        // An empty orderId returns before any request, so the callback is never called.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.orderRedPacketUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getExchangeCenter(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.exchangeCenterUrl, params, callback, tag);
    }

    public static void createOrder(Callback callback, BYCreateOrderInfo info, String stp, String ctp,
            String tag) {
        // These fields are put for every order type, even when their values are empty.
        TextSignParams params = new TextSignParams();
        params.put("address_id", info.getAddressId());
        params.put("invoiceInfo", info.getInvoiceInfo());
        params.put("p_express_c", info.getpExpress());
        params.put("p_s_send_type", info.getSendType());
        // sourcetype is converted with String.valueOf, so a numeric source type such as 3 goes out
        // as "3".
        params.put("sourcetype", String.valueOf(info.getSouceType()));
        params.put("discount_code", info.getDiscountCode());
        params.put("isUse", info.getIsUse());
        params.put("password", info.getPassword());
        params.put("remainder", info.getRemainder());
        params.put("rightsAndInterestsId", info.getRightsAndInterestsId());
        params.put("rightsAndInterestsPriceStr", info.getRightsAndInterestsPriceStr());
        params.put("experienceParam", info.getExperienceParam());
        params.put("experiencePriceStr", info.getExperiencePriceStr());
        // From here, each optional amount or id is added only when non-empty.
        if (!TextUtils.isEmpty(info.allPriceStr)) {
            params.put("allPriceStr", info.allPriceStr);
        }
        if (!TextUtils.isEmpty(info.getDeductionId())) {
            params.put("deductionId", info.getDeductionId());
        }
        if (!TextUtils.isEmpty(info.getDeductionPriceStr())) {
            params.put("deductionPriceStr", info.getDeductionPriceStr());
        }
        if (!TextUtils.isEmpty(info.getVirtualCardBatchId())) {
            params.put("virtualCardBatchId", info.getVirtualCardBatchId());
        }
        if (!TextUtils.isEmpty(info.getWelfarePayPriceStr())) {
            params.put("welfarePayPriceStr", info.getWelfarePayPriceStr());
        }
        // The color-amount id and price are sent only as a pair; one without the other sends
        // neither.
        if (!TextUtils.isEmpty(info.colorAmountId) && !TextUtils.isEmpty(info.colorAmountPriceStr)) {
            params.put("colorAmountId", info.colorAmountId);
            params.put("colorAmountPriceStr", info.colorAmountPriceStr);
        }
        List<RedemptionInfo.RedemptionProduct> markupProductList = info.markupProductList;
        // The markup list is sent only when it has at least one entry. It is turned into a
        // JSONArray by RedemptionInfo and then into text via NBSJSONArrayInstrumentation.toString.
        if (markupProductList != null && markupProductList.size() > 0) {
            params.put("markupProductList", NBSJSONArrayInstrumentation.toString(
                    RedemptionInfo.formatRedemptionProductList(info.markupProductList)));
        }
        if (!TextUtils.isEmpty(info.getTwoGoodsNDiscountInfoPriceStr())) {
            params.put("twoGoodsNDiscountInfoPriceStr", info.getTwoGoodsNDiscountInfoPriceStr());
        }
        // Missing stp or ctp values become "" so both headers are always present.
        params.getHeaders().put("stp", TextUtils.isEmpty(stp) ? "" : stp);
        params.getHeaders().put("ctp", TextUtils.isEmpty(ctp) ? "" : ctp);
        // LatestBiParamSourceHolderEx adds its product router value to the same params before the
        // type-specific fields.
        LatestBiParamSourceHolderEx.putProductRouterUrl(params);
        // The switch on a String throws NullPointerException when getType() returns null, so
        // callers must supply a type.
        String type = info.getType();
        // Types "5" and "12" use their own order endpoints; all others use the common one
        switch (type) {
            // Type "5" adds the cart ids plus the lottery and grab-cash fields, and posts to
            // API.lotteryOrderUrl instead of the common endpoint.
            case "5":
                params.put("shop_car_id", info.getShopCarIds());
                params.put("lotteryPriceStr", info.getLotteryPriceStr());
                params.put("grabCashBillId", info.getGrabCashBillId());
                Net.postWithTag(API.lotteryOrderUrl, params, callback, tag);
                break;
            // Type "12" adds suId, activityBillId and maskPriceStr, and posts to API.maskOrderUrl.
            // No shop_car_id is sent for this type.
            case "12":
                params.put("suId", info.getSuId());
                params.put("activityBillId", info.getActivityBillId());
                params.put("maskPriceStr", info.getMaskPriceStr());
                Net.postWithTag(API.maskOrderUrl, params, callback, tag);
                break;
            // Every other type goes to API.createOrderUrl and carries the type itself under
            // "orderType".
            default:
                params.put("shop_car_id", info.getShopCarIds());
                params.put("privilegeId", info.getPrivilegeId());
                params.put("redBagCashPriceStr", info.getRedBagCashPriceStr());
                params.put("orderType", type);
                // Types "7" and "15" add the new-user discount, suId and num.
                if ("7".equals(type) || "15".equals(type)) {
                    params.put("newUserDiscountsStr", info.getNewUserDiscountsStr());
                    params.put("suId", info.getSuId());
                    params.put("num", info.getNum());
                }
                // Type "9" adds goldExtendInfo.
                if ("9".equals(type)) {
                    params.put("goldExtendInfo", info.getGoldExtendInfo());
                }
                // Type "11" adds the new-product coupon, the daily price and suId.
                if ("11".equals(type)) {
                    params.put("newProductCouponId", info.getNewProductCouponId());
                    params.put("dailyUpdatePriceStr", info.getDailyUpdatePriceStr());
                    params.put("suId", info.getSuId());
                }
                // A non-empty xBuyValue adds num, suId and price whatever the type. For type "7"
                // this puts num and suId a second time, with the same getter values.
                if (!TextUtils.isEmpty(info.xBuyValue)) {
                    params.put("xBuyValue", info.xBuyValue);
                    params.put("num", info.getNum());
                    params.put("suId", info.getSuId());
                    params.put("price", info.price);
                }
                if (!TextUtils.isEmpty(info.shoppingAllowancesId)) {
                    params.put("shoppingAllowancesId", info.shoppingAllowancesId);
                }
                if (!TextUtils.isEmpty(info.shoppingAllowancesStr)) {
                    params.put("shoppingAllowancesStr", info.shoppingAllowancesStr);
                }
                if (!TextUtils.isEmpty(info.buyTwoAgainstOneCardId)) {
                    params.put("buyTwoAgainstOneCardId", info.buyTwoAgainstOneCardId);
                }
                if (!TextUtils.isEmpty(info.againstAmountStr)) {
                    params.put("againstAmountStr", info.againstAmountStr);
                }
                if (!TextUtils.isEmpty(info.pageFrom)) {
                    params.put("pageFrom", info.pageFrom);
                }
                // The branches end in break, so exactly one post is made per call.
                Net.postWithTag(API.createOrderUrl, params, callback, tag);
                break;
        }
    }

    /**
     * code plus paging ints converted with String.valueOf.
     */
    public static void loadCodeRecords(String code, int pageIndex, int pageSize, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("code", code);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.codeRecordsUrl, params, callback, tag);
    }

    /**
     * Identical to verifyPayPasswordSms: same keys, same API.payPasswordSmsUrl.
     */
    public static void verifyPayPasswordSmsAlt(String mobile, String authCode, String k,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("mobile", mobile);
        params.put("smsVCode", authCode);
        params.put("k", k);
        Net.postWithTag(API.payPasswordSmsUrl, params, callback, tag);
    }

    /**
     * The tag is typed Object here, not String.
     */
    public static void getVirtualCardInfo(String virtualCardBatchId, String productsInfo, String entryScene,
            String saveSuperCard, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("virtualCardBatchId", virtualCardBatchId);
        params.put("productsInfo", productsInfo);
        params.put("entryScene", entryScene);
        params.put("saveSuperCard", saveSuperCard);
        Net.postWithTag(API.virtualCardInfoUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback, so the caller gets no result from this report.
     */
    public static void reportSceneShown(String scene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.sceneShownUrl, params, null, tag);
    }

    /**
     * suId is always sent; the tag is an Object.
     */
    public static void getCoffeeProductInfo(String suId, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.coffeeProductInfoUrl, params, callback, tag);
    }

    /**
     * The parameter order is scene, tag, callback, unlike the callback-first methods around it.
     */
    public static void getSceneTips(String scene, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.sceneTipsUrl, params, callback, tag);
    }

    /**
     * pageSize is fixed at "10"; the caller controls only pageIndex.
     */
    public static void loadFilterProducts(String pageIndex, String filterType, String categoryId,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        params.put("filterType", filterType);
        params.put("categoryId", categoryId);
        Net.postWithTag(API.filterProductsUrl, params, callback, tag);
    }

    /**
     * Same "refundID" key as getRefundDetail, sent to API.refundInfoUrl.
     */
    public static void getRefundInfo(Callback callback, String refundId, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", refundId);
        Net.postWithTag(API.refundInfoUrl, params, callback, tag);
    }

    public static void getShopCartDiscount(String selectedProductTotalPrice, GsonCallback2 callback,
            Object tag) {
        TextSignParams params = new TextSignParams();
        // An empty or null total is sent as "0"; "12.50" passes through unchanged.
        params.put("selectedProductTotalPrice",
                TextUtils.isEmpty(selectedProductTotalPrice) ? "0" : selectedProductTotalPrice);
        Net.postWithTag(API.shopCartDiscountUrl, params, callback, tag);
    }

    public static void searchOrders(String keyWord, int pageIndex, int pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        try {
            // The keyword is URL-encoded in UTF-8 before it is put, so "a b" becomes "a+b". A null
            // keyWord makes encode throw NullPointerException, which the catch turns into putting
            // the raw null.
            params.put("keyWord", URLEncoder.encode(keyWord, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            params.put("keyWord", keyWord);
        }
        // Paging ints are converted with String.valueOf.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.searchOrdersUrl, params, callback, tag);
    }

    public static void getRefundReasonInfo(Callback callback, String productId, RefundReason reason,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("productID", productId);
        // With a null reason, only productID is sent. Otherwise its id, type and description go
        // out as "reasonId", "reasonType" and "reasonName".
        if (reason != null) {
            params.put("reasonId", reason.reasonId);
            params.put("reasonType", reason.refundReasonType);
            params.put("reasonName", reason.refundReasonDescribe);
        }
        Net.postWithTag(API.refundReasonInfoUrl, params, callback, tag);
    }

    public static void getCoffeeDiscount(String suId, String customCoffeeId,
            String selectedProductTotalPrice, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        // As in getShopCartDiscount, an empty or null total becomes "0".
        params.put("selectedProductTotalPrice",
                TextUtils.isEmpty(selectedProductTotalPrice) ? "0" : selectedProductTotalPrice);
        Net.postWithTag(API.coffeeDiscountUrl, params, callback, tag);
    }

    public static void getSceneToken(String secne, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // The key is spelled "secne" exactly as the argument is, and must stay so to match the
        // request format.
        params.put("secne", secne);
        Net.postWithTag(API.sceneTokenUrl, params, callback, tag);
    }

    /**
     * Both ids are optional and checked separately.
     */
    public static void getCommentResult(String commentId, String orderId, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        Net.postWithTag(API.commentResultUrl, params, callback, tag);
    }

    public static void submitComment(String comments, String orderId, String supplierServe,
            int totalAwardGoldCoin, BYProductInfo.CommentAwardInfoModel commentAwardInfo,
            GsonCallback2 callback, String tag) {
        // The base comment fields are always sent; orderId goes out as "orderID".
        BaseParams params = new MelrovelTextParams();
        params.put("comments", comments);
        params.put("orderID", orderId);
        params.put("supplierServe", supplierServe);

        // Award fields are added only when award info exists. With commentAwardInfo null, only
        // comments, orderID and supplierServe are sent.
        if (commentAwardInfo != null) {
            if (commentAwardInfo.satisfiedAwardInfo != null) {
                // totalAwardGoldCoin is sent only when satisfiedAwardInfo is present, even though
                // it is a plain int argument.
                params.put("totalAwardGoldCoin", String.valueOf(totalAwardGoldCoin));
                params.put("satisfiedAwardSwitchOn", commentAwardInfo.satisfiedAwardInfo.awardSwitchOn);
                String basicAwardGoldCoin = commentAwardInfo.satisfiedAwardInfo.basicAwardGoldCoin;
                // Each award string is normalised, so null becomes "" and the key is always
                // present inside this branch.
                params.put("basicAwardGoldCoin", TextUtils.isEmpty(basicAwardGoldCoin) ? "" : basicAwardGoldCoin);
                String advanceAwardWordNum = commentAwardInfo.satisfiedAwardInfo.advanceAwardWordNum;
                params.put("advanceAwardWordNum", TextUtils.isEmpty(advanceAwardWordNum) ? "" : advanceAwardWordNum);
                String advanceAwardGoldCoin = commentAwardInfo.satisfiedAwardInfo.advanceAwardGoldCoin;
                params.put("advanceAwardGoldCoin", TextUtils.isEmpty(advanceAwardGoldCoin) ? "" : advanceAwardGoldCoin);
                String pictureAwardGoldCoin = commentAwardInfo.satisfiedAwardInfo.pictureAwardGoldCoin;
                params.put("pictureAwardGoldCoin", TextUtils.isEmpty(pictureAwardGoldCoin) ? "" : pictureAwardGoldCoin);
            }
            // unSatisfiedAwardInfo is checked independently, so it can be sent even when
            // satisfiedAwardInfo is null.
            BYProductInfo.CommentAwardInfoBean unSatisfiedAwardInfo = commentAwardInfo.unSatisfiedAwardInfo;
            if (unSatisfiedAwardInfo != null) {
                params.put("unSatisfiedAwardSwitchOn", unSatisfiedAwardInfo.awardSwitchOn);
            }
        }

        Net.postWithTag(API.submitCommentUrl, params, callback, tag);
    }

    /**
     * itemCardId is always sent.
     */
    public static void getItemCard(String itemCardId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("itemCardId", itemCardId);
        Net.postWithTag(API.itemCardUrl, params, callback, tag);
    }

    public static void loadMessageList(int pageIndex, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        // pageSize is fixed at "30".
        params.put("pageSize", "30");
        Net.postWithTag(API.messageListUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getShopCartConfig(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shopCartConfigUrl, params, callback, tag);
    }

    public static void setNotifyEnable(String notifyEnable, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("notifyEnable", notifyEnable);
        // null is passed as the callback, so the setting change is sent without any result
        // reaching the caller.
        Net.postWithTag(API.notifyEnableUrl, params, null, tag);
    }

    /**
     * suId and customCoffeeId are both always sent.
     */
    public static void getCoffeeSpec(String suId, String customCoffeeId, GsonCallback2 callback,
            Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        Net.postWithTag(API.coffeeSpecUrl, params, callback, tag);
    }

    public static void getFriendCardDefault(String friendId, String identityType, String fromType,
            String position, String index, GsonCallback2 callback, Object tag) {
        // Delegates with msgType "". getFriendCardWithMsgType puts msgType unconditionally, so an
        // empty "msgType" is sent.
        getFriendCardWithMsgType(friendId, identityType, fromType, position, index, "", callback, tag);
    }

    public static void getCommentDetail(String commentId, String orderId, String isSelf,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        // commentId and orderId are optional, but isSelf is always sent.
        if (!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        params.put("isSelf", isSelf);
        Net.postWithTag(API.commentDetailUrl, params, callback, tag);
    }

    public static void getOrderConfirmInfo(String enterType, String selectedProductTotalPrice,
            String pageFrom, String orderConfirmType, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("enterType", enterType);
        // An empty total becomes "0". StringUtils.null2Length0 turns a null orderConfirmType into
        // "".
        params.put("selectedProductTotalPrice",
                TextUtils.isEmpty(selectedProductTotalPrice) ? "0" : selectedProductTotalPrice);
        params.put("pageFrom", pageFrom);
        params.put("orderConfirmType", StringUtils.null2Length0(orderConfirmType));
        Net.postWithTag(API.orderConfirmInfoUrl, params, callback, tag);
    }

    public static void submitExchange(Callback callback, String productId, String num, String refundReason,
            String refundReasonImages, String expressID, String addressID, String leaveMessage,
            int invoiceInfo, String invoiceTitle, String replaceSu, String extendInfo,
            String tag) {
        // Several keys differ from the parameter names. productId goes out as "detailID", num as
        // "productCount", refundReason as "replaceReason" and refundReasonImages as
        // "replaceImage".
        BaseParams params = new MelrovelTextParams();
        params.put("detailID", productId);
        params.put("productCount", num);
        params.put("replaceReason", refundReason);
        params.put("replaceImage", refundReasonImages);
        params.put("expressID", expressID);
        params.put("addressID", addressID);
        params.put("leaveMessage", leaveMessage);
        // The int invoiceInfo becomes the text "invoiceType", for example 1 becomes "1".
        params.put("invoiceType", invoiceInfo + "");
        params.put("invoiceTitle", invoiceTitle);
        params.put("replaceSu", replaceSu);
        // A null or empty extendInfo is sent as "" so the key is always present.
        params.put("extendInfo", TextUtils.isEmpty(extendInfo) ? "" : extendInfo);
        Net.postWithTag(API.submitExchangeUrl, params, callback, tag);
    }

    /**
     * Both flags are always sent as given.
     */
    public static void getCommentCount(String hasSatisfiedComment, String hasUnSatisfiedComment,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("hasSatisfiedComment", hasSatisfiedComment);
        params.put("hasUnSatisfiedComment", hasUnSatisfiedComment);
        Net.postWithTag(API.commentCountUrl, params, callback, tag);
    }

    /**
     * null2Length0 turns a null increaseGoodsNum into "". getAddGoodsInfo builds the same fields
     * for another endpoint.
     */
    public static void getIncreaseGoodsInfo(String suId, String entryScene, String increaseGoodsNum,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("entryScene", entryScene);
        params.put("increaseGoodsNum", StringUtils.null2Length0(increaseGoodsNum));
        Net.postWithTag(API.increaseGoodsUrl, params, callback, tag);
    }

    /**
     * adEventId is always sent.
     */
    public static void reportAdEvent(String adEventId, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("adEventId", adEventId);
        Net.postWithTag(API.adEventUrl, params, callback, tag);
    }

    /**
     * shopcartIds goes out as one string; joining the ids is the caller's job.
     */
    public static void checkShopCartItems(Callback callback, String shopcartIds, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("shopcartIds", shopcartIds);
        Net.postWithTag(API.shopCartCheckUrl, params, callback, tag);
    }

    /**
     * All four fields are sent unchecked.
     */
    public static void getGoodsRecommend(String entryScene, String goodsIds, String entrance,
            String isNoPayPage, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("entryScene", entryScene);
        params.put("goodsIds", goodsIds);
        params.put("entrance", entrance);
        params.put("isNoPayPage", isNoPayPage);
        Net.postWithTag(API.goodsRecommendUrl, params, callback, tag);
    }

    /**
     * All pickup fields are sent unchecked alongside "replaceID".
     */
    public static void submitPickupInfo(Callback callback, String replaceId, String receiverName,
            String receiverPhone, String receiverArea, String receiverAddress, String takeTime,
            String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("replaceID", replaceId);
        params.put("receiverName", receiverName);
        params.put("receiverPhone", receiverPhone);
        params.put("receiverArea", receiverArea);
        params.put("receiverAddress", receiverAddress);
        params.put("takeTime", takeTime);
        Net.postWithTag(API.pickupInfoUrl, params, callback, tag);
    }

    /**
     * Paging and filter values are all strings put unconverted.
     */
    public static void loadGoodsRecommendPage(String pageSize, String pageIndex, String entryScene,
            String goodsIds, String filter, String initData, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        params.put("entryScene", entryScene);
        params.put("goodsIds", goodsIds);
        params.put("filter", filter);
        params.put("initData", initData);
        Net.postWithTag(API.goodsRecommendPageUrl, params, callback, tag);
    }

    public static void search(Callback callback, String sp, String odb, String facet, String sfilter,
            String stp, String ctp, String sch, String toActivity, String privilegeAmount, String sugp,
            int queryFrom, String supplierId, String tag) {
        // Builds plain TextParams and sends with Net.get to the chooseBase search host plus
        // "/newsearch".
        BaseParams params = new TextParams();
        params.put("sp", sp);
        params.put("odb", odb);
        params.put("facet", facet);
        params.put("sfilter", sfilter);
        params.put("toActivity", toActivity);
        // privilegeAmount and sugp are optional; the other query fields are always sent.
        if (!TextUtils.isEmpty(privilegeAmount)) {
            params.put("privilegeAmount", privilegeAmount);
        }
        if (!TextUtils.isEmpty(sugp)) {
            params.put("sugp", sugp);
        }
        // queryFrom is an int converted with String.valueOf.
        params.put("queryFrom", String.valueOf(queryFrom));
        params.put("supplierId", supplierId);
        // stp, ctp and sch travel as headers, not as fields. Each empty value becomes "".
        params.getHeaders().put("stp", TextUtils.isEmpty(stp) ? "" : stp);
        params.getHeaders().put("ctp", TextUtils.isEmpty(ctp) ? "" : ctp);
        params.getHeaders().put("sch", TextUtils.isEmpty(sch) ? "" : sch);
        Net.get(com.melrovel.constants.API.chooseBase("https://search.shop.example") + "/newsearch", params, callback, tag);
    }

    public static void getShopCartCoupons(String selectedProductTotalPrice, String isShopCartMiddlePage,
            GsonCallback2 callback, Object tag) {
        // An empty total becomes "0". isShopCartMiddlePage is sent as given.
        TextSignParams params = new TextSignParams();
        params.put("isShopCartMiddlePage", isShopCartMiddlePage);
        params.put("selectedProductTotalPrice",
                TextUtils.isEmpty(selectedProductTotalPrice) ? "0" : selectedProductTotalPrice);
        Net.postWithTag(API.shopCartCouponsUrl, params, callback, tag);
    }

    /**
     * Same fields and normalisation as getIncreaseGoodsInfo, sent to API.addGoodsInfoUrl.
     */
    public static void getAddGoodsInfo(String suId, String entryScene, String increaseGoodsNum,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("entryScene", entryScene);
        params.put("increaseGoodsNum", StringUtils.null2Length0(increaseGoodsNum));
        Net.postWithTag(API.addGoodsInfoUrl, params, callback, tag);
    }

    public static void getShopCartBanner(Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // scene is fixed at "2"; callers cannot choose it.
        params.put("scene", "2");
        Net.postWithTag(API.shopCartBannerUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getUserLevel(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.userLevelUrl, params, callback, tag);
    }

    public static void searchNextPage(Callback callback, String bkId, int pageIndex, String sid,
            String sch, String tag) {
        // Plain TextParams with Net.get. pageIndex goes out as "pidx", for example 2 becomes "2".
        BaseParams params = new TextParams();
        params.put("bkId", bkId);
        params.put("sid", sid);
        params.put("pidx", "" + pageIndex);
        // Only the sch header is set here; stp and ctp are not sent on follow-up pages.
        params.getHeaders().put("sch", TextUtils.isEmpty(sch) ? "" : sch);
        Net.get(com.melrovel.constants.API.chooseBase("https://search.shop.example") + "/search/page", params, callback, tag);
    }

    /**
     * The four identity fields are sent unchecked.
     */
    public static void submitIdCard(Callback callback, String positiveImageUrl, String negativeImageUrl,
            String idCardName, String idCardNum, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("idCardPositiveImageUrl", positiveImageUrl);
        params.put("idCardNegativeImageUrl", negativeImageUrl);
        params.put("idCardName", idCardName);
        params.put("idCardNum", idCardNum);
        Net.postWithTag(API.submitIdCardUrl, params, callback, tag);
    }

    public static void submitQualityReport(Callback callback, String orderId, String reportType,
            String suId, String reportName, String reportPhoneNum, String reportIdCard, String reportImgs,
            String testingCompany, String testingImgs, String reportLeaveWord, String tag) {
        BaseParams params = new MelrovelTextParams();
        // orderId and the testing and leave-word fields are optional. The report type, product,
        // name, phone, id card and images are always sent.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderID", orderId);
        }
        params.put("reportType", reportType);
        params.put("suID", suId);
        params.put("reportName", reportName);
        params.put("reportPhoneNum", reportPhoneNum);
        params.put("reportIDCard", reportIdCard);
        params.put("reportImgs", reportImgs);
        if (!TextUtils.isEmpty(testingCompany)) {
            // testingCompany and testingImgs go out under "QTestingCompany" and "QTestingImgs".
            params.put("QTestingCompany", testingCompany);
        }
        if (!TextUtils.isEmpty(testingImgs)) {
            params.put("QTestingImgs", testingImgs);
        }
        if (!TextUtils.isEmpty(reportLeaveWord)) {
            params.put("reportLeaveWord", reportLeaveWord);
        }
        Net.postWithTag(API.qualityReportUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getPayBarcodeTips(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.payBarcodeTipsUrl, params, callback, tag);
    }

    public static void testPayCallback(String orderPayCode, Callback callback) {
        MelrovelTextParams params = new MelrovelTextParams();
        // orderPayCode is appended straight after "orderPayCode=" in a fixed URL, so the caller
        // must pass text that can stand in a query string. The tag is always "".
        Net.postWithTag("http://pay.shop.example/callback/skip/testCallback.do?orderPayCode=" + orderPayCode,
                params, callback, "");
    }

    /**
     * Net.get with suId, type and fatherAreaId, all always sent.
     */
    public static void getAreaList(Callback callback, String suId, String type, String fatherAreaId,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("type", type);
        params.put("fatherAreaId", fatherAreaId);
        Net.get(API.areaListUrl, params, callback, tag);
    }

    /**
     * scene and priceStr are both always sent.
     */
    public static void getPriceTips(Callback callback, String scene, String priceStr, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        params.put("priceStr", priceStr);
        Net.postWithTag(API.priceTipsUrl, params, callback, tag);
    }

    public static void getCardList(Callback callback, String type, String scene, String cardType,
            String pageType, String pageFrom, String productSelected, boolean firstRequest, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("type", type);
        // scene and cardType are optional. pageFrom and productSelected go through null2Length0,
        // so a null becomes "".
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        if (!TextUtils.isEmpty(cardType)) {
            params.put("cardType", cardType);
        }
        params.put("pageType", pageType);
        params.put("pageFrom", StringUtils.null2Length0(pageFrom));
        params.put("productSelected", StringUtils.null2Length0(productSelected));
        // The boolean becomes "1" or "0".
        params.put("firstRequest", firstRequest ? "1" : "0");
        Net.postWithTag(API.cardListUrl, params, callback, tag);
    }

    public static void reportAppLaunch() {
        TextSignParams params = new TextSignParams();
        // No fields, no tag and no callback. Net.post is used, so nothing reaches the caller.
        Net.post(API.appLaunchUrl, params, null);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadRedPacketRecords(int pageIndex, int pageSize, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.redPacketRecordsUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback; this sends redPacketId only.
     */
    public static void reportRedPacketClosed(String redPacketId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        Net.postWithTag(API.redPacketClosedUrl, params, null, tag);
    }

    /**
     * The parameter order is redPacketId, tag, callback.
     */
    public static void receiveRedPacket(String redPacketId, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        Net.postWithTag(API.receiveRedPacketUrl, params, callback, tag);
    }

    /**
     * Like createOrder, but it builds MelrovelTextParams rather than TextSignParams. The type decides
     * between the common order endpoint and the group endpoint.
     */
    public static void createGroupOrder(Callback callback, BYCreateOrderInfo info, String stp, String ctp,
            String tag) {
        // Uses MelrovelTextParams, and the shop_car_id and suId fields are put up front for every
        // type.
        BaseParams params = new MelrovelTextParams();
        params.put("shop_car_id", info.getShopCarIds());
        params.put("address_id", info.getAddressId());
        params.put("invoiceInfo", info.getInvoiceInfo());
        params.put("p_express_c", info.getpExpress());
        params.put("p_s_send_type", info.getSendType());
        params.put("sourcetype", String.valueOf(info.getSouceType()));
        params.put("discount_code", info.getDiscountCode());
        params.put("isUse", info.getIsUse());
        params.put("password", info.getPassword());
        params.put("remainder", info.getRemainder());
        params.put("rightsAndInterestsId", info.getRightsAndInterestsId());
        params.put("rightsAndInterestsPriceStr", info.getRightsAndInterestsPriceStr());
        params.put("suId", info.getSuId());
        // The color-amount id and price are sent only as a pair, as in createOrder.
        if (!TextUtils.isEmpty(info.colorAmountId) && !TextUtils.isEmpty(info.colorAmountPriceStr)) {
            params.put("colorAmountId", info.colorAmountId);
            params.put("colorAmountPriceStr", info.colorAmountPriceStr);
        }
        // cardId is sent only when non-empty; createOrder does not send it.
        if (!TextUtils.isEmpty(info.cardId)) {
            params.put("cardId", info.cardId);
        }
        // Missing stp and ctp become "" so both headers are always present.
        params.getHeaders().put("stp", TextUtils.isEmpty(stp) ? "" : stp);
        params.getHeaders().put("ctp", TextUtils.isEmpty(ctp) ? "" : ctp);
        // Unlike createOrder, the BI router value is added here before the deduction fields.
        LatestBiParamSourceHolderEx.putProductRouterUrl(params);
        if (!TextUtils.isEmpty(info.getDeductionId())) {
            params.put("deductionId", info.getDeductionId());
        }
        if (!TextUtils.isEmpty(info.getDeductionPriceStr())) {
            params.put("deductionPriceStr", info.getDeductionPriceStr());
        }
        if (!TextUtils.isEmpty(info.getVirtualCardBatchId())) {
            params.put("virtualCardBatchId", info.getVirtualCardBatchId());
        }
        if (!TextUtils.isEmpty(info.getWelfarePayPriceStr())) {
            params.put("welfarePayPriceStr", info.getWelfarePayPriceStr());
        }
        List<RedemptionInfo.RedemptionProduct> markupProductList = info.markupProductList;
        // The markup list is sent only when it has entries, converted to text as in createOrder.
        if (markupProductList != null && markupProductList.size() > 0) {
            JSONArray array = RedemptionInfo.formatRedemptionProductList(info.markupProductList);
            params.put("markupProductList",
                    !(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array));
        }
        String type = info.getType();
        // TextUtils.isEmpty handles a null type, so unlike createOrder's switch, no type routes to
        // the common API.createOrderUrl.
        if (TextUtils.isEmpty(type)) {
            params.put("privilegeId", info.getPrivilegeId());
            params.put("redBagCashPriceStr", info.getRedBagCashPriceStr());
            Net.postWithTag(API.createOrderUrl, params, callback, tag);
        } else {
            // With a type present, the group fields are added and the request goes to
            // API.groupOrderUrl.
            params.put("privilegeId", info.getPrivilegeId());
            params.put("redBagCashPriceStr", info.getRedBagCashPriceStr());
            params.put("type", type);
            params.put("isBuyIfGroupFailed", info.getIsBuyIfGroupFailed());
            params.put("groupActivityId", info.getGroupActivityId());
            // groupId is optional. A join flag of exactly "1" adds "fromType" "1"; any other value
            // omits it.
            if (!TextUtils.isEmpty(info.getGroupId())) {
                params.put("groupId", info.getGroupId());
            }
            if ("1".equals(info.getJoinGroupId())) {
                params.put("fromType", "1");
            }
            params.put("customStr", info.customStr);
            // imgList and imgTypeList are serialised with toJsonSafe before being put.
            params.put("imgList", Utils.getJsonUtils().toJsonSafe(info.imgList));
            params.put("imgTypeList", Utils.getJsonUtils().toJsonSafe(info.imgTypeList));
            Net.postWithTag(API.groupOrderUrl, params, callback, tag);
        }
    }

    /**
     * All four exchange fields are always sent.
     */
    public static void exchangeSceneReward(String scene, String rewardScene, String costCoin,
            String exchangeType, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("rewardScene", rewardScene);
        params.put("costCoin", costCoin);
        params.put("exchangeType", exchangeType);
        params.put("scene", scene);
        Net.postWithTag(API.sceneRewardExchangeUrl, params, callback, tag);
    }

    /**
     * supplierId goes out as "supplierID"; the ints are converted with String.valueOf.
     */
    public static void loadSupplierDynamics(String supplierId, int pageIndex, int pageSize,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("supplierID", supplierId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.supplierDynamicsUrl, params, callback, tag);
    }

    /**
     * taskType and goodsOrStoreId are both always sent.
     */
    public static void reportTask(String taskType, String goodsOrStoreId, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("taskType", taskType);
        params.put("goodsOrStoreId", goodsOrStoreId);
        Net.postWithTag(API.reportTaskUrl, params, callback, tag);
    }

    public static void loadSentGifts(int pageIndex, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        // pageSize is fixed at 10, written as String.valueOf(10), so "10" is sent.
        params.put("pageSize", String.valueOf(10));
        Net.postWithTag(API.sentGiftsUrl, params, callback, tag);
    }

    /**
     * deductionId is always sent.
     */
    public static void getDeduction(String deductionId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("deductionId", deductionId);
        Net.postWithTag(API.deductionUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getDeductionList(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.deductionListUrl, params, callback, tag);
    }

    /**
     * friendId is always sent; the tag is an Object.
     */
    public static void getFriendInfo(String friendId, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        Net.postWithTag(API.friendInfoUrl, params, callback, tag);
    }

    public static void followFriend(String scene, String identityType, String friendId, String attention,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // scene and identityType are optional, while friendId and attention are always sent.
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        if (!TextUtils.isEmpty(identityType)) {
            params.put("identityType", identityType);
        }
        params.put("friendId", friendId);
        params.put("attention", attention);
        Net.postWithTag(API.followFriendUrl, params, callback, tag);
    }

    /**
     * All six fields are sent unconditionally, including an empty msgType passed by
     * getFriendCardDefault.
     */
    public static void getFriendCardWithMsgType(String friendId, String identityType, String fromType,
            String position, String index, String msgType, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        params.put("identityType", identityType);
        params.put("fromType", fromType);
        params.put("position", position);
        params.put("index", index);
        params.put("msgType", msgType);
        Net.postWithTag(API.friendCardUrl, params, callback, tag);
    }

    /**
     * Posts to the same API.friendCardUrl as getFriendCardWithMsgType, but sends isFromPush
     * instead of index and msgType.
     */
    public static void getFriendCardFromPush(String friendId, String identityType, String isFromPush,
            String fromType, String position, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        params.put("identityType", identityType);
        params.put("isFromPush", isFromPush);
        params.put("fromType", fromType);
        params.put("position", position);
        Net.postWithTag(API.friendCardUrl, params, callback, tag);
    }

    /**
     * addressId, scene and commonFriendNum are always sent.
     */
    public static void getAddressFriends(String addressId, String scene, String commonFriendNum,
            Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("addressId", addressId);
        params.put("scene", scene);
        params.put("commonFriendNum", commonFriendNum);
        Net.postWithTag(API.addressFriendsUrl, params, callback, tag);
    }

    /**
     * An empty MelrovelTextParams.
     */
    public static void getCategoryTabs(Callback callback, String tag) {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.categoryTabsUrl, params, callback, tag);
    }

    /**
     * sortType and paging ints are converted with String.valueOf.
     */
    public static void loadCategoryProducts(String categoryId, int sortType, int pageIndex, int pageSize,
            Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("categoryId", categoryId);
        params.put("sortType", String.valueOf(sortType));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.categoryProductsUrl, params, callback, tag);
    }

    /**
     * No fields; the tag is an Object.
     */
    public static void getActivityPopup(Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.activityPopupUrl, params, callback, tag);
    }

    /**
     * suId, designId and orderType are all always sent.
     */
    public static void getDesignOrderInfo(String suId, String designId, String orderType,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("designId", designId);
        params.put("orderType", orderType);
        Net.postWithTag(API.designOrderInfoUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadFollowingList(int pageIndex, int pageSize, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.followingListUrl, params, callback, tag);
    }

    /**
     * The callback comes first and the scene second.
     */
    public static void getShopCartCount(GsonCallback2 callback, String scene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.shopCartCountUrl, params, callback, tag);
    }

    public static void getDeliveryInfo(Callback callback, String provinceId, String cityId, String areaId,
            String addressId, String tag) {
        BaseParams params = new MelrovelTextParams();
        // A non-empty addressId wins: with addressId "88", only addressId is sent even if
        // province, city and area are passed. Only without it are the three region ids sent.
        if (!TextUtils.isEmpty(addressId)) {
            params.put("addressId", addressId);
        } else {
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("areaId", areaId);
        }
        Net.postWithTag(API.deliveryInfoUrl, params, callback, tag);
    }

    /**
     * All six bubble fields are sent unchecked.
     */
    public static void handleBubble(String bubbleId, String customerId, String dealType, String bubbleType,
            String bubbleContent, String excludeBubbles, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("bubbleId", bubbleId);
        params.put("customerId", customerId);
        params.put("dealType", dealType);
        params.put("bubbleType", bubbleType);
        params.put("bubbleContent", bubbleContent);
        params.put("excludeBubbles", excludeBubbles);
        Net.postWithTag(API.bubbleUrl, params, callback, tag);
    }

    /**
     * goodsListId goes out under the snake-case key "goodslist_id".
     */
    public static void loadGoodsList(String goodsListId, String pushTopicId, String rankType,
            String pageIndex, String pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("goodslist_id", goodsListId);
        params.put("pushTopicId", pushTopicId);
        params.put("rankType", rankType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.goodsListUrl, params, callback, tag);
    }

    /**
     * isNeedSpecInfo is sent as the caller's string.
     */
    public static void getCoffeeDetail(String suId, String customCoffeeId, String isNeedSpecInfo,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        params.put("isNeedSpecInfo", isNeedSpecInfo);
        Net.postWithTag(API.coffeeDetailUrl, params, callback, tag);
    }

    /**
     * Paging ints are turned into text by "" + value.
     */
    public static void loadPageContent(Callback callback, String pageId, String pvid, int pageIndex,
            int pageSize, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageId", pageId);
        params.put("pvid", pvid);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        Net.postWithTag(API.pageContentUrl, params, callback, tag);
    }

    /**
     * Same total rule as getShopCartCoupons, sent to API.shopCartPromotionUrl.
     */
    public static void getShopCartPromotion(String selectedProductTotalPrice, String isShopCartMiddlePage,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("isShopCartMiddlePage", isShopCartMiddlePage);
        params.put("selectedProductTotalPrice",
                TextUtils.isEmpty(selectedProductTotalPrice) ? "0" : selectedProductTotalPrice);
        Net.postWithTag(API.shopCartPromotionUrl, params, callback, tag);
    }

    /**
     * scene and shopcartIds are both always sent.
     */
    public static void getShopCartSceneInfo(String scene, String shopcartIds, Callback callback,
            Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        params.put("shopcartIds", shopcartIds);
        Net.postWithTag(API.shopCartSceneUrl, params, callback, tag);
    }

    /**
     * Paging ints are turned into text by "" + value before topicId.
     */
    public static void loadTopicProducts(Callback callback, String topicId, int pageIndex, int pageSize,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("topicId", topicId);
        Net.postWithTag(API.topicProductsUrl, params, callback, tag);
    }

    /**
     * invoiceId is sent via MelrovelTextParams.
     */
    public static void getInvoiceDetail(String invoiceId, Callback callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("invoiceId", invoiceId);
        Net.postWithTag(API.invoiceDetailUrl, params, callback, tag);
    }

    /**
     * The caller-built MelrovelTextParams is posted unchanged.
     */
    public static void submitInvoice(MelrovelTextParams params, Callback callback, String tag) {
        Net.postWithTag(API.submitInvoiceUrl, params, callback, tag);
    }

    public static void reportTipStatus(Callback callback, @NonNull String tipStatusCode, String suId,
            String orderId, String tag) {
        // suId and orderId are optional. tipStatusCode is normalised to "" despite its @NonNull
        // annotation, so the key is always present.
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(suId)) {
            params.put("suId", suId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        params.put("tipStatusCode", TextUtils.isEmpty(tipStatusCode) ? "" : tipStatusCode);
        Net.postWithTag(API.tipStatusUrl, params, callback, tag);
    }

    /**
     * Plain TextParams, with Net.post and no callback, so the caller learns nothing of the result.
     */
    public static void reportDeviceSn(String sn) {
        BaseParams params = new TextParams();
        params.put("sn", sn);
        Net.post(API.deviceSnUrl, params, null);
    }

    /**
     * Net.get with paging ints turned into text by "" + value.
     */
    public static void loadSupplierShops(Callback callback, int pageIndex, int pageSize, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        Net.get(API.supplierShopsUrl, params, callback, tag);
    }

    /**
     * customProductIds is the only optional field.
     */
    public static void getPrivilegeProducts(Callback callback, String privilegeAmount, String privilegeType,
            String privilegeSuInfoList, String experienceSuInfoList, String customProductIds, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmount", privilegeAmount);
        params.put("privilegeType", privilegeType);
        params.put("privilegeSuInfoList", privilegeSuInfoList);
        params.put("experienceSuInfoList", experienceSuInfoList);
        if (!TextUtils.isEmpty(customProductIds)) {
            params.put("customProductIds", customProductIds);
        }
        Net.postWithTag(API.privilegeProductsUrl, params, callback, tag);
    }

    public static void getTypeConfig(String type, String tag, GsonCallback2 callback) {
        // An empty type returns before any request, so the callback is never called.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.typeConfigUrl, params, callback, tag);
    }

    public static void loadTagContents(String tagId, @Nullable String topContentType, int pageIndex,
            int pageSize, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("tagId", tagId);
        // topContentType is optional; tagId and paging are always sent.
        if (!TextUtils.isEmpty(topContentType)) {
            params.put("topContentType", topContentType);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.tagContentsUrl, params, callback, tag);
    }

    public static void checkContent(Callback callback, ArrayList<String> texts, ArrayList<String> images,
            String tag) {
        // null and empty lists are treated alike, and the method returns without a request when
        // both are absent.
        boolean noTexts = texts == null || texts.isEmpty();
        boolean noImages = images == null || images.isEmpty();
        if (noTexts && noImages) {
            return;
        }
        TextSignParams params = new TextSignParams();
        if (!noImages) {
            // Null and empty strings are skipped. For example, images ["x", "", null] becomes
            // ["x"]. If every entry is skipped, "[]" is still sent.
            JsonArray array = new JsonArray();
            for (String image : images) {
                if (!TextUtils.isEmpty(image)) {
                    array.add(image);
                }
            }
            // JsonArray.toString yields JSON array text, which is what goes into the form field.
            params.put("imageArray", array.toString());
        }
        // Texts are filtered the same way and sent as "textArray".
        if (!noTexts) {
            JsonArray array = new JsonArray();
            for (String text : texts) {
                if (!TextUtils.isEmpty(text)) {
                    array.add(text);
                }
            }
            params.put("textArray", array.toString());
        }
        Net.postWithTag(API.contentCheckUrl, params, callback, tag);
    }

    public static void shareFaceImage(Callback callback, FaceMergedImgInfoModel model, String tag) {
        // A null model returns without a request or callback.
        if (model == null) {
            return;
        }
        TextSignParams params = new TextSignParams();
        // The merged image URL goes out as "shareImage".
        params.put("shareImage", model.mergedAliyunUploadUrl);
        params.put("faceTemplateId", model.faceTemplateId);
        Net.postWithTag(API.faceShareUrl, params, callback, tag);
    }

    /**
     * No fields, no tag and no callback.
     */
    public static void reportWalkSync() {
        TextSignParams params = new TextSignParams();
        Net.post(API.walkSyncUrl, params, null);
    }

    /**
     * null is passed as the callback; only redPacketId is sent.
     */
    public static void reportRedPacketClicked(String redPacketId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        Net.postWithTag(API.redPacketClickedUrl, params, null, tag);
    }

    /**
     * The parameter order is tag first, then callback.
     */
    public static void getOrderFilters(String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.orderFiltersUrl, params, callback, tag);
    }

    /**
     * filterCode, scene and the paging strings are all always sent.
     */
    public static void loadFilteredOrders(String filterCode, String scene, String pageIndex,
            String pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("filterCode", filterCode);
        params.put("scene", scene);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.filteredOrdersUrl, params, callback, tag);
    }

    /**
     * The parameter order is suId, tag, callback.
     */
    public static void getProductPromotion(String suId, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.productPromotionUrl, params, callback, tag);
    }

    public static void getRefundReasons(String detailId, @NonNull BYCallback<List<RefundReason>> callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("detailId", detailId);
        // The caller's BYCallback is wrapped. The wrapper is built with a null class because
        // parsing comes from the parseJson override below.
        Net.postWithTag(API.refundReasonsUrl, params, new GsonCallback2<List<RefundReason>>(null) {
            @Override
            public void onSuccess(List<RefundReason> list) throws Exception {
                // An empty list is reported to the caller as null, so callers test only for null
                // to mean "no reasons".
                if (list != null && !list.isEmpty()) {
                    callback.onSuccess(list);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Failures are forwarded unchanged.
                callback.onFail(error);
            }

            @Override
            protected List<RefundReason> parseJson(String json) throws Exception {
                // TypeToken captures List<RefundReason>, which a plain Class argument cannot
                // express. Gson then builds RefundReason elements instead of generic maps.
                Type listType = new TypeToken<List<RefundReason>>() {}.getType();
                return (List) NBSGsonInstrumentation.fromJson(new Gson(), json, listType);
            }
        }, tag);
    }

    /**
     * The ints are turned into text by "" + value. Note the pageSize-before-pageIndex argument
     * order.
     */
    public static void loadCoinRecords(int type, int pageSize, int pageIndex, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", "" + type);
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + pageIndex);
        Net.postWithTag(API.coinRecordsUrl, params, callback, tag);
    }

    /**
     * All five popup fields are always sent.
     */
    public static void getRouterPopup(String scene, String routerType, String identity, String index,
            String popNumber, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        params.put("routerType", routerType);
        params.put("identity", identity);
        params.put("index", index);
        params.put("popNumber", popNumber);
        Net.postWithTag(API.routerPopupUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getPrivilegeList(GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.privilegeListUrl, params, callback, tag);
    }

    public static void getJumpCardInfo(JumpCardParamModel model, String verifyParam,
            boolean fromImageBrowser, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // With a null model, nothing is put, and not even verifyParam is sent.
        if (model != null) {
            params.put("postCardJumpType", model.postCardJumpType);
            params.put("friendId", model.friendId);
            params.put("supplierId", model.supplierId);
            params.put("suId", model.suId);
            params.put("designId", model.designId);
            params.put("productPointIndex", model.productPointIndex);
            params.put("spmParam", model.spmParam);
            params.put("coffeeShopId", model.coffeeShopId);
            // Only for image-browser calls are goodsDetailPointIndex, the "1" flag and the
            // image-browser spm field added.
            if (fromImageBrowser) {
                params.put("goodsDetailPointIndex", model.goodsDetailPointIndex);
                params.put("fromImageBrowserCard", "1");
                params.put("imageBrowserSpmParam", model.imageBrowserSpmParam);
            }
            params.put("momentType", model.momentType);
            params.put("verifyParam", verifyParam);
        }
        Net.postWithTag(API.jumpCardUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback. reportShareResult sends the identical fields to another
     * endpoint.
     */
    public static void reportShare(String type, String shareProductType, String suId, String designId,
            String supplierId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("shareProductType", shareProductType);
        params.put("suId", suId);
        params.put("designId", designId);
        params.put("supplierId", supplierId);
        Net.postWithTag(API.reportShareUrl, params, null, tag);
    }

    public static void submitFeedbackComment(String pidId, String commentType, String imgs, String content,
            GsonCallback2 callback, String tag) {
        BaseParams params = new MelrovelTextParams();
        params.put("pid_id", pidId);
        params.put("commentType", commentType);
        params.put("imgs", imgs);
        // content must be non-null, because URLEncoder.encode throws a NullPointerException that
        // this catch does not handle. If the encoding failed, "content" would be left out.
        try {
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Net.postWithTag(API.feedbackCommentUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback; the caller gets no result.
     */
    public static void reportGiftShare(String giftPacketId, String shareScene, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("giftPacketId", giftPacketId);
        params.put("shareScene", shareScene);
        Net.postWithTag(API.giftShareUrl, params, null, tag);
    }

    public static void loadReceivedGifts(int pageIndex, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        // pageSize is fixed at "10".
        params.put("pageSize", String.valueOf(10));
        Net.postWithTag(API.receivedGiftsUrl, params, callback, tag);
    }

    public static void loadGiftReceivers(int pageIndex, String orderId, String giftPackageId,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        // pageSize is fixed at "50".
        params.put("pageSize", String.valueOf(50));
        params.put("orderId", orderId);
        params.put("giftPackageId", giftPackageId);
        Net.postWithTag(API.giftReceiversUrl, params, callback, tag);
    }

    public static void checkGiftContent(String image, String text, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        // image and text are each optional; with both empty, an empty request is still posted.
        if (!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        Net.postWithTag(API.giftContentCheckUrl, params, callback, tag);
    }

    public static void createGiftOrder(Callback callback, GiftCreateOrderInfoBean bean, String stp,
            String ctp, String tag) {
        TextSignParams params = new TextSignParams();
        // Every gift field is put unconditionally from the bean.
        params.put("bagSendType", bean.bagSendType);
        params.put("extendInfo", bean.extendInfo);
        params.put("customCoffeeId", bean.customCoffeeId);
        params.put("customProductId", bean.customProductId);
        params.put("isUse", bean.isUse);
        params.put("password", bean.password);
        params.put("remainder", bean.remainder);
        params.put("suId", bean.suId);
        params.put("num", bean.num);
        params.put("giftPackageCoverImgUrl", bean.giftPackageCoverImgUrl);
        params.put("giftPackageCoverImgUrlAuditId", bean.giftPackageCoverImgUrlAuditId);
        params.put("giftPackageOkuruKotoba", bean.giftPackageOkuruKotoba);
        params.put("giftPackageOkuruKotobaAuditId", bean.giftPackageOkuruKotobaAuditId);
        params.put("customStr", bean.customStr);
        // imgList and imgTypeList are serialised with toJsonSafe, as in createGroupOrder.
        params.put("imgList", Utils.getJsonUtils().toJsonSafe(bean.imgList));
        params.put("imgTypeList", Utils.getJsonUtils().toJsonSafe(bean.imgTypeList));
        // Empty stp and ctp become "" headers. After that, the BI router value is added.
        params.getHeaders().put("stp", TextUtils.isEmpty(stp) ? "" : stp);
        params.getHeaders().put("ctp", TextUtils.isEmpty(ctp) ? "" : ctp);
        LatestBiParamSourceHolderEx.putProductRouterUrl(params);
        Net.postWithTag(API.giftOrderUrl, params, callback, tag);
    }

    /**
     * friendId is always sent.
     */
    public static void getFriendMoments(String friendId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        Net.postWithTag(API.friendMomentsUrl, params, callback, tag);
    }

    /**
     * fromType is put last, after the other friend fields.
     */
    public static void getFriendHome(String friendId, String fromType, String identityType,
            String pushSelectTab, String sceneType, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        params.put("identityType", identityType);
        params.put("pushSelectTab", pushSelectTab);
        params.put("sceneType", sceneType);
        params.put("fromType", fromType);
        Net.postWithTag(API.friendHomePageUrl, params, callback, tag);
    }

    /**
     * Like getFriendCardFromPush, but it also sends "index".
     */
    public static void getFriendCardWithIndex(String friendId, String identityType, String isFromPush,
            String fromType, String position, String index, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        params.put("identityType", identityType);
        params.put("isFromPush", isFromPush);
        params.put("fromType", fromType);
        params.put("position", position);
        params.put("index", index);
        Net.postWithTag(API.friendCardUrl, params, callback, tag);
    }

    /**
     * scene is always sent; the tag is an Object.
     */
    public static void getSceneFriends(String scene, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.sceneFriendsUrl, params, callback, tag);
    }

    public static void publishMoment(String type, String momentId, String friendId, String suId,
            String designSuId, String customCoffeeId, String content, String roomId,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        // Only type is required. Every other field is skipped when empty, and roomId goes out as
        // "roomID".
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(momentId)) {
            params.put("momentId", momentId);
        }
        if (!TextUtils.isEmpty(suId)) {
            params.put("suId", suId);
        }
        if (!TextUtils.isEmpty(designSuId)) {
            params.put("designSuId", designSuId);
        }
        if (!TextUtils.isEmpty(customCoffeeId)) {
            params.put("customCoffeeId", customCoffeeId);
        }
        if (!TextUtils.isEmpty(friendId)) {
            params.put("friendId", friendId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomID", roomId);
        }
        Net.postWithTag(API.publishMomentUrl, params, callback, tag);
    }

    /**
     * filterCode and facet are sent unchecked, next to paging converted with String.valueOf.
     */
    public static void loadActivityProducts(String activityId, String filterCode, String facet,
            int pageIndex, int pageSize, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("filterCode", filterCode);
        params.put("facet", facet);
        Net.postWithTag(API.activityProductsUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadActivityRecords(String activityId, int pageIndex, int pageSize,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.activityRecordsUrl, params, callback, tag);
    }

    public static void getCashbackShareInfo(String suId, String activityId, String cashBackStatus,
            String cashBackId, String shareInfoListType, String source, GsonCallback2 callback,
            String tag) {
        // suId, shareInfoListType and source are always sent; the other three are optional.
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        if (!TextUtils.isEmpty(cashBackStatus)) {
            params.put("cashBackStatus", cashBackStatus);
        }
        if (!TextUtils.isEmpty(cashBackId)) {
            params.put("cashBackId", cashBackId);
        }
        params.put("shareInfoListType", shareInfoListType);
        params.put("source", source);
        Net.postWithTag(API.cashbackShareUrl, params, callback, tag);
    }

    /**
     * Same fields as exchangeSceneReward, minus "scene", sent to API.rewardExchangeUrl.
     */
    public static void exchangeReward(String rewardScene, String costCoin, String exchangeType,
            GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("rewardScene", rewardScene);
        params.put("costCoin", costCoin);
        params.put("exchangeType", exchangeType);
        Net.postWithTag(API.rewardExchangeUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadExchangeRecords(int pageIndex, int pageSize, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.exchangeRecordsUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback; the tag is an Object.
     */
    public static void reportActivityVisit(String activityId, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        Net.postWithTag(API.activityVisitUrl, params, null, tag);
    }

    /**
     * The parameter order is addressId, tag, callback.
     */
    public static void getAddressActivity(String addressId, Object tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("addressId", addressId);
        Net.postWithTag(API.addressActivityUrl, params, callback, tag);
    }

    public static void loadActivityFriends(String activityId, String hasContactAuthority, int pageIndex,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        // pageSize is fixed at "20".
        params.put("pageSize", "20");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("hasContactAuthority", hasContactAuthority);
        params.put("activityId", activityId);
        Net.postWithTag(API.activityFriendsPageUrl, params, callback, tag);
    }

    public static void getActivityAddressFriends(int scene, String activeId, String addressId,
            String commonFriendNum, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // The int scene is sent under the key "sence"; String.valueOf(3) gives "3".
        params.put("sence", String.valueOf(scene));
        params.put("activeId", activeId);
        params.put("addressId", addressId);
        params.put("commonFriendNum", commonFriendNum);
        Net.postWithTag(API.activityAddressFriendsUrl, params, callback, tag);
    }

    /**
     * suId and designId are both always sent.
     */
    public static void getDesignProductInfo(String suId, String designId, GsonCallback2 callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("designId", designId);
        Net.postWithTag(API.designProductUrl, params, callback, tag);
    }

    /**
     * Shows a loading dialog while checking; runs onDenied when the server answers with code 620001.
     */
    public static void checkQualification(Context context, Runnable onSuccess, Runnable onDenied,
            String tag) {
        // A destroyed Activity returns before the dialog is created, because showing a dialog on a
        // destroyed Activity fails. A plain Context skips this check.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // The dialog cannot be dismissed by tapping outside, so it stays up until the request
        // calls back.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The params are an empty TextSignParams created inline.
        Net.postWithTag(API.qualificationUrl, new TextSignParams(), new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                // The dialog is cancelled before onSuccess runs, and a null onSuccess is allowed.
                dialog.cancel();
                Runnable runnable = onSuccess;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dialog.cancel();
                // A null error still cancels the dialog, but shows no toast and calls neither
                // Runnable.
                if (error == null) {
                    return;
                }
                // Any non-empty message is shown as a short toast, for every error code.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                }
                // Only code 620001 runs onDenied. Other codes end after the toast.
                if (620001 == error.getCode()) {
                    Runnable runnable = onDenied;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }, tag);
    }

    /**
     * No fields; the tag is an Object.
     */
    public static void getShopCartRecommend(Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shopCartRecommendUrl, params, callback, tag);
    }

    /**
     * JsonCallback receives the result; type and zone are always sent.
     */
    public static void getZoneConfig(String type, String zone, JsonCallback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("zone", zone);
        Net.postWithTag(API.zoneConfigUrl, params, callback, tag);
    }

    /**
     * Same as getZoneConfig, plus routerUrl, to another endpoint.
     */
    public static void getZoneRouter(String type, String zone, String routerUrl, JsonCallback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("zone", zone);
        params.put("routerUrl", routerUrl);
        Net.postWithTag(API.zoneRouterUrl, params, callback, tag);
    }

    /**
     * type is always sent; the callback is a JsonCallback.
     */
    public static void getTypeData(String type, JsonCallback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.typeDataUrl, params, callback, tag);
    }

    /**
     * roomId is optional and goes out as "roomID".
     */
    public static void loadLiveActivityProducts(String activityId, String filterCode, int pageIndex,
            int pageSize, String roomId, GsonCallback2 callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("filterCode", filterCode);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomID", roomId);
        }
        Net.postWithTag(API.liveActivityProductsUrl, params, callback, tag);
    }

    public static void deleteShopCartItem(Callback callback, String shopcartId, boolean deleteAll,
            String tag) {
        TextSignParams params = new TextSignParams();
        // deleteAll sends "deleteAll" "1" and ignores shopcartId. Otherwise, only shopcartId is
        // sent.
        if (deleteAll) {
            params.put("deleteAll", "1");
        } else {
            params.put("shopcartId", shopcartId);
        }
        Net.postWithTag(API.deleteShopCartUrl, params, callback, tag);
    }

    /**
     * shopcartId and number are both always sent.
     */
    public static void updateShopCartNumber(Callback callback, String shopcartId, String number,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("shopcartId", shopcartId);
        params.put("number", number);
        Net.postWithTag(API.shopCartNumberUrl, params, callback, tag);
    }

    public static void addToShopCart(Callback callback, String suId, String customCoffeeId, String number,
            String extendInfo, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        // customCoffeeId is optional; number and extendInfo are always sent.
        if (!TextUtils.isEmpty(customCoffeeId)) {
            params.put("customCoffeeId", customCoffeeId);
        }
        params.put("number", number);
        params.put("extendInfo", extendInfo);
        Net.postWithTag(API.addShopCartUrl, params, callback, tag);
    }

    /**
     * The callback comes before suId in this signature.
     */
    public static void getShopCartProductInfo(GsonCallback2 callback, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.shopCartProductUrl, params, callback, tag);
    }

    /**
     * All three fields are always sent.
     */
    public static void getSpecSelectInfo(String suId, String customCoffeeId, String entryScene,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        params.put("entryScene", entryScene);
        Net.postWithTag(API.specSelectUrl, params, callback, tag);
    }

    /**
     * Unlike getIncreaseGoodsInfo, increaseGoodsNum is sent without null2Length0.
     */
    public static void getSpecIncreaseInfo(String suId, String customCoffeeId, String entryScene,
            String increaseGoodsNum, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        params.put("entryScene", entryScene);
        params.put("increaseGoodsNum", increaseGoodsNum);
        Net.postWithTag(API.specIncreaseUrl, params, callback, tag);
    }

    /**
     * No fields; the tag is an Object.
     */
    public static void getShopCartData(GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shopCartDataUrl, params, callback, tag);
    }

    /**
     * entryScene is always sent.
     */
    public static void getEntrySceneInfo(String entryScene, GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("entryScene", entryScene);
        Net.postWithTag(API.entrySceneUrl, params, callback, tag);
    }

    public static void getShopCartPrice(String selectedProductTotalPrice, String isShopCartMiddlePage,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // An empty total becomes "0".
        params.put("selectedProductTotalPrice",
                TextUtils.isEmpty(selectedProductTotalPrice) ? "0" : selectedProductTotalPrice);
        params.put("isShopCartMiddlePage", isShopCartMiddlePage);
        Net.postWithTag(API.shopCartPriceUrl, params, callback, tag);
    }

    /**
     * suId and customCoffeeId are sent to a JsonCallback.
     */
    public static void getCoffeeJson(String suId, String customCoffeeId, JsonCallback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        Net.postWithTag(API.coffeeJsonUrl, params, callback, tag);
    }

    public static void selectAllShopCart(boolean isSelected, String pageFrom, String orderConfirmType,
            GsonCallback2 callback, Object tag) {
        TextSignParams params = new TextSignParams();
        // The boolean becomes "1" or "0". null2Length0 turns null strings into "".
        params.put("isSelected", isSelected ? "1" : "0");
        params.put("pageFrom", StringUtils.null2Length0(pageFrom));
        params.put("orderConfirmType", StringUtils.null2Length0(orderConfirmType));
        Net.postWithTag(API.selectAllShopCartUrl, params, callback, tag);
    }

    /**
     * suId and checkType are both always sent.
     */
    public static void checkProduct(String suId, String checkType, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("checkType", checkType);
        Net.postWithTag(API.productCheckUrl, params, callback, tag);
    }

    /**
     * All three fields are always sent.
     */
    public static void chooseShopCartItem(String suId, String chooseStatus, String shopCarItemId,
            Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("chooseStatus", chooseStatus);
        params.put("shopCarItemId", shopCarItemId);
        Net.postWithTag(API.chooseShopCartItemUrl, params, callback, tag);
    }

    /**
     * The field set is shared with buyNow through putCartParams; only the endpoint differs.
     */
    public static void addShopCar(String suId, String modelId, long goodsNum, String supplierId,
            String extendInfo, String performExtends, Activity activity, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        putCartParams(params, suId, modelId, goodsNum, supplierId, extendInfo, performExtends, activity);
        Net.postWithTag(API.ADD_SHOP_CART, params, callback, tag);
    }

    /**
     * Same fields as addShopCar, sent to API.BUY_NOW.
     */
    public static void buyNow(String suId, String modelId, long goodsNum, String supplierId,
            String extendInfo, String performExtends, Activity activity, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        putCartParams(params, suId, modelId, goodsNum, supplierId, extendInfo, performExtends, activity);
        Net.postWithTag(API.BUY_NOW, params, callback, tag);
    }

    /**
     * The fields shared by addShopCar and buyNow. The page's BI stp goes into the header and its
     * ctp url into productRouterUrl when the activity is an IBiParamSource.
     */
    private static void putCartParams(BaseParams params, String suId, String modelId, long goodsNum,
            String supplierId, String extendInfo, String performExtends, Activity activity) {
        // suId goes out as "su" and modelId as "designID".
        params.put("su", suId);
        params.put("designID", modelId);
        // goodsNum is a long converted with String.valueOf, so 2 becomes "2".
        params.put("num", String.valueOf(goodsNum));
        params.put("supplierId", supplierId);
        params.put("extendInfo", extendInfo);
        params.put("performExtends", performExtends);
        // The BI values are added only for activities that implement IBiParamSource. Others send
        // neither productRouterUrl nor the stp header.
        if (activity instanceof IBiParamSource) {
            String ctpUrl = ((IBiParamSource) activity).getBiCtpUrl();
            // A null ctp URL is sent as "".
            params.put("productRouterUrl", ctpUrl == null ? "" : ctpUrl);
            String stp = ((IBiParamSource) activity).getBiStp();
            // An empty stp is sent as an empty header.
            params.getHeaders().put("stp", TextUtils.isEmpty(stp) ? "" : stp);
        }
    }

    public static void submitImageText(String filePath, String text, Callback callback, String tag) {
        MelrovelFileParams params = new MelrovelFileParams();
        // The file goes under "image", not the "imgPath" key that the uploadImage methods use.
        params.addFileFromPath("image", filePath);
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        Net.postWithTag(API.submitImageTextUrl, params, callback, tag);
    }

    /**
     * Sends an SMS code for the given scene to the logged-in user's phone; the number is not
     * passed.
     */
    public static void sendSmsCode(Callback callback, String type, String tag) {
        // Only the type is sent.
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.sendSmsCodeUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback. This overload sends userId to API.shareChannelUrl.
     */
    public static void reportShare(String userId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("userId", userId);
        Net.postWithTag(API.shareChannelUrl, params, null, tag);
    }

    /**
     * Same endpoint as registerByMobile, but without "auth" and without the stp header.
     */
    public static void register(String mobile, String pwd, String smsVCode, String k, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("mobile", mobile);
        params.put("password", pwd);
        params.put("smsVCode", smsVCode);
        params.put("k", k);
        Net.postWithTag(API.registerUrl, params, callback, tag);
    }

    /**
     * userId and periodId are both always sent.
     */
    public static void requestWalkGameDetail(Callback callback, String userId, String periodId,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("userId", userId);
        params.put("periodId", periodId);
        Net.postWithTag(API.walkGameDetailUrl, params, callback, tag);
    }

    /**
     * userId is always sent.
     */
    public static void requestWalkGameTodayWalk(Callback callback, String userId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("userId", userId);
        Net.postWithTag(API.walkGameTodayWalkUrl, params, callback, tag);
    }

    /**
     * orderId is always sent.
     */
    public static void applyRefund(Callback callback, String orderId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.applyRefund, params, callback, tag);
    }

    /**
     * highQualityActivityId is always sent; the tag is an Object.
     */
    public static void cancelAllSelectedRedemptionBuyList(String highQualityActivityId,
            Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("highQualityActivityId", highQualityActivityId);
        Net.postWithTag(API.cancelAllSelectedRedemptionBuyListUrl, params, callback, tag);
    }

    /**
     * id is always sent.
     */
    public static void cancelRedPacketInvoiceApply(String id, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("id", id);
        Net.postWithTag(API.cancelRedPacketInvoiceApplyUrl, params, callback, tag);
    }

    /**
     * refundId goes out as camel-case "refundId", unlike getRefundDetail's "refundID".
     */
    public static void cancelRefund(Callback callback, String refundId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("refundId", refundId);
        Net.postWithTag(API.cancelRefundUrl, params, callback, tag);
    }

    /**
     * replaceId goes out as "replaceId", unlike the "replaceID" used elsewhere.
     */
    public static void cancelReplace(Callback callback, String replaceId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("replaceId", replaceId);
        Net.postWithTag(API.cancelReplaceUrl, params, callback, tag);
    }

    /**
     * No fields; the tag is an Object.
     */
    public static void checkCashback(Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.CASHBACK_GOODS_DETAIL, params, callback, tag);
    }

    /**
     * designId and suId are both always sent.
     */
    public static void checkDesign(String designId, String suId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("designId", designId);
        params.put("suId", suId);
        Net.postWithTag(API.checkDesignUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void checkDesignerStatus(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.checkDesignerStatusUrl, params, callback, tag);
    }

    /**
     * requestType is always sent.
     */
    public static void checkJump(String requestType, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("requestType", requestType);
        Net.postWithTag(API.checkJumpUrl, params, callback, tag);
    }

    /**
     * All three fields are always sent.
     */
    public static void checkNewUserOperation(String activeId, String operateType,
            String operateOrder, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activeId", activeId);
        params.put("operateType", operateType);
        params.put("operateOrder", operateOrder);
        Net.postWithTag(API.checkNewUserOperationUrl, params, callback, tag);
    }

    /**
     * orderId and orderNo are both always sent.
     */
    public static void checkOrderShare(String orderId, String orderNo, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("orderNo", orderNo);
        Net.postWithTag(API.checkOrderShareUrl, params, callback, tag);
    }

    /**
     * The already-encoded password is sent as "pwdEncripted", spelled as the argument is.
     */
    public static void checkPhonePassword(String phone, String pwdEncripted, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("phone", phone);
        params.put("pwdEncripted", pwdEncripted);
        Net.postWithTag(API.checkPhonePasswordUrl, params, callback, tag);
    }

    /**
     * No fields; the tag is an Object.
     */
    public static void checkRedemptionActivityStatus(Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.checkRedemptionActivityStatusUrl, params, callback, tag);
    }

    /**
     * productId, productTypeId and skuId are all always sent.
     */
    public static void checkRedemptionBuyListGoodsSpec(String productId, String productTypeId,
            String skuId, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        params.put("productTypeId", productTypeId);
        params.put("skuId", skuId);
        Net.postWithTag(API.checkRedemptionBuyListGoodsSpecUrl, params, callback, tag);
    }

    /**
     * Same as checkRedemptionBuyListGoodsSpec, plus productType.
     */
    public static void checkRedemptionGoodsDetailStatus(String productId, String productTypeId,
            String skuId, String productType, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        params.put("productTypeId", productTypeId);
        params.put("skuId", skuId);
        params.put("productType", productType);
        Net.postWithTag(API.checkRedemptionGoodsDetailStatusUrl, params, callback, tag);
    }

    /**
     * rightsId and status are both always sent.
     */
    public static void checkRightsChangeStatus(String rightsId, String status, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("rightsId", rightsId);
        params.put("status", status);
        Net.postWithTag(API.checkRightsChangeStatusUrl, params, callback, tag);
    }

    /**
     * The int type is converted with String.valueOf.
     */
    public static void checkThirdAccountRegistered(int type, String openId, String name,
            String imgUrl, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", String.valueOf(type));
        params.put("openId", openId);
        params.put("name", name);
        params.put("imgUrl", imgUrl);
        Net.postWithTag(API.checkThirdAccountRegisteredUrl, params, callback, tag);
    }

    /**
     * The parameter order is callback, tag, glassInfo.
     */
    public static void clearGlassInfo(Callback callback, String tag, String glassInfo) {
        TextSignParams params = new TextSignParams();
        params.put("glassInfo", glassInfo);
        Net.postWithTag(API.clearGlassInfoUrl, params, callback, tag);
    }

    /**
     * Net.post is used without a tag.
     */
    public static void clearOperateNewTag(String type, String pageName, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("pageName", pageName);
        Net.post(API.clearOperateNewTagUrl, params, callback);
    }

    /**
     * All three fields are always sent.
     */
    public static void confirmExchange(String channelSource, String type, String routerUrl,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("channelSource", channelSource);
        params.put("type", type);
        params.put("routerUrl", routerUrl);
        Net.postWithTag(API.confirmExchangeUrl, params, callback, tag);
    }

    /**
     * The key is "suID".
     */
    public static void confirmIncreasePurchaseWithScene(String suID, String source,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suID", suID);
        params.put("source", source);
        Net.postWithTag(API.confirmIncreasePurchaseWithSceneUrl, params, callback, tag);
    }

    /**
     * The parameter order is callback, tag, recordId.
     */
    public static void deleteOptometry(Callback callback, String tag, String recordId) {
        TextSignParams params = new TextSignParams();
        params.put("recordId", recordId);
        Net.postWithTag(API.OPTOMETRY_DELETE, params, callback, tag);
    }

    /**
     * The same three ids as checkRedemptionBuyListGoodsSpec, sent to another endpoint.
     */
    public static void deleteRedemptionBuyListItem(String productId, String productTypeId,
            String skuId, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        params.put("productTypeId", productTypeId);
        params.put("skuId", skuId);
        Net.postWithTag(API.deleteRedemptionBuyListItemUrl, params, callback, tag);
    }

    /**
     * No fields, no tag and no callback.
     */
    public static void fetchB5() {
        TextSignParams params = new TextSignParams();
        Net.post(API.fetchB5Url, params, null);
    }

    /**
     * Same endpoint and empty params as getUseProfile.
     */
    public static void fetchDefaultListP(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.USE_PROFILE, params, callback, tag);
    }

    /**
     * sourceId is always sent.
     */
    public static void fetchHotWords(Callback callback, String sourceId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sourceId", sourceId);
        Net.postWithTag(API.fetchHotWordsUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void fetchNewUserSort(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.fetchNewUserSortUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getActivitySwitch(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getActivitySwitchUrl, params, callback, tag);
    }

    /**
     * suId is always sent.
     */
    public static void getArGlassList(Callback callback, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.getArGlassListUrl, params, callback, tag);
    }

    /**
     * suId is always sent.
     */
    public static void getArGlassShareInfo(Callback callback, String suId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.getArGlassShareInfoUrl, params, callback, tag);
    }

    /**
     * type is always sent to API.getBdUrl.
     */
    public static void getBd(String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.getBdUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getBindPhoneStatus(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getBindPhoneStatusUrl, params, callback, tag);
    }

    /**
     * Net.post without a tag.
     */
    public static void getBuyTwoReturnOneHead(Callback callback, String activityId) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        Net.post(API.getBuyTwoReturnOneHeadUrl, params, callback);
    }

    /**
     * activityId is always sent.
     */
    public static void getBuyTwoReturnOneShopcart(Callback callback, String activityId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        Net.postWithTag(API.getBuyTwoReturnOneShopcartUrl, params, callback, tag);
    }

    /**
     * sn is always sent, to API.PRIVILEGE_OBTAIN.
     */
    public static void getBySnG4(Callback callback, String sn, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sn", sn);
        Net.postWithTag(API.PRIVILEGE_OBTAIN, params, callback, tag);
    }

    /**
     * id plus paging ints converted with String.valueOf.
     */
    public static void getCashbackCategoryProducts(String id, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("id", id);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getCashbackCategoryProductsUrl, params, callback, tag);
    }

    /**
     * Net.post without a tag.
     */
    public static void getCashbackChannel(Callback callback, String skuId) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        Net.post(API.getCashbackChannelUrl, params, callback);
    }

    /**
     * Net.post without a tag; same "skuId" field as getCashbackChannel.
     */
    public static void getCashbackChannelCard(Callback callback, String skuId) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        Net.post(API.getCashbackChannelCardUrl, params, callback);
    }

    /**
     * sortType and filterCode are put as given, next to converted paging ints.
     */
    public static void getCashbackChannelProducts(String id, String sortType, String filterCode,
            int pageIndex, int pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("id", id);
        params.put("sortType", sortType);
        params.put("filterCode", filterCode);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getCashbackChannelProductsUrl, params, callback, tag);
    }

    /**
     * The third parameter is orderId, not a tag; Net.post is used.
     */
    public static void getCashbackFilter(String skuId, Callback callback, String orderId) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        params.put("orderId", orderId);
        Net.post(API.getCashbackFilterUrl, params, callback);
    }

    /**
     * Same fields as getCashbackFilter, sent to API.getCashbackHelpUrl.
     */
    public static void getCashbackHelp(String skuId, Callback callback, String orderId) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        params.put("orderId", orderId);
        Net.post(API.getCashbackHelpUrl, params, callback);
    }

    /**
     * Net.post without a tag.
     */
    public static void getCashbackRawData(Callback callback, String skuId) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        Net.post(API.getCashbackRawDataUrl, params, callback);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void getCashbackRecommendProducts(int pageIndex, int pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getCashbackRecommendProductsUrl, params, callback, tag);
    }

    /**
     * requestId plus converted paging ints.
     */
    public static void getCategoryPageInfo(String requestId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("requestId", requestId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getCategoryPageInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getCdList(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getCdListUrl, params, callback, tag);
    }

    /**
     * orderId is always sent.
     */
    public static void getCommentProductInfo(String orderId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.getCommentProductInfoUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void getContactAuthorizedInfo(String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.getContactAuthorizedInfoUrl, params, callback, tag);
    }

    /**
     * The fourth parameter is activityId, not a tag; Net.post is used.
     */
    public static void getContactList(String userID, String deviceID, Callback callback,
            String activityId) {
        TextSignParams params = new TextSignParams();
        params.put("userID", userID);
        params.put("deviceID", deviceID);
        params.put("activityId", activityId);
        Net.post(API.getContactListUrl, params, callback);
    }

    /**
     * All three fields are always sent; the tag is an Object.
     */
    public static void getContactShareInfo(String scene, String shareId, String extJson,
            Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        params.put("shareId", shareId);
        params.put("extJson", extJson);
        Net.postWithTag(API.getContactShareInfoUrl, params, callback, tag);
    }

    /**
     * Coordinates are always sent here, even when empty, unlike getNearbyInfo.
     */
    public static void getDeliveryAddress(Callback callback, String latitude, String longitude,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        Net.postWithTag(API.getDeliveryAddressUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getDesignChannel(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getDesignChannelUrl, params, callback, tag);
    }

    /**
     * designId is always sent.
     */
    public static void getDesignSaleSuccessInfo(Callback callback, String designId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("designId", designId);
        Net.postWithTag(API.getDesignSaleSuccessInfoUrl, params, callback, tag);
    }

    /**
     * designId is always sent.
     */
    public static void getDesignSaveSuccessInfo(Callback callback, String designId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("designId", designId);
        Net.postWithTag(API.getDesignSaveSuccessInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getDeviceParams(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getDeviceParamsUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getDreamFactoryCombineInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getDreamFactoryCombineInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getFaceHomeInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getFaceHomeInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getFaceValueScoreInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getFaceValueScoreInfoUrl, params, callback, tag);
    }

    /**
     * userId is always sent; the tag is an Object.
     */
    public static void getFriendX8(String userId, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("userId", userId);
        Net.postWithTag(API.getFriendX8Url, params, callback, tag);
    }

    /**
     * bigVUid is always sent, to API.friendIdentityCheck.
     */
    public static void getFriendY8(String bigVUid, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("bigVUid", bigVUid);
        Net.postWithTag(API.friendIdentityCheck, params, callback, tag);
    }

    /**
     * No fields before posting to API.getK8Url.
     */
    public static void getK8(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getK8Url, params, callback, tag);
    }

    /**
     * No fields before posting to API.getL8Url.
     */
    public static void getL8(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getL8Url, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getLoginEntry(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getLoginEntryUrl, params, callback, tag);
    }

    /**
     * Shares API.LOGIN_ENTRY_ROUTE with requestLoginEntryRoute, which sends entryPage and entryId
     * instead of type.
     */
    public static void getLoginEntryRoute(String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.LOGIN_ENTRY_ROUTE, params, callback, tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void getMessages(String pageIndex, String pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.getMessagesUrl, params, callback, tag);
    }

    /**
     * No fields before posting to API.getN2Url.
     */
    public static void getN2(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getN2Url, params, callback, tag);
    }

    /**
     * Uses "page" rather than "pageIndex" as the key.
     */
    public static void getNb(String page, String pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.getNbUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void getNewProductPageInfo(int pageIndex, int pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getNewProductPageInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getNewUserDiscountPop(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getNewUserDiscountPopUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getOpenPushInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getOpenPushInfoUrl, params, callback, tag);
    }

    /**
     * No fields; posts to API.DESIGN_SHOP_INFO.
     */
    public static void getOpenShopData(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.DESIGN_SHOP_INFO, params, callback, tag);
    }

    /**
     * No fields; posts to API.OPTOMETRY_LIST.
     */
    public static void getOptometryList(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.OPTOMETRY_LIST, params, callback, tag);
    }

    /**
     * orderId is always sent.
     */
    public static void getOrderComment(String orderId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.getOrderCommentUrl, params, callback, tag);
    }

    /**
     * Same keys as getOrdersPayInfo, but in TextSignParams.
     */
    public static void getOrderI7(Callback callback, String orderIds, String orderType, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderIds", orderIds);
        params.put("orderType", orderType);
        Net.postWithTag(API.getOrderI7Url, params, callback, tag);
    }

    /**
     * orderIds is always sent.
     */
    public static void getOrderJ2(Callback callback, String orderIds, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderIds", orderIds);
        Net.postWithTag(API.getOrderJ2Url, params, callback, tag);
    }

    /**
     * orderStatus and type are both always sent.
     */
    public static void getOrderListByType(String orderStatus, String type, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderStatus", orderStatus);
        params.put("type", type);
        Net.postWithTag(API.getOrderListByTypeUrl, params, callback, tag);
    }

    /**
     * Uses "pageNum" rather than "pageIndex".
     */
    public static void getOrderMessageList(String pageNum, String pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.getOrderMessageListUrl, params, callback, tag);
    }

    /**
     * The third parameter is lotteryOrderId, not a tag; Net.post is used.
     */
    public static void getOrderO5(String orderId, Callback callback, String lotteryOrderId) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("lotteryOrderId", lotteryOrderId);
        Net.post(API.getOrderO5Url, params, callback);
    }

    /**
     * orderId is always sent.
     */
    public static void getOrderR7(String orderId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.getOrderR7Url, params, callback, tag);
    }

    /**
     * Uses the key "orderIDs" with capital IDs.
     */
    public static void getPreparePayInfo(String orderIDs, String orderType, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderIDs", orderIDs);
        params.put("orderType", orderType);
        Net.postWithTag(API.getPreparePayInfoUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void getPrivilegeIssue(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.getPrivilegeIssueUrl, params, callback, tag);
    }

    /**
     * privilegeId is always sent.
     */
    public static void getPrivilegeStatus(String privilegeId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("privilegeId", privilegeId);
        Net.postWithTag(API.getPrivilegeStatusUrl, params, callback, tag);
    }

    /**
     * No fields before posting to API.getQ7Url.
     */
    public static void getQ7(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getQ7Url, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getRedDotNumberReminder(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getRedDotNumberReminderUrl, params, callback, tag);
    }

    /**
     * orderId is always sent.
     */
    public static void getRefundList(String orderId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.getRefundListUrl, params, callback, tag);
    }

    /**
     * The key is "replaceId".
     */
    public static void getReplaceAppealInfo(Callback callback, String replaceId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("replaceId", replaceId);
        Net.postWithTag(API.getReplaceAppealInfoUrl, params, callback, tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void getRightsList(String pageIndex, String pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.getRightsListUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getRightsVerifyImage(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getRightsVerifyImageUrl, params, callback, tag);
    }

    /**
     * type plus converted paging ints.
     */
    public static void getSalePageInfo(String type, int pageIndex, int pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getSalePageInfoUrl, params, callback, tag);
    }

    /**
     * The parameter order is source, tag, callback.
     */
    public static void getSceneS6(String source, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("source", source);
        Net.postWithTag(API.getSceneS6Url, params, callback, tag);
    }

    /**
     * null is passed as the callback; only source is sent.
     */
    public static void getSceneT6(String source, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("source", source);
        Net.postWithTag(API.getSceneT6Url, params, null, tag);
    }

    /**
     * url is always sent.
     */
    public static void getShareInfo(String url, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("url", url);
        Net.postWithTag(API.getShareInfoUrl, params, callback, tag);
    }

    /**
     * The parameter order is scene, tag, callback; the tag is an Object.
     */
    public static void getShareReward(String scene, Object tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("scene", scene);
        Net.postWithTag(API.getShareRewardUrl, params, callback, tag);
    }

    /**
     * The int type is converted with String.valueOf; "userid" is all lower-case.
     */
    public static void getShareSourceList(int type, String id, String activityId, String userid,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", String.valueOf(type));
        params.put("id", id);
        params.put("activityId", activityId);
        params.put("userid", userid);
        Net.postWithTag(API.shareSourceList, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getShareSwitch(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getShareSwitchUrl, params, callback, tag);
    }

    /**
     * No fields; posts to API.shopCartNum.
     */
    public static void getShopCarNum(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shopCartNum, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getSignInBillHead(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getSignInBillHeadUrl, params, callback, tag);
    }

    /**
     * Only pageIndex is sent, with no page size.
     */
    public static void getSignInBillList(int pageIndex, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        Net.postWithTag(API.getSignInBillListUrl, params, callback, tag);
    }

    /**
     * Uses "page" and "pageSize".
     */
    public static void getSnsMessageList(String page, String pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.getSnsMessageListUrl, params, callback, tag);
    }

    /**
     * The third parameter is payKey, not a tag; Net.post is used.
     */
    public static void getSuInfo(Callback callback, String suId, String payKey) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("payKey", payKey);
        Net.post(API.SU_INFO, params, callback);
    }

    /**
     * productId is always sent.
     */
    public static void getSuW1(String productId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        Net.postWithTag(API.getSuW1Url, params, callback, tag);
    }

    /**
     * productId is always sent.
     */
    public static void getSuX1(String productId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        Net.postWithTag(API.getSuX1Url, params, callback, tag);
    }

    /**
     * Paging overload of the same endpoint as the supplierId-only getSupplierPageInfo.
     */
    public static void getSupplierPageInfo(String supplierId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("supplierId", supplierId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.getSupplierPageInfoUrl, params, callback, tag);
    }

    /**
     * Without paging, only supplierId is sent.
     */
    public static void getSupplierPageInfo(String supplierId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("supplierId", supplierId);
        Net.postWithTag(API.getSupplierPageInfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getT1Info(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getT1InfoUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getT3(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getT3Url, params, callback, tag);
    }

    /**
     * The tag comes before the callback.
     */
    public static void getU6(String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getU6Url, params, callback, tag);
    }

    /**
     * The second parameter is transRecId, not a tag; Net.post is used.
     */
    public static void getU9(Callback callback, String transRecId) {
        TextSignParams params = new TextSignParams();
        params.put("transRecId", transRecId);
        Net.post(API.getU9Url, params, callback);
    }

    /**
     * webUrl is always sent.
     */
    public static void getUrlD8(String webUrl, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("webUrl", webUrl);
        Net.postWithTag(API.getUrlD8Url, params, callback, tag);
    }

    /**
     * Net.post with no fields and no tag.
     */
    public static void getUrlLimitConfig(Callback callback) {
        TextSignParams params = new TextSignParams();
        Net.post(API.getUrlLimitConfigUrl, params, callback);
    }

    /**
     * Same empty request to API.USE_PROFILE as fetchDefaultListP.
     */
    public static void getUseProfile(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.USE_PROFILE, params, callback, tag);
    }

    /**
     * verifyToken is always sent.
     */
    public static void getVerifyCodeImage(String verifyToken, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("verifyToken", verifyToken);
        Net.postWithTag(API.getVerifyCodeImageUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getWelfareCollection(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getWelfareCollectionUrl, params, callback, tag);
    }

    /**
     * pageNum is converted with String.valueOf.
     */
    public static void getWelfareFriendList(String activityId, String userId, int pageNum,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        params.put("userId", userId);
        params.put("pageNum", String.valueOf(pageNum));
        Net.postWithTag(API.getWelfareFriendListUrl, params, callback, tag);
    }

    /**
     * No fields; the tag is an Object.
     */
    public static void getWelfareGoodsDetailDialog(Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getWelfareGoodsDetailDialogUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void getYqpHomeEntry(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.getYqpHomeEntryUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void getYqpMenuPanel(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.getYqpMenuPanelUrl, params, callback, tag);
    }

    /**
     * The second parameter is pageId, not a tag; Net.post is used.
     */
    public static void giveOldVisitorPrivilege(Callback callback, String pageId) {
        TextSignParams params = new TextSignParams();
        params.put("pageId", pageId);
        Net.post(API.giveOldVisitorPrivilegeUrl, params, callback);
    }

    /**
     * Paging ints are converted; pageKey and activityPageNo are put as given.
     */
    public static void loadBuyTwoReturnOneList(String activityId, String pageKey, int pageIndex,
            int pageSize, String activityPageNo, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        params.put("pageKey", pageKey);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("activityPageNo", activityPageNo);
        Net.postWithTag(API.loadBuyTwoReturnOneListUrl, params, callback, tag);
    }

    /**
     * type and pageIndex are ints converted with String.valueOf.
     */
    public static void loadCommentsByType(int type, String suId, int pageIndex, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", String.valueOf(type));
        params.put("suId", suId);
        params.put("pageIndex", String.valueOf(pageIndex));
        Net.postWithTag(API.loadCommentsByTypeUrl, params, callback, tag);
    }

    /**
     * Date range, paging and sort strings are all put unconverted.
     */
    public static void loadMoreRedemptionBuyList(String startDate, String endDate,
            String pageNumber, String pageSize, String isCalculate, String sort, Callback callback,
            Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("isCalculate", isCalculate);
        params.put("sort", sort);
        Net.postWithTag(API.loadMoreRedemptionBuyListUrl, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadOperateMergePage(int pageIndex, int pageSize, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.loadOperateMergePageUrl, params, callback, tag);
    }

    /**
     * Pages by startMomentId, count and offset, posted to API.FRIEND_MOMENT_LIST.
     */
    public static void loadPageDc(String startMomentId, String count, String offset,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("startMomentId", startMomentId);
        params.put("count", count);
        params.put("offset", offset);
        Net.postWithTag(API.FRIEND_MOMENT_LIST, params, callback, tag);
    }

    /**
     * Paging strings are put unconverted.
     */
    public static void loadPageK5(Callback callback, String pageIndex, String pageSize, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.loadPageK5Url, params, callback, tag);
    }

    /**
     * Paging ints are converted with String.valueOf.
     */
    public static void loadPageR2(int pageIndex, int pageSize, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.loadPageR2Url, params, callback, tag);
    }

    /**
     * The callback comes first, then the paging ints.
     */
    public static void loadPageV3(Callback callback, int pageIndex, int pageSize, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.loadPageV3Url, params, callback, tag);
    }

    /**
     * All six share fields are always sent, to API.cashbackShareInfo.
     */
    public static void loadShareInfoT9(String orderId, String shareOrderId, String skuId,
            String channelIds, String shareType, String eventIdType, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("shareOrderId", shareOrderId);
        params.put("skuId", skuId);
        params.put("channelIds", channelIds);
        params.put("shareType", shareType);
        params.put("eventIdType", eventIdType);
        Net.postWithTag(API.cashbackShareInfo, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void markPrivilegeViewed(String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.markPrivilegeViewedUrl, params, callback, tag);
    }

    /**
     * The third parameter is skuId, not a tag; Net.post is used.
     */
    public static void prepareCashbackPay(Callback callback, String productNo, String skuId) {
        TextSignParams params = new TextSignParams();
        params.put("productNo", productNo);
        params.put("skuId", skuId);
        Net.post(API.prepareCashbackPayUrl, params, callback);
    }

    /**
     * channelSource and type are both always sent.
     */
    public static void queryExchange(String channelSource, String type, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("channelSource", channelSource);
        params.put("type", type);
        Net.postWithTag(API.queryExchangeUrl, params, callback, tag);
    }

    /**
     * channelSource is always sent.
     */
    public static void queryHoldCard(String channelSource, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("channelSource", channelSource);
        Net.postWithTag(API.queryHoldCardUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void queryPayPasswordStatus(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.queryPayPasswordStatusUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void queryPayPhone(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.queryPayPhoneUrl, params, callback, tag);
    }

    /**
     * queryString is sent as one field.
     */
    public static void queryPayStatus(String queryString, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("queryString", queryString);
        Net.postWithTag(API.queryPayStatusUrl, params, callback, tag);
    }

    /**
     * loginType is converted with String.valueOf.
     */
    public static void queryPhoneBindStatus(String phone, int loginType, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("phone", phone);
        params.put("loginType", String.valueOf(loginType));
        Net.postWithTag(API.queryPhoneBindStatusUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback; posts to API.RED_PACKET_RECEIVE.
     */
    public static void receiveRedPacketS5(String redPacketId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        Net.postWithTag(API.RED_PACKET_RECEIVE, params, null, tag);
    }

    /**
     * The third parameter is activityId, not a tag; Net.post is used.
     */
    public static void receiveWelfare(String inviteId, Callback callback, String activityId) {
        TextSignParams params = new TextSignParams();
        params.put("inviteId", inviteId);
        params.put("activityId", activityId);
        Net.post(API.welfareReceive, params, callback);
    }

    /**
     * productId is always sent.
     */
    public static void refreshRedemptionGoodsItem(String productId, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        Net.postWithTag(API.refreshRedemptionGoodsItemUrl, params, callback, tag);
    }

    /**
     * The caller's JSON text goes under "json".
     */
    public static void renderProduct(String json, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("json", json);
        Net.postWithTag(API.renderProductUrl, params, callback, tag);
    }

    /**
     * Same fields as the five-argument reportShare, with null as the callback.
     */
    public static void reportShareResult(String type, String shareProductType, String suId,
            String designId, String supplierId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("shareProductType", shareProductType);
        params.put("suId", suId);
        params.put("designId", designId);
        params.put("supplierId", supplierId);
        Net.postWithTag(API.reportShareResultUrl, params, null, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestAboutUsInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestAboutUsInfoUrl, params, callback, tag);
    }

    /**
     * No fields; posts to API.APP_UPDATE.
     */
    public static void requestAppUpdate(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.APP_UPDATE, params, callback, tag);
    }

    /**
     * The key is "suID".
     */
    public static void requestBuyTwoReturnOneGuide(Callback callback, String suID, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suID", suID);
        Net.postWithTag(API.BUY_TWO_RETURN_ONE_GUIDE, params, callback, tag);
    }

    /**
     * joinGroupType and suId are both always sent.
     */
    public static void requestCanJoinInfo(Callback callback, String joinGroupType, String suId,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("joinGroupType", joinGroupType);
        params.put("suId", suId);
        Net.postWithTag(API.requestCanJoinInfoUrl, params, callback, tag);
    }

    /**
     * groupId plus converted paging ints.
     */
    public static void requestCategoryGroupProducts(String groupId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("groupId", groupId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.requestCategoryGroupProductsUrl, params, callback, tag);
    }

    /**
     * categoryId plus converted paging ints.
     */
    public static void requestCategoryProducts(String categoryId, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("categoryId", categoryId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.requestCategoryProductsUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void requestEarthquakeGuide(String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.requestEarthquakeGuideUrl, params, callback, tag);
    }

    /**
     * suId is always sent.
     */
    public static void requestFlipMessages(String suId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        Net.postWithTag(API.requestFlipMessagesUrl, params, callback, tag);
    }

    /**
     * giftPackageId and type are both always sent.
     */
    public static void requestGiftShareInfo(String giftPackageId, String type, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("giftPackageId", giftPackageId);
        params.put("type", type);
        Net.postWithTag(API.requestGiftShareInfoUrl, params, callback, tag);
    }

    /**
     * Same three fields as getSkuInfo, for a plain Callback.
     */
    public static void requestGoodsRouterUrl(String skuId, String skuType, String customedId,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("skuId", skuId);
        params.put("skuType", skuType);
        params.put("customedId", customedId);
        Net.postWithTag(API.requestGoodsRouterUrlUrl, params, callback, tag);
    }

    /**
     * Ints and longs are converted with String.valueOf; the size key is "pageCount".
     */
    public static void requestGroupOrderList(Callback callback, int groupStatus, long pageIndex,
            long pageCount, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("groupStatus", String.valueOf(groupStatus));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageCount", String.valueOf(pageCount));
        Net.postWithTag(API.requestGroupOrderListUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void requestHelpUrl(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.requestHelpUrlUrl, params, callback, tag);
    }

    /**
     * No fields; posts to API.yqpChannel.
     */
    public static void requestLadderChannelInfo(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.yqpChannel, params, callback, tag);
    }

    /**
     * sort plus converted paging ints.
     */
    public static void requestLadderChannelProducts(String sort, int pageIndex, int pageSize,
            Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("sort", sort);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Net.postWithTag(API.YQP_CHANNEL_PRODUCT_LIST, params, callback, tag);
    }

    /**
     * Shares API.LOGIN_ENTRY_ROUTE with getLoginEntryRoute, which sends "type" instead.
     */
    public static void requestLoginEntryRoute(String entryPage, String entryId, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("entryPage", entryPage);
        params.put("entryId", entryId);
        Net.postWithTag(API.LOGIN_ENTRY_ROUTE, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void requestLotteryShake(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.requestLotteryShakeUrl, params, callback, tag);
    }

    /**
     * Same endpoint as the type overload, with no fields at all.
     */
    public static void requestNewUserSort(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestNewUserSortUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void requestNewUserSort(Callback callback, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.requestNewUserSortUrl, params, callback, tag);
    }

    /**
     * Net.post without a tag.
     */
    public static void requestPayTestCallback(String newPayCode, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("newPayCode", newPayCode);
        Net.post(API.requestPayTestCallbackUrl, params, callback);
    }

    /**
     * The parameter order is productId, tag, callback.
     */
    public static void requestPrivilegeGoods(String productId, String tag, Callback callback) {
        TextSignParams params = new TextSignParams();
        params.put("productId", productId);
        Net.postWithTag(API.requestPrivilegeGoodsUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestPushPermission(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestPushPermissionUrl, params, callback, tag);
    }

    /**
     * Both red-packet fields are always sent, to API.redPacketShareInfo.
     */
    public static void requestRedPacketShareInfo(Callback callback, String redPacketId,
            String redPacketType, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("redPacketId", redPacketId);
        params.put("redPacketType", redPacketType);
        Net.postWithTag(API.redPacketShareInfo, params, callback, tag);
    }

    /**
     * Same date and paging fields as loadMoreRedemptionBuyList, without isCalculate and sort.
     */
    public static void requestRedemptionBuyList(String startDate, String endDate, String pageNumber,
            String pageSize, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        Net.postWithTag(API.requestRedemptionBuyListUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestRightsAndInterests(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestRightsAndInterestsUrl, params, callback, tag);
    }

    /**
     * urlStr is always sent.
     */
    public static void requestRouterUrl(Callback callback, String urlStr, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("urlStr", urlStr);
        Net.postWithTag(API.requestRouterUrlUrl, params, callback, tag);
    }

    /**
     * orderId is always sent.
     */
    public static void requestSettleRouter(Callback callback, String orderId, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        Net.postWithTag(API.requestSettleRouterUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestShareSwitch(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestShareSwitchUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestSwitchIsOpen(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestSwitchIsOpenUrl, params, callback, tag);
    }

    /**
     * entryType is always sent.
     */
    public static void requestVisitorAndOldDialog(String entryType, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("entryType", entryType);
        Net.postWithTag(API.requestVisitorAndOldDialogUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestXBuyGuideRouter(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestXBuyGuideRouterUrl, params, callback, tag);
    }

    /**
     * No fields; an empty TextSignParams.
     */
    public static void requestXBuyStatus(Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.requestXBuyStatusUrl, params, callback, tag);
    }

    /**
     * The second parameter is activityId, not a tag; Net.post is used.
     */
    public static void restartWelfare(Callback callback, String activityId) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        Net.post(API.restartWelfareUrl, params, callback);
    }

    /**
     * All four design fields are always sent.
     */
    public static void saveDesign(Callback callback, String suId, String loadDesign,
            String designDataList, String shareImagePath, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("loadDesign", loadDesign);
        params.put("designDataList", designDataList);
        params.put("shareImagePath", shareImagePath);
        Net.postWithTag(API.saveDesignUrl, params, callback, tag);
    }

    /**
     * specId is always sent.
     */
    public static void saveProfileInfo(String specId, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("specId", specId);
        Net.postWithTag(API.saveProfileInfoUrl, params, callback, tag);
    }

    /**
     * state and type are both always sent.
     */
    public static void setFriendsAuthorize(String state, String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("state", state);
        params.put("type", type);
        Net.postWithTag(API.setFriendsAuthorizeUrl, params, callback, tag);
    }

    /**
     * null is passed as the callback.
     */
    public static void shareGiftPacket(String giftOrderId, String type, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("giftOrderId", giftOrderId);
        params.put("type", type);
        Net.postWithTag(API.shareGiftPacketUrl, params, null, tag);
    }

    /**
     * errCode, suId and orderId are all always sent.
     */
    public static void submitAddress(Callback callback, String errCode, String suId, String orderId,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("errCode", errCode);
        params.put("suId", suId);
        params.put("orderId", orderId);
        Net.postWithTag(API.submitAddressUrl, params, callback, tag);
    }

    /**
     * type is always sent.
     */
    public static void submitFriendAuthorized(String type, Callback callback, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        Net.postWithTag(API.submitFriendAuthorizedUrl, params, callback, tag);
    }

    /**
     * All four redemption fields are always sent.
     */
    public static void submitRedemptionBuyList(String productType, String productId, String skuId,
            String productTypeId, Callback callback, Object tag) {
        TextSignParams params = new TextSignParams();
        params.put("productType", productType);
        params.put("productId", productId);
        params.put("skuId", skuId);
        params.put("productTypeId", productTypeId);
        Net.postWithTag(API.submitRedemptionBuyListUrl, params, callback, tag);
    }

    /**
     * qualified and unqualified are both always sent.
     */
    public static void submitSatisfaction(String qualified, String unqualified, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("qualified", qualified);
        params.put("unqualified", unqualified);
        Net.postWithTag(API.submitSatisfactionUrl, params, callback, tag);
    }

    /**
     * Net.post without a tag.
     */
    public static void submitShopcartIds(Callback callback, String activityId, String shopcartIds) {
        TextSignParams params = new TextSignParams();
        params.put("activityId", activityId);
        params.put("shopcartIds", shopcartIds);
        Net.post(API.submitShopcartIdsUrl, params, callback);
    }

    /**
     * The key is lower-case "suid".
     */
    public static void submitSpecExchange(String suid, String templateId, Callback callback,
            String tag) {
        TextSignParams params = new TextSignParams();
        params.put("suid", suid);
        params.put("templateId", templateId);
        Net.postWithTag(API.submitSpecExchangeUrl, params, callback, tag);
    }

    /**
     * Net.post with no callback and no tag.
     */
    public static void track(String paramsStr) {
        TextSignParams params = new TextSignParams();
        params.put("paramsStr", paramsStr);
        Net.post(API.trackUrl, params, null);
    }

    /**
     * The parameter order is callback, tag, id, title.
     */
    public static void updateOptometryTitle(Callback callback, String tag, String id, String title) {
        TextSignParams params = new TextSignParams();
        params.put("id", id);
        params.put("title", title);
        Net.postWithTag(API.updateOptometryTitleUrl, params, callback, tag);
    }

    /**
     * The parameter order is callback, tag, glass.
     */
    public static void uploadGlassResult(Callback callback, String tag, String glass) {
        TextSignParams params = new TextSignParams();
        params.put("glass", glass);
        Net.postWithTag(API.uploadGlassResultUrl, params, callback, tag);
    }

    /**
     * codeKey and code are both always sent.
     */
    public static void verifyRightsCode(Callback callback, String codeKey, String code, String tag) {
        TextSignParams params = new TextSignParams();
        params.put("codeKey", codeKey);
        params.put("code", code);
        Net.postWithTag(API.verifyRightsCodeUrl, params, callback, tag);
    }
}
