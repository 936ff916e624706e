package com.melrovel.fu.model.order;

/**
 * 返回拦截弹框
 *
 */
public class BackInterceptDialogBean {
    /**
     * Plain display fields bound by name, with no defaults set here.
     */
    public String img;//顶部图片
    public String content;//中间的文案
    public String positiveBtnText;//正色按钮文案
    public String negativeBtnText;//灰色按钮文案
}
