/*
 * Hosts a coffee design preview inflated from a layout: a content image drawn with a
 * caller-supplied matrix, a text label overlay and a QR code image, all inside a screenshot area.
 * After construction, a pre-draw listener keeps reporting the measured child widths to the design
 * helper until the helper reports a reset, and then removes itself. Callers then set the content
 * drawable, which can trigger a presenter to generate images. They also set the bottom resources,
 * which are sent by type to the label view or the QR code view.
 */
package com.melrovel.coffee.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.design.CoffeeDesignHelpUtil;
import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.coffee.utils.autodesign.AutoDesignContract;

import java.util.ArrayList;

/**
 * <p>Title: AutoDesignView</p>
 * <p>Description: 自动转图视图的实现类</p>
 */
public class AutoDesignView extends FrameLayout {

    private Context context;
    /**
     * Field initializers run before the constructor body, so this helper already exists when
     * initViews registers the pre-draw listener.
     */
    private CoffeeDesignHelpUtil designHelper = new CoffeeDesignHelpUtil();

    private FrameLayout rootView;
    public ImageView contentImage;
    private ImageView labelImage;
    private ImageView qrCodeImage;
    // 为通用截屏的截取范围
    public FrameLayout screenShotLayout;


    public AutoDesignView(Context context) {
        this(context, null);
    }

    public AutoDesignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private void initViews() {

        // 将布局文件挂载到这个视图下
        LayoutInflater.from(context).inflate(R.layout.view_coffee_autodesign, this);
        rootView = findViewById(R.id.flCoffeeRootView);
        screenShotLayout  = findViewById(R.id.ll_needScreenShot);
        contentImage = findViewById(R.id.ivContent);
        labelImage = findViewById(R.id.coffeeLabel);
        qrCodeImage = findViewById(R.id.erCode);

        // Widths are zero until layout has run, so sizes are read just before each draw rather
        // than here.
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean isReset = designHelper.setSizes(
                        contentImage.getWidth(),
                        labelImage.getWidth(),
                        qrCodeImage.getWidth(),
                        qrCodeImage.getWidth());
                // The listener stays registered on every frame until setSizes returns true. The
                // isAlive check matters because removing a listener from a dead observer throws an
                // exception.
                if (isReset && observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame draw; false would cancel it.
                return true;
            }
        });
    }


    /**
     * 设置内容图片及其矩阵
     * @param drawable 图片资源
     * @param matrix 图片矩阵
     * @param presenter 设置完成后通知的presenter，可为空
     */
    public void setDrawable(Drawable drawable, Matrix matrix, AutoDesignContract.IPresenter presenter) {

        if (contentImage == null) {
            return;
        }

        // The drawable and the matrix are both set before the presenter is notified, so the
        // generated images reflect them.
        contentImage.setImageDrawable(drawable);
        contentImage.setImageMatrix(matrix);

        // 通知presenter生成图片
        if (presenter != null) {
            presenter.generateImages();
        }
    }

    /**
     * 设置底部资源
     * @param bottom 底部
     */
    public void setBottomContent(ArrayList<CoffeeModelInfoBean.ImageBean> bottom) {

        // A null or empty list leaves the label and QR code views untouched.
        if (bottom == null || bottom.size() <= 0) {
            return;
        }
        for (CoffeeModelInfoBean.ImageBean bean : bottom) {
            String imageType = bean.imageType;

            if (imageType == null) {
                continue;
            }
            // Type "0" loads into the label view and "1" into the QR code view. Other types and
            // null types are skipped, and a later entry of the same type loads into the same view
            // again.
            switch (imageType) {
                case "0":
                    // 文字浮层

                    GlideUtil.loadImage(context, bean.imageUrl, labelImage);
                    break;
                case "1":
                    // 二维码

                    GlideUtil.loadImage(context, bean.imageUrl, qrCodeImage);
                    break;
            }
        }

    }

}
