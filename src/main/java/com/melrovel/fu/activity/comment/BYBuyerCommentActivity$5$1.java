package com.melrovel.fu.activity.comment;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.comment.OrderDetail;
import com.melrovel.statistics.BYBaseService;

/**
 * Upload result handler. On success it stores the returned URL under the local path in the item at
 * currentPosition. On failure it records the path. Both continue the chain, so one failure does
 * not stop the rest.
 */
class BYBuyerCommentActivity$5$1 implements BYBaseService.OnServiceRespListener<String> {
    final BYBuyerCommentActivity$5 this$1;

    BYBuyerCommentActivity$5$1(BYBuyerCommentActivity$5 compressListener) {
        this$1 = compressListener;
    }

    @Override
    public void onSuccess(String string) {
        ((OrderDetail) this$1.activity.orderDetails.get(this$1.activity.currentPosition)).imageUpload.put(this$1.imagePath, string);
        this$1.activity.uploadImageFrom(this$1.index + 1);
    }

    @Override
    public void onFail(BYError error) {
        this$1.activity.failedPaths.add(this$1.imagePath);
        this$1.activity.uploadImageFrom(this$1.index + 1);
    }
}
