package com.melrovel.fu.activity.comment;

import com.melrovel.app.lib.util.imgcompress.OnCompressListener;
import com.melrovel.fu.service.business.impl.BYCommentServiceImpl;

import java.io.File;

/**
 * Compression result handler. On success it uploads the compressed file. On a Throwable it records
 * the path as failed and continues at index + 1.
 */
class BYBuyerCommentActivity$5 implements OnCompressListener {
    final BYBuyerCommentActivity activity;
    final String imagePath;
    final int index;

    BYBuyerCommentActivity$5(BYBuyerCommentActivity activity, String imagePath, int index) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.index = index;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {

        new BYCommentServiceImpl().uploadImage(activity, file.getAbsolutePath(), new BYBuyerCommentActivity$5$1(this));
    }

    @Override
    public void a(Throwable throwable) {

        activity.failedPaths.add(imagePath);
        activity.uploadImageFrom(index + 1);
    }
}
