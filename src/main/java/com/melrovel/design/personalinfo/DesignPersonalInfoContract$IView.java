package com.melrovel.design.personalinfo;

import com.melrovel.base.net.BYError;

/**
 * Receives personal info load results from DesignPersonalInfoPresenter.
 */
public interface DesignPersonalInfoContract$IView {

    void onPersonalInfoLoaded(PersonalInfoBean bean);

    void onPersonalInfoLoadFail(BYError e);

}
