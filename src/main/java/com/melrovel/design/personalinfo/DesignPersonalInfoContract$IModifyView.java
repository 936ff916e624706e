package com.melrovel.design.personalinfo;

import com.melrovel.base.net.BYError;

/**
 * Callbacks for avatar and nickname changes; they fire only while the presenter still holds a live
 * view.
 */
interface DesignPersonalInfoContract$IModifyView {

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
