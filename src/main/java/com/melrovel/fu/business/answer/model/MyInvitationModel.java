/*
 * One page of the user's invitations. Paging fields are strings, and the rows are InvitationBean
 * entries.
 */
package com.melrovel.fu.business.answer.model;

import java.util.List;

public class MyInvitationModel {

    /**
     * pageSize : string
     * pageCount : 5
     * pageIndex : 5
     * invitationList : [{"questionId":"订单明细id,唯一","goodsShortTitle":"短标题","goodsImageUrl":"图片","questionContent":"问题描述","answerStatus":"回答状态","questionSubmitTime":"提交问题的时间"}]
     */

    public String pageSize;
    public String pageCount;
    public String pageIndex;
    /**
     * The rows of this page; may be null when the response omits them.
     */
    public List<InvitationBean> invitationList;

}
