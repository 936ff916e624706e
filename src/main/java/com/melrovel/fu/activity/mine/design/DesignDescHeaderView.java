/*
 * Shows a list of image URLs as a square, full-width carousel with a "current/total" page label,
 * and opens a full-screen image viewer when any page is tapped. initView inflates the layout,
 * finds the pager and label, and sets the pager height. setData stores the model, builds a fresh
 * adapter over its images, attaches the page listener and resets the label. The adapter, the label
 * and the viewer all read the shared images field. setData depends on initView having already
 * found the views.
 */
package com.melrovel.fu.activity.mine.design;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.model.mine.DesignDescModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 定制作品描述头部视图: 图片轮播和页码指示
 */
@Deprecated
public class DesignDescHeaderView extends BaseView<DesignDescModel.DesignInfoModel> {


    /**
     * 商品图
     */
    private ViewPager viewPager;
    /**
     * Taken from the model on each non-null setData and may be null; getCount, updateIndicator and
     * the viewer read it, so it must change only through setData.
     */
    private List<String> images;
    private BannerAdapter bannerAdapter;

    /**
     * 顶部轮播图相关的数据: 当前位置,总长度
     */
    private TextView indicatorText;

    private DesignDescModel.DesignInfoModel designInfo;

    public DesignDescHeaderView(@NonNull Context context) {
        super(context);
    }

    public DesignDescHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignDescHeaderView(@NonNull Context context, @Nullable AttributeSet attrs,
                                @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One listener is shared by every page, so a tap on any image opens the same viewer over the
     * whole list.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showImageViewer();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void showImageViewer() {
        // The host context is cast to Activity, so this view must be hosted directly by an
        // Activity or the cast throws ClassCastException.
        ImageShowerOfFragmentActivity.startWithPager((Activity) getContext(), viewPager, images, true);
    }

    @Override
    protected void initView(Context context) {
        View.inflate(context, R.layout.design_desc_header_view, this);
        viewPager = findViewById(R.id.viewPager);
        indicatorText = findViewById(R.id.txtIndicator);
        // Sizing happens at inflation, so the pager already has its final height before any data
        // arrives.
        adjustBannerHeight();
    }



    @Override
    public void setData(DesignDescModel.DesignInfoModel model) {
        designInfo = model;
        // designInfo has already been set to null here, but the previous images and adapter stay
        // on screen.
        if (designInfo == null) {
            return;
        }

        // 图片轮播
        images = designInfo.images;
        // A new adapter is built on every call instead of notifying the old one, so the pager
        // rebuilds all pages from the new list.
        bannerAdapter = new BannerAdapter();
        // setOnPageChangeListener replaces any earlier listener, so repeated setData calls do not
        // stack listeners.
        viewPager.setOnPageChangeListener(new PagerScrollListener());
        viewPager.setAdapter(bannerAdapter);
        updateIndicator(0);
    }

    /**
     * 调整图片高度
     */
    private void adjustBannerHeight() {
       ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
       // The factor 1.0 makes the height equal the screen width, so the banner is square; for
       // example, a 1080px-wide screen gives a 1080px height.
       layoutParams.height = (int) (BYSystemHelper.getScreenWidth(getContext()) * 1.0);
       viewPager.setLayoutParams(layoutParams);
    }

    /**
     * 更新图片指示器
     */
    private void updateIndicator(int position) {
        // The label is hidden for a null, empty or one-image list; INVISIBLE keeps its layout
        // space, unlike GONE.
        if (images == null || images.size() <= 1) {
            indicatorText.setVisibility(View.INVISIBLE);
        } else {
            // position is zero-based; for example, position 2 of 5 images shows "3/5".
            String indicatorString = "" + (position + 1) + "/" + images.size();
            indicatorText.setVisibility(View.VISIBLE);
            indicatorText.setText(indicatorString);
        }

    }

    /**
     * viewPager 滚动监听
     */
    @NBSInstrumented
    private class PagerScrollListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            updateIndicator(position);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 顶部banner图 adapter
     */
    private class BannerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // A null list yields zero pages, so instantiateItem is never asked for an index into
            // it.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so removing that
            // object removes the page view.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The default drawable shows until the loader replaces it with the image at this
            // position.
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.base_bg_default_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.displayImage(images.get(position), imageView, ImageLoaderUtil.defaultImageOptions);
            imageView.setOnClickListener(imageClickListener);
            container.addView(imageView);
            imageView.setId(position);
            return imageView;
        }
    }

}
