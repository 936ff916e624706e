package com.melrovel.fu.activity.product.huabei;

/**
 * 花呗分期提示 Contract
 */
public interface HuaBeiTipContract {

    /**
     * View side of the Huabei installment tip shown on the product page.
     */
    interface View {
        /**
         * 动态显示提示文字
         * @param tip 提示语
         */
        void setTipText(String tip);

        void setTipVisibility(int visibility);
    }

    /**
     * Presenter asks the server whether the tip shows for one product.
     */
    interface Presenter {
        void requestTip(String suId);
    }
}
