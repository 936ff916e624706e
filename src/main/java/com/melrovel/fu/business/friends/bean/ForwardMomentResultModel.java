/*
 * Holds the message text returned after forwarding a moment.
 */
package com.melrovel.fu.business.friends.bean;

public class ForwardMomentResultModel {
    public String message;//转发结果文案提示
}
