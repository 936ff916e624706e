package com.melrovel.fu.service.business;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.domain.comment.BYCommentInfo;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.statistics.BYBaseService;

/**
 * Contract for comment requests. Every method returns nothing and reports its result, or its
 * error, only through the listener passed in.
 */
public interface BYCommentServiceI {

    /**请求评价评级
     * @param baseActivity
     * @param productId
     * @param listener
     */
    void requestCommentSummary(BYBaseActivity baseActivity, String productId, BYBaseService.OnServiceRespListener<String> listener);


    /***
     * 提交订单 评价内容
     * @param baseActivity Activity
     * @param orderId        订单Id
     * @param commentDetail  评论信息
     * @param listener
     */
    void submitComment(BYBaseActivity baseActivity, String orderId, String commentDetail, BYBaseService.OnServiceRespListener<Void> listener);


    /***
     * 请求 订单 评价 商品信息
     * @param baseActivity Activity
     * @param orderId        订单Id
     * @param listener
     */
    void requestProductInfo(BYBaseActivity baseActivity, String orderId, boolean isFirstReq,long orderProductId, BYBaseService.OnServiceRespListener<BYProductInfo> listener);

    /**
     * 请求商品最新评价
     * @param baseActivity Activity
     * @param productId
     * @param listener
     */
    void requestCommentInfo(BYBaseActivity baseActivity, String productId, BYBaseService.OnServiceRespListener<BYCommentInfo> listener);
}
