/*
 * Fields for posting one detail's comment: quality, satisfied and unsatisfied tag ids, images,
 * text, and the award amounts and switch values for both award sets.
 */
package com.melrovel.fu.domain.comment;

public class CommentPostReqBean {

    public long detailID;
    public String satisfiedIds;
    public String unsatisfiedIds;
    public String imgs;
    public int quality;
    public String content;
    public String basicAwardGoldCoin;
    public String advanceAwardWordNum;
    public String advanceAwardGoldCoin;
    public String pictureAwardGoldCoin;
    public String satisfiedAwardSwitchOn;
    public String unSatisfiedAwardSwitchOn;
}
