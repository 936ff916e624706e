/*
 * Drives a gift order confirmation screen. It fetches the order, keeps the product list, price
 * info and remainder balance as shared state, works out the payable total in cents and pushes
 * every result to the view. loadOrderConfirm must succeed first, because changeProductNum,
 * checkRemainderLimit, setReachLimit and submitWithPassword read the fields it fills without null
 * checks. Submission runs from checkGiftMessage or submit, through an optional password check, to
 * submitWithPassword, which builds the request from the first product only, and then to
 * createOrder. On success createOrder routes to a pay result page; on failure it sorts the error
 * by code.
 */
package com.melrovel.fu.business.gift.activity.orderconfirm;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.business.gift.bean.GiftContentIllegalBean;
import com.melrovel.fu.business.gift.bean.GiftCreateOrderInfoBean;
import com.melrovel.fu.business.gift.bean.GiftOrderConfirmAddPlusBean;
import com.melrovel.fu.business.gift.bean.GiftOrderConfirmWithPayBean;
import com.melrovel.fu.business.gift.bean.GiftPackageCoverBean;
import com.melrovel.fu.business.gift.bean.GiftSubmitOrderBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftOrderConfirmPresenter implements GiftOrderConfirmContract.IPresenter {

    /**
     * Type code passed with the order id to both pay result pages; since it is static and mutable,
     * every presenter instance shares it.
     */
    public static String orderType = "10";//订单type

    private Activity activity;
    protected GiftOrderConfirmContract.IView view;
    private GiftOrderConfirmWithPayBean.RemainderInfo remainderInfo;//心意卡信息
    /**
     * Cents actually deducted from the remainder, the smaller of balance and total. It is
     * recomputed on every price update, and submit reads it to decide whether a password is
     * needed.
     */
    private long usedRemainder;//使用的心意卡金额
    /**
     * Cents taken from giftPackagePriceInfo.allPriceCent by loadTotalPrice; it is 0 when that
     * value is missing or unparseable.
     */
    private long totalPrice;//订单总价
    private List<GiftOrderConfirmWithPayBean.ProductInfo> productList;//商品数据集
    private GiftOrderConfirmWithPayBean orderBean;//订单信息
    /**
     * Reused across submissions; each submit overwrites its fields before sending.
     */
    private GiftCreateOrderInfoBean createOrderInfo;

    public GiftOrderConfirmPresenter(Activity activity, GiftOrderConfirmContract.IView view) {
        this.activity = activity;
        this.view = view;
        LatestBiParamSourceHolder.savePrevious();
    }

    @Override
    public void loadMobile() {
        view.showLoading();
        NetApi.getConfigInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                view.hideLoading();
                // optString yields "" for a missing key, so an absent mobile and an empty one both
                // lead to showNoMobile.
                String mobile = jsonObject.optString("mobile");
                if (!TextUtils.isEmpty(mobile)) {
                    view.showMobile(mobile);
                } else {
                    view.showNoMobile();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                view.hideLoading();
                // A null error only hides loading and shows no toast.
                if (null != byError) {
                    view.showToast(byError.getMessage());
                }
            }
        }, this.toString());
    }

    /**
     * 拉取数据
     */
    @Override
    public void loadOrderConfirm() {
        // Resetting before the request also clears the page when isIgnorableError reloads the
        // order after error 609201.
        view.resetPage();
        view.showLoading();
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.giftOrderConfirm, params, new GsonCallback2<GiftOrderConfirmWithPayBean>(GiftOrderConfirmWithPayBean.class) {
            @Override
            public void onSuccess(GiftOrderConfirmWithPayBean getOrderDetailBeanBYError) throws Exception {
                // orderBean is stored even when setOrderData later rejects the response for an
                // empty product list.
                orderBean = getOrderDetailBeanBYError;
                view.hideLoading();
                setOrderData(getOrderDetailBeanBYError);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                view.hideLoading();
                view.showErrorView();
                view.hideCoverSection();
                if (null != e)
                    view.showToast(e.getMessage());
            }
        }, this.toString());
    }

    /**
     * 检查是否设置过支付密码
     */
    public void checkPasswordSet() {
        view.showLoading();
        NetApi.getT1Info(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                view.hideLoading();
                String isSet = jsonObject.optString("isSet");
                // Only the exact string "1" means a password exists; any other value, including a
                // missing key, opens the set-password dialog.
                if ("1".equals(isSet)) {
                    //跳密码框
                    view.showPasswordInput();
                } else {
                    view.showSetPasswordDialog();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                view.hideLoading();
                if (null != byError) {
                    view.showToast(byError.getMessage());
                }
            }
        }, this.toString());
    }

    /**
     * 检查心意卡是否达到上限
     */
    @Override
    public void checkRemainderLimit() {
        // Requires remainderInfo from a loaded order. At the limit, submitting is disabled and the
        // server's tip is shown; otherwise the deduction is recomputed against the last computed
        // totalPrice.
        if (remainderInfo.isReachLimit()) {
            view.setSubmitEnabled(false);
            view.showLimitTip(remainderInfo.reachLimitTip);
        } else if (view.isRemainderChecked()) {
            updateRemainder(totalPrice);
        } else {
            updateRemainder(totalPrice);
        }
    }

    @Override
    public void setReachLimit() {
        // Not null-checked, so it needs remainderInfo from a loaded order or a quantity change.
        remainderInfo.isReachLimit = "1";
    }

    @Override
    public void showTotalPrice() {
        view.setTotalPrice(BYNumberHelper.formatCents(totalPrice, BYNumberHelper.zeroPattern));
    }

    private void renderOrder(GiftOrderConfirmWithPayBean data) {
        view.hideLoading();
        view.showOrderContent();
        // A missing remainderInfo hides the remainder row and is passed as limited.
        view.setRemainderState(remainderInfo != null && remainderInfo.isShowRemainder(), remainderInfo == null || remainderInfo.isReachLimit());
        // Despite the local name, this holds the full total in cents, which updateRemainder then
        // reduces by the remainder.
        long usedRemainder = loadTotalPrice();
        updateRemainder(usedRemainder);

        view.showProductList(data.productList, data.sendTip, data.bagSendType, data.giftType, data.maxNum);
        view.showGiftPackageOrder(data.giftPackageOrderInfo);

        // A missing or empty cover list hides the whole cover section; otherwise the covers get
        // the parsed picture ratio.
        if (data.giftPackageCoverList == null || data.giftPackageCoverList.size() == 0) {
            view.hideCoverSection();
        } else {
            view.showGiftPackageCovers(data.giftPackageCoverList, parsePictureRatio(data.pictureInfo));
        }

        view.showPayWays(data.payWays);
    }


    /**
     * Returns the server's ratio as an int, or 50 when pictureInfo is null or its value is empty
     * or not an integer, e.g. "abc".
     */
    private int parsePictureRatio(GiftOrderConfirmWithPayBean.PictureInfo pictureInfo) {
        if (null != pictureInfo && !TextUtils.isEmpty(pictureInfo.pictureReduceRatio)) {
            try {
                return Integer.parseInt(pictureInfo.pictureReduceRatio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 50;
    }


    /**
     * 改变购买数量
     */
    @Override
    public void changeProductNum(final int selectNum, final String suId) {
        // The request below is tagged with API.giftOrderAddPlus, the same value cancelled here, so
        // quick repeated changes leave only the newest quantity request pending.
        Net.cancelRequests(API.giftOrderAddPlus);//取消之前的请求
        int maxNum = 99;
        try {
            // parseInt also throws NumberFormatException on null, so a missing or non-numeric
            // maxNum keeps the limit at 99.
            maxNum = Integer.parseInt(orderBean.maxNum);
        } catch (NumberFormatException nfe) {

        }
        // An out-of-range value, e.g. 0 or 100 with the default limit, returns silently with no
        // request and no view change.
        if (selectNum < 1 || selectNum > maxNum) {
            return;
        }
        view.showLoading();

        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("selectNum", String.valueOf(selectNum));
        Net.postWithTag(API.giftOrderAddPlus, params, new GsonCallback2<GiftOrderConfirmAddPlusBean>(GiftOrderConfirmAddPlusBean.class) {
            @Override
            public void onSuccess(final GiftOrderConfirmAddPlusBean addPlusBean) throws Exception {
                view.hideLoading();
                // Only the first product holds the quantity; submitWithPassword reads num from it.
                productList.get(0).num = String.valueOf(selectNum);//为订单商品数量赋新值
                // The response replaces both remainder info and price info, so the total and
                // deduction below are recomputed from the new values.
                remainderInfo = addPlusBean.remainderInfo;
                orderBean.giftPackagePriceInfo = addPlusBean.giftPackagePriceInfo;

                view.setProductNum(selectNum);

                long baseTotalPrice = loadTotalPrice();
                updateRemainder(baseTotalPrice);


            }

            @Override
            public void onFail(BYError e) throws Exception {
                view.hideLoading();
                if (null != e)
                    view.showToast(e.getMessage());
            }
        }, API.giftOrderAddPlus);
    }

    /**
     * 处理密码错误，true已处理次错误
     */
    private boolean handlePasswordError(BYError byError) {
        // Three codes are consumed here: 212033 shows the wrong-password message with its X
        // placeholder filled, 212034 shows the message as a limit tip, and 212035 as a locked tip.
        // Any other code returns false so the caller shows a generic toast.
        if (byError.getCode() == 212033) {
            //已设置密码但密码错误
            view.showPasswordError(buildPasswordError(byError));
            return true;
        } else if (byError.getCode() == 212034) {
            view.showLimitTip(byError.getMessage());
            return true;
        } else if (byError.getCode() == 212035) {
            view.showPasswordLockedTip(byError.getMessage());
            return true;
        }
        return false;
    }

    public void createOrder(GiftCreateOrderInfoBean orderInfo) {
        NetApi.createGiftOrder(new GsonCallback2<GiftSubmitOrderBean>(GiftSubmitOrderBean.class) {

            @Override
            public void onSuccess(GiftSubmitOrderBean orderBean) throws Exception {
                view.hideSubmitLoading();
                // The back stack is cleared before routing on any successful response, even when
                // the order id is empty and no page opens.
                ActivityBackStack.clearActivities();
                handleOrderResult(orderBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                view.hideSubmitLoading();
                // Password errors leave the password input as it is; every other error clears it
                // and resets the submit state.
                if (handlePasswordError(byError)) {
                    return;
                }
                view.showToast(byError.getMessage());
                if (isIgnorableError(byError)) {
                    view.setPasswordEnabled(false);
                }
                view.clearPasswordInput();
                view.resetSubmitState();
            }
        }, orderInfo, view.getBiStp(), view.getBiCtp(), this.toString());
    }

    /**
     * 返回true时禁用密码输入；609201时重新拉取数据
     */
    private boolean isIgnorableError(BYError byError) {
        // Four codes return true and make the caller disable password entry. 609201 returns false
        // but first reloads the whole order, a side effect of this check.
        if (byError.getCode() == 609203
                || byError.getCode() == 283041
                || byError.getCode() == 500001
                || byError.getCode() == 609202) {
            return true;
        } else if (byError.getCode() == 609201) {
            //重新拉取数据
            loadOrderConfirm();
        }
        return false;
    }

    @Override
    public void checkGiftMessage(final GiftPackageCoverBean giftPackageCoverBean) {
        view.showSubmitLoading();
        // Sends only the edited message text for checking; the cover image is not part of this
        // request.
        NetApi.checkGiftContent(null, giftPackageCoverBean.editOkuruKotoba, new GsonCallback2<GiftContentIllegalBean>(GiftContentIllegalBean.class) {
            @Override
            public void onSuccess(GiftContentIllegalBean giftContentIllegalBean) {
                view.hideSubmitLoading();
                // A null response ends here with loading hidden and nothing submitted.
                if (giftContentIllegalBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(giftContentIllegalBean.illegalText)) {
                    // The review id is copied to the cover and to its sub package, so
                    // submitWithPassword can send it as the message audit id.
                    giftPackageCoverBean.illegalTextReviewId = giftContentIllegalBean.illegalTextReviewId;
                    if (giftPackageCoverBean.subGiftPackage != null) {
                        giftPackageCoverBean.subGiftPackage.illegalTextReviewId = giftContentIllegalBean.illegalTextReviewId;
                    }
                    submit();
                } else {
                    // A rejected message is cleared and the cover is shown again, so the user must
                    // enter a new one before submitting.
                    BYMyToast.makeShortToast(MelrovelApplication.getAppContext(), "赠言不合规，请重新输入").show();
                    giftPackageCoverBean.clearEditText();
                    view.showGiftPackageCover(giftPackageCoverBean);
                }
            }

            @Override
            public void onFail(BYError byError) {
                view.hideSubmitLoading();
                BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
            }
        }, this.toString());
    }


    /**
     * 提交订单
     */
    @Override
    public void submit() {
        // A password is needed only when the remainder box is checked and a positive amount is
        // deducted; otherwise the order goes out at once with no password.
        if (view.isRemainderChecked() && usedRemainder > 0) {
            //已用心意卡
            checkPasswordSet();
        } else {
            submitWithPassword(null);
        }
    }

    /**
     * 提交
     */
    @Override
    public void submitWithPassword(String password) {
        // Does nothing before an order is loaded.
        if (orderBean == null) {
            return;
        }
        view.showSubmitLoading();

        if (this.createOrderInfo == null) {
            this.createOrderInfo = new GiftCreateOrderInfoBean();
        }

        this.createOrderInfo.bagSendType = orderBean.bagSendType;

        // Only the first product's fields are sent; a null or empty extendInfo becomes "".
        if (TextUtils.isEmpty(productList.get(0).extendInfo)) {
            createOrderInfo.extendInfo = "";
        } else {
            createOrderInfo.extendInfo = productList.get(0).extendInfo;
        }
        createOrderInfo.suId = productList.get(0).suId;
        createOrderInfo.customCoffeeId = productList.get(0).customCoffeeId;
        createOrderInfo.customProductId = productList.get(0).customProductId;
        createOrderInfo.num = productList.get(0).num;

        // Cover image, message and their audit ids go in only when the view returns a cover.
        GiftPackageCoverBean giftPackageCover = view.getGiftPackageCover();
        if (giftPackageCover != null) {
            createOrderInfo.giftPackageCoverImgUrl = giftPackageCover.obtainLegalImage();
            createOrderInfo.giftPackageCoverImgUrlAuditId = giftPackageCover.illegalImageReviewId;
            createOrderInfo.giftPackageOkuruKotoba = giftPackageCover.obtainLegalText();
            createOrderInfo.giftPackageOkuruKotobaAuditId = giftPackageCover.illegalTextReviewId;
        }
        // The remainder is used only when the box is checked and the password is non-empty. In
        // that case the password is sent as the encoded digest of its bytes and the deduction as
        // formatted cents; otherwise isUse is "0" and both fields are blank.
        if (view.isRemainderChecked() && !TextUtils.isEmpty(password)) {
            createOrderInfo.isUse = "1";
            createOrderInfo.password = SecurityUtils.encode(SecurityUtils.digest(password.getBytes()));
            createOrderInfo.remainder = BYNumberHelper.formatCents(usedRemainder, BYNumberHelper.zeroPattern);
        } else {
            createOrderInfo.isUse = "0";
            createOrderInfo.password = "";
            createOrderInfo.remainder = "";
        }
        if (productList.get(0).secondCustomInfo != null) {
            createOrderInfo.customStr = productList.get(0).secondCustomInfo.customStr;
            createOrderInfo.imgList = productList.get(0).secondCustomInfo.imgList;
            createOrderInfo.imgTypeList = productList.get(0).secondCustomInfo.imgTypeList;
        }

        createOrder(createOrderInfo);
    }

    /**
     * 页面初始展示数据完全显示
     */
    private void setOrderData(GiftOrderConfirmWithPayBean getOrderDetailBean) {
        // A null response or empty product list shows a toast and leaves the previous list and
        // remainder untouched.
        if (getOrderDetailBean == null
                || getOrderDetailBean.productList == null
                || getOrderDetailBean.productList.size() == 0
                ) {
            //未获取到数据
            view.showToast("获取数据失败，请稍候再试");
            return;
        }
        // The list is created once and refilled in place, copying the response's items into the
        // presenter's own list.
        if (productList == null) {
            productList = new ArrayList<>();
        } else {
            productList.clear();
        }
        productList.addAll(getOrderDetailBean.productList);

        remainderInfo = getOrderDetailBean.remainderInfo;

        renderOrder(getOrderDetailBean);
    }

    /**
     * 计算总价
     */
    private long loadTotalPrice() {
        totalPrice = 0;
        try {
            // Integer.valueOf fails on null, non-numeric or beyond-int text; all of these are
            // caught and leave the total at 0.
            totalPrice = Integer.valueOf(orderBean.giftPackagePriceInfo.allPriceCent);
        } catch (Exception e) {
        }
        return totalPrice;
    }

    /**
     * 使用心意卡
     */
    private long applyRemainder(long baseTotalPrice) {
        if (remainderInfo != null && remainderInfo.isShowRemainder()) {
            //展示心意卡
            long remainder = remainderInfo.remainderCent > baseTotalPrice
                    ? baseTotalPrice : remainderInfo.remainderCent;
            usedRemainder = remainder;
            view.setRemainderText(BYNumberHelper.formatCents(usedRemainder, BYNumberHelper.zeroPattern));
            // The checkbox is set here on every recompute rather than kept from the user: it is
            // checked only when canRemainder is "1" and comparing "0" with the deducted amount
            // returns a negative value.
            view.setRemainderChecked("1".equals(remainderInfo.canRemainder)
                    && BYArithmeticHelper.compare("0", usedRemainder + "") < 0);
            if (view.isRemainderChecked()) {
                //显示使用心意卡后的总金额
                baseTotalPrice -= remainder;
                view.setTotalPrice(BYNumberHelper.formatCents(baseTotalPrice, BYNumberHelper.zeroPattern));
            } else {
                view.setTotalPrice(BYNumberHelper.formatCents(baseTotalPrice, BYNumberHelper.zeroPattern));
            }

        } else {
            // With the remainder row hidden nothing is deducted, so submit will not ask for a
            // password.
            usedRemainder = 0;
            view.setTotalPrice(BYNumberHelper.formatCents(baseTotalPrice, BYNumberHelper.zeroPattern));
        }
        return baseTotalPrice;
    }

    private void updateRemainder(long baseTotalPrice) {
        // The returned reduced total is dropped; the view's total price is the only output.
        applyRemainder(baseTotalPrice);
    }

    private void handleOrderResult(GiftSubmitOrderBean orderResultBean) {
        //创建订单成功进入支付页面
        if (BYStringHelper.isNotEmpty(orderResultBean.orderid)) {
            // A completed direct payment opens the success page and closes this one; any other
            // result opens the failure page and keeps this page open.
            if (orderResultBean.completePay()) {//直接支付成功
                view.navigateToPaySuccess(orderResultBean.orderid, orderType);
                view.finishOrderPage();
            } else {
                view.navigateToPayFailed(orderResultBean.orderid, orderType);
            }
        }
    }

    /**
     * 支付密码错误信息拼接
     */
    private String buildPasswordError(BYError byError) {
        // The server message carries the placeholder X, which is replaced by the X field of the
        // error's JSON data: message "a X b" with data {"X":"2"} gives "a 2 b".
        try {
            String s = byError.getData();
            if (!TextUtils.isEmpty(s)) {
                JSONObject json = new JSONObject(s);
                String x = json.optString("X");
                String message = byError.getMessage();
                message = message.replace("X", x);
                return message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "支付密码输入错误，请重新输入";
    }
}
