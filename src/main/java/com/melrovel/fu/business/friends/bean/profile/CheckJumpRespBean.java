package com.melrovel.fu.business.friends.bean.profile;

/**
 * 首页入口点击前请求的数据
 *
 */

public class CheckJumpRespBean {

    // 跳转to对应的路由，为空则不跳转
    public String routerUrl;
    // toast文案，为空则不toast
    public String toast;
}
