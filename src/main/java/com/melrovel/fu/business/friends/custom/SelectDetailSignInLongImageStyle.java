/*
 * Fills a share-poster template: a background image, a main image, a mini-program code, body text
 * and a caption under the code. render registers the render listener and then starts each load;
 * the main image is first fetched through a callback that sizes its view from the bitmap's
 * dimensions, then loaded into that view with a fallback picture. Every view is bound in initView,
 * which the constructor chain reaches exactly once.
 */
package com.melrovel.fu.business.friends.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.templatelayout.BaseTemplateView;

public class SelectDetailSignInLongImageStyle  extends BaseTemplateView{


    private View mainBgView;
    private ImageView mainImageView;
    private ImageView miniCodeView;
    private TextView mainContentView;
    private TextView qrCodeTextView;
    /**
     * Assigned in initView and used when render loads the main image.
     */
    private Context context;


    public SelectDetailSignInLongImageStyle(@NonNull Context context) {
        this(context,null);
    }

    public SelectDetailSignInLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance.
     */
    public SelectDetailSignInLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater= LayoutInflater.from(context);
        inflater.inflate(R.layout.share_template_select_detail_long_image_style,this);
        mainBgView=findViewById(R.id.mainBg);
        mainImageView=findViewById(R.id.mMainImg);
        miniCodeView=findViewById(R.id.mMiniCode);
        mainContentView=findViewById(R.id.mMainContent);
        qrCodeTextView=findViewById(R.id.qrCodeText);
        this.context=context;
    }

    /**
     * Text is set right away, while the images arrive asynchronously, so the texts are in place
     * before any image callback runs.
     */
    public void render(String BgImageUrl,String mainImageUrl, String codeUrl, String content, String qrCodeText, BaseTemplateView.OnRenderListener listener){
        setRenderListener(listener);
        // 高清底图
        loadBackgroundWithFallback(BgImageUrl,mainBgView,  R.mipmap.img_friend_choiceness_share_poster_bg);

        // 主图
        loadImage(context, mainImageUrl);

        // 设置小程序码
        loadImageWithFallback(codeUrl, miniCodeView, R.mipmap.select_detail_wx_mini_code);

        mainContentView.setText(content);

        qrCodeTextView.setText(qrCodeText);

    }

    /**
     * Loads the image twice: the first load only measures the bitmap to choose the size and scale
     * type, and the second puts the picture into mainImageView with a fallback.
     */
    public void loadImage(Context context, String url) {
        int maxWidth=BYSystemHelper.dpToPx(304);
        int maxHeight=BYSystemHelper.dpToPx(380);
        GlideUtil.loadImageWithCallback(context, url, new GlideUtil.LoadImageResult() {
            private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            // Read once when the callback object is created; the cast requires the main image's
            // parent to be a LinearLayout.
            private LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();

            @Override
            public void onStart() {

            }

            @Override
            public void onLoadFailed() {

                // On failure the view takes the full 304 x 380 dp frame so the fallback picture
                // fills the poster slot.
                layoutParams.width = maxWidth;
                layoutParams.height = maxHeight;
                scaleType = ImageView.ScaleType.CENTER_CROP;

                mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainImageView.setLayoutParams(layoutParams);
                loadImageWithFallback(url, mainImageView, R.mipmap.img_friend_choiceness_share_poster_pic);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // A null bitmap is handled like a failed load, with the same full-size frame and
                // center crop.
                if (bitmap == null) {

                    layoutParams.width = maxWidth;
                    layoutParams.height = maxHeight;
                    scaleType = ImageView.ScaleType.CENTER_CROP;

                    mainImageView.setScaleType(scaleType);
                    mainImageView.setLayoutParams(layoutParams);
                    loadImageWithFallback(url, mainImageView, R.mipmap.img_friend_choiceness_share_poster_pic);

                    return;
                }
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                // Small images keep their own pixel size and are centred: with limits of 912 x
                // 1140 px, a 200 x 150 bitmap is under 304 and 380 px, so it shows at 200 x 150.
                if (imageWidth < maxWidth / 3 && imageHeight < maxHeight / 3) {
                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                    scaleType = ImageView.ScaleType.CENTER;
                } else {
                    // Portrait or square images fill the full frame and are cropped to it.
                    if (imageHeight >= imageWidth) {
                        layoutParams.width = maxWidth;
                        layoutParams.height = maxHeight;
                        scaleType = ImageView.ScaleType.CENTER_CROP;
                    } else {
                        layoutParams.width = maxWidth;
                        // Landscape images keep their aspect: a 1200 x 600 bitmap with a 912 px
                        // limit gets a height of 912 * 600 / 1200 = 456; multiplying first keeps
                        // integer division from losing the ratio.
                        layoutParams.height = maxWidth * imageHeight / imageWidth;
                        scaleType = ImageView.ScaleType.FIT_CENTER;
                    }
                }
                mainImageView.setScaleType(scaleType);
                mainImageView.setLayoutParams(layoutParams);
                loadImageWithFallback(url, mainImageView, R.mipmap.img_friend_choiceness_share_poster_pic);
            }
        });
    }
}
