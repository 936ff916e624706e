package com.melrovel.fu.business.signin.model;

/**
 * isHelp is a string code from 1 to 3; anything else matches no state.
 */
public class DigHelpInfoBean {

    /**
     * 发起者昵称
     */
    public String starterNickName;
    /**
     * 帮助文案
     */
    public String helperTips;
    /**
     * 帮助的文案  帮助发起者 替换成 助手昵称
     */
    public String ruleContent;
    /**
     * 助手的昵称
     */
    public String helperNickName;
    /**
     * 发起者头像
     */
    public String starterAvatarUrl;
    /**
     * 是否展示帮忙的按钮  1:帮他摸一下
     *                 2 没有可使用的助手，无权限
     *                 3.已被点击过
     */
    public String isHelp;
    /**
     * 路由跳转参数  如果传的是0，表示不需要跳转
     */
    public String digResultRouter;

}
