/*
 * Shows one remote image at full width on a titled page. The image is loaded through Universal
 * Image Loader, and the page switches between loading, network-error and content states as the
 * listener callbacks arrive. Both setGlobalData and onNetRetry start the same load.
 */
package com.melrovel.fu.activity.optometry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class OptometryMoreActivity extends TitleBarActivity {
    private ImageView imageView;

    private void loadImage() {
        String imgUrl ="http://down.optoshop.example/files/android/img/bg_details.jpg";
        ImageLoader.getInstance().loadImage(imgUrl,ImageLoaderUtil.defaultOptions,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                hideNetErrorView();
                showLoadingView();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                hideLoadingView();
                showNetErrorView();
                showToast(R.string.network_unavailable);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hideLoadingView();
                hideNetErrorView();
                // A null bitmap leaves the view as it was, and no error view is shown.
                if(bitmap!=null){
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();
                    int vw = imageView.getMeasuredWidth();
                    // The height keeps the bitmap's aspect ratio at the view's measured width. For
                    // example, a 720×1440 bitmap in a 1080-px-wide view gives 1080/720 × 1440 =
                    // 2160 px. The view must already be measured, because a width of 0 yields 0×0
                    // params.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vw, (int) ((vw*1.0f/bw)*bh));
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                // A cancelled load only hides the spinner, so neither the image nor the error view
                // is shown.
                hideLoadingView();
            }
        });

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, OptometryMoreActivity.class));
    }

    @Override
    protected void onNetRetry() {
        loadImage();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        loadImage();
    }

    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_optometry_more);
        imageView = (ImageView) findViewById(R.id.imageView);
        setTitleBarTitle("验光说明");
    }
}
