/*
 * Shows a list of image URLs as a swipeable ViewPager whose height equals the screen width.
 * Tapping any page opens a full-screen viewer, and opens and page changes are reported as tracking
 * events. setData must receive a non-empty list before any page appears; until then no adapter is
 * set. BannerAdapter creates one ImageView per page on demand, loads it through ImageLoaderUtil,
 * and fades in the first page once its bitmap arrives. Events carry the host Context as an
 * IBiParamSource when the Context implements that interface, and a null source otherwise.
 */
package com.melrovel.fu.business.coffee.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CoffeeGoodsDetailPagerView extends FrameLayout {

    private List<String> imageUrls;

    private ViewPager viewPager;
    private BannerAdapter bannerAdapter;
    private AlphaAnimation fadeAnimation;

    public CoffeeGoodsDetailPagerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * One shared listener is attached to every page, so a tap on any page opens the viewer on the
     * same URL list.
     */
    public View.OnClickListener imageClickListener = v -> showBigImage();

    /**
     * 大图展示业务
     */
    private void showBigImage() {
        // The cast requires the view to be hosted with an Activity context; any other context
        // throws ClassCastException. The pager itself is handed to the viewer together with the
        // URL list.
        ImageShowerOfFragmentActivity.startWithPager((Activity) getContext(), viewPager, imageUrls, false);
        trackEvent("pdetail.banner.bigimg", null);
    }

    public void setData(List<String> detailCoverList) {
        // A null or empty list returns early, leaving any earlier URLs and adapter in place.
        if (detailCoverList == null || detailCoverList.size() == 0) {
            return;
        }
        this.imageUrls = detailCoverList;

        // A fresh adapter is built on each call, so all pages are recreated from the new list.
        // setOnPageChangeListener replaces the previous listener instead of adding a second one.
        bannerAdapter = new BannerAdapter();
        viewPager.setOnPageChangeListener(new PagerScrollListener());
        viewPager.setAdapter(bannerAdapter);
    }

    public CoffeeGoodsDetailPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.no_model_goods_detail_pager_view, this, true);
        viewPager = findViewById(R.id.viewPager);
        // This step runs after inflation in every constructor because it needs viewPager's layout
        // params.
        adjustPagerHeight();
    }

    public CoffeeGoodsDetailPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void adjustPagerHeight() {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The height equals the screen width, making the pager square; for example, 1080 px wide
        // gives 1080 * 1.0 = 1080 px tall.
        params.height = (int) (BYSystemHelper.getScreenWidth(getContext()) * 1.0);
        viewPager.setLayoutParams(params);
    }

    /**
     * pager 滑动监听回调
     */
    @NBSInstrumented
    private class PagerScrollListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page index is sent as a string, so selecting the third page reports "2".
            trackEvent("pdetail.banner.slide", position + "");
        }
    }

    /**
     * 执行图片渐显动画
     */
    private void startFadeIn(final ImageView imageView) {
        // 如果图片view 为null 无需动画了
        if (imageView == null) return;

        // One AlphaAnimation is created lazily and reused on later calls. fillAfter keeps the view
        // at full opacity after the 300 ms ramp from 0 to 1.
        if (null == fadeAnimation) {
            fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(300);//设置动画显示时间
            fadeAnimation.setFillAfter(true);
            fadeAnimation.setFillBefore(false);
        }
        imageView.setAnimation(fadeAnimation);
        fadeAnimation.startNow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Before setData runs, the URL list is null and the pager shows zero pages.
            if (imageUrls == null) return 0;
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, which lets identity comparison here
            // and removeView in destroyItem find it.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageUrl = imageUrls.get(position);
            ImageLoaderUtil.displayImageWithListener(imageUrl, imageView, ImageLoaderUtil.defaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Only page 0 fades in when its bitmap finishes loading; other pages appear
                    // without animation.
                    if (position == 0) {
                        startFadeIn(imageView);
                    }
                }
            });
            imageView.setOnClickListener(imageClickListener);
            container.addView(imageView);
            // Each page's view id is its index, so page 3 gets id 3.
            imageView.setId(position);
            return imageView;
        }

    }

    private void trackEvent(String key, String value) {
        IBiParamSource source = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        Utils.getBiUtils().getUbUtils().trackUb(key, value, source);
    }
}
