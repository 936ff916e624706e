/*
 * View callbacks for the recommend-middle page header: one receives the header bean, the other a
 * request error.
 */
package com.melrovel.fu.activity.middle.ui;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;

public class RecommendMiddleContract {

    public interface IView{
        void showHeader(RecommendMiddleHeaderBean recommendMiddleHeaderBean);

        void showError(BYError byError);
    }

}
