/*
 * Registration and account-binding contract: SMS code requests and checks, the final register
 * call, and cancel hooks for in-flight steps.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.Beans;
import com.melrovel.fu.service.business.base.BYBaseService;

public interface BYRegisterServiceI {

    /**
     * The cancel methods take no arguments, so they act on whatever request the implementation has
     * in flight.
     */
    public void cancelRequestCode();

    public void cancelCheckCode();

    /**
     * Takes the new and confirmation passwords with no activity, unlike the other network-style
     * calls here.
     */
    public void setBindAccountPwd(String newPwd,String conPwd,
                                  BYBaseService.OnServiceRespListener<Void> listener);

    public void cancelRegister();

    /**
     * Requesting an SMS code reports a different result type per method: Beans.SendCode here,
     * String in requestSMSCode and Void in requestRegisterMsgCode.
     */
    public void requestBindSMSCode(BYBaseActivity activity, String phoneNum,
                               BYBaseService.OnServiceRespListener<Beans.SendCode> listener);

    public void checkSMSCode(BYBaseActivity activity, String phoneNum,String msgCode,
                             BYBaseService.OnServiceRespListener<String> listener);

    public void checkBindSMSCode(BYBaseActivity activity, String phoneNum,String msgCode,
                             BYBaseService.OnServiceRespListener<String> listener);

    public void requestSMSCode(BYBaseActivity activity, String phoneNum,
                               BYBaseService.OnServiceRespListener<String> listener);

    public void register(BYBaseActivity activity, String phoneNum,
                         String smsCode,String pwd,
                               BYBaseService.OnServiceRespListener<Void> listener);

    public void requestRegisterMsgCode(BYBaseActivity activity, String phoneNum,
                          BYBaseService.OnServiceRespListener<Void> listener);

}
