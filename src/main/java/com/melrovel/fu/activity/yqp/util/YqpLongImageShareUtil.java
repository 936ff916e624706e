/*
 * Loads every image a long share picture needs, each on its own callback, into one SparseArray
 * keyed by slot, and once every slot has a result builds the picture and shares it to the WeChat
 * timeline. The expected count is computed up front from the two fixed images, the optional third
 * image and the goods images. Each callback stores its bitmap, or null on failure, and checks
 * whether the array is full. When it is full and any slot is null, a toast is shown instead. The
 * progress bar is shown at the start and hidden on either outcome.
 */
package com.melrovel.fu.activity.yqp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.LongImageForYqpShareLayout;
import com.melrovel.fu.model.yqp.YqpLongImageShareBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class YqpLongImageShareUtil {

    /**
     * Returns quietly until the array holds total entries, so only the callback that fills the
     * last slot goes on.
     */
    private static void shareWhenAllLoaded(final Context context, final YqpLongImageShareBean yqpLongImageShareBean, SparseArray<Bitmap> bitmaps, int total, BYLoadingProgressBar progressBar) {
        if(bitmaps == null || bitmaps.size() < total){
            return;
        }

        // Walks the stored keys with keyAt, since the keys are slot numbers and not positions.
        for(int i=0;i<bitmaps.size();i++){
            if(bitmaps.get(bitmaps.keyAt(i)) == null){
                BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_msg)).show();
                if(progressBar != null){
                    progressBar.setVisible(false);
                }
                return;
            }
        }

        LongImageForYqpShareLayout longImageForYqpShareLayout = new LongImageForYqpShareLayout(context);
        Bitmap shareBitmap = longImageForYqpShareLayout.createShareBitmap(yqpLongImageShareBean, bitmaps);
        // The context is cast to Activity, so callers must pass an Activity.
        Utils.getShareUtils().shareToWeChatTimeLine((Activity) context, new WeChatTimeLineShareBean(shareBitmap));
        // The bitmap is recycled right after shareToWeChatTimeLine returns, so the share path must
        // be done with it by then.
        if(!shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        if(progressBar != null){
            progressBar.setVisible(false);
        }
    }

    /**
     * 异步加载前两张图、所有goodsImgUrl和第三张图（如有），全部加载完成后生成长图分享
     */
    public static void shareLongImage(final Context context, final BYLoadingProgressBar progressBar, final YqpLongImageShareBean yqpLongImageShareBean, String layoutType) {
        if(yqpLongImageShareBean == null){
            return;
        }
        // Only layout "1" requires the first, second, fourth and fifth texts; a missing one gives
        // a toast and no loading.
        if("1".equals(layoutType) && (TextUtils.isEmpty(yqpLongImageShareBean.firstContent)
                || TextUtils.isEmpty(yqpLongImageShareBean.secondContent)
                || TextUtils.isEmpty(yqpLongImageShareBean.fourthContent)
                || TextUtils.isEmpty(yqpLongImageShareBean.fifthContent))){
            BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_msg)).show();
            return;
        }

        if(progressBar != null){
            progressBar.setVisible(true);
        }

        // Two fixed images, plus one for a third URL, plus each goods URL: a third URL and three
        // goods give 6, filling keys 1 to 6.
        int total = 2;
        if(!TextUtils.isEmpty(yqpLongImageShareBean.thirdImgUrl)){
            total ++;
        }
        if(yqpLongImageShareBean.goodsImgUrl != null){
            total += yqpLongImageShareBean.goodsImgUrl.size();
        }
        final SparseArray<Bitmap> bitmapSparseArray = new SparseArray<>(total);

        // Requests are started in this order, but results can arrive in any order; the fixed keys
        // keep each bitmap in its slot.
        loadShareImage(context, yqpLongImageShareBean, bitmapSparseArray, 1, yqpLongImageShareBean.firstImgUrl, progressBar, total);
        loadShareImage(context, yqpLongImageShareBean, bitmapSparseArray, 2, yqpLongImageShareBean.secondImgUrl, progressBar, total);
        if(yqpLongImageShareBean.goodsImgUrl != null){
            for(int i=0;i<yqpLongImageShareBean.goodsImgUrl.size();i++){
                int index;
                // Keys 1 to 3 belong to the fixed images. Goods 0, 1 and 2 use keys 4, 5 and 6,
                // and any further goods use key i + 4.
                switch (i){
                    case 0:
                        index = 4;
                        break;
                    case 1:
                        index = 5;
                        break;
                    case 2:
                        index = 6;
                        break;
                    default:
                        index = i + 4;
                }
                loadShareImage(context, yqpLongImageShareBean, bitmapSparseArray, index, yqpLongImageShareBean.goodsImgUrl.get(i), progressBar, total);
            }
        }
        if(!TextUtils.isEmpty(yqpLongImageShareBean.thirdImgUrl)){
            loadShareImage(context, yqpLongImageShareBean, bitmapSparseArray, 3, yqpLongImageShareBean.thirdImgUrl, progressBar, total);
        }
    }

    /**
     * A failed load still fills its slot with null, so the count can reach total and the failure
     * is reported once all loads end.
     */
    private static void loadShareImage(final Context context, final YqpLongImageShareBean yqpLongImageShareBean, final SparseArray<Bitmap> images, final int index, String url, final BYLoadingProgressBar progressBar, final int total){
        GlideUtil.loadImageWithCallback(context, url, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadFailed() {
                // Once the array is full, later callbacks are ignored, so the share or the error
                // toast happens one time.
                if(images != null && images.size() < total) {
                    images.put(index, null);
                    shareWhenAllLoaded(context, yqpLongImageShareBean, images, total, progressBar);
                }
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if(images != null && images.size() < total) {
                    images.put(index, bitmap);
                    shareWhenAllLoaded(context, yqpLongImageShareBean, images, total, progressBar);
                }
            }

        });
    }
}
