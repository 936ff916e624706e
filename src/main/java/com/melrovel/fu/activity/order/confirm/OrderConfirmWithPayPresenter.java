/*
 * Drives an order confirmation screen that can pay part of the price from the account balance. It
 * loads the order from the server, keeps each discount model in a field, and recomputes the amount
 * due whenever the user changes an option. calcPayPrice is the hub: each toggle handler first
 * updates shared state, such as isCanUse flags or checked markers, and then reruns that chain from
 * a fresh or cached total. submitOrder checks the order and asks for a pay password when balance
 * is used. createOrder then turns the same fields into one BYCreateOrderInfo for
 * requestCreateOrder, whose failure handler maps server codes to view actions. Every network call
 * is tagged with toString(), so destroy can cancel all of them.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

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
import com.melrovel.fu.model.deduction.IDeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.BackInterceptDialogBean;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.RemainderBean;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the confirm view and the color-amount helper callback. All state lives in instance
 * fields, which network callbacks and view events both read and write.
 */
public class OrderConfirmWithPayPresenter implements OrderConfirmContract.IPresenter, ColorAmountHelper.IColorAmountHelp {
    /**
     * isCanUse values are strings. In calcPayPrice and createOrder, empty or "0" means the red bag
     * or experience amount is applied, and any other value skips it. updatePrivilegeState also
     * writes IS_CANUSE_UNABLE - 2 ("1") and IS_CANUSE_UNABLE - 1 ("2").
     */
    private static final int IS_CANUSE_ENABLE = 0;//平台红包/体验金 可用
    private static final int IS_CANUSE_UNABLE = 3;//平台红包/体验金 不可用
    /**
     * Passed to view.showInvoiceType each time the invoice choice is reset to the server default.
     */
    private static final int CACHEIDX_TYPE_ELSEWAY = -1;

    protected Activity activity;
    protected OrderConfirmContract.IView view;

    private AddressBean address;
    private List<OrderConfirmInfoBean.SupplierBean> supplierList;
    private PrivilegeOrderBean privilege;
    private ExperienceOrderConfirmInfoBean experienceInfo;
    private RemainderBean remainder;
    private ReturnWithoutWorryBean returnWithoutWorry;
    private WelfareOrderBean welfareOrder;
    private DeductionOrderBean deductionOrder;
    private ShoppingAllowancesInfoBean shoppingAllowances;
    private OrderConfirmInfoBean.NewUserDiscountsBean newUserDiscounts;// 老用户优惠
    public OrderConfirmInfoBean.XBuyInfoModel xBuyInfo;// 1x1模型
    private OrderConfirmInfoBean.GoldCoinBean goldCoin;// 金币抵扣模型
    public OrderConfirmInfoBean.BuyTwoAgainstOneInfoBean buyTwoAgainstOneInfo;// 买1赠1信息
    private OrderConfirmInfoBean.TwoGoodsNDiscountInfoBean twoGoodsNDiscount; // 两件N折
    private OrderConfirmInfoBean.DailyUpdateInfo dailyUpdateInfo; // 每日上新优惠
    private OrderConfirmInfoBean.MaskInfo maskInfo;//抽奖返现赠送口罩 领取信息
    private OrderConfirmInfoBean.LotteryPriceBean lotteryPrice; //抽奖返现模型
    private RightsAndInterestsInfoBean rightsAndInterests;// 权益卡信息
    private RedemptionInfo markupInfo;// 加价购
    public BackInterceptDialogBean backInterceptDialog;//返回拦截弹窗

    /**
     * Sent as orderType by requestOrderConfirm and as type by createOrder. Many branches compare
     * it with fixed string codes such as "7", "11", "12" and "15".
     */
    protected String orderType = "0";// 默认普通订单
    protected String buyEntry;
    protected String pageFrom; // 入口
    protected String productSelected; // 产品Id
    private String suId;// 商品suId
    private String activityBillId;//限量抢购
    /**
     * Created on the first createOrder and reused by every later submission from this presenter.
     */
    private BYCreateOrderInfo createOrderInfo;
    /**
     * invoice is what the order request sends; empty means no invoice was chosen. invoiceText is
     * the JSON used by the invoice page, and it falls back to defaultInvoice, the serialized
     * server model built in applyInvoice.
     */
    private String invoice;// 当前发票
    private String defaultInvoice;
    private String invoiceText;// 用于发票界面显示的发票
    /**
     * Guards reloadExperienceTickets against overlapping requests. Both callbacks clear it.
     */
    private boolean experienceRequesting;
    /**
     * Created lazily. It holds the delayed color-amount refresh and the busy-flag reset, so stop
     * can remove them.
     */
    private WeakHandler delayHandler;

    /**
     * Result of the last calcPayPrice run. When the balance box is checked, the balance portion
     * has already been taken off.
     */
    private int payPriceCent;// 实付金额
    /**
     * Balance portion from applyRemainder: the smaller of the amount left after all other steps
     * and the available balance. It is 0 when balance is not offered.
     */
    private int remainderCent;// 余额支付的钱
    /**
     * Cached sum of supplier totals, written only by calcTotalPriceCent. Handlers that recompute
     * from allPriceCent depend on an earlier call having filled it.
     */
    private int allPriceCent;// 订单总价
    /**
     * Holds the balance checkbox state while toggleRemainderView hides the view, so turning
     * welfare off can restore it.
     */
    private boolean remainderChecked;// 是否勾选了余额支付
    /**
     * Amount taken by the rights card in the last calc. createOrder sends it only when it formats
     * to a non-zero price.
     */
    private int rightsAndInterestsCent;// 使用权益卡的钱

    /**
     * Sent as "1" until the first successful requestOrderConfirm, then as "0".
     */
    private boolean firstRequest = true;//是否是第一次订单确认接口请求
    /**
     * While true, handleBackIntercept blocks back navigation. The response callbacks clear it, and
     * so does the 2000 ms reset posted on delayHandler.
     */
    public boolean colorAmountBusy = false;//标志彩金数据是否获取中
    /**
     * Once set, the back-press refresh of color-amount data is not started again for this
     * presenter.
     */
    public boolean colorAmountRefreshed = false;//标志是否彩金实时更新过
    private ColorAmountInfoModel colorAmountInfo;//彩金数据
    /**
     * One-shot value: requestOrderConfirm sends it as "scene" and clears it, so it goes only with
     * the next request.
     */
    private String colorAmountScene;//彩金请求场景

    @Override
    public void setSuId(String suId) {
        this.suId = suId;
    }

    /**
     * Keeps the activity and view for the presenter's lifetime and calls
     * LatestBiParamSourceHolder.savePrevious() once, at creation.
     */
    public OrderConfirmWithPayPresenter(Activity activity, OrderConfirmContract.IView view) {
        this.activity = activity;
        this.view = view;
        LatestBiParamSourceHolder.savePrevious();
    }

    @Override
    public void reloadExperienceTickets() {
        // Does nothing while a reload is in flight or before a confirm response has supplied an
        // experience model, since the callback edits that model.
        if (!experienceRequesting && experienceInfo != null) {
            experienceRequesting = true;
            view.showLoading();
            TextSignParams textSignParams = new TextSignParams();
            // The idcard parameter is the logged-in user's value, or an empty string when no one
            // is logged in.
            if(LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                textSignParams.put("idcard", LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().idcard);
            } else {
                textSignParams.put("idcard", "");
            }
            Net.postWithTag(API.ORDER_CONFIRM_EXPERIENCE_LIST, textSignParams, new GsonCallback2<OrderConfirmExperienceListResult>(OrderConfirmExperienceListResult.class) {
                @Override
                public void onSuccess(OrderConfirmExperienceListResult result) {

                    // loadedList is the user's current ticket selection. It is pruned down to
                    // tickets the server still returns.
                    List<ExperienceInfo> loadedList = experienceInfo.experienceList;
                    boolean modifiedUnavailableList = false;//标志不可使用的体验金列表是否有变化
                    if (loadedList != null && loadedList.size() > 0) {
                        if (result == null) {//重新请求后返回数据为空
                            experienceInfo.experienceList.clear();
                            modifiedUnavailableList = true;
                        } else if (result.experienceList == null || result.experienceList.size() <= 0) {//重新请求后可获取的体验金列表为空
                            experienceInfo.experienceList.clear();
                            modifiedUnavailableList = true;
                        } else {
                            // Walks backwards so that removing index i does not shift the entries
                            // not yet visited.
                            for (int i = experienceInfo.experienceList.size() - 1; i >= 0; i--) {
                                ExperienceInfo loadedItem = experienceInfo.experienceList.get(i);
                                boolean isInNewList = false;

                                // Inside this loop the name experienceInfo is the server item, not
                                // the field. A selected ticket survives only when both supplierId
                                // and ticketId are non-empty on both sides and equal. Example:
                                // selection (S1,T1),(S1,T2) with server list (S1,T2) removes T1
                                // and sets the changed flag.
                                for (ExperienceInfo experienceInfo : result.experienceList) {
                                    if (!TextUtils.isEmpty(loadedItem.supplierId) && !TextUtils.isEmpty(experienceInfo.supplierId)
                                            && loadedItem.supplierId.equals(experienceInfo.supplierId)
                                            && !TextUtils.isEmpty(loadedItem.ticketId) && !TextUtils.isEmpty(experienceInfo.ticketId)
                                            && loadedItem.ticketId.equals(experienceInfo.ticketId)) {
                                        isInNewList = true;
                                        break;
                                    }
                                }
                                if (!isInNewList) {
                                    experienceInfo.experienceList.remove(i);
                                    modifiedUnavailableList = true;
                                }
                            }
                        }
                    }
                    experienceRequesting = false;
                    view.hideLoading();
                    // Totals, flags and prices are rebuilt only when the selection shrank. An
                    // unchanged selection leaves the price alone.
                    if (modifiedUnavailableList) {
                        // 更新选择体验金价格
                        int useTotalMoney = 0;
                        // The new total is the sum of the remaining ticket cents; an empty list
                        // gives 0. Example: tickets of 500 and 1200 give experienceCent "1700". A
                        // 0 total marks experience usable and, when a red bag exists, sets its
                        // flag to "2" so it is not deducted.
                        if (experienceInfo.experienceList != null && experienceInfo.experienceList.size() > 0) {
                            for (int i = 0; i < experienceInfo.experienceList.size(); i++) {
                                useTotalMoney = useTotalMoney + experienceInfo.experienceList.get(i).getPriceCent();
                            }
                        }
                        experienceInfo.experienceCent = String.valueOf(useTotalMoney);
                        experienceInfo.experienceStr = BYNumberHelper.formatCents(useTotalMoney, BYNumberHelper.zeroPattern);

                        // 更新状态
                        if (useTotalMoney == 0) {// 无需支付
                            experienceInfo.isCanUse = "0";// 默认使用体验金
                            if (hasPrivilegeInfo()) {
                                privilege.isCanUse = "2";// 默认平台红包不可用
                            }
                        }
                        view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());

                        // 更新价格文本
                        refreshExperienceViews();
                    }

                    // Chooses what the chooser shows as selected. It shows the pruned selection
                    // when any remains, or no server data when the result is null. Otherwise it
                    // shows the server's optimal list, or the emptied selection if pruning removed
                    // everything. When result is null the selection was cleared above, so the
                    // first branch never reads a null result.
                    if (experienceInfo.experienceList != null && experienceInfo.experienceList.size() > 0) {
                        view.showExperienceChooseList(result.experienceList, experienceInfo.experienceList, result.ruleText);
                    } else if (result == null) {
                        view.showExperienceChooseList(null, experienceInfo.experienceList, null);
                    } else {
                        if (!modifiedUnavailableList) {
                            view.showExperienceChooseList(result.experienceList, result.optimalExperienceList, result.ruleText);
                        } else {
                            view.showExperienceChooseList(result.experienceList, experienceInfo.experienceList, result.ruleText);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) {
                    // On failure the selection and prices stay as they were; only the guard and
                    // the loading state are reset.
                    experienceRequesting = false;
                    if (error != null) {
                        view.showToast(error.getMessage());
                    }
                    view.hideLoading();
                }
            }, toString());
        }
    }

    /**
     * pageExtra is sent only by the plain confirm flow; this order request has no field for it.
     */
    @Override
    public void setPageExtra(String pageExtra) {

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
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public void setActivityBillId(String activityBillId) {
        this.activityBillId = activityBillId;
    }

    @Override
    public void setBuyEntry(String buyEntry) {
        this.buyEntry = buyEntry;
    }

    @Override
    public OrderConfirmType getOrderConfirmType() {
        // LOTTERY is reported as LOTTERY_QIANG_FAN_XIAN; every other code passes through fromCode
        // unchanged.
        OrderConfirmType orderConfirmType = OrderConfirmType.fromCode(orderType);
        if (orderConfirmType == OrderConfirmType.LOTTERY) {
            orderConfirmType = OrderConfirmType.LOTTERY_QIANG_FAN_XIAN;
        }
        return orderConfirmType;
    }

    /**
     * 计算订单总价
     */
    private int calcTotalPriceCent() {
        // With no order loaded it returns 0 without touching allPriceCent, so the cache keeps its
        // earlier value.
        if (supplierList == null) {
            return 0;
        }
        // Example: supplier totals 3000 and 4500 cents give allPriceCent 7500.
        allPriceCent = 0;
        // 计算订单总价
        for (int i = 0; i < supplierList.size(); i++) {
            OrderConfirmInfoBean.SupplierBean supplierBean = supplierList.get(i);
            allPriceCent += supplierBean.allPriceCent;
        }
        return allPriceCent;
    }

    /**
     * 构建发货方式参数：每个商家均为 0
     */
    private String buildSendTypeParam() {
        StringBuffer sendTypeStrBuilder = new StringBuffer();
        // Builds "supplierId|0" per supplier, joined by commas. Example: suppliers A and B give
        // "A|0,B|0".
        for (int i = 0; i < supplierList.size(); i++) {
            OrderConfirmInfoBean.SupplierBean supplierBean = supplierList.get(i);
            sendTypeStrBuilder.append(supplierBean.supplierId + "|" + "0");
            if (i != supplierList.size() -1) {
                sendTypeStrBuilder.append(",");
            }
        }
        return sendTypeStrBuilder.toString();
    }

    /**
     * 构建【商家id|pExpress】参数
     */
    private String buildPExpressParam() {
        StringBuffer pExpressStrBuilder = new StringBuffer();
        for (int i = 0; i < supplierList.size(); i++) {
            OrderConfirmInfoBean.SupplierBean supplierBean = supplierList.get(i);
            // A null or empty pExpress becomes an empty segment. Example: "A|x,B|".
            pExpressStrBuilder.append(supplierBean.supplierId + "|" + (TextUtils.isEmpty(supplierBean.pExpress) ? "" : supplierBean.pExpress));
            if (i != supplierList.size() - 1) {
                pExpressStrBuilder.append(",");
            }
        }

        return pExpressStrBuilder.toString();
    }

    /**
     * Returns the first product whose ordered num exceeds storeNum, with both parsed as ints. Any
     * exception during the scan, such as a non-numeric value or a null list, returns null, which
     * submitOrder treats as no shortage.
     */
    private String findOverStockProductName() {
        try {
            for (int i = 0; i < supplierList.size(); i++) {
                List<OrderConfirmInfoBean.ProductBean> productList = supplierList.get(i).productList;
                for (int j = 0; j < productList.size(); j++) {
                    OrderConfirmInfoBean.ProductBean product = productList.get(j);
                    if (Integer.parseInt(product.num) > Integer.parseInt(product.storeNum)) {
                        return product.productName;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    private String findOffShelfProductName() {
        for (int i = 0; i < supplierList.size(); i++) {
            List<OrderConfirmInfoBean.ProductBean> productList = supplierList.get(i).productList;
            for (int j = 0; j < productList.size(); j++) {
                OrderConfirmInfoBean.ProductBean product = productList.get(j);
                // saleStatus "0" counts as off shelf; the first match across all suppliers wins.
                if ("0".equals(product.saleStatus)) {
                    return product.productName;
                }
            }
        }

        return null;
    }

    /**
     * 不支持的物流方式提示
     */
    private String getUnSupportExpressTip() {
        // Returns the first non-empty product tip across all suppliers, or "" when there is none.
        // The view shows it beside the address tip.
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
     * 返回是否有体验金信息
     */
    private boolean hasExperienceInfo() {
        // Both the display string and the cent string must be non-empty. reloadExperienceTickets
        // and setExperienceList write the two together.
        return experienceInfo != null && !TextUtils.isEmpty(experienceInfo.experienceStr)
                && !TextUtils.isEmpty(experienceInfo.experienceCent);
    }

    private boolean hasDailyUpdateInfo() {
        return dailyUpdateInfo != null && !TextUtils.isEmpty(dailyUpdateInfo.dailyUpdatePriceCent) && !TextUtils.isEmpty(dailyUpdateInfo.dailyUpdatePriceStr);
    }

    /**
     * 返回是否有平台红包信息
     */
    private boolean hasPrivilegeInfo() {
        // A red bag whose cent value is 0 counts as absent, so it gets no entry and no deduction.
        return privilege != null && !TextUtils.isEmpty(privilege.privilegeId)
                && !TextUtils.isEmpty(privilege.getRedBagCashPriceStr())
                && privilege.getRedBagCashPriceCent() != 0;
    }

    private boolean hasRightsAndInterests() {
        return rightsAndInterests != null && !TextUtils.isEmpty(rightsAndInterests.rightsAndInterestsId)
                && !TextUtils.isEmpty(rightsAndInterests.rightsAndInterestsPriceStr);
    }

    /**
     * After each confirm reload, the checked state comes from the view's isOnlyAllowancesVisible
     * rather than from the server model.
     */
    private void resetShoppingAllowances() {
        if(shoppingAllowances != null){
            shoppingAllowances.isChecked = view.isOnlyAllowancesVisible();
            view.setShoppingAllowances(shoppingAllowances);
        }
    }

    /**
     * Welfare counts as offered only when isCanBuyWelfare is "1"; while it is, both bind paths
     * hide the work deduction entry.
     */
    private boolean isCanBuyWelfare() {
        return welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare);
    }

    /**
     * Binds the balance data first so that applyRemainder inside calcPayPrice reads the new model.
     * It then recomputes from a fresh total and redraws the supplier rows with the chosen tickets.
     */
    private void refreshPriceViews() {
        view.hideLoading();
        view.showContent();

        // 绑定价格数据
        view.getRemainderView().bindData(remainder);
        calcPayPrice(calcTotalPriceCent());

        // 设置优惠券入口文本
        List<ExperienceInfo> experienceList = null;
        if (experienceInfo != null && experienceInfo.experienceList != null) {
            experienceList = experienceInfo.experienceList;
        }
        view.showSuppliers(supplierList, experienceList);
    }

    /**
     * Same as refreshPriceViews but leaves the balance view's data unchanged. Ticket selection
     * changes use it.
     */
    private void refreshExperienceViews() {
        view.hideLoading();
        view.showContent();

        calcPayPrice(calcTotalPriceCent());
        // 设置优惠券入口文本
        List<ExperienceInfo> experienceList = null;
        if (experienceInfo != null && experienceInfo.experienceList != null) {
            experienceList = experienceInfo.experienceList;
        }
        view.showSuppliers(supplierList, experienceList);
    }

    @Override
    public void setInvoiceInfo(String invoice) {
        this.invoice = invoice;
    }

    @Override
    public void setInvoiceJson(String invoiceText) {
        if (TextUtils.isEmpty(invoiceText)) {
            this.invoiceText = defaultInvoice;
        } else {
            this.invoiceText = invoiceText;
        }
    }

    /**
     * Each step receives what the previous one left, so order matters. Welfare adjusts first, then
     * the unclamped deduction and allowances, then discounts each capped at the remainder. Markup
     * adds, and balance comes last so it covers only what is really due. Example: total 10000, red
     * bag 3000, experience 8000, balance 5000 checked: 7000 after the red bag, 0 after experience
     * capped at 7000, remainderCent 0, paid 0.
     */
    private void calcPayPrice(int totalPriceCent) {
        // 依次抵扣各项优惠，最后计算余额支付
        int priceCent1 = applyWelfareDeduction(totalPriceCent);// 福利8.5抵会员
        priceCent1 = applyDeduction(priceCent1);// 作品抵会员
        priceCent1 = applyShoppingAllowances(priceCent1);// 购物津贴
        priceCent1 = applyNewUserDiscount(priceCent1);
        priceCent1 = applyGoldCoin(priceCent1);//金币抵扣
        priceCent1 = applyLotteryPrice(priceCent1);// 抽奖返现优惠
        priceCent1 = applyRedBagCash(priceCent1);//平台红包抵扣
        priceCent1 = applyExperience(priceCent1);// 体验金抵扣
        priceCent1 = applyRightsAndInterests(priceCent1);// 权益卡抵扣
        priceCent1 = applyColorAmount(priceCent1);// 彩金抵扣
        priceCent1 = applyDailyUpdate(priceCent1); // 每日上新优惠
        priceCent1 = applyMarkupPrice(priceCent1);// 加价购
        priceCent1 = applyTwoGoodsNDiscount(priceCent1); // 两件N折
        priceCent1 = applyRemainder(priceCent1);// 余额支付
        view.showPrice(BYNumberHelper.formatCents(priceCent1, BYNumberHelper.zeroPattern));// 显示实付款
        payPriceCent = priceCent1;
    }

    private boolean isBalanceSufficient() {
        // Compares yuan values: the full amount due, including any part balance would cover,
        // against frozenRemainder parsed as a double.
        return getPayableAmount() <= getRemainderAmount();
    }

    /**
     * 余额金额
     *
     * @return 单位：元
     */
    @Override
    public double getRemainderAmount() {
        double balance = 0;
        // A missing model or an empty frozenRemainder yields 0, so only a zero amount due then
        // counts as sufficient.
        if (remainder != null && !TextUtils.isEmpty(remainder.frozenRemainder)) {
            balance = StringUtil.toDouble(remainder.frozenRemainder);
        }

        return balance;
    }

    /**
     * 应付金额
     *
     * @return 单位：元
     */
    @Override
    public double getPayableAmount() {
        // When the box is checked, payPriceCent already has remainderCent removed, so it is added
        // back to get the amount due before balance. Example: payPriceCent 2000 and remainderCent
        // 5000 give the yuan value of 7000 cents.
        if (view.getRemainderView().isChecked()) {
            return StringUtil.toDouble(BYNumberHelper.formatCents(payPriceCent + remainderCent, BYNumberHelper.zeroPattern));// 应付款
        }

        return StringUtil.toDouble(BYNumberHelper.formatCents(payPriceCent, BYNumberHelper.zeroPattern));
    }

    /**
     * 余额 = 余额 或者 0
     *
     * @param priceCent priceCent
     * @return 最优支付价格
     */
    private int applyRemainder(int priceCent) {
        // Balance is offered only when the model says to show it and the super welfare card view
        // is gone or unchecked. Otherwise remainderCent is forced to 0.
        if (remainder != null && remainder.isShowRemainder()
                && (view.getSuperWelfareCardView().getVisibility() == View.GONE || !view.getSuperWelfareCardView().isChecked())) {
            // Example: price 7000 and balance 5000 give remainderCent 5000, leaving 2000 when
            // checked. The balance view gets this amount even while unchecked, so it can show what
            // would be used.
            remainderCent = priceCent > remainder.getRemainderCent() ? remainder.getRemainderCent() : priceCent;
            view.getRemainderView().setRemainderPrice(remainderCent);
            if (view.getRemainderView().isChecked()) {
                priceCent = priceCent - remainderCent;
            }
        } else {
            remainderCent = 0;
        }

        // Each step redraws the price it reached. The value drawn by calcPayPrice itself after the
        // chain is the one that stays on screen.
        view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));

        return priceCent;
    }

    /**
     * 权益卡 = 权益卡 或者 0
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyRightsAndInterests(int priceCent) {
        if (hasRightsAndInterests()) {
            // The not-usable part is set aside before the card applies and added back afterwards.
            // Example: price 10000, not-usable 2000, card 3000: p is 8000 and the card takes 3000,
            // giving 7000 when checked or 10000 when not. If p is negative the card amount is
            // clamped to 0 and the price returns unchanged.
            int p = priceCent - rightsAndInterests.getNotUsePriceCent();
            rightsAndInterestsCent = p > rightsAndInterests.getRightsAndInterestsPriceCent() ? rightsAndInterests.getRightsAndInterestsPriceCent() : p;
            if (rightsAndInterestsCent < 0) {
                rightsAndInterestsCent = 0;
            }
            view.showRightsAndInterestsPrice(BYNumberHelper.formatCents(rightsAndInterestsCent, BYNumberHelper.zeroPattern));
            if (view.isRightsAndInterestsChecked()) {
                priceCent = p - rightsAndInterestsCent;
            } else {
                priceCent = p;
            }

            priceCent = priceCent + rightsAndInterests.getNotUsePriceCent();

            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        } else {
            rightsAndInterestsCent = 0;
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 体验金 = 体验金 或者 前面应付
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyExperience(int priceCent) {
        // Applies only while the flag is empty or "0". updatePrivilegeState sets it to "1" while
        // the red bag is checked, so the two do not stack. Capped at the remaining price: 8000
        // against 7000 leaves 0.
        if (hasExperienceInfo() && (TextUtils.isEmpty(experienceInfo.isCanUse) || "0".equals(experienceInfo.isCanUse))) {
            int experiencePriceCent = experienceInfo.getExperiencePriceCent();
            priceCent = priceCent - (experiencePriceCent >= priceCent ? priceCent : experiencePriceCent);
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 红包 = 红包 或者 前面应付
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyRedBagCash(int priceCent) {
        // Same flag rule as experience. The cent value is cast to int and capped at the remaining
        // price before being subtracted.
        if (hasPrivilegeInfo() && (TextUtils.isEmpty(privilege.isCanUse) || "0".equals(privilege.isCanUse))) {
            int redBagCash = (int) privilege.getRedBagCashPriceCent();
            priceCent = priceCent - ((int) (redBagCash >= priceCent ? priceCent : redBagCash));
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 彩金 = 彩金 或者 前面应付
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyColorAmount(int priceCent) {
        // Only colorAmountStatus 2 deducts. The comparison runs in long, so a large cent value is
        // capped at the price before the cast back to int.
        if (colorAmountInfo != null && colorAmountInfo.colorAmountStatus == 2) {
            long colorAmountPriceCent = colorAmountInfo.colorAmountPriceCent;
            if (colorAmountPriceCent > 0L) {
                long price = priceCent;
                priceCent = (int) (price - (colorAmountPriceCent >= price ? price : colorAmountPriceCent));
                view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
            }
        }

        return priceCent;
    }

    /**
     * 老用户优惠 = 老用户立减金额 或者 前面应付
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyNewUserDiscount(int priceCent) {
        // Presence is keyed on the cent string, and the discount is capped at the remaining price.
        // createOrder keys its own check on the display string instead.
        if (newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceCent)) {
            int newUserDiscountsCent = newUserDiscounts.getDiscountsPriceCent();
            priceCent = priceCent - (newUserDiscountsCent >= priceCent ? priceCent : newUserDiscountsCent);
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 抽奖返现优惠 = 优惠金额或者 前面应付
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyLotteryPrice(int priceCent) {
        // Keyed on lotteryPriceCent. createOrder sends lotteryPriceStr only when grabCashBillId is
        // also present.
        if (lotteryPrice != null && !TextUtils.isEmpty(lotteryPrice.lotteryPriceCent)) {
            int lotteryPriceCent = lotteryPrice.getLotteryPriceCent();
            priceCent = priceCent - (lotteryPriceCent >= priceCent ? priceCent : lotteryPriceCent);
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }
        return priceCent;
    }


    private int applyGoldCoin(int priceCent) {
        // Keyed on goldDiscountsCent. createOrder sends goldExtendInfo when goldDiscountsStr is
        // set.
        if (goldCoin != null && !TextUtils.isEmpty(goldCoin.goldDiscountsCent)) {
            int goldDiscountsCent = goldCoin.getgoldDiscountsCent();
            priceCent = priceCent - (goldDiscountsCent >= priceCent ? priceCent : goldDiscountsCent);
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }
        return priceCent;
    }

    /**
     * 商品每日上新优惠
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyDailyUpdate(int priceCent) {
        // Needs both the cent and display strings and is capped like the other discounts.
        // createOrder sends the same model's string and coupon id.
        if (hasDailyUpdateInfo()) {
            int dailyUpdatePrice = dailyUpdateInfo.getDailyUpdatePriceCent();
            priceCent = priceCent - (dailyUpdatePrice >= priceCent ? priceCent : dailyUpdatePrice);
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 购物津贴抵扣
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyShoppingAllowances(int priceCent) {
        // Applies only while checked. The full allowance sum is subtracted without the cap the
        // discount steps use. The welfare and deduction handlers uncheck it, so it never combines
        // with them.
        if (shoppingAllowances != null && shoppingAllowances.isChecked) {
            priceCent -= shoppingAllowances.getUseAllowancesSumPriceCent();
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * <p>
     * 福利8.5抵福利会员支付
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyWelfareDeduction(int priceCent) {

        // Adds the welfare pay price and subtracts the deduction value. Example: total 10000, pay
        // 1500, deduction 3000 gives 8500. onWelfareCheckChanged refuses the choice when
        // isOverPayable says nothing positive would remain.
        if (welfareOrder != null && welfareOrder.buyWelfare() && welfareOrder.welfareDeductionInfo != null) {
            // 福利8.5抵福利会员后的付款金额
            priceCent = priceCent + welfareOrder.getWelfarePayPriceCent()
                    - welfareOrder.welfareDeductionInfo.getWelfareDeductionPriceCent();

            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 作品抵会员
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyDeduction(int priceCent) {
        // Active only with a non-empty deductionId. setShoppingAllowances nulls the id to switch
        // it off, and setDeduction refuses values that would leave nothing to pay.
        if (deductionOrder != null && !TextUtils.isEmpty(deductionOrder.deductionId)) {
            priceCent -= deductionOrder.getDeductionPriceCent();
            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    /**
     * 加价购商品总金额
     *
     * @param priceCent 需要支付的其他价格
     * @return 最优支付价格
     */
    private int applyMarkupPrice(int priceCent) {
        // Markup goods raise the price. The step is skipped unless isShowMarkup is "1", the list
        // has items and the total is positive.
        if (markupInfo == null || !"1".equals(markupInfo.isShowMarkup) || markupInfo.productList.size() <= 0) {
            return priceCent;
        }

        int markupPrice = markupInfo.getTotalPriceCent();
        if (markupPrice > 0) {
            priceCent = priceCent + markupPrice;

            view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));
        }

        return priceCent;
    }

    private int applyTwoGoodsNDiscount(int priceCent) {

        // Used only when isShow is "1"; the discount is capped at the remaining price.
        if (twoGoodsNDiscount == null || !"1".equals(twoGoodsNDiscount.isShow)) {
            return priceCent;
        }

        int twoGoosNdiscountPrice = twoGoodsNDiscount.getCent();
        priceCent -= (twoGoosNdiscountPrice >= priceCent ? priceCent : twoGoosNdiscountPrice);
        view.showPrice(BYNumberHelper.formatCents(priceCent, BYNumberHelper.zeroPattern));

        return priceCent;
    }

    /**
     * 标记余额已达上限
     */
    @Override
    public void markRemainderReachLimit() {
        // With isReachLimit set to "1", the next applyRemainderState unchecks balance and opens
        // the change-password dialog with reachLimitTip.
        remainder.isReachLimit = "1";
    }

    @Override
    public void applyRemainderState() {
        // At the limit, balance is unchecked but stays enabled. Otherwise the box keeps the user's
        // state and the price is recomputed from the cached total. A now-sufficient balance resets
        // the invoice to the default.
        if (remainder != null && remainder.isReachLimit()) {
            view.getRemainderView().setCheckedAndEnabled(false, true);
            view.showChangePasswordDialog(remainder.reachLimitTip);

        } else {
            if (view.getRemainderView().isChecked()) {// 选中余额
                view.getRemainderView().setCheckedAndEnabled(true, true);
                calcPayPrice(allPriceCent);
                if (isBalanceSufficient()) {
                    invoice = "";
                    invoiceText = defaultInvoice;
                    view.showInvoiceType(CACHEIDX_TYPE_ELSEWAY);
                }
            } else {
                view.getRemainderView().setCheckedAndEnabled(false, true);
                calcPayPrice(allPriceCent);
            }
        }
    }

    @Override
    public void showTotalPrice() {
        // 以订单总价为基数，重新抵扣
        calcPayPrice(allPriceCent);
    }

    @Override
    public void onRightsAndInterestsChanged() {
        // Both branches recompute from the cached total. Only checking the card can reset the
        // invoice, and only when the balance then covers the amount due.
        if (view.isRightsAndInterestsChecked()) {
            calcPayPrice(allPriceCent);
            if (isBalanceSufficient()) {
                invoice = "";
                invoiceText = defaultInvoice;
                view.showInvoiceType(CACHEIDX_TYPE_ELSEWAY);
            }
        } else {
            calcPayPrice(allPriceCent);
        }
    }

    @Override
    public void setDeduction(DeductionOrderBean deductionOrder) {
        // A deduction that would leave nothing positive to pay is refused before any state
        // changes. Passing null skips the check and clears the deduction.
        if (deductionOrder != null && !isOverPayable(deductionOrder.getDeductionPriceCent())) {
            view.showToast("不支持0元订单");
            return;
        }

        this.deductionOrder = deductionOrder;
        view.showDeduction(deductionOrder);

        // 作品和津贴互斥
        if (this.deductionOrder != null && !TextUtils.isEmpty(this.deductionOrder.deductionId)) {
            // A work deduction unchecks allowances. updatePrivilegeState below then disables a red
            // bag whose amount type is not "1".
            if (shoppingAllowances != null) {
                shoppingAllowances.isChecked = false;
                view.setShoppingAllowances(shoppingAllowances);
            }
        }

        // updatePrivilegeState can recompute on its own, but the final calc runs in every case so
        // the price reflects the new deduction.
        updatePrivilegeState();
        // 重新计算应付款，实付款
        calcPayPrice(calcTotalPriceCent());
    }

    @Override
    public void setShoppingAllowances(boolean isChecked, ShoppingAllowancesInfoBean shoppingAllowances) {
        this.shoppingAllowances = shoppingAllowances;

        // 津贴和作品互斥
        if (isChecked) {
            // Checking allowances clears the work deduction's id. It also unchecks offered welfare
            // and hides the welfare deduction row, because these are exclusive.
            if (deductionOrder != null) {
                deductionOrder.deductionId = null;
                view.showDeduction(deductionOrder);
            }
        }

        //福利和津贴互斥
        if (isChecked) {
            if (welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare)) {
                welfareOrder.setBuyWelfare(false);
                view.showWelfare(welfareOrder);
                view.showDeduction((IDeductionOrderBean) null);
            }
        }

        updatePrivilegeState();
        //重新计算实付款
        calcPayPrice(calcTotalPriceCent());
    }

    /**
     * Reads isSet from the server: "1" opens password entry, and any other value, including a
     * missing one, opens the set-password dialog. createOrder takes the entered password.
     */
    public void checkPayPasswordSet() {
        view.showLoading();
        NetApi.getT1Info(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                view.hideLoading();
                String isSet = jsonObject.optString("isSet");
                if ("1".equals(isSet)) {// 已设置
                    view.showPasswordInput();// 调起输入支付密码
                } else {
                    view.showSetPayPasswordDialog(); // 跳转设置
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.hideLoading();
                if (error != null) {
                    view.showToast(error.getMessage());
                }
            }
        }, toString());
    }

    @Override
    public void checkBoundMobile() {
        view.showLoading();
        // An empty or missing mobile means none is bound, so the bind screen opens; otherwise the
        // number goes to the check screen.
        NetApi.getBindPhoneStatus(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                view.hideLoading();
                String mobile = jsonObject.optString("mobile");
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
        }, toString());
    }

    @Override
    public void submitOrder() {
        // Checks run in order: address, stock, shelf status, then the payment path. Each failure
        // shows a toast and stops the submission.
        if (address == null || TextUtils.isEmpty(address.addressId)) {// 地址为空
            view.showToast("请填写收货人信息");
            return;
        }

        String overStockProduct = findOverStockProductName();//商品名字
        if (overStockProduct != null) {// 检测订单商品库存，不足
            view.showToast(overStockProduct + "商品当前原材料库存不足，请重新选择商品");
            view.openPayPasswordSettingWithRequest();
            return;
        }

        String offShelfProduct = findOffShelfProductName();
        if (offShelfProduct != null) {// 商品已下架
            view.showToast(offShelfProduct + "商品已下架，请重新选择商品");
            view.openPayPasswordSetting();
            return;
        }

        // A password is needed only when balance is checked and actually covers something.
        // Otherwise the order is created without one and balance is sent as unused.
        if (view.isRemainderChecked() && remainderCent > 0) {
            checkPayPasswordSet();
        } else {
            // 调用生单接口
            createOrder(null);
        }

    }

    @Override
    public void createOrder(String password) {
        // Reached from submitOrder or after password entry. It reads address.addressId, so it
        // relies on submitOrder's address check having passed.
        view.showProgressDialog();
        // 构建下单参数
        if (createOrderInfo == null) {
            // The object is kept between calls. Branches below that have an else reset their
            // fields; the rest leave earlier values until they overwrite them.
            createOrderInfo = new BYCreateOrderInfo();
        }

        createOrderInfo.setShopCarIds(buildShopCarIds());
        createOrderInfo.setAddressId(address.addressId);
        createOrderInfo.setInvoiceInfo(invoice == null ? "" : invoice);

        createOrderInfo.setpExpress(buildPExpressParam());
        createOrderInfo.setSendType(buildSendTypeParam());

        createOrderInfo.setSouceType(0);
        createOrderInfo.setDiscountCode("");
        createOrderInfo.allPriceStr = BYNumberHelper.formatCents(calcTotalPriceCent(), BYNumberHelper.zeroPattern);

        // 构建余额参数
        if (view.isRemainderChecked() && !TextUtils.isEmpty(password)) {
            // Balance is sent only together with a password. The password goes through
            // SecurityUtils.digest then encode, and the amount is the remainderCent from the last
            // calc.
            createOrderInfo.setIsUse("1");
            createOrderInfo.setPassword(SecurityUtils.encode(SecurityUtils.digest(password.getBytes())));
            createOrderInfo.setRemainder(BYNumberHelper.formatCents(remainderCent, BYNumberHelper.zeroPattern));
        } else {
            createOrderInfo.setIsUse("0");
            createOrderInfo.setPassword("");
            createOrderInfo.setRemainder("");
        }

        // 构建平台红包参数
        if (hasPrivilegeInfo() && (TextUtils.isEmpty(privilege.isCanUse) || "0".equals(privilege.isCanUse))) {
            // Uses the same test as applyRedBagCash, so the server gets the red bag exactly when
            // it was deducted from the shown price.
            createOrderInfo.setPrivilegeId(privilege.privilegeId);
            createOrderInfo.setRedBagCashPriceStr(privilege.getRedBagCashPriceStr());
        } else {
            createOrderInfo.setPrivilegeId("");
            createOrderInfo.setRedBagCashPriceStr("");
        }


        // 构建体验金参数
        if (hasExperienceInfo() && (TextUtils.isEmpty(experienceInfo.isCanUse) || "0".equals(experienceInfo.isCanUse))
                && !isZeroPrice(getExperienceTicket().experienceStr) && experienceInfo.experienceList != null && experienceInfo.experienceList.size() > 0) {
            // Tickets are sent as a JSON array of objects with ticketId. This happens only when
            // experience is usable, its string is not a zero price by isZeroPrice, and the list is
            // non-empty.
            List<BYCreateOrderInfo.ExperienceParam> experienceParamList = new ArrayList<>();
            for (int i = 0; i < experienceInfo.experienceList.size(); i++) {
                BYCreateOrderInfo.ExperienceParam experienceParam = new BYCreateOrderInfo.ExperienceParam();
                experienceParam.ticketId = experienceInfo.experienceList.get(i).ticketId;
                experienceParamList.add(experienceParam);
            }
            createOrderInfo.setExperienceParam(new Gson().toJson(experienceParamList));
            createOrderInfo.setExperiencePriceStr(experienceInfo.experienceStr);
        } else {
            createOrderInfo.setExperienceParam("");
            createOrderInfo.setExperiencePriceStr("");
        }

        // 构建权益卡信息
        if (hasRightsAndInterests() && view.isRightsAndInterestsChecked() && !isZeroPrice(BYNumberHelper.formatCents(rightsAndInterestsCent, BYNumberHelper.zeroPattern))) {
            // Sent only when the card is checked and took a non-zero amount in the last calc.
            createOrderInfo.setRightsAndInterestsId(rightsAndInterests.rightsAndInterestsId);
            createOrderInfo.setRightsAndInterestsPriceStr(BYNumberHelper.formatCents(rightsAndInterestsCent, BYNumberHelper.zeroPattern));
        } else {
            createOrderInfo.setRightsAndInterestsId("");
            createOrderInfo.setRightsAndInterestsPriceStr("");
        }

        if (lotteryPrice != null && !TextUtils.isEmpty(lotteryPrice.lotteryPriceStr)
                && !TextUtils.isEmpty(lotteryPrice.grabCashBillId)) {// 抽奖返现
            createOrderInfo.setLotteryPriceStr(lotteryPrice.lotteryPriceStr);
            createOrderInfo.setGrabCashBillId(lotteryPrice.grabCashBillId);
        }

        // Orders of type "12" carry the bill id and suId, plus the mask price when one is present.
        if ("12".equals(orderType)) {// 限量抢购订单
            createOrderInfo.setActivityBillId(activityBillId);
            createOrderInfo.setSuId(suId);
            if (maskInfo != null && !TextUtils.isEmpty(maskInfo.maskPriceStr)) {// 口罩领取信息
                createOrderInfo.setMaskPriceStr(maskInfo.maskPriceStr);
            }
        }

        // True when a new-user discount string exists or the type is "15"; in the second case the
        // discount string may be null. suId becomes the first product's and the count is the first
        // supplier's row count; later branches can overwrite both.
        if (newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceStr) || "15".equals(this.orderType)) {//老用户立减金额
            createOrderInfo.setNewUserDiscountsStr(newUserDiscounts == null ? null : newUserDiscounts.discountsPriceStr);
            createOrderInfo.setSuId(getFirstSuId());
            createOrderInfo.setNum(getFirstSupplierProductCount());
        }

        // Two-goods and daily-update fields are written only when present. The daily-update branch
        // again sets suId to the first product's.
        if (twoGoodsNDiscount != null && !TextUtils.isEmpty(twoGoodsNDiscount.priceStr)) {
            createOrderInfo.setTwoGoodsNDiscountInfoPriceStr(twoGoodsNDiscount.priceStr);
        }

        if (hasDailyUpdateInfo()) {
            createOrderInfo.setDailyUpdatePriceStr(dailyUpdateInfo.dailyUpdatePriceStr);
            createOrderInfo.setNewProductCouponId(dailyUpdateInfo.newProductCouponId);
            createOrderInfo.setSuId(getFirstSuId());
        }

        if (goldCoin != null && !TextUtils.isEmpty(goldCoin.goldDiscountsStr)) {// 使用了金币抵扣
            createOrderInfo.setGoldExtendInfo(goldCoin.goldExtendInfo);
        }

        createOrderInfo.setType(this.orderType);

        // Color amount id and price are sent whenever a model exists, whatever its status.
        // Otherwise they are nulled.
        if (colorAmountInfo != null) {
            createOrderInfo.colorAmountId = colorAmountInfo.colorAmountId;
            createOrderInfo.colorAmountPriceStr = colorAmountInfo.colorAmountPrice;
        } else {
            createOrderInfo.colorAmountId = null;
            createOrderInfo.colorAmountPriceStr = null;
        }

        // Welfare, work deduction and neither are mutually exclusive here. Each branch nulls the
        // other's fields, and welfare also writes deductionPriceStr from its own deduction info.
        if (welfareOrder != null && welfareOrder.buyWelfare()) {// 使用了福利8.5抵扣
            createOrderInfo.setVirtualCardBatchId(welfareOrder.virtualCardBatchId);
            createOrderInfo.setWelfarePayPriceStr(welfareOrder.welfarePayPriceStr);
            createOrderInfo.setDeductionPriceStr(welfareOrder.welfareDeductionInfo.welfareDeductionPriceStr);
            createOrderInfo.setDeductionId(null);
        } else if (deductionOrder != null && !deductionOrder.isDeductionIdEmpty()) {// 使用了作品
            createOrderInfo.setDeductionId(deductionOrder.deductionId);
            createOrderInfo.setDeductionPriceStr(deductionOrder.deductionPriceStr);
            createOrderInfo.setVirtualCardBatchId(null);
            createOrderInfo.setWelfarePayPriceStr(null);
        } else {// 未使用作品/福利
            createOrderInfo.setDeductionId(null);
            createOrderInfo.setVirtualCardBatchId(null);
            createOrderInfo.setWelfarePayPriceStr(null);
            createOrderInfo.setDeductionPriceStr(null);// 清空作品
        }

        // 购物津贴
        if (shoppingAllowances != null && shoppingAllowances.isChecked) {
            // Allowance id and summed string are sent only while checked, matching
            // applyShoppingAllowances.
            createOrderInfo.shoppingAllowancesId = shoppingAllowances.shoppingAllowancesId;
            createOrderInfo.shoppingAllowancesStr = shoppingAllowances.useAllowancesSumPriceStr;
        } else {//未使用津贴
            createOrderInfo.shoppingAllowancesId = null;
            createOrderInfo.shoppingAllowancesStr = null;
        }

        if (xBuyInfo != null) {// 1x1
            // The 1x1 branch runs after the other suId writers, so its first-product suId and
            // count win. It also sends the first product's price string.
            createOrderInfo.setSuId(getFirstSuId());
            createOrderInfo.setNum(getFirstSupplierProductCount());
            createOrderInfo.price = getFirstProductPriceStr();
            createOrderInfo.xBuyValue = xBuyInfo.xBuyValue;

        }

        if (buyTwoAgainstOneInfo != null) {//买1赠1
            createOrderInfo.buyTwoAgainstOneCardId = buyTwoAgainstOneInfo.cardId;
            createOrderInfo.againstAmountStr = buyTwoAgainstOneInfo.againstAmountStr;
        }

        // 加价购
        if (markupInfo != null && markupInfo.productList.size() > 0) {
            // The markup list is sent as the model's own list. An empty or missing list sends
            // null.
            createOrderInfo.markupProductList = markupInfo.productList;
        } else {
            createOrderInfo.markupProductList = null;
        }

        // 页面跳转来源
        createOrderInfo.pageFrom = pageFrom;


        requestCreateOrder(createOrderInfo);
    }

    /**
     * 对购物车ID做【购物车ID|件数】处理
     */
    private String buildShopCarIds() {
        // Format "shopCarId|num" joined by commas across all suppliers. Example: two products give
        // "c1|2,c2|1".
        StringBuffer shopingBagSB = new StringBuffer();
        for (int i = 0; i < supplierList.size(); i++) {
            List<OrderConfirmInfoBean.ProductBean> productList = supplierList.get(i).productList;
            boolean isLastSupplier = i == supplierList.size() - 1;
            boolean isLastProduct;
            for (int j = 0; j < productList.size(); j++) {
                OrderConfirmInfoBean.ProductBean productBean = productList.get(j);
                shopingBagSB.append(productBean.shopCarId).append("|").append(productBean.num);
                isLastProduct = j == productList.size() - 1;
                if (!isLastSupplier || !isLastProduct) {
                    shopingBagSB.append(",");
                }
            }
        }

        return shopingBagSB.toString();
    }

    /**
     * 第一个供应商商品数量
     * */
    private String getFirstSupplierProductCount() {
        try {

            // Counts the first supplier's product rows, not their quantities. Any exception, such
            // as no suppliers, returns "1".
            return String.valueOf(supplierList.get(0).productList.size());
        } catch (Exception e) {
            return "1";
        }
    }

    /**
     * 第一个商品的价格
     * */
    private String getFirstProductPriceStr() {
        try {
            // Any exception, such as an empty list, returns "".
            return String.valueOf(supplierList.get(0).productList.get(0).priceStr);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取点击提交订单的埋点event
     * */
    private String getBiEventName() {

        // Type "7" has its own tracking event; every other type uses the default name.
        switch (orderType) {
            case "7":// 特惠新人专享下单
                return "newuser_order.event_click";
        }
        return "submt_confirmation_order";
    }

    /**
     * 获取商品的第一个suid
     * */
    private String getFirstSuId() {
        try {
            // First supplier's first product suId, or "" when the lists are missing or empty.
            return supplierList.get(0).productList.get(0).suId;
        } catch (Exception e) {
            return "";
        }
    }

    public void requestCreateOrder(BYCreateOrderInfo plusInfo) {
        // On success, ActivityBackStack.clearActivities runs before routing to the result or
        // prepay screen.
        NetApi.createOrder(new GsonCallback2<BYOrderIdInfo>(BYOrderIdInfo.class) {
            @Override
            public void onSuccess(BYOrderIdInfo data) throws Exception {
                view.dismissProgressDialog();
                ActivityBackStack.clearActivities();
                handleOrderCreated(data);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                view.dismissProgressDialog();
                // The checks run top to bottom and the first match wins. handleOlderUserError,
                // handleBuyTwoAgainstOneError and handlePasswordError both test and act, so their
                // position decides which codes reach them.
                if (isProductUnavailableError(e)) {
                    // These codes refresh the order and refetch confirm data through the smaller
                    // bindOrderData path, because isShowDialog is true.
                    view.onOrderRefreshed();
                    view.showToast(e.getMessage());
                    requestOrderConfirm(false, true);
                } else if (isOrderLimitError(e)) {
                    view.onOrderRefreshed();
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        // For the limit code, the dialog gets type 1 when orderType is "3" and 0
                        // otherwise. An empty message shows nothing.
                        boolean isLottery = "3".equals(orderType);
                        view.showConfirmDialog(e.getMessage(), isLottery ? 1 : 0);
                    }
                } else if (!TextUtils.isEmpty(orderType) && "7".equals(orderType)
                        && NewUserExclusiveErrorHandle.isExclusiveError(e)) {// 特惠新人专享
                    // Only type "7" reaches the new-user handlers. The exclusive error is handed
                    // off with the first suId and the old-customer flag.
                    NewUserExclusiveErrorHandle noRepeatErrorHandle = new NewUserExclusiveErrorHandle(activity);
                    noRepeatErrorHandle.setSuId(getFirstSuId());
                    noRepeatErrorHandle.setOldCustomer(true);
                    noRepeatErrorHandle.handleError(e);
                } else if (!TextUtils.isEmpty(orderType) && "7".equals(orderType)
                        && NewUserExclusiveErrorHandle.isCommonPayError(e)) {
                    view.showToast(e.getMessage());
                    view.setSubmitEnabled(false);
                } else if (handleOlderUserError(e)) {//有处理老用户有关的错误
                } else if (!TextUtils.isEmpty(orderType) && "11".equals(orderType) && NewDailyOrderConfirmErrorHandle.isConfirmError(e)) {// 每日上新下单失败
                    view.showToast(e.getMessage());
                    view.setSubmitEnabled(false);
                } else if (isDeductionError(e)) {// 作品错误
                    view.showToast(e.getMessage());
                    view.setSubmitEnabled(false);
                } else if (isPrivilegeError(e)) {// 平台红包错误
                    view.showToast(e.getMessage());
                    view.setSubmitEnabled(false);
                } else if (handleBuyTwoAgainstOneError(e)) { //买一赠一错误
                    view.showToast(e.getMessage());
                } else if (handlePasswordError(e)) {// 支付密码错误

                } else if (e.getCode() == 627201 || e.getCode() == 627202 || e.getCode() == 627206 || e.getCode() == 627207) {
                    // These codes only show the server message, and submit stays enabled.
                    view.showToast(e.getMessage());
                } else {// 其他错误
                    // Fallback: report the failure and show the message. Submit is disabled for
                    // the codes in handleOrderLimitOrPayError, and two more codes open the pay
                    // password setting.
                    view.onSubmitError();
                    view.showToast(e.getMessage());
                    if (handleOrderLimitOrPayError(e)) {
                        view.setSubmitEnabled(false);
                    }

                    if (e.getCode() == 205017 || e.getCode() == 205010) {
                        view.openPayPasswordSettingWithRequest();
                    }
                }
            }
        }, plusInfo, view.getBiStp(), view.getBiCtp(), toString());

    }

    /**
     * Returns true only for the four codes it handles. Two of them disable submit and two open the
     * discount dialog; any other code falls through to later checks.
     */
    private boolean handleOlderUserError(BYError error) {
        if (error.getCode() == 602008 || error.getCode() == 602009) {
            view.showToast(error.getMessage());
            view.setSubmitEnabled(false);
        } else if (error.getCode() == 602011 || error.getCode() == 602010) {

            new NDiscountOlderUserDialog(activity).show();
        } else {
            return false;
        }

        return true;
    }

    private boolean handleOrderLimitOrPayError(BYError error){
        // Membership test only; the caller disables submit when it returns true.
        return error.getCode() == 500001 || error.getCode() == 212015 || error.getCode() == 283041;
    }

    /**
     * 扣除老用户优惠和平台红包后的总价减去指定金额是否仍大于0
     * */
    @Override
    public boolean isOverPayable(int value) {
        // Starts from a fresh total and subtracts the capped new-user discount. It then subtracts
        // the red bag, but only when its amount type is "1" and it is usable, and finally value.
        // Returns true only if something positive remains. Example: total 10000, new-user 2000 and
        // value 8000 leave 0, so false.
        int price = calcTotalPriceCent();// 待付款

        if (newUserDiscounts != null && !TextUtils.isEmpty(newUserDiscounts.discountsPriceCent)) {
            int newUserId = newUserDiscounts.getDiscountsPriceCent();
            price -= newUserId >= price ? price : newUserId;
        }

        if (privilege != null && "1".equals(privilege.privilegeAmountType)) {// 平台红包抵后显示
            if (hasPrivilegeInfo() && (TextUtils.isEmpty(privilege.isCanUse) || "0".equals(privilege.isCanUse))) {
                int redBagCash = (int) privilege.getRedBagCashPriceCent();
                price -= redBagCash >= price ? price : redBagCash;
            }
        }

        price = price - value;

        return price > 0;
    }

    private boolean isOrderLimitError(BYError error) {//下单请求的返回码，购买限制
        return error.getCode() == 205060;
    }

    private boolean isDeductionError(BYError error) {
        return error.getCode() == 206001 || error.getCode() == 206002
                || error.getCode() == 206003 || error.getCode() == 206004 || error.getCode() == 206005
                || error.getCode() == 206010 || error.getCode() == 206013;
    }

    /**
     * Sets hasCard to "0" so the view redraws the offer without a card. The caller then shows the
     * message.
     */
    private boolean handleBuyTwoAgainstOneError(BYError error) {
        if (error.getCode() == 639001) {
            if(buyTwoAgainstOneInfo != null){
                buyTwoAgainstOneInfo.hasCard = "0";
            }
            view.showBuyTwoAgainstOne(buyTwoAgainstOneInfo);
            return true;
        }

        return false;
    }

    private boolean isPrivilegeError(BYError error) {
        return error.getCode() == 620001 || error.getCode() == 620002
                || error.getCode() == 620007 || error.getCode() == 205069;
    }

    private boolean isProductUnavailableError(BYError error) {
        return error.getCode() == 212016
                || error.getCode() == 205059
                || error.getCode() == 205055
                || error.getCode() == 205066
                || error.getCode() == 205067
                || error.getCode() == 205063
                || error.getCode() == 205064
                || error.getCode() == 205101
                || error.getCode() == 205102
                || error.getCode() == 205103
                || error.getCode() == 620003
                || error.getCode() == 620004;
    }

    /**
     * Each matched code has its own UI. 212033 shows a message built by getPayPasswordErrorMsg.
     * 212034 opens the change-password dialog. 212038 and 600010 close the password dialog and
     * reload, through bindOrderInfo and bindOrderData respectively.
     */
    private boolean handlePasswordError(BYError error) {
        if (error.getCode() == 212033) {
            view.showPasswordError(getPayPasswordErrorMsg(error));
            return true;
        } else if (error.getCode() == 212034) {
            view.showChangePasswordDialog(error.getMessage());
            return true;
        } else if (error.getCode() == 212038) {
            InputPasswordDialog.hideIfShowing(activity);
            view.showToast(error.getMessage());
            requestOrderConfirm(false, false);
            return true;
        } else if (error.getCode() == 600010) {
            InputPasswordDialog.hideIfShowing(activity);
            view.showToast(error.getMessage());
            requestOrderConfirm(false, true);
            return true;
        }

        return false;
    }

    private void handleOrderCreated(BYOrderIdInfo data) {
        // Routing happens only with a non-empty order id, but the tracking event below fires
        // either way.
        if (BYStringHelper.isNotEmpty(data.orderid)) {
            // A fully paid order goes to the result page for its kind, and phone verification
            // opens after it. An unpaid order goes to prepay with the order type the server
            // returned.
            if (data.completePay()) {
                if (data.isGroupOrder()) {
                    view.showGroupPayResult(data.orderid);
                } else if (data.isYqpOrder()) {
                    view.goYqpOrder(data.orderid);
                } else if (data.isLotteryOrder()) {
                    view.openCashBackDetail(data.orderid);
                } else {
                    view.showPayResult(data.orderid);
                }
                view.openVerifyPhone();
            } else {
                view.startPrepayPage(data.orderid, data.orderType);
            }
        }
        BiUbUtils biUbUtils = Utils.getBiUtils().getUbUtils();
        String biEventName = getBiEventName();
        biUbUtils.trackUb(biEventName, null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
    }

    private String getPayPasswordErrorMsg(BYError error) {
        // Replaces each "X" in the message with the value under key "X" in the error data.
        // Example: message "…X…" with data {"X":"2"} gives "…2…". Empty data or unparsable JSON
        // falls back to the fixed text, and a missing key replaces with "".
        String data = error.getData();
        String cutCount;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                cutCount = jsonObject.optString("X");
                return error.getMessage().replace("X", cutCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "支付密码输入错误，请重新输入";
    }

    @Override
    public void updatePrivilegeState() {
        // Red bags whose amount type is "1" are not exclusive. Any other red bag is set to "3"
        // while welfare or a work deduction is active, and the method then recomputes and returns
        // early.
        if (privilege == null) {
            return;
        }

        // 非平台红包使用且互斥
        if (!"1".equals(privilege.privilegeAmountType)
                && ((welfareOrder != null && welfareOrder.buyWelfare()) || (deductionOrder != null && !TextUtils.isEmpty(deductionOrder.deductionId)))) {
            privilege.isCanUse = IS_CANUSE_UNABLE + "";
            view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());
            calcPayPrice(calcTotalPriceCent());
            return;
        }

        // Checked allowances also disable a red bag whose type is not "1". Otherwise the view's
        // red bag checkbox decides. Checked sets the red bag to "0" and experience to "1";
        // unchecked sets the red bag to "2" and experience to "0", so only one of the two deducts.
        if (!"1".equals(privilege.privilegeAmountType)
                && (shoppingAllowances != null && shoppingAllowances.isChecked)) {
            privilege.isCanUse = IS_CANUSE_UNABLE + "";
        } else if (view.isPrivilegeChecked()) {// 使用平台红包
            privilege.isCanUse = IS_CANUSE_ENABLE + "";

            if (experienceInfo != null) {
                experienceInfo.isCanUse = IS_CANUSE_UNABLE - 2 + "";
            }

            // When the balance then covers the whole amount due, the invoice resets to the
            // default.
            if (isBalanceSufficient()) {// 账户余额充足
                invoice = "";
                invoiceText = defaultInvoice;
                view.showInvoiceType(CACHEIDX_TYPE_ELSEWAY);
            }

        } else {// 取消使用
            privilege.isCanUse = IS_CANUSE_UNABLE - 1 + "";

            if (experienceInfo != null) {
                experienceInfo.isCanUse = IS_CANUSE_ENABLE + "";
            }
        }

        view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());
        calcPayPrice(calcTotalPriceCent());

    }

    /**
     * 是否为零元价格
     * */
    private boolean isZeroPrice(String src) {
        // Treats empty, "0", "0.0" and "0.00" as zero; other spellings of zero do not match.
        return TextUtils.isEmpty(src) || "0".equals(src) || "0.0".equals(src) || "0.00".equals(src);
    }

    @Override
    public void onAmountLoaded(ColorAmountInfoModel amountInfoModel) {
        // Stores the model so the next calc can use it, then shows a dialog whose confirm button
        // goes straight to submitOrder.
        this.colorAmountInfo = amountInfoModel;
        ColorAmountDialog colorAmountDialog = new ColorAmountDialog(activity, "去支付", amountInfoModel, new ColorAmountDialog.IColorAmount(){

            @Override
            public void onClose(ColorAmountDialog dialog) {
                dialog.dismiss();
                BiUbUtils biUbUtils = Utils.getBiUtils().getUbUtils();
                biUbUtils.trackUb("limited_time_collection_click_close", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);


            }

            @Override
            public void onConfirm(ColorAmountDialog dialog) {
                dialog.dismiss();
                submitOrder();
                BiUbUtils biUbUtils = Utils.getBiUtils().getUbUtils();
                biUbUtils.trackUb("limited_time_collection_click_to_pay", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);

            }
        });
        colorAmountDialog.show();

    }

    /**
     * 返回是否正在处理彩金
     *
     * @return 返回是否正在处理彩金
     */
    @Override
    public boolean handleBackIntercept() {
        // Returning true blocks back navigation. While a fetch is pending, back stays blocked. The
        // first back press with goBackStatus "1" starts one refresh with scene "1" and blocks
        // until the response or the 2000 ms reset clears the busy flag.
        if (colorAmountBusy) {//彩金未获取完成
            return true;
        } else if (!colorAmountRefreshed
                && colorAmountInfo != null  && "1".equals(colorAmountInfo.goBackStatus)) {//拦截返回
            colorAmountBusy = true;
            colorAmountRefreshed = true;//标志彩金实时更新过
            colorAmountScene = "1";
            requestOrderConfirm(false, false);
            if(delayHandler == null){
                delayHandler = new WeakHandler();
            }

            delayHandler.postDelayed(()->colorAmountBusy = false, 2000);

            return true;
        }

        return false;
    }

    /**
     * 停止处理
     * */
    @Override
    public void stop(){
        // Removes the delayed busy reset and any scheduled color-amount refresh, because both are
        // posted on delayHandler.
        if(delayHandler != null){
            delayHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 取消网络请求
     */
    @Override
    public void destroy() {
        // Cancels every request tagged with this presenter's toString(), including the confirm,
        // ticket, password and create-order calls.
        Net.cancelRequests(toString());
    }

    /**
     * 查询数据
     *
     */
    @Override
    public void requestOrderConfirm(final boolean needSubmitOrder, boolean isShowDialog) {//获取订单确认接口数据
        view.hideNetError();
        view.showLoading();
        TextSignParams params = new TextSignParams();
        params.put("orderType", orderType);
        params.put("buyEntry", buyEntry);
        // The scene is consumed here, so later requests go without it unless it is set again.
        if(!TextUtils.isEmpty(colorAmountScene)){
            params.put("scene", colorAmountScene);
            colorAmountScene = null;
        }
        // suId is sent for types "9" and "11", and for "12" together with the bill id.
        if (!TextUtils.isEmpty(orderType) && "9".equals(orderType) || "11".equals(orderType)) {
            params.put("suId", suId);
        }
        if ("12".equals(orderType)) {// 限量抢购
            params.put("activityBillId", activityBillId);
            params.put("suId", suId);
        }

        params.put("pageType", "1");
        params.put("pageFrom", StringUtils.null2Length0(pageFrom));
        params.put("productSelected", StringUtils.null2Length0(productSelected));
        params.put("firstRequest", firstRequest ? "1" : "0");
        Net.postWithTag(API.ORDER_CONFIRM, params, new GsonCallback2<OrderConfirmInfoBean>(OrderConfirmInfoBean.class) {
            @Override
            public void onSuccess(OrderConfirmInfoBean orderConfirmInfo) throws Exception {
                view.hideLoading();
                colorAmountBusy = false;
                firstRequest = false;
                // colorAmountInfo is replaced by the server value, which can be null on a response
                // that has none.
                if(orderConfirmInfo != null){
                    colorAmountInfo = orderConfirmInfo.colorAmountInfo;
                }

                // isShowDialog picks bindOrderData. That path leaves the rights card, lottery,
                // mask, new-user, gold, daily-update and two-goods fields as they were;
                // bindOrderInfo replaces them all.
                if (isShowDialog) {
                    bindOrderData(orderConfirmInfo);
                } else {
                    bindOrderConfirmData(orderConfirmInfo, needSubmitOrder);
                }

                if(orderConfirmInfo != null && orderConfirmInfo.colorAmountInfo != null){
                    bindColorAmount(orderConfirmInfo.colorAmountInfo);
                }

                // The allowances check state is derived again from the view after every successful
                // reload.
                resetShoppingAllowances();

                // 延迟弹出小键盘
                WeakHandler weakHandler = new WeakHandler();
                // Posted rather than run inline, so the password input is cleared after the
                // current binding work.
                weakHandler.post(() -> view.clearPasswordInput());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // This code shows the message and finishes the screen without touching loading
                // state. Other failures hide the content and show the network error view.
                if (error != null && error.getCode() == 627212) {
                    view.showToast(error.getMessage());
                    view.finish();
                    return;

                }

                view.hideLoading();
                view.hideContent();
                view.showNetError();
                colorAmountBusy = false;
                if (error != null)
                    view.showToast(error.getMessage());
            }
        }, toString());

    }

    /**
     * Status 2 means shown: the view draws it, and a non-empty scene from the server opens the
     * dialog. When it is only available, a confirm request with scene "3" is posted after
     * colorAmountDelay milliseconds on delayHandler, so stop cancels it.
     */
    private void bindColorAmount(ColorAmountInfoModel colorAmountInfo) {
        if(colorAmountInfo == null){
            return;
        }

        this.colorAmountInfo = colorAmountInfo;
        if (2 == colorAmountInfo.colorAmountStatus) {//彩金已显示
            view.showColorAmount(colorAmountInfo);
            if(!TextUtils.isEmpty(this.colorAmountInfo.colorAmountScene)){
                onAmountLoaded(this.colorAmountInfo);
            }

        } else if (ColorAmountHelper.isAvailable(colorAmountInfo)) {//彩金未显示，但可显示
            if(delayHandler == null){
                delayHandler = new WeakHandler();
            }

            delayHandler.postDelayed(()->{
                //开始请求
                colorAmountScene = "3";
                requestOrderConfirm(false, false);
            }, colorAmountInfo.colorAmountDelay);
        }
    }

    private void bindOrderData(OrderConfirmInfoBean data) {
        if (data == null) {
            return;
        }

        // An empty or missing supplier list from the server keeps the previous list.
        if (data.supplierList != null && data.supplierList.size() > 0) {
            if (supplierList == null) {
                supplierList = new ArrayList<>();
            } else {
                supplierList.clear();
            }

            supplierList.addAll(data.supplierList);
        }

        address = data.address;
        remainder = data.remainder;
        privilege = data.privilege;
        experienceInfo = data.experienceTicketInfo;
        returnWithoutWorry = data.returnWithoutWorry;
        welfareOrder = data.welfareInfo;
        deductionOrder = data.deductionInfo;
        xBuyInfo = data.xBuyInfo;
        buyTwoAgainstOneInfo = data.buyTwoAgainstOneInfo;
        shoppingAllowances = data.shoppingAllowancesInfo;
        markupInfo = data.markupInfo;
        backInterceptDialog = data.backInterceptDialog;

        view.showRedemption(markupInfo);
        if (welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare)) {
            BiUbUtils biUbUtils = Utils.getBiUtils().getUbUtils();
            // Tracking sends the product count and total cents. calcTotalPriceCent here also
            // refreshes the cached allPriceCent.
            String parms = "num=" + data.getProductNum() + "&money=" + calcTotalPriceCent();
            biUbUtils.trackUb("dyfl_bill.event_recommend_show", parms, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
        }

        // 设置条款
        view.setReturnWithoutWorry(returnWithoutWorry);

        // 设置福利8.5
        view.showWelfare(welfareOrder);

        // The work deduction entry is hidden while welfare can be bought.
        view.showDeduction(!isCanBuyWelfare() ? deductionOrder : null);

        view.setShoppingAllowances(shoppingAllowances);

        // 设置优惠券入口
        view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());

        // 设置每日上新价格优惠
        view.showDailyUpdate(data.dailyUpdateInfo);

        // 设置发票信息
        applyInvoice(address, data.invoice);
        view.showAddress(data.address);
        view.showOrderTip(data.address == null ? null : data.address.addressTip, getUnSupportExpressTip());

        // 设置1x1购信息
        view.setXBuyInfo(data.xBuyInfo);

        //设置买一赠一
        view.showBuyTwoAgainstOne(data.buyTwoAgainstOneInfo);

        // 设置商品价格
        refreshPriceViews();

        // A welfare default runs the full toggle after prices are drawn. That can hide balance,
        // drop a work deduction and notify the server.
        if (welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare) && "1".equals(welfareOrder.defaultSelected)) {
            onWelfareCheckChanged(true);
        }

        view.onLoadFinished();
    }


    private void bindOrderInfo(OrderConfirmInfoBean orderConfirmInfo) {
        // A response without suppliers only shows a toast, so all earlier state and the screen
        // stay as they were.
        if (orderConfirmInfo == null || orderConfirmInfo.supplierList == null || orderConfirmInfo.supplierList.size() == 0) {
            view.showToast("获取数据失败，请稍候再试");
            return;
        }

        if (supplierList == null) {
            supplierList = new ArrayList<>();
        } else {
            supplierList.clear();
        }
        supplierList.addAll(orderConfirmInfo.supplierList);

        returnWithoutWorry = orderConfirmInfo.returnWithoutWorry;
        address = orderConfirmInfo.address;
        remainder = orderConfirmInfo.remainder;
        privilege = orderConfirmInfo.privilege;
        experienceInfo = orderConfirmInfo.experienceTicketInfo;
        rightsAndInterests = orderConfirmInfo.rightsAndInterests;
        lotteryPrice = orderConfirmInfo.lotteryPriceInfo;
        maskInfo = orderConfirmInfo.maskInfo;
        xBuyInfo = orderConfirmInfo.xBuyInfo;
        buyTwoAgainstOneInfo = orderConfirmInfo.buyTwoAgainstOneInfo;
        newUserDiscounts = orderConfirmInfo.newUserDiscountsInfo;
        dailyUpdateInfo = orderConfirmInfo.dailyUpdateInfo;
        goldCoin = orderConfirmInfo.goldDiscountsInfo;
        welfareOrder = orderConfirmInfo.welfareInfo;
        deductionOrder = orderConfirmInfo.deductionInfo;
        shoppingAllowances = orderConfirmInfo.shoppingAllowancesInfo;
        twoGoodsNDiscount = orderConfirmInfo.twoGoodsNDiscountInfo;
        markupInfo = orderConfirmInfo.markupInfo;
        backInterceptDialog = orderConfirmInfo.backInterceptDialog;
        // Same tracking as bindOrderData; it also fills allPriceCent from the new supplier list.
        if(welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare)) {
            BiUbUtils biUbUtils = Utils.getBiUtils().getUbUtils();
            String parms = "num=" + orderConfirmInfo.getProductNum() + "&money=" + calcTotalPriceCent();
            biUbUtils.trackUb("dyfl_bill.event_recommend_show", parms, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
        }

        // 设置加价购
        view.showRedemption(markupInfo);

        // 设置条款
        view.setReturnWithoutWorry(returnWithoutWorry);

        // 设置福利8.5
        view.showWelfare(welfareOrder);

        // 设置作品抵会员
        view.showDeduction(!isCanBuyWelfare() ? deductionOrder : null);

        // 设置津贴
        view.setShoppingAllowances(shoppingAllowances);

        //设置抽奖返现
        view.showLotteryPrice(orderConfirmInfo.lotteryPriceInfo);

        // 设置老用户抵扣
        view.setNewUserDiscounts(orderConfirmInfo.newUserDiscountsInfo);

        //设置金币抵扣
        view.setGoldCoin(orderConfirmInfo.goldDiscountsInfo);

        // 设置两件N折
        view.showTwoGoodsDiscount(orderConfirmInfo.twoGoodsNDiscountInfo);


        // 设置优惠券入口
        view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());

        // 设置权益卡信息
        view.showRightsAndInterests(hasRightsAndInterests());

        // 设置每日上新价格优惠
        view.showDailyUpdate(orderConfirmInfo.dailyUpdateInfo);

        // 设置发票信息
        applyInvoice(address, orderConfirmInfo.invoice);
        view.showAddress(orderConfirmInfo.address);
        view.showOrderTip(orderConfirmInfo.address == null ? null : orderConfirmInfo.address.addressTip, getUnSupportExpressTip());

        // 设置1x1购信息
        view.setXBuyInfo(xBuyInfo);

        //设置买一赠一
        view.showBuyTwoAgainstOne(buyTwoAgainstOneInfo);

        // 设置商品价格
        refreshPriceViews();

        // Pay info is shown only on this bind path.
        view.showPayInfo(orderConfirmInfo.payInfo);

        if (welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare)) {// 福利
            if ("1".equals(welfareOrder.defaultSelected)) {
                onWelfareCheckChanged(true);
            }
        }

        view.onLoadFinished();
    }

    /**
     * needSubmitOrder is not read; binding always goes through bindOrderInfo.
     */
    private void bindOrderConfirmData(OrderConfirmInfoBean data, boolean needSubmitOrder) {
        bindOrderInfo(data);
    }

    @Override
    public void setExperienceList(List<ExperienceInfo> experienceInfoList) {
        // Ignored until a confirm response has supplied an experience model.
        if (experienceInfo == null) {
            return;
        }

        // Takes the caller's list as the new selection, and the total is recomputed the same way
        // as in reloadExperienceTickets. Example: 300 and 700 give experienceCent "1000".
        this.experienceInfo.experienceList = experienceInfoList;
        // 更新选择体验金价格
        int useTotalMoney = 0;
        if (experienceInfo.experienceList != null && experienceInfo.experienceList.size() > 0) {
            for (int i = 0; i < experienceInfo.experienceList.size(); i++) {
                useTotalMoney = useTotalMoney + experienceInfo.experienceList.get(i).getPriceCent();
            }
        }
        experienceInfo.experienceCent = String.valueOf(useTotalMoney);
        experienceInfo.experienceStr = BYNumberHelper.formatCents(useTotalMoney, BYNumberHelper.zeroPattern);

        // 更新状态
        if (useTotalMoney == 0) {// 无需支付
            // Experience is marked usable in both branches. An existing red bag becomes "2" for an
            // empty selection and "1" otherwise, so it is not deducted alongside the tickets.
            experienceInfo.isCanUse = "0";// 默认使用体验金
            if (hasPrivilegeInfo()) {
                privilege.isCanUse = "2";// 默认平台红包不可用
            }
        } else {
            experienceInfo.isCanUse = "0";// 默认使用体验金

            if (hasPrivilegeInfo()) {
                privilege.isCanUse = "1";
            }
        }
        view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());

        // 更新价格文本
        refreshExperienceViews();
    }

    @Override
    public RightsAndInterestsInfoBean getRightsAndInterests() {
        return rightsAndInterests;
    }

    @Override
    public ExperienceOrderConfirmInfoBean getExperienceTicket() {
        return experienceInfo;
    }

    @Override
    public PrivilegeOrderBean getPrivilege() {
        return privilege;
    }

    @Override
    public DeductionOrderBean getDeduction() {
        return deductionOrder;
    }

    @Override
    public ShoppingAllowancesInfoBean getShoppingAllowances() {
        return shoppingAllowances;
    }

    @Override
    public BackInterceptDialogBean getBackInterceptDialog() {
        return backInterceptDialog;
    }

    @Override
    public String getInvoiceInfo() {
        return invoice;
    }

    @Override
    public String getInvoiceJson() {
        return invoiceText;
    }


    @Override
    public void onWelfareCheckChanged(boolean isChecked) {
        // Needs both the welfare model and its deduction info, since the check and the deduction
        // row read it.
        if (welfareOrder == null || welfareOrder.welfareDeductionInfo == null) {
            return;
        }
        // 抵扣后不足0元时不可选
        if (isChecked && !isOverPayable(welfareOrder.welfareDeductionInfo.getWelfareDeductionPriceCent())) {
            // Reached when welfare would leave nothing positive to pay. Example: total 9000,
            // deduction 9000 and pay price 0 leave 0, so welfare is forced off.
            view.showToast("不支持0元订单");
            welfareOrder.setBuyWelfare(false);
            view.showWelfare(welfareOrder);
            return;
        }

        welfareOrder.setBuyWelfare(isChecked);
        if (welfareOrder.buyWelfare()) {
            if (shoppingAllowances != null) {
                shoppingAllowances.isChecked = false;
                view.setShoppingAllowances(shoppingAllowances);
            }
        }
        updatePrivilegeState();

        view.showWelfare(welfareOrder);
        // Any work deduction is dropped whether welfare is turned on or off. The deduction row
        // shows the welfare deduction only while welfare is checked.
        this.deductionOrder = null;
        view.showDeduction(isChecked ? this.welfareOrder.welfareDeductionInfo : null);

        view.showExperienceAndPrivilege(hasPrivilegeInfo(), hasExperienceInfo());

        // Balance is hidden while welfare is on and restored when it is off. The price is then
        // recomputed, and the server is told to select or deselect all cart items for this order
        // type.
        toggleRemainderView(isChecked);
        calcPayPrice(calcTotalPriceCent());

        NetApi.selectAllShopCart(isChecked, pageFrom, getOrderConfirmType().getCode(), null, OrderConfirmWithPayPresenter.class.getSimpleName());
    }

    @Override
    public boolean isDeductionShown() {
        return welfareOrder != null && welfareOrder.buyWelfare();
    }

    @Override
    public ColorAmountInfoModel getColorAmountInfo() {
        return colorAmountInfo;
    }

    /**
     * Skips everything when balance is not offered. It saves the check before hiding, so turning
     * welfare off restores it.
     */
    private void toggleRemainderView(boolean isChecked) {
        if(remainder != null && remainder.isShowRemainder()){
            if (isChecked) {
                remainderChecked = view.getRemainderView().isChecked();
                view.getRemainderView().setCbRemainderCheck(false);
                view.getRemainderView().setVisibility(View.GONE);

            } else {
                view.getRemainderView().setCbRemainderCheck(remainderChecked);
                view.getRemainderView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null model becomes an empty one, and an empty invoice phone falls back to the address
     * phone or null.
     */
    private void applyInvoice(AddressBean address, InvoiceModel invoiceModel) {
        if (invoiceModel == null) {
            invoiceModel = new InvoiceModel();
        }

        if (TextUtils.isEmpty(invoiceModel.invoicePhone)) {
            invoiceModel.invoicePhone = address == null ? null : address.phone;
        }

        // Each bind resets the choice: defaultInvoice and invoiceText become this JSON, invoice is
        // cleared and the type is reset.
        defaultInvoice = new Gson().toJson(invoiceModel);
        invoiceText = defaultInvoice;

        invoice = "";
        view.showInvoiceType(CACHEIDX_TYPE_ELSEWAY);
        // Option "5" hides the invoice entry; any other value shows it.
        if ("5".equals(invoiceModel.invoiceOptionSupport)) {
            view.hideInvoice();
        } else {
            view.showInvoice();
        }
    }

}
