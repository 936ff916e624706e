/*
 * Shows a banner component in one of two ways. One banner appears as a single image sized to its
 * bitmap's aspect ratio. Two or more appear as an auto-scrolling pager with a row of indicator
 * dots. setData picks the mode from the banner count and hides the widgets of the other mode; a
 * null or empty list hides everything. The pager reports taps to onPagerClick and page changes to
 * onPageChanged, both of which read the model kept in data. The constructor runs initViews first,
 * which finds the widgets, reads the dot sizes and registers the click listener.
 */
package com.melrovel.fu.business.specialpage.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.specialpage.base.BaseItemView;
import com.melrovel.fu.fragment.home.HomeRecommendFragment;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class ImageItemView extends FrameLayout implements
        BaseItemView<ImageItemViewModel> , BYAutoScrollViewPager.OnPagerClickListener ,
        BYAutoScrollViewPager.OnPagerChangeListener {


    /**
     * 单张图片
     */
    private ImageView imageView ;

    /**
     * 多张图片
     */
    private BYAutoScrollViewPager viewPager ;

    /**
     * 指示器
     */
    private LinearLayout dotsContainer ;

    /**
     * Dot edge in pixels, read from resources in initViews.
     */
    private int dotSize = 0;

    /**
     * Gap placed to the right of every dot except the last.
     */
    private int dotMargin = 0;

    /**
     * Recreated on every multi-banner setData call.
     */
    private SpecialPageBannerAdapter bannerAdapter ;

    /**
     * Last model passed to setData, kept so onPagerClick can map a page position to its route.
     */
    private ImageItemViewModel data ;

    public ImageItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Chooses the mode by banner count. More than one banner gives the pager, exactly one gives
     * the static image, and a null model, null list or empty list hides all three widgets.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setData(ImageItemViewModel viewModel) {
        data = viewModel;
        // 多个banner
        if (null != viewModel
                && null != viewModel.banners
                && viewModel.banners.size() > 1) {
            imageView.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
            dotsContainer.setVisibility(VISIBLE);
            // Clears the dots of an earlier binding, so a reused view does not pile up indicators.
            dotsContainer.removeAllViews();
            bannerAdapter = new SpecialPageBannerAdapter(viewModel.banners, getContext());
            viewPager.setAdapter(bannerAdapter);
            // Adds one dot per banner. For example, three banners give three dotSize squares, with
            // dotMargin after the first two only.
            for (int i =0; i < viewModel.banners.size(); i++) {
                ImageView image = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                if (i != viewModel.banners.size() - 1) {
                    layoutParams.rightMargin = dotMargin;
                }
                dotsContainer.addView(image, layoutParams);
            }
            // Starts on page 0 without animation. updateIndicator lights the first dot directly,
            // without the session index write that onPageChanged does.
            viewPager.setCurrentItem(0, false);
            viewPager.setCanAutoScroll(true);
            updateIndicator(0);
            viewPager.setOnPagerChangeListener(this);
            viewPager.start();
            return;
        }
        //单张图片
        if (null != viewModel
                && null != viewModel.banners
                && viewModel.banners.size() == 1) {
            viewPager.setVisibility(GONE);
            dotsContainer.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads through a callback instead of straight into the view, so the bitmap's size can
            // set the view height before the bitmap is shown.
            GlideUtil.loadImageWithCallback(getContext(), viewModel.banners.get(0).image, new GlideUtil.LoadImageResult() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Keeps the bitmap's aspect ratio at the screen width set in initViews, using
                    // integer division. For example, a 1080 px width and a 750x300 bitmap give
                    // 1080*300/750 = 432 px.
                    layoutParams.height = layoutParams.width * height / width;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onStart() {

                }
            });
            // ReClickHelper.canClick drops repeated taps. The route comes from the first banner of
            // the model captured by this binding.
            imageView.setOnClickListener( view ->{
                if (!ReClickHelper.canClick()) {
                    return;
                }
                Utils.getRouterSmartUtils().openRoute(ActivityUtils.getActivityByContext(getContext()),viewModel.banners.get(0).routerUrl);
            });

            return;
        }

        // Reached for a null model, a null banner list or an empty one.
        imageView.setVisibility(GONE);
        viewPager.setVisibility(GONE);
        dotsContainer.setVisibility(GONE);
    }


    @Override
    public void onPagerClick(int pos) {
        // Positions past the end of the bound list are ignored.
        if (pos < data.banners.size()) {
            if (!ReClickHelper.canClick()) {
                return;
            }
            Utils.getRouterSmartUtils().openRoute(ActivityUtils.getActivityByContext(getContext()), data.banners.get(pos).routerUrl);
        }

    }

    @Override
    public void onPageChanged(int pos) {
        // The pager position can run past the banner count, so it is folded by the pager's real
        // count. For example, with a real count of 3, position 7 maps to dot 1.
        int dotPos = pos % viewPager.getRealCount();
        // On every page change, writes the pager's current item into a static field of
        // HomeRecommendFragment.
        HomeRecommendFragment.sSessionIndex = viewPager.getCurrentItem();
        // Skips the update when fewer dots exist than the folded position needs.
        if (dotPos  < dotsContainer.getChildCount()) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                ImageView imageView = (ImageView) dotsContainer.getChildAt(i);
                if (i == dotPos) {
                    imageView.setImageResource(R.drawable.shape_icon_index_dot_on);
                } else {
                    imageView.setImageResource(R.drawable.shape_icon_index_dot_default);
                }
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts scrolling on reattach, but only in multi-banner mode, where the pager is
        // visible.
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            viewPager.start();
        }
    }


    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_special_image_item,this ,true);
        dotSize = getResources().getDimensionPixelOffset(R.dimen.size_12px);
        dotMargin = getResources().getDimensionPixelOffset(R.dimen.size_12px);
        imageView = findViewById(R.id.iv_image);
        viewPager = findViewById(R.id.viewPager);
        dotsContainer = findViewById(R.id.dotsContainer);
        // Fixes the single image to the full screen width. The 10 px height is only an initial
        // value until a loaded bitmap's ratio replaces it in setData.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = 10;
        imageView.setLayoutParams(params);
        // The click listener is set once here, while the change listener is set again on each
        // multi-banner bind.
        viewPager.setOnPagerClickListener(this);
    }

    /**
     * Same dot update as onPageChanged, without writing the session index.
     */
    private void updateIndicator(int pos) {
        int dotPos = pos % viewPager.getRealCount();
        if (dotPos  < dotsContainer.getChildCount()) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                ImageView imageView = (ImageView) dotsContainer.getChildAt(i);
                if (i == dotPos) {
                    imageView.setImageResource(R.drawable.shape_icon_index_dot_on);
                } else {
                    imageView.setImageResource(R.drawable.shape_icon_index_dot_default);
                }
            }
        }

    }
}
