/*
 * Shows a horizontally swipeable gallery of image URLs with a "current/total" text indicator.
 * setData stores the URL list, which BannerAdapter, updateIndicator and showZoomImage all read. It
 * then installs a new adapter and page listener. Each page is an ImageView that shows a
 * placeholder and then loads its URL; the first page fades in once loaded. Page selection updates
 * the indicator and forwards the index to an optional OnPageScrollListener. Clicks go to
 * bannerClickListener, which by default opens a zoom viewer on the whole list.
 */
package com.melrovel.design.view;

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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.zoomimg.ZoomImgShowActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PagerViewImgView extends FrameLayout {

    private ViewPager viewPager;
    private List<String> data;
    private TextView indicator;
    private BannerAdapter adapter;
    /**
     * The adapter attaches this listener as each page is created, so a replacement should be set
     * before setData; pages already built keep the old one.
     */
    private OnClickListener bannerClickListener = v -> showZoomImage();
    /**
     * Built lazily on first use, then one instance is shared by every fade-in.
     */
    private AlphaAnimation fadeInAnimation;
    private OnPageScrollListener pageScrollListener;

    public void setBannerClickListener(OnClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list are
     * seen by the adapter and the indicator.
     */
    public void setData(List<String> data) {
        this.data = data;
        // Null or empty input still stores the list and leaves the pager with no adapter (one
        // attached for earlier images is taken off); the indicator is left unchanged.
        if (data == null || data.size() == 0) {
            viewPager.setAdapter(null);
            return;
        }
        // A fresh adapter on each call makes the pager rebuild its pages from the new list.
        adapter = new BannerAdapter();
        viewPager.setOnPageChangeListener(new PagerScrollListener());
        viewPager.setAdapter(adapter);
        // Resets the text to the first page; for example three URLs give a visible "1/3", and one
        // URL gives "1/1" but hidden.
        updateIndicator(0);
    }

    public void setTxtIndicatorMarginBottom(int margin) {
        if (indicator != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator
                    .getLayoutParams();
            // The right margin is fixed at 12 dp and the bottom margin comes from the argument.
            // The cast requires the indicator's layout params to be FrameLayout params.
            lp.setMargins(0, 0, BYSystemHelper.dp2px(getContext(), 12), margin);
        }
    }

    public PagerViewImgView(Context context) {
        super(context);
        initView(context);
    }

    public PagerViewImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The listener is called on each page selection, after the indicator text has been updated.
     */
    public void setmOnPageScrollListener(OnPageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    protected void initView(Context context) {
        // With attachToRoot true, the layout's children become children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_pager_view_img, this,
                true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (TextView) findViewById(R.id.tvIndicator);
        // Must run after viewPager is looked up, since it edits the pager's layout params.
        adjustHeight();
    }

    private void showZoomImage() {
        // The cast requires this view to have been created with an Activity context.
        ZoomImgShowActivity.launch((Activity) getContext(), viewPager, data, false);
    }

    public PagerViewImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void adjustHeight() {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Multiplying by 1.0 keeps the height equal to the screen width, so a 1080 px wide screen
        // gives a 1080 px tall pager.
        layoutParams.height = (int) (BYSystemHelper.getScreenWidth(getContext()) * 1.0);
        viewPager.setLayoutParams(layoutParams);
    }

    private void updateIndicator(int position) {
        // Also guards page callbacks that arrive before any data is set. An empty list never gets
        // here from setData, which returns early.
        if (data == null)
            return;
        if (data.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        // Positions are zero-based and the text is one-based; for example position 2 of five URLs
        // shows "3/5".
        String text = (position + 1) + "/" + data.size();
        indicator.setText(text);
    }

    private void startFadeIn(ImageView iv) {
        if (iv == null)
            return;
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(300);
            // Fill-after holds the view fully opaque after the 300 ms fade.
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setFillBefore(false);
        }
        iv.setAnimation(fadeInAnimation);
        // setAnimation only attaches the animation; startNow restarts it from the beginning, even
        // when it is reused.
        fadeInAnimation.startNow();
    }

    /**
     * Lets a caller follow page selections without handling the pager's other callbacks.
     */
    public interface OnPageScrollListener {
        void onPageSelected(int position);
    }

    /*****************************************************************************
     * banner adapter
     *****************************************************************************/
    private class BannerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (data == null)
                return 0;
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            // The placeholder stays until the loader delivers the bitmap.
            imageView.setImageResource(R.drawable.base_bg_default_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.displayImageWithListener(data.get(position),
                    imageView, ImageLoaderUtil.defaultImageOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // Only the first page fades in; images for later pages simply replace
                            // the placeholder.
                            if (position == 0) {
                                startFadeIn(imageView);
                            }
                        }
                    });
            imageView.setOnClickListener(bannerClickListener);
            container.addView(imageView);
            // The view id is set to the page index, so page 0 gets id 0.
            imageView.setId(position);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }
    }

    /*****************************************************************************
     * ViewPager滑动监听
     *****************************************************************************/
    @NBSInstrumented
    private class PagerScrollListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int positionOffsetPixelsStart, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // The enter and exit calls bracket the handler's work for the instrumentation library.
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            updateIndicator(position);
            if (pageScrollListener != null) {
                pageScrollListener.onPageSelected(position);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

    }
}
