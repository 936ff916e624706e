/*
 * Contract for a special-page row view that binds one view model of its own model type.
 */
package com.melrovel.fu.business.specialpage.base;

public interface BaseItemView<MODEL extends BaseViewModel> {

    void setData(MODEL viewModel);

}
