/*
 * Builds a share poster bitmap in the background from three remote images: the QR code through
 * BYDownloadHelper, and the share image and nickname icon through the image loader's blocking
 * load. The icon is made round, then all parts and the info's texts are filled into a
 * DesignShareImageView whose rendered bitmap is returned. Any empty URL or failed load returns
 * null at once, and the later images are not fetched. Subclasses get the result, possibly null, in
 * onShareImageReady on the main thread.
 */
package com.melrovel.design.image_task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.activity.DesignShareImageView;
import com.melrovel.design.module.ShareImageInfo;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.utils.BitmapUtils;

@Deprecated
public abstract class ShareImageTask extends AsyncTask<ShareImageInfo, Void, Bitmap> {
    /**
     * Used only to build the DesignShareImageView inside doInBackground.
     */
    private Context context;

    public ShareImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(ShareImageInfo... shareImageInfos) {
        ShareImageInfo shareImageInfo = shareImageInfos[0];
        if (shareImageInfo == null) {
            return null;
        }
        Bitmap qrImgBitmap = null;
        Bitmap shareImgBitmap = null;
        Bitmap nickIconBitmap = null;
        String qrImgUrl = shareImageInfo.QRCodeImage;
        if (TextUtils.isEmpty(qrImgUrl)) {
            return null;
        }
        // The checks run in order QR code, share image, nickname icon, so one failure stops the
        // rest.
        qrImgBitmap = BYDownloadHelper.downloadBitmap(qrImgUrl);
        if (qrImgBitmap == null) {
            return null;
        }
        String shareImgUrl = shareImageInfo.shareImage;
        if (TextUtils.isEmpty(shareImgUrl)) {
            return null;
        }
        shareImgBitmap = ImageLoaderUtil.getImageLoader().loadImageSync(shareImgUrl);
        if (shareImgBitmap == null) {
            return null;
        }
        String nickIconUrl = shareImageInfo.shareNickIcon;
        if (TextUtils.isEmpty(nickIconUrl)) {
            return null;
        }
        nickIconBitmap = ImageLoaderUtil.getImageLoader().loadImageSync(nickIconUrl);
        if (nickIconBitmap == null) {
            return null;
        }
        Bitmap circleBitmap = BitmapUtils.toCircleBitmap(nickIconBitmap, 5.0f, Color.WHITE);
        if (circleBitmap == null) {
            return null;
        }
        DesignShareImageView designShareImageView = new DesignShareImageView(context);
        designShareImageView.fillContent(shareImageInfo.productText,
                shareImageInfo.suText,
                shareImgBitmap,
                shareImageInfo.shareNickname,
                shareImageInfo.shareNickTag,
                shareImageInfo.shareDes,
                circleBitmap,
                qrImgBitmap,
                shareImageInfo.priceText);
        // The view's rendered bitmap is the task result that reaches onShareImageReady.
        return designShareImageView.getViewBitmap();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        onShareImageReady(bitmap);
    }

    /**
     * Receives null when any URL was empty or any image failed to load or convert.
     */
    public abstract void onShareImageReady(Bitmap bitmap);
}
