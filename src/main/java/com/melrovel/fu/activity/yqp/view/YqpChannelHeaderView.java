/*
 * Banner carousel with dot indicators. setData copies the list into items, builds a new adapter
 * and, for more than one item, adds one dot per item and starts auto-scrolling. Null or empty
 * input hides the whole header. Page changes move the highlighted dot. A click logs a tracking
 * event when the host activity supports it, then navigates via JumpUtil. Auto-scroll resumes on
 * attach when there is more than one item and stops on detach.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.home.JumpUtil;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YqpChannelHeaderView extends FrameLayout implements BYAutoScrollViewPager.OnPagerClickListener, BYAutoScrollViewPager.OnPagerChangeListener {
    private BYAutoScrollViewPager viewPager;
    private LinearLayout dotsContainer;
    /**
     * The same list object is handed to each new adapter, so setData refills it in place.
     */
    private List<ClickInfoModel> items = new ArrayList<>();
    private int dotSize = 0;
    private int dotSpacing = 0;
    private BannerAdapter adapter;

    public YqpChannelHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public YqpChannelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpChannelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_header_view, this, true);
        // Dot size and spacing both come from the same 12px dimension.
        dotSize = getResources().getDimensionPixelOffset(R.dimen.size_12px);
        dotSpacing = getResources().getDimensionPixelOffset(R.dimen.size_12px);
        Collections.synchronizedList(items);
        viewPager = findViewById(R.id.viewPager);
        dotsContainer = findViewById(R.id.dotsContainer);
        viewPager.setOnPagerClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-scroll resumes when the header returns to the window.
        if (items.size() > 1) {
            viewPager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public void setData(List<ClickInfoModel> infoModel) {
        // Cleared before the empty check so an empty update leaves no stale items for onPagerClick
        // to open.
        items.clear();
        if (infoModel == null || infoModel.size() == 0) {
            viewPager.setVisibility(GONE);
            dotsContainer.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        items.addAll(infoModel);

        setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
        dotsContainer.setVisibility(VISIBLE);

        //初始化指示器
        dotsContainer.removeAllViews();
        // A fresh adapter is built over the shared items list on every call.
        adapter = new BannerAdapter(items, getContext());
        viewPager.setAdapter(adapter);
        // A single banner gets no dots, no change listener and no auto-scroll.
        if (infoModel.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                ImageView dotImage = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                // Spacing goes only between dots, e.g. three dots get two gaps.
                if (i != items.size() - 1) {
                    layoutParams.rightMargin = dotSpacing;
                }
                dotsContainer.addView(dotImage, layoutParams);
            }
            // The first dot is highlighted before the change listener is attached.
            updateDots(0);
            viewPager.setCurrentItem(0, false);
            viewPager.setOnPagerChangeListener(this);
            viewPager.start();
        }


    }

    @Override
    public void onPagerClick(int position) {
        // The bounds check ignores clicks whose position is beyond the current list.
        if (position < items.size()) {
            Context context = getContext();
            // The tracking event is sent only when the host context is a PageSignPointActivity;
            // navigation happens either way.
            if (context instanceof PageSignPointActivity) {
                Utils.getBiUtils().getUbUtils().trackUb("yqp_channel_page.event_banner_click", null, (PageSignPointActivity) context);
            }
            JumpUtil.jumpByClickInfo(context, items.get(position));
        }
    }

    @Override
    public void onPageChanged(int position) {
        updateDots(position);
    }

    private void updateDots(int position) {
        // Pager positions can exceed the real item count, so they are taken modulo it, e.g.
        // position 7 with 3 real items selects dot 1.
        int newPosition = position % viewPager.getRealCount();
        // With no dots, as after a single-item setData, nothing is updated.
        if (newPosition < dotsContainer.getChildCount()) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                ImageView dotView = (ImageView) dotsContainer.getChildAt(i);
                if (i == newPosition) {
                    dotView.setImageResource(R.drawable.icon_yqp_channel_index_dot_on);
                } else {
                    dotView.setImageResource(R.drawable.icon_yqp_channel_index_dot_default);
                }
            }
        }
    }

    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.stop();
        }
    }

    /**
     * ClickTypeModel is a type parameter of this adapter, not a model class.
     */
    private class BannerAdapter<ClickTypeModel> extends BYAutoScrollViewPager.BYPagerAdapter<ClickTypeModel> {

        public BannerAdapter(List<ClickTypeModel> items, Context context) {
            super(items, context);
        }

        @Override
        public View createItemView(LayoutInflater mInflater, List<ClickTypeModel> list, ViewGroup parent, int position) {

            ImageView item_imageView = new ImageView(getContext());
            item_imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            item_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Reads the outer items field, the same list passed to the constructor; a null or
            // empty image is sent to the loader as an empty string.
            if (!TextUtils.isEmpty(items.get(position).image)) {
                ImageLoaderUtil.displayBigFailed(items.get(position).image, item_imageView);
            } else {
                ImageLoaderUtil.displayBigFailed("", item_imageView);
            }
            return item_imageView;
        }

    }
}
