package com.melrovel.fu.business.signin.activity;

interface DigExecuteContract$IPresenter {

    /**
     * 加载数据
     */
    void loadPage();

    /**
     * 挖宝按钮事件
     */
    void onDigClick();

    /**
     * 挖宝动画执行完成
     */
    void onDigFinished();

    /**
     * Called for rule view clicks that pass the repeat-click check.
     */
    void onRuleClick();
}
