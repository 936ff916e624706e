/*
 * Callbacks that SpecialListModel uses: showLoading before a request, then either the built page
 * or the network error.
 */
package com.melrovel.fu.business.specialpage.model;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.specialpage.base.BaseViewModel;

public interface IOnLoadFinishListener<MODEL extends BaseViewModel> {

    void showLoading();

    void onLoadSuccess(SpecialListModelWrapper result);

    void onLoadFail(BYError error);
}
