package com.melrovel.fu.activity.product.listener;

/**
 * 添加模组-按钮点击事件监听器
 *
 */
public interface ModelDesignBtnClickListener {

    /**
     * 模组设计按钮点击事件
     */
    public void onModelDesignClick();
}
