package com.melrovel.design.personalinfo;

import com.melrovel.base.net.BYError;

/**
 * Contract between the personal info screens and their presenters.
 */
public interface DesignPersonalInfoContract {

    /**
     * Receives personal info load results from DesignPersonalInfoPresenter.
     */
    interface IView {

        void onPersonalInfoLoaded(PersonalInfoBean bean);

        void onPersonalInfoLoadFail(BYError e);

    }

    /**
     * Callbacks for avatar and nickname changes; they fire only while the presenter still holds a live
     * view.
     */
    interface IModifyView {

        void onAvatarModifySuccess(String avatar);

        void onAvatarModifyFail(BYError e);

        /**
         * 修改昵称成功
         */
        void onNicknameModifySuccess();

        /**
         * 修改昵称失败
         *
         * @param e 异常
         */
        void onNicknameModifyFail(BYError e);

    }
}
