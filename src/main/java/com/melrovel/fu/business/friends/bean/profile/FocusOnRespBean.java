/*
 * Carries the result of a follow request: a success message and a show-more flag, both raw
 * strings.
 */
package com.melrovel.fu.business.friends.bean.profile;

public class FocusOnRespBean {

    /**
     * successMessage : 您已关注TA，可在他的详情页查看TA提供的好物
     * isShowMore : 1
     */

    public String successMessage;
    public String isShowMore;
}
