package com.melrovel.fu.business.signin.activity;

import com.melrovel.fu.business.signin.model.DigExecuteBean;
import com.melrovel.fu.business.signin.model.ExecutePageDataBean;

public interface DigExecuteContract {

    interface IPresenter {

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

    interface IView {

        void showPageData(ExecutePageDataBean pageDataBean);

        void showFailMessage(DigExecuteBean bean);

        /**
         * 播放挖宝动画
         */
        void playDigStartAnimation();

        /**
         * 挖宝动画执行完成
         */
        void onDigAnimationEnd();

        /**
         * Called with the dig result; the view opens its routerUrl after 500 ms when it is not empty.
         */
        void onRouterReady(DigExecuteBean bean);

        /**
         * Ignores empty URLs; stores the URL until the activity is resumed.
         */
        void openRouterUrl(String url);

        void openRouter(DigExecuteBean bean);

        void playMoundAnimation();

        void showRuleDialog(String text);
    }
}
