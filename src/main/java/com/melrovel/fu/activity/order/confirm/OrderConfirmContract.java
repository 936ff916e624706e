/*
 * Declares the two-way contract between the order confirmation screen and its presenter, with no
 * behaviour of its own. The presenter side takes page parameters through string setters, exposes
 * loading and submission entry points, and answers queries about amounts, invoice data and
 * selected benefits. The view side renders values, opens dialogs and pages, and returns its toggle
 * states through boolean getters.
 */
package com.melrovel.fu.activity.order.confirm;

import androidx.annotation.Nullable;

import com.melrovel.fu.activity.order.confirm.view.RemainderViewWithPay;
import com.melrovel.fu.activity.order.confirm.view.SuperWelfareCardView;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.business.lottery.model.ExperienceOrderConfirmInfoBean;
import com.melrovel.fu.business.repurchase.bean.ShoppingAllowancesInfoBean;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.IDeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.BackInterceptDialogBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;

import java.util.List;

/**
 * Pairs the order confirmation screen with the presenter that drives it. Each side talks to the
 * other only through these two interfaces. Both screens (OrderConfirmActivity and
 * OrderConfirmWithPayActivity) and both presenters implement them.
 */
public interface OrderConfirmContract {

    /**
     * Screen side. It renders what the presenter decides, and it reports user state such as the
     * remainder, privilege and rights toggles, and tracking values.
     */
    interface IView {
        /**
         * Opens a result keyed by a group id, separate from showPayResult, which takes an order
         * id.
         */
        void showGroupPayResult(String groupId);

        boolean isOnlyAllowancesVisible();

        void openPayPasswordSetting();

        void openPayPasswordSettingWithRequest();

        boolean isRightsAndInterestsChecked();

        void showPayPasswordNotice(String content);

        void openCheckPayPhone(String phone);

        void dismissProgressDialog();

        boolean isPrivilegeChecked();

        void showInvoiceType(int invoiceType);

        void hideContent();

        void showContent();

        void openVerifyPhone();

        void hideInvoice();

        void showInvoice();

        SuperWelfareCardView getSuperWelfareCardView();

        void openBindPayPhone();

        void showNetError();

        void showSetPayPasswordDialog();

        void showConfirmDialog(String message, int action);

        void showLoading();

        void hideLoading();

        void showProgressDialog();

        void showPayResult(String oid);

        void openRouterUrl(String url);

        void showRightsAndInterestsPrice(String rightsAndInterestsPrice);

        void showExperienceAndPrivilege(boolean hasPrivilege, boolean hasExperience);

        void showToast(String msg);

        void setRemainderVisible(boolean visible);

        void showRemainder(String remainder);

        void showRightsAndInterests(boolean hasRightsAndInterests);

        void showPrice(String totalPrice);

        void showColorAmount(ColorAmountInfoModel info);

        void showLotteryPrice(OrderConfirmInfoBean.LotteryPriceBean lotteryPriceBean);

        void showAddress(AddressBean addressBean);

        void showOrderTip(String warmPrompt, String cantSubmitTips);

        RemainderViewWithPay getRemainderView();

        /**
         * Three-flag overload of setRemainderState. The two-flag overload further down shares the
         * name, so the argument count alone decides which one a call reaches.
         */
        void setRemainderState(boolean canUseRemainder, boolean isRemainderCoverWhole, boolean isRemainderReachLimit);

        void showSuppliers(List<OrderConfirmInfoBean.SupplierBean> suppliers, List<ExperienceInfo> experiences);

        void onLoadFinished();

        void onOrderRefreshed();

        void showPasswordError(String password);

        void hideNetError();

        /**
         * Sets only the checked state, unlike the setRemainderState overloads, which also carry
         * availability flags.
         */
        void setRemainderChecked(boolean isOn);

        void setRemainderState(boolean isChecked, boolean isEnabled);

        boolean isRemainderChecked();

        void hideInputPasswordDialog();

        void clearPasswordInput();

        void showPasswordInput();

        void setShoppingAllowances(ShoppingAllowancesInfoBean info);

        void setNewUserDiscounts(OrderConfirmInfoBean.NewUserDiscountsBean newUserDiscountsBean);

        void showDailyUpdate(OrderConfirmInfoBean.DailyUpdateInfo dailyUpdateInfo);

        void showWelfare(@Nullable WelfareOrderBean info);

        /**
         * Receives the full experience list and the list in use as separate arguments, plus a
         * text.
         */
        void showExperienceChooseList(List<ExperienceInfo> allExperienceList, List<ExperienceInfo> useExperienceList, String content);

        void showBuyTwoAgainstOne(OrderConfirmInfoBean.BuyTwoAgainstOneInfoBean buyTwoAgainstOneInfoBean);

        void showTwoGoodsDiscount(OrderConfirmInfoBean.TwoGoodsNDiscountInfoBean twoGoodsNDiscountInfoBean);

        void setGoldCoin(OrderConfirmInfoBean.GoldCoinBean goldCoinBean);

        void showPayInfo(OrderConfirmInfoBean.PayInfo payInfo);

        void setSubmitEnabled(boolean enable);

        void showNotice(String notice);

        void showDeduction(@Nullable IDeductionOrderBean info);

        void showChangePasswordDialog(String message);

        void setXBuyInfo(OrderConfirmInfoBean.XBuyInfoModel xBuyInfoModel);

        void showRedemption(RedemptionInfo info);

        void setReturnWithoutWorry(ReturnWithoutWorryBean bean);

        /**
         * Takes both an order id and a prepay id, and no other IView method receives a prepay id.
         */
        void startPrepayPage(String oid, String prepayId);

        void openCashBackDetail(String orderId);

        void goYqpOrder(String orderId);

        void onSubmitError();

        String getBiCtp();

        String getBiStp();

        /**
         * Has the same signature as Activity.finish(), so an Activity implementing IView satisfies
         * this method with its inherited one and needs no override.
         */
        void finish();
    }

    /**
     * Presenter side. It takes page parameters through string setters, exposes the loading and
     * submission entry points, and answers the view's queries about amounts, invoice data and
     * selected benefits.
     */
    interface IPresenter {

        void destroy();

        void stop();

        void setOrderType(String orderType);

        void setPageExtra(String pageExtra);

        void setPageFrom(String pageFrom);

        void setProductSelected(String productSelected);

        void setBuyEntry(String buyEntry);

        void setSuId(String suId);

        void setActivityBillId(String activityBillId);

        /**
         * Invoice data travels as two strings, each with its own getter below, so the JSON form
         * and the info form are stored separately.
         */
        void setInvoiceJson(String invoiceJson);

        void setInvoiceInfo(String invoiceInfo);

        String getInvoiceInfo();

        String getInvoiceJson();

        ColorAmountInfoModel getColorAmountInfo();

        void reloadExperienceTickets();

        RightsAndInterestsInfoBean getRightsAndInterests();

        /**
         * Amounts come back as double, while isOverPayable takes an int whose parameter name marks
         * it as cents. A caller comparing the two must convert units, so 12.5 becomes 1250.
         */
        double getPayableAmount();

        double getRemainderAmount();

        void updatePrivilegeState();

        DeductionOrderBean getDeduction();

        boolean handleBackIntercept();

        ExperienceOrderConfirmInfoBean getExperienceTicket();

        void applyRemainderState();

        void onRightsAndInterestsChanged();

        void markRemainderReachLimit();

        void checkBoundMobile();

        void requestOrderConfirm(boolean retry, boolean simple);

        /**
         * Takes no arguments, whereas createOrder below takes the password, so the password step
         * goes through createOrder.
         */
        void submitOrder();

        void createOrder(String password);

        void setExperienceList(List<ExperienceInfo> experienceList);

        void setDeduction(DeductionOrderBean deductionOrderBean);

        ShoppingAllowancesInfoBean getShoppingAllowances();

        /**
         * This setter pairs a selected flag with the bean, while the getter above returns only the
         * bean.
         */
        void setShoppingAllowances(boolean selected, ShoppingAllowancesInfoBean shoppingAllowancesInfoBean);

        PrivilegeOrderBean getPrivilege();

        void showTotalPrice();

        OrderConfirmType getOrderConfirmType();

        boolean isOverPayable(int deductionPriceCent);

        /**
         * Receives the new checked state as an argument rather than reading it back from the view.
         */
        void onWelfareCheckChanged(boolean isChecked);

        boolean isDeductionShown();

        /**
         * Returns the dialog data, separate from handleBackIntercept, which returns only a
         * boolean.
         */
        BackInterceptDialogBean getBackInterceptDialog();
    }
}
