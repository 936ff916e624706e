/*
 * Base for fragments that render a share card into one bitmap. Subclasses start their image loads
 * through loadImage and bindShareImage, and each finished load calls onImageReady. When the number
 * of calls reaches getImageCount(), it captures the card with buildBitmap(), shares it, and
 * finishes the activity. mainHandler is created in onCreate and cleared in onDestroy, so image
 * loads must start after onCreate. setShareSourceBean, if called before the last image is ready,
 * decides whether the share goes to Weibo or goes out as a plain bitmap.
 */
package com.melrovel.share.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.activity.LongImgActivity;
import com.melrovel.share.model.LongImgMiniCodeBean;
import com.melrovel.share.model.WeiboShareBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.QrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 长图生成 Fragment 基类
 *
 * 提供图片加载计数功能，生成长图的 Fragment 继承此类
 */
public abstract class AbstractLongImageBaseFragment extends Fragment implements LongImageFragmentImp {
    /**
     * In the shown code loadMiniCode always reports true with a null bitmap, including when it
     * falls back to the default image.
     */
    public interface OnRenderListener {
        void onRender(boolean isSuccess, Bitmap bitmap);
    }


    /**
     * Counts onImageReady calls and is never reset. The == test below fires only on the call that
     * makes it equal getImageCount(), and any later calls do nothing.
     */
    private int loadedCount = 0;
    /**
     * Main-looper handler. Glide loads are posted to it so their callbacks touch views on the UI
     * thread, and onDestroy drops any posts still pending.
     */
    protected Handler mainHandler;

    /**
     * Success and failure each count exactly once through onImageReady. Failure shows the
     * placeholder resource instead of leaving the view empty.
     */
    protected void loadImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        mainHandler.post(() -> {
            GlideUtil.loadImageWithCallback(getActivity(), url, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() { }

                @Override
                public void onLoadFailed() {
                    imageView.setImageResource(placeholder);
                    onImageReady();
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    onImageReady();
                }
            });
        });
    }

    /**
     * 获取需要加载的图片数量
     */
    public abstract int getImageCount();

    /**
     * 图片加载完成回调
     * 子类在图片加载完成后调用此方法，当所有图片加载完成时自动触发分享
     */
    public void onImageReady() {
        // Called once per finished image; completion of all images is judged only by this running
        // total.
        loadedCount  = loadedCount  + 1;
        // Example: with getImageCount() of 2, the first call brings the count to 1 and returns.
        // The second brings it to 2 and builds, shares and finishes.
        if (loadedCount == getImageCount()) {
            // The loading bar exists only on LongImgActivity, so other hosts skip hiding it.
            if(getActivity() instanceof LongImgActivity)
                ((LongImgActivity) getActivity()).loadingBar.setVisible(false);
            // buildBitmap() captures the subclass's laid-out view, so it runs only after all
            // counted images are set.
            Bitmap bimap = buildBitmap();
            if (bimap == null) {
                BYMyToast.makeShortToast(getActivity(), "图片合成失败,重来一下试试!").show();
            } else {
                if (shareSourceBean != null) {
                    // Share type "5" wraps the single bean in a list to build Weibo share info
                    // around the bitmap. Any other type, or no bean at all, shares the bitmap
                    // directly.
                    if ("5".equals(shareSourceBean.shareType)) {
                        List<ShareSourceBean> list = new ArrayList<>();
                        list.add(shareSourceBean);
                        WeiboShareBean weiboShareBean = ShareUtils.getInstance().getWeiboShareBean(ShareSourceParser.toShareInfo(list), bimap);
                        ShareUtils.getInstance().shareToWeibo(getActivity(), weiboShareBean);
                    } else {
                        ShareUtils.getInstance().shareBitmap(getActivity(), bimap);
                    }
                } else {
                    ShareUtils.getInstance().shareBitmap(getActivity(), bimap);
                }
            }
            // Runs whether or not the bitmap was built, so a failed capture still closes the
            // screen after the toast.
            getActivity().finish();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    public void onDestroy() {
        // Drops queued Glide posts so their callbacks do not touch views or count images after the
        // fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Optional. While it is null, the finished bitmap is shared directly with no Weibo branch.
     */
    private ShareSourceBean shareSourceBean;
    public void setShareSourceBean(ShareSourceBean shareSourceBean) {
        this.shareSourceBean = shareSourceBean;
    }

    /**
     * 绑定分享图片区域逻辑
     */
    public void bindShareImage(String shareType, String shareUrl, ImageView targetImageView){
        // Empty type shows the default code image and counts it at once. "7" draws a 150-pixel QR
        // code synchronously. "8" and "5" fetch a mini-program code asynchronously. Any other
        // non-empty type changes neither the view nor the count.
        if(!TextUtils.isEmpty(shareType)){
            if("7".equals(shareType)){
                //显示URL的二维码
                if(!TextUtils.isEmpty(shareUrl)){
                    // QR generation is synchronous, so the image is counted immediately.
                    targetImageView.setImageBitmap( QrUtils.createQrCode(shareUrl, 150));
                    onImageReady();
                }else{
                    //显示默认地址二维码
                    targetImageView.setImageBitmap(QrUtils.createQrCode("http://m.mall.example", 150));
                    onImageReady();
                }
            }else if("8".equals(shareType) || "5".equals(shareType)){
                // No listener is passed; completion is reported only through onImageReady.
                loadMiniCode(getActivity(), shareUrl, targetImageView,null);
            }
        }else{
            targetImageView.setImageResource(R.drawable.base_default_minicode_image);
            onImageReady();
        }
    }



    /**
     * 加载小程序码
     */

    public void loadMiniCode(Context context, String url, ImageView targetImageView, OnRenderListener OnRenderListener) {
        // An empty url shows the default image, counts it with onImageReady and notifies the
        // listener.
        if (TextUtils.isEmpty(url)) {
            // A null targetImageView skips both the count and the listener.
            if (targetImageView != null) {
                targetImageView.setImageResource(R.drawable.base_default_minicode_image);
                onImageReady();
                if(OnRenderListener != null) {
                    OnRenderListener.onRender(true, null);
                }
            }
            return;
        }
        // The bar stays visible during the request. It is hidden in onFail, or in onImageReady
        // once the count is reached.
        if(context instanceof LongImgActivity) {
            ((LongImgActivity) context).loadingBar.setVisible(true);
        }
        // Sends the code url as a signed parameter and expects a response whose weChatMiniImgUrl
        // holds the image.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.addParam("weChatMiniCode", url);
        Net.postWithTag(API.miniProQrCodeUrl, textSignParams, new GsonCallback<LongImgMiniCodeBean>(LongImgMiniCodeBean.class) {
            @Override
            public void onSuccess(LongImgMiniCodeBean response) throws Exception {
                if (targetImageView != null) {
                    // The Glide load is posted to mainHandler so the view is updated on the UI
                    // thread and the load is cancelled if the fragment is destroyed first.
                    mainHandler.post(() -> {
                        GlideUtil.loadImageWithCallback(context, response.weChatMiniImgUrl, new GlideUtil.LoadImageResult() {
                            @Override
                            public void onStart() { }

                            @Override
                            public void onLoadFailed() {
                                targetImageView.setImageResource(R.drawable.base_default_minicode_image);
                                onImageReady();
                                if(OnRenderListener != null) {
                                    OnRenderListener.onRender(true, null);
                                }
                            }

                            @Override
                            public void onLoadSuccess(Bitmap bitmap) {
                                targetImageView.setImageBitmap(bitmap);
                                onImageReady();

                                if(OnRenderListener != null) {
                                    OnRenderListener.onRender(true, null);
                                }
                            }
                        });
                    });
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // On request failure the bar is hidden, and the activity's current content
                // fragment resets its QR area. The code then falls back to the default image and
                // still counts it, so sharing can proceed.
                if(context instanceof LongImgActivity) {
                    ((LongImgActivity) context).loadingBar.setVisible(false);
                    if(((LongImgActivity)context).getContentFragment() instanceof LongImageFragmentImp) {
                        ((LongImageFragmentImp)((LongImgActivity)context).getContentFragment()).resetQrHint();
                    }
                }
                if (targetImageView != null) {
                    targetImageView.setImageResource(R.drawable.base_default_minicode_image);
                    onImageReady();
                    if(OnRenderListener != null) {
                        OnRenderListener.onRender(true, null);
                    }
                }
            }
        }, getTag());
    }
}
