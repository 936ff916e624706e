/*
 * Shows a list of BannerModel images as a looping pager with a point indicator and forwards each
 * tap as the tapped model. setData starts auto-scroll only for more than one item. setBannerData
 * then hides the view for an empty list, or installs or refreshes a BYPagerAdapter and rewires the
 * pager's click and page-change listeners. The indicator follows the item index the pager reports.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;
import com.melrovel.design.mydesign.model.BannerModel;

import java.util.List;

public class BannerView extends FrameLayout {
    private Context context;
    private SearchResultImageAutoScrollViewPager viewPager;
    private PointIndicator indicator;
    private BYAutoScrollViewPager.BYPagerAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * The list the adapter was built from, compared by reference to decide between rebuilding and
     * refreshing.
     */
    private List<BannerModel> adapterList;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View bannerView = LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
        viewPager = bannerView.findViewById(R.id.viewPager);
        indicator = bannerView.findViewById(R.id.pointIndicator);
        indicator.setSelectDrawable(R.mipmap.icon_banner_indicator_selected);
        indicator.setUnSelectDrawable(R.mipmap.icon_banner_indicator_normal);
        viewPager.setScrollDelay(3000);
    }

    public void setData(List<BannerModel> list) {
        // start runs before the adapter is set. The first advance fires only after the 3000 ms
        // delay, by which time setBannerData has installed the adapter.
        if (list != null && list.size() > 1) {
            viewPager.start();
        } else {
            viewPager.stop();
            viewPager.setScanScroll(true);
        }
        setBannerData(list);
    }

    /**
     * 设置轮播图片列表
     */
    private void setBannerData(List<BannerModel> list) {
        // Null or empty hides the view and stops the pager; the previous adapter and listeners
        // remain attached.
        if (list == null || list.size() < 1) {
            setVisibility(View.GONE);
            viewPager.stop();
            return;
        }
        setVisibility(View.VISIBLE);
        // The indicator is given one count per item and is hidden when there is only one.
        indicator.setPointCount(list.size());
        indicator.setVisibility(list.size() > 1 ? VISIBLE : GONE);
        // The adapter is rebuilt when a different list is passed; a call with the same list only
        // refreshes it and the count.
        if (adapter == null || adapterList != list) {
            adapterList = list;
            adapter = new BYAutoScrollViewPager.BYPagerAdapter<BannerModel>(list, getContext(), true) {
                @Override
                public View createItemView(LayoutInflater inflater, List<BannerModel> items, ViewGroup viewGroup, int i) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    // i is already the item index, because the adapter reduces the page position
                    // modulo the item count.
                    BannerModel bannerModel = items.get(i);
                    GlideUtil.loadCircleImage(getContext(), bannerModel.getImage(), imageView, R.drawable.base_bg_big_failed_trans);
                    return imageView;
                }
            };
            viewPager.setAdapter(adapter);
        } else {
            viewPager.notifyDataChanged();
        }
        viewPager.setScanScroll(list.size() == 1);
        // Captures the list from this call, so a tap reported at index 2 returns list.get(2) from
        // the most recently passed list.
        viewPager.setOnPagerClickListener(position -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(BannerView.this, list.get(position));
            }
        });
        viewPager.setOnPagerChangeListener(i -> indicator.setSelectIndex(i));
        // Resets the indicator to index 0, which matches the first item shown when setAdapter
        // rebuilds the adapter.
        indicator.setSelectIndex(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BannerView view, BannerModel bannerModel);
    }
}
