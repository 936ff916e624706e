/*
 * Password-reset contract whose methods are declared in the order of the reset flow. It fetches an
 * image code as a Bitmap and checks it, then checks the phone number. It requests and checks an
 * SMS code, where the check delivers a String. Finally it resets the password with the phone,
 * message code and new password.
 */
package com.melrovel.fu.service.business;

import android.graphics.Bitmap;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.service.business.base.BYBaseService;

/**
 * checkSMSCode takes the code before the phone number, the reverse of the phone-first order used
 * by the other methods.
 */
public interface BYForgetPasswordServiceI {

    /*
    获取验证码图片
     */
    public void requestImageCode(BYBaseActivity activity,
                            BYBaseService.OnServiceRespListener<Bitmap> listener);

    /*
    校验图形验证码
     */
    public void checkImageCode(BYBaseActivity activity, String code,
                               BYBaseService.OnServiceRespListener<Void> listener);

    /*
    手机是否可以注册
     */
    public void checkIfUserRegisted(BYBaseActivity activity, String phoneNum,
                               BYBaseService.OnServiceRespListener<Void> listener);

    /*
    获取短信验证码
     */
    public void requestSMSCode(BYBaseActivity activity, String phoneNum,
                            BYBaseService.OnServiceRespListener<Void> listener);


    /*
    校验短信验证码
     */
    public void checkSMSCode(BYBaseActivity activity, String SMSCode,String tel,
                             BYBaseService.OnServiceRespListener<String> listener);


    /*
   重置密码
    */
    public void resetPassword(BYBaseActivity activity, String phoneNum,String MsgCode ,String password,
                            BYBaseService.OnServiceRespListener<Void> listener);

}
