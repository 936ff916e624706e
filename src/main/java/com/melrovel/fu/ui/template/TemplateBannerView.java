/*
 * Shows an auto-scrolling image banner with a dot indicator. It is fed either through the base
 * class's setData path, where bindData parses the template JSON into banner models, or directly
 * through setBannerList. Both paths first start or stop auto-scroll based on list size and then
 * call setBannerData. setBannerData shows or hides the view, builds or refreshes the pager
 * adapter, and wires the click and page-change listeners. The adapter and the list it was built
 * from are kept in fields, so a repeat bind with the same list object skips rebuilding.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.PointIndicator;
import com.melrovel.fu.activity.search.view.SearchResultImageAutoScrollViewPager;
import com.melrovel.fu.model.template.TemplateBannerViewModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TemplateBannerView extends TemplateBaseView {
    // <editor-fold defaultstate="collapsed" desc="变量区">
    private SearchResultImageAutoScrollViewPager viewPager;
    private PointIndicator pointIndicator;
    /**
     * Optional. On a page click it is called after routing, but not when the click was handed to
     * eventListener.
     */
    private OnItemClickListener itemClickListener;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="公开函数区">
    public TemplateBannerView(@NonNull Context context) {
        super(context);
        // Runs after the base constructor has inflated the layout, so the child views already
        // exist to be looked up here.
        initViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setBannerList(List<TemplateBannerViewModel> bannerList) {
        // Auto-scroll runs only with two or more banners. A null, empty or single-entry list stops
        // the pager and locks swiping, and setBannerData later unlocks it only for lists larger
        // than one.
        if (bannerList != null && bannerList.size() > 1) {
            viewPager.start();
        } else {
            viewPager.stop();
            viewPager.setScrollLocked(true);
        }

        setBannerData(bannerList);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有函数区">

    @Override
    protected int getLayoutResId() {
        return R.layout.template_banner_view;
    }

    @Override
    protected void bindData() {
        // With no template data the view is hidden and the pager is not touched.
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }

        // The template data is parsed as an array of banner models, then the same start/stop rule
        // as setBannerList applies.
        List<TemplateBannerViewModel> bannerViewModelList = parseData(new TypeToken<ArrayList<TemplateBannerViewModel>>() {
        }.getType());
        if (bannerViewModelList != null && bannerViewModelList.size() > 1) {
            viewPager.start();
        } else {
            viewPager.stop();
            viewPager.setScrollLocked(true);
        }

        setBannerData(bannerViewModelList);
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        pointIndicator = findViewById(R.id.pointIndicator);

        // Indicator drawables are set once here; setBannerData only changes the dot count and the
        // selection.
        pointIndicator.setSelectDrawable(R.mipmap.icon_banner_indicator_selected);
        pointIndicator.setUnSelectDrawable(R.mipmap.icon_banner_indicator_normal);
        viewPager.setScrollDelay(3 * 1000);
    }

    private void setBannerData(List<TemplateBannerViewModel> bannerList) {
        // A null or empty list hides the whole view and stops scrolling, so a hidden banner does
        // not keep paging.
        if (bannerList == null || bannerList.size() < 1) {
            setVisibility(View.GONE);
            viewPager.stop();
            return;
        }

        setVisibility(View.VISIBLE);
        pointIndicator.setPointCount(bannerList.size());
        // A single banner still sets a count of 1, but its dots are hidden because there is
        // nothing to page between.
        pointIndicator.setVisibility(bannerList.size() > 1 ? View.VISIBLE : View.GONE);

        // The adapter is built from the call's list whenever the list changes. Calls with the same
        // list only notify the pager.
        if (pagerAdapter == null || adapterBannerList != bannerList) {
            // The check above compares by reference, so a list mutated in place and passed again
            // takes the notifyDataChanged branch instead of getting a new adapter.
            adapterBannerList = bannerList;
            pagerAdapter = new BYAutoScrollViewPager.BYPagerAdapter<TemplateBannerViewModel>(bannerList,
                    getContext(), true) {
                @Override
                public View createItemView(LayoutInflater inflater, List<TemplateBannerViewModel> templateBannerViewModels, ViewGroup container, int position) {
                    // Each page is a fresh ImageView with adjustViewBounds, so its height follows
                    // the loaded image. A failed load shows the given fallback drawable.
                    ImageView imageView = new ImageView(TemplateBannerView.this.getContext());
                    imageView.setAdjustViewBounds(true);
                    GlideUtil.loadCircleImage(TemplateBannerView.this.getContext(), templateBannerViewModels.get(position).getImageUrl(),
                            imageView, R.drawable.base_bg_big_failed_trans);
                    return imageView;
                }
            };
            viewPager.setAdapter(pagerAdapter);
        } else {
            viewPager.notifyDataChanged();
        }
        // One banner locks swiping and more than one unlocks it, undoing the lock applied earlier
        // by setBannerList or bindData.
        viewPager.setScrollLocked(bannerList.size() == 1);

        // The listener is replaced on every call so that it captures the current list; the
        // position is used as an index into that list.
        viewPager.setOnPagerClickListener(new BYAutoScrollViewPager.OnPagerClickListener() {
            @Override
            public void onPagerClick(int position) {
                if (bannerList.size() > 0) {
                    // A banner marked as needing verification is passed to eventListener with its
                    // type and id, and the click ends there, so neither routing nor
                    // itemClickListener runs. Without an eventListener the banner is routed
                    // normally.
                    if (bannerList.get(position) != null && bannerList.get(position).isNeedVerify() && eventListener != null) {
                        eventListener.onEvent(bannerList.get(position).bannerType, bannerList.get(position).bannerId);
                        return;
                    }
                    openRouterUrl(bannerList.get(position).getRouterUrl());
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(TemplateBannerView.this, bannerList.get(position));
                }
            }
        });
        // Keeps the selected dot in step with the pager, and the next line selects the first dot
        // on every bind.
        viewPager.setOnPagerChangeListener(pagePosiotn -> pointIndicator.setSelectIndex(pagePosiotn));
        pointIndicator.setSelectIndex(0);
    }

    /**
     * The last adapter built and the exact list object it wraps; setBannerData compares against
     * them by identity.
     */
    private BYAutoScrollViewPager.BYPagerAdapter pagerAdapter;
    private List<TemplateBannerViewModel> adapterBannerList;

    // </editor-fold>

    public interface OnItemClickListener {
        void onItemClick(TemplateBannerView view, TemplateBannerViewModel model);
    }
}
