/*
 * View callbacks for the recommend-middle list block: one receives the loaded list data, the other
 * a load error.
 */
package com.melrovel.fu.activity.middle.ui;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.middlepage.RecommendMiddleListModel;

public class RecommendMiddleBlockContract {
    interface IView {
        void showListData(RecommendMiddleListModel recommendMiddleListModel);

        void onLoadFailed(BYError byError);
    }
}
