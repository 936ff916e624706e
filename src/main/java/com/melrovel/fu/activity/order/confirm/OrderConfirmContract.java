package com.melrovel.fu.activity.order.confirm;

import androidx.annotation.Nullable;

import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.business.lottery.model.ExperienceOrderConfirmInfoBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;

import java.util.List;

/**
 * Pairs the order confirmation screen with the presenter that drives it. Each side talks to the
 * other only through these two interfaces.
 */
public interface OrderConfirmContract {

    /**
     * Screen side. It renders what the presenter decides, and it reports user state such as the
     * agreement checkbox, lottery and rights toggles, and tracking values.
     */
    interface IView {
        void notifyDataChanged();

        void showMessage(String string);

        void showRetry();

        void hideRetry();

        void showPrice(String price);

        void updateTotal();

        void showTip(String string);

        void enableSubmit();

        void disableSubmit();

        void showTitle(String str);

        void showDeadline(String str);

        /**
         * The presenter reads this from the view rather than keeping its own copy, so the checkbox
         * stays the single source of truth.
         */
        boolean isAgreementChecked();

        void showPriceDetail(String title, String str);

        void showItemCount(String str, int count);

        void showSelectedCount(int count);

        void openAddressEditor();

        void openAddressPage();

        void showWarning(String str);

        void showPriceText(String priceText, String str);

        void showProgress();

        void showLoading();

        void hideLoading();

        void setPaymentState(boolean isEnable, boolean isChecked);

        void resetPayment();

        void scrollToTop();

        boolean isLotteryEnabled();

        boolean isRightsSelected();

        String getBiCtp();

        String getBiStp();

        void setRightsVisible(boolean isVisible);

        void setLotteryVisible(boolean isVisible);

        void setPrivilegeVisible(boolean isVisible);

        void setButtonState(boolean isRadioChecked, boolean isChecked);

        void showRemark(String string);

        void setSubmitEnabled(boolean isEnable);

        void clearInput();

        void showEmpty();

        void showError(String str);

        void showExperienceLists(List<ExperienceInfo> experiencesInList, List<ExperienceInfo> experiencesOutList, String string);

        void refreshList();

        void showSuppliers(List<OrderConfirmInfoBean.SupplierBean> mBeanList, List<ExperienceInfo> experiencesOutList);

        void showAddress(AddressBean address);

        void hideRetryView();

        void showCoupon(String str);

        void showAddressName(String string);

        void showPhone(String string);

        void showToast(String str);

        void showLotteryPrice(OrderConfirmInfoBean.LotteryPriceBean lotteryPriceBean);

        void finishPage();
    }

    /**
     * Presenter side. It owns order data, prices and selections, and pushes the results to the
     * view.
     */
    interface IPresenter {

        double getPayPrice();

        String getOrderId();

        String getProductId();

        PrivilegeOrderBean getPrivilegeOrder();

        ExperienceOrderConfirmInfoBean getExperienceOrder();

        void openAddressPage();

        void submitOrder();

        void requestOrderConfirm();

        void refreshPrice();

        void setPaymentState(boolean isEnable, boolean isCheckibale);

        void cancelSelection();

        void applyLotteryCode(String code);

        void applyPromoCode(String sourceType);

        RightsAndInterestsInfoBean getRightsInfo();

        void openRightsPage();

        void setRemark(String remark);

        void setCouponCode(String couponCode);

        void clearSelection();

        /**
         * Either argument may be null, so one kind of rights can be chosen without the other.
         */
        void selectRights(@Nullable OrderConfirmInfoBean.RightsBean customRights, @Nullable OrderConfirmInfoBean.RightsBean priceUpgradeRights);

        void setExperienceList(List<ExperienceInfo> experienceList);

        double getTotalPrice();

        void toggleLottery();

        void resetPayment();
    }
}
