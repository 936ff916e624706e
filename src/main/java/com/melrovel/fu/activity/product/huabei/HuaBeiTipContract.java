package com.melrovel.fu.activity.product.huabei;

/**
 * 花呗分期弹窗 Contract
 */
public interface HuaBeiTipContract {

    /**
     * View side of the Huabei installment tip dialog; tips are selected by index.
     */
    interface View {
        /**
         * 动态显示提示文字
         * @param index 哪个tip
         */
        void showTipAt(int index);
    }

    /**
     * Presenter receives the tip content as an HTML string.
     */
    interface Presenter {
        void loadTip(String html);
    }
}
