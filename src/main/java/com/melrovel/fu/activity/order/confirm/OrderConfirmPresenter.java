/*
 * Drives the order-confirmation screen. It fetches order data from the server and keeps the
 * supplier list and every discount bean in fields. After each change it recomputes the price
 * through a fixed chain of deductions, sending each intermediate price to the view, and then
 * builds and submits the create-order request. A successful requestOrderConfirm must come first,
 * because submitOrder, createOrder and the price chain all read supplierList, address and the
 * discount beans that the response fills. Every network call is tagged with this.toString(), so
 * destroy cancels all of them, while stop clears any delayed re-request or back-block callbacks on
 * the handler.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.pay.NewDailyOrderConfirmErrorHandle;
import com.melrovel.fu.activity.pay.NewUserExclusiveErrorHandle;
import com.melrovel.fu.activity.product.dialog.NDiscountOlderUserDialog;
import com.melrovel.fu.business.coloramount.dialog.ColorAmountDialog;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.business.lottery.model.ExperienceOrderConfirmInfoBean;
import com.melrovel.fu.business.lottery.model.OrderConfirmExperienceListResult;
import com.melrovel.fu.business.repurchase.bean.ShoppingAllowancesInfoBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.BYCreateOrderInfo;
import com.melrovel.fu.domain.shopcar.BYOrderIdInfo;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.BackInterceptDialogBean;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.RemainderBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that owns all pricing state for the confirm page: totalPriceCent, payableCent,
 * remainderCent and rightsDeductionCent are derived from the server beans and recomputed by
 * applyAllDiscounts whenever a discount choice changes. The apply* methods cap each deduction
 * against the amount still left. The calc* methods cap each one only against the full total, and
 * getPayableAmount uses them. Discount availability is kept in isCanUse strings on the privilege
 * and experience beans: an empty value or "0" means the discount is applied, and any other value
 * means it is skipped.
 */
@NBSInstrumented
public class OrderConfirmPresenter implements OrderConfirmContract.IPresenter, ColorAmountHelper.IColorAmountHelp {
    protected OrderConfirmContract.IView view;
    protected Activity activity;
    /**
     * One-shot value sent as "scene" with the next order-confirm request and cleared as soon as it
     * is sent; handleBackIntercept sets it to "1", and the delayed color-amount refresh sets it to
     * "3".
     */
    private String requestScene;
    protected String orderType = "";
    /**
     * Cached by calcTotalPrice as the sum of each supplier's allPriceCent, which includes express
     * fees; the calc*Deduction caps and isOverPayable compare against it, so it must be refreshed
     * after calcSupplierPrices.
     */
    private int totalPriceCent;//总额，分

    protected String buyEntry;
    private List<OrderConfirmInfoBean.SupplierBean> supplierList;
    private AddressBean address;
    private RemainderBean remainder;
    private PrivilegeOrderBean privilege;
    private ExperienceOrderConfirmInfoBean experienceTicket;
    private RightsAndInterestsInfoBean rightsAndInterests;
    private OrderConfirmInfoBean.LotteryPriceBean lotteryPrice;
    private OrderConfirmInfoBean.NewUserDiscountsBean newUserDiscounts;
    private OrderConfirmInfoBean.DailyUpdateInfo dailyUpdate;
    private DeductionOrderBean deduction;
    private ShoppingAllowancesInfoBean shoppingAllowances;
    private RedemptionInfo markupInfo;
    private String invoiceJson; //由发票对话框选择得到
    /**
     * Written only once, by the first applyInvoice call, because applyInvoice returns early once
     * this is non-empty; later refreshes never replace it.
     */
    private String defaultInvoice; //初始默认弹出的发票，也是不开发票时的信息
    /**
     * Sent as "1" until the first successful order-confirm response, then "0" for every later
     * request.
     */
    private boolean firstRequest = true;
    protected String productSelected;
    protected String pageFrom;
    protected String pageExtra;
    /**
     * True while a back-press re-request is in flight or within two seconds of it;
     * handleBackIntercept consumes back presses while this is set.
     */
    public boolean backProcessing = false;
    /**
     * Set on the first intercepted back press so the color-amount back intercept happens at most
     * once per presenter.
     */
    public boolean backHandled = false;
    private BYCreateOrderInfo createOrderInfo;
    private ColorAmountInfoModel colorAmountInfo;
    /**
     * Created lazily by handleBackIntercept or handleColorAmount; stop removes every pending
     * callback on it.
     */
    private WeakHandler handler;
    /**
     * Guards reloadExperienceTickets against overlapping requests; cleared in both success and
     * failure callbacks.
     */
    private boolean experienceLoading;
    private String invoiceInfo; //弹出的发票对话框选择的结果
    /**
     * Capped at the price left after all other discounts and the markup, so it never exceeds what
     * is actually owed; it is 0 when the remainder is not shown.
     */
    private int remainderCent; //余额抵扣金额，分
    /**
     * Final amount from the last applyAllDiscounts run; the remainder is subtracted only when the
     * remainder checkbox is checked. isFullyCovered treats a value of zero or below as fully paid
     * by the account balances.
     */
    private int payableCent;
    /**
     * Rights deduction computed by applyRightsAndInterests even when the rights checkbox is
     * unchecked; calcRightsDeduction and createOrder only use it when the box is checked.
     */
    private int rightsDeductionCent;

    public OrderConfirmPresenter(Activity activity, OrderConfirmContract.IView view) {
        this.activity = activity;
        this.view = view;
        LatestBiParamSourceHolder.savePrevious();
    }

    /**
     * Builds "shopCarId|num" pairs for every product of every supplier, joined with commas. For
     * example, supplier A with products (11, 2) and (12, 1) and supplier B with (20, 3) gives
     * "11|2,12|1,20|3". The comma is left out only after the last product of the last supplier.
     */
    private String buildShopCarIds() {
        StringBuffer shopCarIds = new StringBuffer();
        for (int i = 0; i < supplierList.size(); i++) {
            List<OrderConfirmInfoBean.ProductBean> products = supplierList.get(i).productList;
            boolean indexOfSuppler = i == supplierList.size() - 1;
            for (int j = 0; j < products.size(); j++) {
                OrderConfirmInfoBean.ProductBean productBean = products.get(j);
                shopCarIds.append(productBean.shopCarId + "|" + productBean.num);
                boolean indexOfProduct = j == products.size() - 1;
                if (!indexOfSuppler || !indexOfProduct) {
                    shopCarIds.append(",");
                }
            }
        }
        return shopCarIds.toString();
    }

    //商品是否下架
    private String findOffShelfProductName() {
        for (int i = 0; i < supplierList.size(); i++) {
            List<OrderConfirmInfoBean.ProductBean> products = supplierList.get(i).productList;
            for (int j = 0; j < products.size(); j++) {
                OrderConfirmInfoBean.ProductBean productBean = products.get(j);
                if ("0".equals(productBean.saleStatus)) {
                    return productBean.productName;
                }
            }
        }
        return null;
    }

    //原材料库存是否不足
    private String findOverStockProductName() {
        for (int i = 0; i < supplierList.size(); i++) {
            List<OrderConfirmInfoBean.ProductBean> products = supplierList.get(i).productList;
            try {
                for (int j = 0; j < products.size(); j++) {
                    OrderConfirmInfoBean.ProductBean productBean = products.get(j);
                    if (Integer.parseInt(productBean.num) > Integer.parseInt(productBean.storeNum)) {//商品数量大于库存，库存不足
                        return productBean.productName;
                    }
                }
            } catch (Exception e) { //数量或库存无法解析时视为库存充足
                return null;
            }
        }
        return null;
    }

    //拼接供应商+快递方式,格式：supplier_id|pExpress
    private String buildPExpress() {
        StringBuffer pExpressBuffer = new StringBuffer();
        for (int i = 0; i < supplierList.size(); i++) { //88899|13,88899|13
            OrderConfirmInfoBean.SupplierBean supplierBean = supplierList.get(i);
            pExpressBuffer.append(supplierBean.supplierId + "|" + (TextUtils.isEmpty(supplierBean.pExpress) ? "" : supplierBean.pExpress));
            if (i != supplierList.size() - 1) {
                pExpressBuffer.append(",");
            }
        }
        return pExpressBuffer.toString();
    }

    //格式：supplier_id|0
    private String buildSendTypes() {
        StringBuffer sendTypeBuffer = new StringBuffer();
        for (int i = 0; i < supplierList.size(); i++) {
            OrderConfirmInfoBean.SupplierBean supplierBean = supplierList.get(i);
            sendTypeBuffer.append(supplierBean.supplierId + "|0");
            if (i != supplierList.size() - 1) {
                sendTypeBuffer.append(",");
            }
        }
        return sendTypeBuffer.toString();
    }

    @Override
    public void destroy() {
        Net.cancelRequests(this.toString());
    }

    @Override
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public void setPageExtra(String pageExtra) {
        this.pageExtra = pageExtra;
    }

    /**
     * suId and activityBillId are sent only by the confirm-with-pay flow; this order request has no
     * field for them.
     */
    @Override
    public void setSuId(String suId) {

    }

    @Override
    public void setActivityBillId(String activityBillId) {

    }

    @Override
    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    @Override
    public void setProductSelected(String productSelected) {
        this.productSelected = productSelected;
    }

    @Override
    public void setBuyEntry(String buyEntry) {
        this.buyEntry = buyEntry;
    }

    /**
     * An empty selection falls back to the default invoice, so once applyInvoice has run,
     * invoiceJson is never left empty by this setter.
     */
    @Override
    public void setInvoiceJson(String invoiceJson) {
        if (TextUtils.isEmpty(invoiceJson)) {
            this.invoiceJson = defaultInvoice;
        } else {
            this.invoiceJson = invoiceJson;
        }
    }

    @Override
    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    @Override
    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    @Override
    public ColorAmountInfoModel getColorAmountInfo() {
        return colorAmountInfo;
    }

    @Override
    public void reloadExperienceTickets() {
        if (experienceLoading || experienceTicket == null) {
            return;
        }
        experienceLoading = true;
        view.showLoading();
        TextSignParams params = new TextSignParams();
        // The user's idcard is sent when logged in; otherwise an empty idcard is sent.
        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
            params.put("idcard",
                    LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().idcard);
        } else {
            params.put("idcard", "");
        }
        Net.postWithTag(API.ORDER_CONFIRM_EXPERIENCE_LIST, params, new GsonCallback2<OrderConfirmExperienceListResult>(OrderConfirmExperienceListResult.class) {
            @Override
            public void onSuccess(OrderConfirmExperienceListResult exceptionResult) {
                boolean isUpdated = false;
                //更新体验金多张的列表
                if (experienceTicket.experienceList != null && experienceTicket.experienceList.size() > 0) {
                    // An empty or missing server list means none of the selected tickets remain
                    // valid, so the whole selection is cleared.
                    if (exceptionResult == null || exceptionResult.experienceList == null || exceptionResult.experienceList.size() <= 0) {
                        experienceTicket.experienceList.clear();
                        isUpdated = true;
                    } else {
                        // Iterates backwards so that removing index i does not shift entries that
                        // have not been checked yet.
                        for (int i = experienceTicket.experienceList.size() - 1; i >= 0; i--) {
                            boolean foundOne = false;
                            for (ExperienceInfo info : exceptionResult.experienceList) {
                                // A selected ticket is kept only if both supplierId and ticketId
                                // are non-empty on both sides and both match a returned ticket.
                                if (!TextUtils.isEmpty(experienceTicket.experienceList.get(i).supplierId) && !TextUtils.isEmpty(info.supplierId)
                                        && experienceTicket.experienceList.get(i).supplierId.equals(info.supplierId) &&
                                        !TextUtils.isEmpty(experienceTicket.experienceList.get(i).ticketId) && !TextUtils.isEmpty(info.ticketId)
                                        && experienceTicket.experienceList.get(i).ticketId.equals(info.ticketId)) {
                                    foundOne = true;
                                    break;
                                }
                            }
                            if (!foundOne) {
                                isUpdated = true;
                                experienceTicket.experienceList.remove(i);
                            }
                        }
                    }
                }

                experienceLoading = false;
                view.hideLoading();
                if (isUpdated) {
                    // Recomputes the selected total from each remaining ticket, for example 300 +
                    // 200 cents gives experienceCent "500", and formats it for display.
                    int experienceCent = 0;
                    if (experienceTicket.experienceList != null && experienceTicket.experienceList.size() > 0) {
                        for (int i = 0; i < experienceTicket.experienceList.size(); i++) {
                            experienceCent += experienceTicket.experienceList.get(i).getPriceCent();
                        }
                    }
                    experienceTicket.experienceCent = String.valueOf(experienceCent);
                    experienceTicket.experienceStr = BYNumberHelper.formatCents(experienceCent, BYNumberHelper.zeroPattern);

                    // With no tickets left the experience bean stays in the applied state with a
                    // zero amount, and an available red bag is moved to "2" so it no longer
                    // counts.
                    if (experienceCent == 0) {
                        experienceTicket.isCanUse = "0";
                        if (hasRedBag()) {
                            privilege.isCanUse = "2";
                        }
                    }
                    view.showExperienceAndPrivilege(hasRedBag(), hasExperience());
                    refreshExperienceView();
                }

                // A null result shows no available tickets and keeps the current selection.
                if (exceptionResult == null) {
                    view.showExperienceChooseList(null, experienceTicket.experienceList, null);
                } else if (experienceTicket.experienceList == null || experienceTicket.experienceList.size() <= 0) {
                    if (isUpdated) {
                        view.showExperienceChooseList(exceptionResult.experienceList, experienceTicket.experienceList, exceptionResult.ruleText);
                    } else {
                        view.showExperienceChooseList(exceptionResult.experienceList, exceptionResult.optimalExperienceList, exceptionResult.ruleText);
                    }
                } else {
                    view.showExperienceChooseList(exceptionResult.experienceList, experienceTicket.experienceList, exceptionResult.ruleText);
                }
            }

            @Override
            public void onFail(BYError err) {
                experienceLoading = false;
                if (err != null) {
                    view.showToast(err.getMessage());
                }
                view.hideLoading();
            }
        }, this.toString());
    }

    /**
     * Recomputes allPriceCent for each supplier as the sum of unit price times quantity, plus the
     * express fee of the first product only. For example, 1000 x 2 plus 500 with an unparseable
     * quantity plus an 800 express fee on product 0 gives 2000 + 500 + 800 = 3300. Express fees on
     * later products are ignored, and a zero fee adds nothing.
     */
    private void calcSupplierPrices() {
        for (int i = 0; i < supplierList.size(); i++) {
            OrderConfirmInfoBean.SupplierBean supplier = supplierList.get(i);
            List<OrderConfirmInfoBean.ProductBean> products = supplier.productList;
            supplier.allPriceCent = 0;
            // 商品金额
            for (int j = 0; j < products.size(); j++) {
                OrderConfirmInfoBean.ProductBean product = products.get(j);

                //供应商商品总额
                int priceCent = product.priceCent;
                try {
                    priceCent = priceCent * Integer.parseInt(product.num);
                } catch (Exception e) {
                    // 数量无法解析时按单价计算
                }
                supplier.allPriceCent += priceCent;

                // 配送费
                OrderConfirmInfoBean.ExpressBean expressBean = product.expressInfo;
                if (expressBean != null) {
                    int expressPriceCent = expressBean.priceCent;
                    if (expressPriceCent != 0 && j == 0) {
                        supplier.allPriceCent += expressPriceCent;
                    }
                }
            }
        }
    }

    /**
     * Must follow calcSupplierPrices, because it only sums the cached per-supplier totals; it also
     * stores the result in totalPriceCent.
     */
    private int calcTotalPrice() {
        totalPriceCent = 0;
        // 商品金额
        for (int i = 0; i < supplierList.size(); i++) {
            OrderConfirmInfoBean.SupplierBean supplier = supplierList.get(i);
            totalPriceCent += supplier.allPriceCent;
        }
        return totalPriceCent;
    }

    /**
     * Returns "" when the first supplier or its first product is missing, because any exception is
     * swallowed.
     */
    private String getFirstSuId() {
        try {
            return supplierList.get(0).productList.get(0).suId;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Falls back to "1" when the first supplier or its product list is missing.
     */
    private String getFirstSupplierProductCount() {
        try {
            return String.valueOf(supplierList.get(0).productList.size());
        } catch (Exception e) {

        }
        return "1";
    }


    /**
     * Caps the new-user discount at the full order total, not at the amount left after other
     * discounts.
     */
    private int calcNewUserDeduction() {
        if (newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceCent)) {
            int newUserDiscountCent = newUserDiscounts.getDiscountsPriceCent();
            return newUserDiscountCent > totalPriceCent ? totalPriceCent : newUserDiscounts.getDiscountsPriceCent();
        } else {
            return 0;
        }
    }

    /**
     * Same capping as the new-user discount: the lottery amount is limited to totalPriceCent.
     */
    private int calcLotteryDeduction() {
        if (lotteryPrice == null || TextUtils.isEmpty(lotteryPrice.lotteryPriceCent)) {
            return 0;
        }

        int lotteryPriceCent = lotteryPrice.getLotteryPriceCent();
        return lotteryPriceCent > totalPriceCent ? totalPriceCent : lotteryPrice.getLotteryPriceCent();
    }

    /**
     * Applies only while the red bag is in the applied state. The long amount is compared before
     * it is narrowed to int.
     */
    private int calcRedBagDeduction() {
        if (hasRedBag() && (TextUtils.isEmpty(privilege.isCanUse) ||
                "0".equals(privilege.isCanUse))) {
            long redBagCashPriceCent = privilege.getRedBagCashPriceCent();
            return redBagCashPriceCent > totalPriceCent ? totalPriceCent : (int) privilege.getRedBagCashPriceCent();
        } else {
            return 0;
        }
    }

    /**
     * Counts the experience amount only while the experience bean is in the applied state, capped
     * at the full total.
     */
    private int calcExperienceDeduction() {
        if (hasExperience() && (TextUtils.isEmpty(experienceTicket.isCanUse) ||
                "0".equals(experienceTicket.isCanUse))) {
            int experiencePriceCent = experienceTicket.getExperiencePriceCent();
            return experiencePriceCent > totalPriceCent ? totalPriceCent : experienceTicket.getExperiencePriceCent();
        } else {
            return 0;
        }
    }

    /**
     * Uses the rightsDeductionCent cached by the last applyRightsAndInterests run, so it is only
     * current after applyAllDiscounts.
     */
    private int calcRightsDeduction() {
        if (hasRightsAndInterests() && view.isRightsAndInterestsChecked()) {
            return rightsDeductionCent;
        }

        return 0;
    }

    @Override
    public RightsAndInterestsInfoBean getRightsAndInterests() {
        return rightsAndInterests;
    }

    @Override
    public double getPayableAmount() {
        int payableAmount = totalPriceCent - calcNewUserDeduction() - calcRedBagDeduction()
                - calcExperienceDeduction() - calcRightsDeduction() - calcLotteryDeduction();
        String payableAmountStr = BYNumberHelper.formatCents(payableAmount, BYNumberHelper.zeroPattern);
        return Double.parseDouble(payableAmountStr);
    }

    @Override
    public double getRemainderAmount() {
        return Double.parseDouble(BYNumberHelper.formatCents(remainderCent, BYNumberHelper.zeroPattern));
    }

    @Override
    public void updatePrivilegeState() {
        if (privilege == null) {
            return;
        }

        //更新红包和奖券、体验金状态
        if (!"1".equals(privilege.privilegeAmountType) && deduction != null && !TextUtils.isEmpty(deduction.deductionId)) {
            privilege.isCanUse = "3";
        } else if (!"1".equals(privilege.privilegeAmountType) && shoppingAllowances != null && shoppingAllowances.isChecked) {
            privilege.isCanUse = "3";
        } else if (view.isPrivilegeChecked()) {
            privilege.isCanUse = "0";
            //还原发票信息,不需要发票可以客户端记录原来设置的发票，以后重新算的时候才加上
            if (experienceTicket != null) {
                experienceTicket.isCanUse = "1";
            }
            // isFullyCovered still reads payableCent from the previous applyAllDiscounts run here,
            // because the recompute happens at the end of this method.
            if (isFullyCovered()) {
                invoiceInfo = "";
                invoiceJson = defaultInvoice;
                view.showInvoiceType(-1);
            }
        } else {
            privilege.isCanUse = "2";
            if (experienceTicket != null) {
                experienceTicket.isCanUse = "0";
            }
        }

        view.showExperienceAndPrivilege(hasRedBag(), hasExperience());

        calcSupplierPrices();
        applyAllDiscounts(calcTotalPrice());
    }

    @Override
    public DeductionOrderBean getDeduction() {
        return deduction;
    }

    @Override
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleBackIntercept() {
        if (backProcessing) {
            return true;
        }
        if (backHandled || colorAmountInfo == null) {
            return false;
        }
        if ("1".equals(colorAmountInfo.goBackStatus)) {
            backProcessing = true;
            backHandled = true;
            requestScene = "1";
            requestOrderConfirm(false, false);
            if (handler == null) {
                handler = new WeakHandler();
            }
            // The two-second reset is a fallback; a response from the re-request clears
            // backProcessing earlier in either callback.
            handler.postDelayed(() -> backProcessing = false, 2000L);
            return true;
        }
        return false;
    }

    @Override
    public String getInvoiceJson() {
        return invoiceJson;
    }

    @Override
    public ExperienceOrderConfirmInfoBean getExperienceTicket() {
        return experienceTicket;
    }

    public void checkInvoiceSet() {
        // Asks the server whether a pay password is set ("isSet" equal to "1") and then shows the
        // password input; otherwise it prompts the user to set one. submitOrder reaches this when
        // the account balance is used.
        view.showLoading();
        NetApi.getT1Info(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject returnObject) throws Exception {
                view.hideLoading();
                if ("1".equals(returnObject.optString("isSet"))) {
                    view.showPasswordInput();
                } else {
                    view.showSetPayPasswordDialog();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.hideLoading();
                if (error != null) {
                    view.showToast(error.getMessage());
                }
            }
        }, this.toString());
    }

    /**
     * Final step of the chain. With no remainder shown it records 0 and shows the price unchanged.
     * Otherwise remainderCent becomes the smaller of the price and the available balance, and it
     * is subtracted only when the checkbox is checked. For example, a price of 3000 with a 5000
     * balance gives remainderCent 3000 and a payable of 0 when checked.
     */
    private int applyRemainder(int allPriceCent) {
        if (remainder == null || !remainder.isShowRemainder()) {
            remainderCent = 0;
            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));

            return allPriceCent;
        }

        if (allPriceCent <= remainder.getRemainderCent()) {
            remainderCent = allPriceCent;
        } else {
            remainderCent = remainder.getRemainderCent();
        }

        view.showRemainder(BYNumberHelper.formatCents(remainderCent, BYNumberHelper.zeroPattern));

        view.setRemainderVisible(BYArithmeticHelper.compare("0", remainderCent + "") < 0);

        if (view.isRemainderChecked()) {
            allPriceCent -= remainderCent;
            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        } else {
            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * The deduction is capped at the running price, so this step never drives the price below
     * zero.
     */
    private int applyRedBag(int allPriceCent) {
        if (hasRedBag() && (TextUtils.isEmpty(privilege.isCanUse) ||
                "0".equals(privilege.isCanUse))) {
            int redBagCashPriceCent = (int) privilege.getRedBagCashPriceCent();
            allPriceCent -= redBagCashPriceCent >= allPriceCent ? allPriceCent : redBagCashPriceCent;

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Same capping against the running price as the red bag, applied only while the experience
     * bean is in the applied state.
     */
    private int applyExperience(int allPriceCent) {
        if (hasExperience() && (TextUtils.isEmpty(experienceTicket.isCanUse) ||
                "0".equals(experienceTicket.isCanUse))) {
            int experiencePriceCent = experienceTicket.getExperiencePriceCent();
            allPriceCent -=experiencePriceCent >= allPriceCent ? allPriceCent : experiencePriceCent;

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Rights apply only to the part of the price not reserved as notUse. For example, price 5000,
     * notUse 1000 and rights 3000 gives usable 4000 and a deduction of 3000; when checked the
     * result is 1000 + 1000 = 2000. With notUse 6000 the usable part is -1000, so the deduction is
     * clamped to 0.
     */
    private int applyRightsAndInterests(int allPriceCent) {
        if (hasRightsAndInterests()) {
            //应支付金额 - 不可使用权益抵扣金额
            int canUsePriceCent = allPriceCent - rightsAndInterests.getNotUsePriceCent();
            rightsDeductionCent = canUsePriceCent <= rightsAndInterests.getRightsAndInterestsPriceCent() ? canUsePriceCent : rightsAndInterests.getRightsAndInterestsPriceCent();

            //权益最终抵扣金额有可能为负数，则权益金额不生效
            if (rightsDeductionCent < 0) {
                rightsDeductionCent = 0;
            }
            //权益抵扣金额
            view.showRightsAndInterestsPrice(BYNumberHelper.formatCents(rightsDeductionCent, BYNumberHelper.zeroPattern));
            // The deduction is always shown to the user, but it is subtracted only when the rights
            // box is checked.
            if (view.isRightsAndInterestsChecked()) {
                //可使用权益金额 - 权益抵扣金额
                canUsePriceCent = canUsePriceCent - rightsDeductionCent;
            }

            //加回不可使用权益金额
            allPriceCent = canUsePriceCent + rightsAndInterests.getNotUsePriceCent();

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        } else {
            rightsDeductionCent = 0;
            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Capped at the running price, like the other fixed discounts.
     */
    private int applyLottery(int allPriceCent) {
        if (lotteryPrice != null && !TextUtils.isEmpty(lotteryPrice.lotteryPriceCent)) {
            int lotteryPriceCent = lotteryPrice.getLotteryPriceCent();
            allPriceCent -= lotteryPriceCent >= allPriceCent ? allPriceCent : lotteryPriceCent;

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    private int applyNewUserDiscount(int allPriceCent) {
        if (newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceCent)) {
            int newUserDiscountPriceCent = newUserDiscounts.getDiscountsPriceCent();
            allPriceCent -= newUserDiscountPriceCent >= allPriceCent ? allPriceCent : newUserDiscountPriceCent;

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Applies when both the daily-update cent and display strings are present, capped at the
     * running price.
     */
    private int applyDailyUpdate(int allPriceCent) {
        if (hasDailyUpdate()) {
            int dailyUpdatePriceCent = dailyUpdate.getDailyUpdatePriceCent();
            allPriceCent -= dailyUpdatePriceCent >= allPriceCent ? allPriceCent : dailyUpdatePriceCent;

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Subtracts the full points amount without capping it at the running price; setDeduction only
     * accepts a deduction that isOverPayable says still leaves something to pay.
     */
    private int applyDeduction(int allPriceCent) {
        if (deduction != null && !TextUtils.isEmpty(deduction.deductionId)) {
            allPriceCent -= deduction.getDeductionPriceCent();

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Subtracts the allowance sum in full, without capping it at the running price.
     */
    private int applyShoppingAllowances(int allPriceCent) {
        if (shoppingAllowances != null && shoppingAllowances.isChecked) {
            allPriceCent -= shoppingAllowances.getUseAllowancesSumPriceCent();

            view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
        }

        return allPriceCent;
    }

    /**
     * Only status 2 counts. The arithmetic is done in long and capped at the running price before
     * it is narrowed back to int.
     */
    private int applyColorAmount(int allPriceCent) {
        if (colorAmountInfo != null && colorAmountInfo.colorAmountStatus == 2) {
            long colorAmountPriceCent = colorAmountInfo.colorAmountPriceCent;
            if (colorAmountPriceCent > 0L) {
                long priceCent = allPriceCent;
                allPriceCent = (int) (priceCent - (colorAmountPriceCent >= priceCent ? priceCent : colorAmountPriceCent));

                view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
            }
        }

        return allPriceCent;
    }

    /**
     * Runs every discount step in a fixed order, and each step calls showPrice, so the last price
     * shown is the final one. The markup is added after all deductions so that the remainder,
     * applied last, can also cover the markup. The result becomes payableCent, which
     * isFullyCovered reads.
     */
    private void applyAllDiscounts(int totalPriceCent) {
        int priceCent = totalPriceCent;

        //依次扣减各项优惠，加上换购金额，最后扣减余额
        priceCent = applyDailyUpdate(priceCent);
        priceCent = applyDeduction(priceCent);
        priceCent = applyShoppingAllowances(priceCent);
        priceCent = applyNewUserDiscount(priceCent);
        priceCent = applyLottery(priceCent);

        priceCent = applyRedBag(priceCent);
        priceCent = applyExperience(priceCent);
        priceCent = applyRightsAndInterests(priceCent);
        priceCent = applyColorAmount(priceCent);
        priceCent = applyRedemptionMarkup(priceCent);
        payableCent = applyRemainder(priceCent);


    }

    /**
     * Adds the redemption markup only when it is enabled with "1", its product list is non-empty
     * and its total is positive; productList must be non-null here.
     */
    private int applyRedemptionMarkup(int allPriceCent) {
        if (markupInfo != null && "1".equals(markupInfo.isShowMarkup) && markupInfo.productList.size() > 0) {
            int markupPriceCent = markupInfo.getTotalPriceCent();
            if (markupPriceCent > 0) {
                allPriceCent += markupPriceCent;

                view.showPrice(BYNumberHelper.formatCents(allPriceCent, BYNumberHelper.zeroPattern));
            }
        }

        return allPriceCent;
    }

    //绑定整个页面的数据
    private void bindOrderInfo(OrderConfirmInfoBean bean) {
        if (bean == null || bean.supplierList == null || bean.supplierList.size() == 0) {//不应该出现的地方
            view.showToast("");
            return;
        }
        if (supplierList == null) {
            supplierList = new ArrayList<>();
        } else {
            supplierList.clear();
        }
        supplierList.addAll(bean.supplierList); //供应商列表

        this.address = bean.address; //收货人信息
        this.remainder = bean.remainder; //余额
        this.privilege = bean.privilege; //优惠（奖券）
        this.experienceTicket = bean.experienceTicketInfo; //体验金
        this.rightsAndInterests = bean.rightsAndInterests; //权益
        this.lotteryPrice = bean.lotteryPriceInfo; //抽奖全返（象抽象得）
        this.newUserDiscounts = bean.newUserDiscountsInfo; //新用户优惠（新人首单减免）
        this.dailyUpdate = bean.dailyUpdateInfo; //每日上新红包
        this.deduction = bean.deductionInfo; //积分
        this.shoppingAllowances = bean.shoppingAllowancesInfo;
        this.markupInfo = bean.markupInfo;

        view.showRedemption(markupInfo);
        view.showDeduction(deduction);
        view.setShoppingAllowances(shoppingAllowances);
        // The lottery section is shown only for orderType "5", although its amount is still
        // applied in the price chain for any type.
        if (!TextUtils.isEmpty(orderType) && orderType.equals("5")) {
            view.showLotteryPrice(bean.lotteryPriceInfo);
        }
        view.setNewUserDiscounts(bean.newUserDiscountsInfo);
        view.showDailyUpdate(bean.dailyUpdateInfo);
        view.showExperienceAndPrivilege(hasRedBag(), hasExperience());
        view.showRightsAndInterests(hasRightsAndInterests());

        applyInvoice(address, bean.invoice);
        view.showAddress(bean.address);
        view.showOrderTip(bean.address == null ? null : bean.address.addressTip, getUnsupportExpressTip());
        refreshView();
    }

    /**
     * Ties the allowance checked flag to whether the view shows the allowance-only option; it runs
     * after every order-confirm response.
     */
    private void syncShoppingAllowancesChecked() {
        if (this.shoppingAllowances != null) {
            this.shoppingAllowances.isChecked = view.isOnlyAllowancesVisible();
            view.setShoppingAllowances(this.shoppingAllowances);
        }
    }

    /**
     * 根据已知具体的订单信息数据，填充UI
     *
     * @param bean
     */
    private void handleOrderInfo(OrderConfirmInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.supplierList != null && bean.supplierList.size() > 0) {
            if (supplierList == null) {
                supplierList = new ArrayList<>();
            } else {
                supplierList.clear();
            }
            supplierList.addAll(bean.supplierList); //供应商列表
        }

        this.address = bean.address; //收货人信息
        this.remainder = bean.remainder; //余额
        this.privilege = bean.privilege; //优惠（奖券）
        this.experienceTicket = bean.experienceTicketInfo; //体验金
        this.deduction = bean.deductionInfo; //积分
        this.shoppingAllowances = bean.shoppingAllowancesInfo;
        this.markupInfo = bean.markupInfo;

        view.showRedemption(markupInfo);
        view.showDeduction(deduction);
        view.setShoppingAllowances(shoppingAllowances);
        view.showExperienceAndPrivilege(hasRedBag(), hasExperience());

        applyInvoice(address, bean.invoice);
        view.showAddress(bean.address);
        view.showOrderTip(bean.address == null ? null : bean.address.addressTip, getUnsupportExpressTip());
        refreshView();
    }

    @Override
    public void applyRemainderState() {
        if (deduction != null && !TextUtils.isEmpty(deduction.deductionId)) {//选了积分不支持余额
            view.setRemainderState(false, false);
            applyAllDiscounts(totalPriceCent);
        } else if (remainder != null && remainder.isReachLimit()) {
            view.setRemainderChecked(false);
            view.showChangePasswordDialog(remainder.reachLimitTip);
        } else if (view.isRemainderChecked()) {
            view.setRemainderChecked(true);
            applyAllDiscounts(totalPriceCent);
            if (isFullyCovered()) {
                invoiceInfo = "";
                invoiceJson = defaultInvoice;
                view.showInvoiceType(-1);
            }
        } else {
            view.setRemainderChecked(false);
            applyAllDiscounts(totalPriceCent);
        }
    }

    @Override
    public void onRightsAndInterestsChanged() {
        if (view.isRightsAndInterestsChecked()) {
            applyAllDiscounts(totalPriceCent);
            if (isFullyCovered()) {
                invoiceInfo = "";
                invoiceJson = defaultInvoice;
                view.showInvoiceType(-1);
            }
        } else {
            applyAllDiscounts(totalPriceCent);
        }
    }

    /**
     * Recomputes supplier totals and the full price chain, then redraws the suppliers with the
     * selected experience tickets. The remainder state passed to the view hides the remainder when
     * it is absent, and treats a missing remainder as at its limit.
     */
    private void refreshView() {
        view.hideLoading();
        view.showContent();
        view.setRemainderState(remainder != null && remainder.isShowRemainder(), remainder == null || remainder.isReachLimit(), deduction != null && !TextUtils.isEmpty(deduction.deductionId));
        calcSupplierPrices();
        applyAllDiscounts(calcTotalPrice());
        List<ExperienceInfo> activityExperienceList = null;
        if (experienceTicket != null && null != experienceTicket.experienceList) {
            activityExperienceList = experienceTicket.experienceList;
        }
        view.showSuppliers(supplierList, activityExperienceList);
    }

    /**
     * Same as refreshView but leaves the remainder state untouched, for use after experience
     * selections change.
     */
    private void refreshExperienceView() {
        view.hideLoading();
        view.showContent();
        calcSupplierPrices();
        applyAllDiscounts(calcTotalPrice());
        List<ExperienceInfo> activityExperienceList = null;
        if (experienceTicket != null && null != experienceTicket.experienceList) {
            activityExperienceList = experienceTicket.experienceList;
        }
        view.showSuppliers(supplierList, activityExperienceList);
    }

    @Override
    public void markRemainderReachLimit() {
        remainder.isReachLimit = "1";
    }

    @Override
    public void checkBoundMobile() {
        view.showLoading();
        NetApi.getConfigInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject returnObject) throws Exception {
                view.hideLoading();
                String mobile = returnObject.optString("mobile");
                if (TextUtils.isEmpty(mobile)) {
                    view.openBindPayPhone();
                } else {
                    view.openCheckPayPhone(mobile);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.hideLoading();
                if (error != null) {
                    view.showToast(error.getMessage());
                }
            }
        }, OrderConfirmPresenter.this.toString());
    }

    /**
     * Stock-shortage code for create-order failures; submitCreateOrder shows a confirm dialog for
     * it.
     */
    private boolean isStockShortageError(BYError result) {
        return result.getCode() == 205060;
    }

    /**
     * Codes that submitCreateOrder answers with a toast and a disabled submit button.
     */
    private boolean isPromoError(BYError result) {
        return result.getCode() == 206001 ||
                result.getCode() == 206002 ||
                result.getCode() == 206003 ||
                result.getCode() == 206004 ||
                result.getCode() == 206005;
    }

    /**
     * Codes that submitCreateOrder answers by refreshing the order with a simple order-confirm
     * request.
     */
    private boolean isSubmitRetryError(BYError result) {
        return result.getCode() == 212016
                || result.getCode() == 205059 || result.getCode() == 205055
                || result.getCode() == 205066 || result.getCode() == 205067
                || result.getCode() == 205063 || result.getCode() == 205064
                || result.getCode() == 205101 || result.getCode() == 205102
                || result.getCode() == 205103;
    }

    /**
     * The first pair of codes shows the message and disables submit. The second pair opens the
     * older-user discount dialog. It returns true when either pair matched, which ends the failure
     * chain.
     */
    private boolean handleOlderUserError(BYError result) {
        if (result.getCode() == 602008
                || result.getCode() == 602009) {
            view.showToast(result.getMessage());
            view.setSubmitEnabled(false);
            return true;
        } else if (result.getCode() == 602011
                || result.getCode() == 602010) {
            NDiscountOlderUserDialog dialog = new NDiscountOlderUserDialog(activity);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Maps three codes to password-related views: an error built by extractErrorMessage, a
     * change-password dialog, and a pay-password notice. It returns true when one matched.
     */
    private boolean handlePriceError(BYError result) {
        if (result.getCode() == 212033) {
            view.showPasswordError(extractErrorMessage(result));

            return true;
        }

        if (result.getCode() == 212034) {
            view.showChangePasswordDialog(result.getMessage());

            return true;
        }
        if (result.getCode() == 212038) {
            view.showPayPasswordNotice(result.getMessage());

            return true;
        }

        return false;
    }

    @Override
    public void requestOrderConfirm(boolean retry, boolean simple) {
        view.hideNetError();
        view.showLoading();
        TextSignParams params = new TextSignParams();
        params.put("orderType", orderType);
        params.put("buyEntry", buyEntry);
        if (!TextUtils.isEmpty(requestScene)) {
            params.put("scene", requestScene);
            requestScene = null;
        }
        params.put("pageType", "0"); //0 确认订单页；10神券兑换购买详情页
        params.put("", pageExtra); //兑换券所需信息
        params.put("pageFrom", StringUtils.null2Length0(pageFrom));
        params.put("productSelected", StringUtils.null2Length0(productSelected));
        params.put("firstRequest", this.firstRequest ? "1" : "0");
        Net.postWithTag(API.ORDER_CONFIRM_INFO, params, new GsonCallback2<OrderConfirmInfoBean>(OrderConfirmInfoBean.class) {
            @Override
            public void onSuccess(OrderConfirmInfoBean bean) {
                view.hideLoading();
                backProcessing = false;
                firstRequest = false;
                if (bean != null) {
                    // colorAmountInfo is stored before binding so that applyColorAmount in the
                    // recompute sees the new value.
                    colorAmountInfo = bean.colorAmountInfo;
                }
                if (simple) {
                    handleOrderInfo(bean);
                } else {
                    handleConfirmResult(bean, retry);
                }
                if (bean != null && bean.colorAmountInfo != null) {
                    handleColorAmount(bean.colorAmountInfo);
                }

                // Runs after binding so the view's current visibility decides whether allowances
                // stay checked.
                syncShoppingAllowancesChecked();
            }

            @Override
            public void onFail(BYError result) {
                // This code closes the page with its message instead of showing the network-error
                // state.
                if (result != null && result.getCode() == 627212) {
                    view.showToast(result.getMessage());
                    view.finish();
                    return;
                }
                view.hideLoading();
                view.hideContent();
                view.showNetError();
                backProcessing = false;
                if (result != null) {
                    view.showToast(result.getMessage());
                }
            }
        }, this.toString());
    }

    private void handleConfirmResult(OrderConfirmInfoBean bean, boolean retry) {
        bindOrderInfo(bean);
    }

    /**
     * Status 2 shows the color-amount section and, when a scene is given, opens its dialog.
     * Otherwise, when the helper reports it as available, a full re-request with scene "3" is
     * scheduled after colorAmountDelay; stop cancels that scheduled request.
     */
    private void handleColorAmount(ColorAmountInfoModel colorAmountInfoModel) {
        if (colorAmountInfoModel == null) {
            return;
        }

        colorAmountInfo = colorAmountInfoModel;

        if (2 == colorAmountInfoModel.colorAmountStatus) {
            view.showColorAmount(colorAmountInfoModel);
            if (TextUtils.isEmpty(colorAmountInfo.colorAmountScene)) {
                return;
            }
            onAmountLoaded(colorAmountInfo);
        } else if (ColorAmountHelper.isAvailable(colorAmountInfoModel)) {
            if (handler == null) {
                handler = new WeakHandler();
            }
            handler.postDelayed(() -> {
                requestScene = "3";
                requestOrderConfirm(false, false);
            }, colorAmountInfoModel.colorAmountDelay);
        }
    }

    /**
     * Runs only until defaultInvoice is set. A missing invoice becomes an empty model, and a
     * missing invoice phone is taken from the address. The model is serialized with Gson into both
     * the default and the current invoice JSON. invoiceOptionSupport "5" hides the invoice entry.
     */
    private void applyInvoice(AddressBean bean, InvoiceModel invoice) {
        if (!TextUtils.isEmpty(defaultInvoice)) {
            return;
        }
        if (invoice == null) {
            invoice = new InvoiceModel();
        }
        if (TextUtils.isEmpty(invoice.invoicePhone)) { //不清楚为什么发票使用收件人电话
            invoice.invoicePhone = (bean == null ? null : bean.phone);
        }
        invoiceJson = defaultInvoice =
                NBSGsonInstrumentation.toJson(new Gson(), invoice); //作为若没有输入发票信息，弹出的默认发票
        if ("5".equals(invoice.invoiceOptionSupport)) {
            view.hideInvoice();
        } else {
            view.showInvoice();
        }
    }

    /**
     * Returns an empty string when the error carries no data or the data is not valid JSON.
     */
    private String extractErrorMessage(BYError error) {
        String mData = error.getData();
        if (!TextUtils.isEmpty(mData)) {
            try {
                JSONObject jsonObject = new JSONObject(mData);
                mData = jsonObject.optString("");
                return error.getMessage().replace("", mData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * orderType "7" uses its own tracking event name; every other type uses the default submit
     * event.
     */
    private String getClickEventName() {
        switch (orderType) {
            case "7":
                return "newuser_order.event_click";
            default:
                return "submt_confirmation_order";
        }
    }

    /**
     * With an order id, a completed payment opens the result page for the group, yqp or lottery
     * type, or the generic result page; otherwise it opens the prepay page. openVerifyPhone
     * follows in both cases. The click event is tracked even when no order id came back.
     */
    private void handleOrderCreated(BYOrderIdInfo result) {
        if (BYStringHelper.isNotEmpty(result.orderid)) {
            if (result.completePay()) {
                if (result.isGroupOrder()) {
                    view.showGroupPayResult(result.orderid);
                } else if (result.isYqpOrder()) {
                    view.goYqpOrder(result.orderid);
                } else if (result.isLotteryOrder()) {
                    view.openCashBackDetail(result.orderid);
                } else {
                    view.showPayResult(result.orderid);
                }
            } else {
                view.startPrepayPage(result.orderid, result.orderType);
            }
            view.openVerifyPhone();
        }

        Utils.getBiUtils().getUbUtils().trackUb(getClickEventName(), null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
    }

    //是否全部用积分、余额、现金红包等支付，意味着所有的支付金额都被这些账户余额抵扣了
    private boolean isFullyCovered() {
        return payableCent <= 0;
    }

    @Override
    public void submitOrder() {
        if (address == null || TextUtils.isEmpty(address.addressId)) {
            view.showToast("请填写收货人信息");
            return;
        }

        String overStockName = findOverStockProductName();
        if (overStockName != null) {
            view.showToast(overStockName + "商品当前原材料库存不足，请重新选择商品");
            view.openPayPasswordSettingWithRequest();
            return;
        }

        String offShelfName = findOffShelfProductName();
        if (offShelfName != null) {
            view.showToast(offShelfName + "商品已下架，请重新选择商品");
            view.openPayPasswordSetting();
            return;
        }

        if (view.isRemainderChecked() && remainderCent > 0) {
            checkInvoiceSet();
        } else {
            createOrder(null);
        }
    }

    @Override
    public void createOrder(String password) {
        view.showProgressDialog();
        if (createOrderInfo == null) {
            createOrderInfo = new BYCreateOrderInfo();
        }
        createOrderInfo.setShopCarIds(buildShopCarIds());
        createOrderInfo.setAddressId(address.addressId);
        createOrderInfo.setInvoiceInfo(invoiceInfo == null ? "" : invoiceInfo);
        createOrderInfo.setpExpress(buildPExpress());
        createOrderInfo.setSendType(buildSendTypes());
        createOrderInfo.setSouceType(0);
        createOrderInfo.setDiscountCode("");
        // The total is taken from the current supplier totals, before any discount.
        createOrderInfo.allPriceStr = BYNumberHelper.formatCents(calcTotalPrice(), BYNumberHelper.zeroPattern);
        // The balance is used only when the box is checked and a password was entered; the
        // password is digested and encoded before it is stored, and the amount sent is
        // remainderCent.
        if (view.isRemainderChecked() && !TextUtils.isEmpty(password)) {
            createOrderInfo.setIsUse("1");

            createOrderInfo.setPassword(SecurityUtils.encode(SecurityUtils.digest(password.getBytes())));

            createOrderInfo.setRemainder(BYNumberHelper.formatCents(remainderCent, BYNumberHelper.zeroPattern));
        } else {
            createOrderInfo.setIsUse("0");
            createOrderInfo.setPassword("");
            createOrderInfo.setRemainder("");
        }

        // 优惠信息
        if (hasRedBag() && (TextUtils.isEmpty(privilege.isCanUse) ||
                "0".equals(privilege.isCanUse))) {
            createOrderInfo.setPrivilegeId(privilege.privilegeId);
            createOrderInfo.setRedBagCashPriceStr(privilege.getRedBagCashPriceStr());
        } else {
            createOrderInfo.setPrivilegeId("");
            createOrderInfo.setRedBagCashPriceStr("");
        }

        // 经验券
        if (hasExperience() && (TextUtils.isEmpty(experienceTicket.isCanUse) ||
                "0".equals(experienceTicket.isCanUse)) && !isZeroPrice(getExperienceTicket().experienceStr)
                && experienceTicket.experienceList != null && experienceTicket.experienceList.size() > 0) {
            List<BYCreateOrderInfo.ExperienceParam> list = new ArrayList<>();
            for (int i = 0; i < experienceTicket.experienceList.size(); i++) {
                BYCreateOrderInfo.ExperienceParam experienceParam = new BYCreateOrderInfo.ExperienceParam();
                experienceParam.ticketId = experienceTicket.experienceList.get(i).ticketId;
                list.add(experienceParam);
            }
            createOrderInfo.setExperienceParam(NBSGsonInstrumentation.toJson(new Gson(), list));
            createOrderInfo.setExperiencePriceStr(experienceTicket.experienceStr);
        } else {
            createOrderInfo.setExperienceParam("");
            createOrderInfo.setExperiencePriceStr("");
        }

        //权益金额
        if (hasRightsAndInterests() && view.isRightsAndInterestsChecked() && !isZeroPrice(BYNumberHelper.formatCents(rightsDeductionCent, BYNumberHelper.zeroPattern))) {
            createOrderInfo.setRightsAndInterestsId(rightsAndInterests.rightsAndInterestsId);
            createOrderInfo.setRightsAndInterestsPriceStr(BYNumberHelper.formatCents(rightsDeductionCent, BYNumberHelper.zeroPattern));
        } else {
            createOrderInfo.setRightsAndInterestsId("");
            createOrderInfo.setRightsAndInterestsPriceStr("");
        }

        //每日上新
        if (hasDailyUpdate()) {
            createOrderInfo.setDailyUpdatePriceStr(dailyUpdate.dailyUpdatePriceStr);
            createOrderInfo.setNewProductCouponId(dailyUpdate.newProductCouponId);
        }

        //象抽象得（挑战任意抽）
        if (lotteryPrice != null && !TextUtils.isEmpty(lotteryPrice.lotteryPriceStr) && !TextUtils.isEmpty(lotteryPrice.grabCashBillId)) {
            createOrderInfo.setLotteryPriceStr(lotteryPrice.lotteryPriceStr);
            createOrderInfo.setGrabCashBillId(lotteryPrice.grabCashBillId);
        }

        // For orderType "15" these fields are filled even without a new-user discount string; suId
        // and count come from the first supplier.
        if ((newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceStr)) || //新人首单减免
                "15".equals(orderType)) {
            createOrderInfo.setNewUserDiscountsStr(newUserDiscounts.discountsPriceStr);
            createOrderInfo.setSuId(getFirstSuId());
            createOrderInfo.setNum(getFirstSupplierProductCount());
        }

        //积分抵扣
        if (deduction == null || deduction.isDeductionIdEmpty()) {
            createOrderInfo.setDeductionId(null);
            createOrderInfo.setDeductionPriceStr(null);
        } else {
            createOrderInfo.setDeductionId(deduction.deductionId);
            createOrderInfo.setDeductionPriceStr(deduction.deductionPriceStr);
        }

        //购物津贴
        if (shoppingAllowances == null || !shoppingAllowances.isChecked) {
            createOrderInfo.shoppingAllowancesId = null;
            createOrderInfo.shoppingAllowancesStr = null;
        } else {
            createOrderInfo.shoppingAllowancesId = shoppingAllowances.shoppingAllowancesId;
            createOrderInfo.shoppingAllowancesStr = shoppingAllowances.useAllowancesSumPriceStr;
        }

        //聚色集金
        createOrderInfo.setType(orderType);
        // The color-amount id and price are sent whenever the model exists, whatever its status.
        if (colorAmountInfo != null) {
            createOrderInfo.colorAmountId = colorAmountInfo.colorAmountId;
            createOrderInfo.colorAmountPriceStr = colorAmountInfo.colorAmountPrice;
        } else {
            createOrderInfo.colorAmountId = null;
            createOrderInfo.colorAmountPriceStr = null;
        }

        //换购商品
        if (markupInfo != null && markupInfo.productList.size() > 0) {
            createOrderInfo.markupProductList = markupInfo.productList;
        } else {
            createOrderInfo.markupProductList = null;
        }

        createOrderInfo.pageFrom = pageFrom;
        submitCreateOrder(createOrderInfo);
    }

    /**
     * Only empty, "0", "0.0" and "0.00" count as zero, so any other zero formatting would be
     * treated as non-zero.
     */
    private boolean isZeroPrice(String price) {
        return TextUtils.isEmpty(price) || "0".equals(price) || "0.0".equals(price) || "0.00".equals(price);
    }

    @Override
    public void setExperienceList(List<ExperienceInfo> experienceList) {
        if (experienceTicket != null) {
            experienceTicket.experienceList = experienceList;
            int experienceCent = 0;
            if (experienceList != null && experienceList.size() > 0) {
                for (int i = 0; i < experienceTicket.experienceList.size(); i++) {
                    experienceCent += experienceTicket.experienceList.get(i).getPriceCent();
                }
            }
            experienceTicket.experienceCent = String.valueOf(experienceCent);
            experienceTicket.experienceStr = BYNumberHelper.formatCents(experienceCent, BYNumberHelper.zeroPattern);
            if (experienceCent == 0) {
                experienceTicket.isCanUse = "0";
                if (hasRedBag()) {
                    privilege.isCanUse = "2";
                }
            } else {
                experienceTicket.isCanUse = "0";
                if (hasRedBag()) {
                    privilege.isCanUse = "1";
                }
            }
            view.showExperienceAndPrivilege(hasRedBag(), hasExperience());
            refreshExperienceView();
        }
    }

    @Override
    public void setDeduction(DeductionOrderBean deductionOrderBean) {
        if (deductionOrderBean != null && !isOverPayable(deductionOrderBean.getDeductionPriceCent())) {
            view.showToast("不支持0元订单");
            return;
        }
        this.deduction = deductionOrderBean;
        view.showDeduction(deductionOrderBean);
        if (deduction != null && !TextUtils.isEmpty(deduction.deductionId) && shoppingAllowances != null) {
            //选了积分则取消购物津贴
            shoppingAllowances.isChecked = false;
            view.setShoppingAllowances(shoppingAllowances);
        }
        updatePrivilegeState();
        applyRemainderState();
        applyAllDiscounts(calcTotalPrice());
    }

    @Override
    public ShoppingAllowancesInfoBean getShoppingAllowances() {
        return shoppingAllowances;
    }

    @Override
    public void setShoppingAllowances(boolean selected, ShoppingAllowancesInfoBean shoppingAllowancesInfoBean) {
        this.shoppingAllowances = shoppingAllowancesInfoBean;
        if (selected && deduction != null) {
            deduction.deductionId = null;
            view.showDeduction(deduction);
        }
        updatePrivilegeState();
        applyAllDiscounts(calcTotalPrice());
    }

    @Override
    public PrivilegeOrderBean getPrivilege() {
        return privilege;
    }

    @Override
    public void showTotalPrice() {
        view.showPrice(BYNumberHelper.formatCents(totalPriceCent, BYNumberHelper.zeroPattern));
    }

    @Override
    public OrderConfirmType getOrderConfirmType() {
        OrderConfirmType confirmType = OrderConfirmType.fromCode(orderType);
        return confirmType == OrderConfirmType.LOTTERY ? OrderConfirmType.LOTTERY_QIANG_FAN_XIAN : confirmType;
    }

    @Override
    public boolean isOverPayable(int deductionPriceCent) {
        int discountPriceCent = calcTotalPrice();//商品总金额
        if (newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceCent)) {
            int newUserDiscountCent = newUserDiscounts.getDiscountsPriceCent();
            discountPriceCent -= newUserDiscountCent >= discountPriceCent ? discountPriceCent : newUserDiscountCent;
        }
        if (this.privilege != null && "1".equals(this.privilege.privilegeAmountType) && hasRedBag() && (TextUtils.isEmpty(privilege.isCanUse) ||
                "0".equals(privilege.isCanUse))) {
            int redBagCashPriceCent = (int) privilege.getRedBagCashPriceCent();
            discountPriceCent -= redBagCashPriceCent >= discountPriceCent ? discountPriceCent : redBagCashPriceCent;
        }

        return discountPriceCent - deductionPriceCent > 0;
    }

    public void submitCreateOrder(BYCreateOrderInfo createOrderInfo) {
        // On success the activity back stack is cleared before the result page opens. On failure
        // the branches are tested in order and the first match wins. The two handle* checks
        // already perform their view actions inside the condition.
        NetApi.createOrder(new GsonCallback2<BYOrderIdInfo>(BYOrderIdInfo.class) {
            @Override
            public void onSuccess(BYOrderIdInfo result) {
                view.dismissProgressDialog();
                ActivityBackStack.clearActivities();
                handleOrderCreated(result);
            }

            @Override
            public void onFail(BYError result) {
                view.dismissProgressDialog();
                if (isSubmitRetryError(result)) {
                    view.onOrderRefreshed();
                    view.showToast(result.getMessage());
                    requestOrderConfirm(false, true);
                } else if (isStockShortageError(result)) {        //原材料库存不足,重新选择商品
                    view.onOrderRefreshed();
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        // The dialog mode is 1 only when orderType is empty, and 0 otherwise.
                        view.showConfirmDialog(result.getMessage(), "".equals(orderType) ? 1 : 0);
                    }
                } else if (!TextUtils.isEmpty(orderType) && "7".equals(orderType) && NewUserExclusiveErrorHandle.isExclusiveError(result)) {
                    NewUserExclusiveErrorHandle errorHandle = new NewUserExclusiveErrorHandle(activity);
                    String suId = getFirstSuId();
                    errorHandle.setSuId(suId);
                    errorHandle.setOldCustomer(true);
                    errorHandle.handleError(result);
                } else if (!TextUtils.isEmpty(orderType) && "7".equals(orderType) && NewUserExclusiveErrorHandle.isCommonPayError(result)) {
                    view.showToast(result.getMessage());
                    view.setSubmitEnabled(false);
                } else if (handleOlderUserError(result)) {
                    return;
                } else if (!TextUtils.isEmpty(orderType) && "11".equals(orderType)
                        && NewDailyOrderConfirmErrorHandle.isConfirmError(result)) {
                    view.showToast(result.getMessage());
                    view.setSubmitEnabled(false);
                } else if (isPromoError(result)) {
                    view.showToast(result.getMessage());
                    view.setSubmitEnabled(false);
                } else if (handlePriceError(result)) {
                    return;
                } else if (result.getCode() == 205135) {
                    view.showToast(result.getMessage());
                    view.setSubmitEnabled(false);
                    requestOrderConfirm(false, true);
                } else if (result.getCode() == 627201 || result.getCode() == 627202
                        || result.getCode() == 627206 || result.getCode() == 627207) {
                    view.showToast(result.getMessage());
                } else {
                    // For unmatched codes the view is told that submission failed; two codes
                    // additionally open the pay-password setting page after a refresh request.
                    view.onSubmitError();
                    view.showToast(result.getMessage());
                    if (result.getCode() == 212015) {
                        view.setSubmitEnabled(false);
                    }
                    if (result.getCode() == 205017
                            || result.getCode() == 205010) {
                        view.openPayPasswordSettingWithRequest();
                    }
                }
            }
        }, createOrderInfo, view.getBiStp(), view.getBiCtp(), this.toString());
    }

    /**
     * Returns the first non-empty unsupported-express tip among all products, or "" when there is
     * none.
     */
    private String getUnsupportExpressTip() {
        for (OrderConfirmInfoBean.SupplierBean supplierBean : supplierList) {
            for (OrderConfirmInfoBean.ProductBean productBean : supplierBean.productList) {
                if (!TextUtils.isEmpty(productBean.unSupportExpressTip)) {
                    return productBean.unSupportExpressTip;
                }
            }
        }

        return "";
    }

    /**
     * A red bag exists only with a privilege id, a non-empty amount string and a non-zero amount.
     */
    private boolean hasRedBag() {
        return privilege != null && !TextUtils.isEmpty(privilege.privilegeId) &&
                !TextUtils.isEmpty(privilege.getRedBagCashPriceStr()) && privilege.getRedBagCashPriceCent() != 0;
    }

    /**
     * Checks only that the amount strings are present, so a zero amount still counts as having
     * experience.
     */
    private boolean hasExperience() {
        return experienceTicket != null && !TextUtils.isEmpty(experienceTicket.experienceStr)
                && !TextUtils.isEmpty(experienceTicket.experienceCent);
    }

    /**
     * Requires both an id and an amount string.
     */
    private boolean hasRightsAndInterests() {
        return rightsAndInterests != null && !TextUtils.isEmpty(rightsAndInterests.rightsAndInterestsId)
                && !TextUtils.isEmpty(rightsAndInterests.rightsAndInterestsPriceStr);
    }

    /**
     * Requires both the cent value and the display string.
     */
    private boolean hasDailyUpdate() {
        return dailyUpdate != null && !TextUtils.isEmpty(dailyUpdate.dailyUpdatePriceCent)
                && !TextUtils.isEmpty(dailyUpdate.dailyUpdatePriceStr);
    }

    @Override
    public void onAmountLoaded(ColorAmountInfoModel colorAmountInfoModel) {
        this.colorAmountInfo = colorAmountInfoModel;
        new ColorAmountDialog(activity, "", colorAmountInfoModel, new ColorAmountDialog.IColorAmount() {


            @Override
            public void onClose(ColorAmountDialog dialog) {
                dialog.dismiss();
                Utils.getBiUtils().getUbUtils().trackUb("limited_time_collection_click_close", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            }

            @Override
            public void onConfirm(ColorAmountDialog dialog) {
                dialog.dismiss();
                submitOrder();
                Utils.getBiUtils().getUbUtils().trackUb("limited_time_collection_click_to_pay", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            }
        }).show();
    }

    /**
     * No-op in this presenter; the welfare checkbox does not change any price here.
     */
    @Override
    public void onWelfareCheckChanged(boolean isChecked) {

    }

    /**
     * No-op; the error tip is not used by this presenter.
     */
    public void onErrorTipChanged(String errorTip) {

    }

    @Override
    public boolean isDeductionShown() {
        return false;
    }

    @Override
    public BackInterceptDialogBean getBackInterceptDialog() {
        return null;
    }
}
