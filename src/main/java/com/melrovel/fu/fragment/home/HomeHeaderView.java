/*
 * Builds the home page header from one inflated layout: a banner carousel with a row of page dots,
 * then a guarantee strip, an operations category grid, a rotating ad bar and two operations module
 * slots. setData is the main entry; it copies the banner list into clickInfos, rebuilds the banner
 * adapter and the dots, and hands each other list or model to its child view. setCategoryData,
 * setModuleOneData and setModuleTwoData each refresh a single section without touching the
 * banners. Banner clicks, category icon clicks and module clicks leave through listeners the
 * caller sets beforehand, since the module and icon handlers call them without a null check. The
 * shown banner is shared with HomeRecommendFragment.sSessionIndex: onPageChanged writes it and
 * setData reads it back to restore the carousel.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.home.title.HomeOperateModuleView;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.home.HomeOperateItemModel;
import com.melrovel.fu.model.home.HomeOperateModuleModel;
import com.melrovel.fu.model.home.RotateBarItemModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.melrovel.fu.view.ratioview.BYRatioAutoScrollViewPager;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 首页头部
 */

public class HomeHeaderView extends FrameLayout implements BYAutoScrollViewPager.OnPagerClickListener,
    BYAutoScrollViewPager.OnPagerChangeListener, HomeOperateCategoryView.OnIconClickListener{

    /**
     * Owned copy of the banner list, cleared and refilled by setData, so the adapter and
     * onPagerClick always index the same list.
     */
    private List<ClickInfoModel> clickInfos = new ArrayList<>();
    /**
     * Dot size in pixels, filled in by initView from 10dp by 3dp.
     */
    private int dotWidth = 0;
    private int dotHeight = 0;
    private BYRatioAutoScrollViewPager viewPager;
    private LinearLayout dotsContainer;
    private HomeGlobalGuaranteeView globalGuaranteeView;
    private HomeOperateCategoryView operateCategoryView;
    private HomeADViewFlipper adViewFlipper;
    private HomeOperateModuleView operateModuleViewOne;
    private HomeOperateModuleView operateModuleViewTwo;
    private BannerAdapter bannerAdapter;

    private OnCategoryIconClickListener categoryIconClickListener;
    private OnOperateOneClickListener operateOneClickListener;
    private OnOperateTwoClickListener operateTwoClickListener;

    private IPageContainer pageContainer;

    public interface OnCategoryIconClickListener{
        void onCategoryIconClick();
    }

    public interface OnOperateOneClickListener{
        void onOperateOneClick();
    }

    public interface OnOperateTwoClickListener{
        void onOperateTwoClick();
    }

    /**
     * When set, receives clicks on banners that need verification in place of direct navigation.
     */
    protected TemplateBaseView.IEventListener eventListener;

    
    public void setEventListener(TemplateBaseView.IEventListener eventListener){
        this.eventListener = eventListener;
    }

    public void setOnCategoryIconClickListener(OnCategoryIconClickListener onCategoryIconClickListener){
        this.categoryIconClickListener = onCategoryIconClickListener;
    }

    public void setOnOperateOneClickListener(OnOperateOneClickListener operateOneClickListener){
        this.operateOneClickListener = operateOneClickListener;
    }

    public void setOnOperateTwoClickListener(OnOperateTwoClickListener operateTwoClickListener){
        this.operateTwoClickListener = operateTwoClickListener;
    }

    /**
     * Call before setData: setData passes the current value on to the category view, and
     * BannerAdapter reads it each time it creates a page.
     */
    public void setPageContainer(IPageContainer pageContainer){
        this.pageContainer = pageContainer;
    }

    public HomeHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this FrameLayout makes the layout's views children of this view, which lets
        // the findViewById calls below reach them.
        LayoutInflater.from(context).inflate(R.layout.home_header_view, this, true);
        dotWidth = BYSystemHelper.dp2px(getContext(), 10.0F);
        dotHeight = BYSystemHelper.dp2px(getContext(), 3.0F);
        viewPager = (BYRatioAutoScrollViewPager) findViewById(R.id.viewPager);
        dotsContainer = (LinearLayout) findViewById(R.id.dotsContainer);
        globalGuaranteeView = (HomeGlobalGuaranteeView) findViewById(R.id.homeGlobelGuaranteeView);
        operateCategoryView =  (HomeOperateCategoryView) findViewById(R.id.homeOperateCategoryView);
        adViewFlipper = (HomeADViewFlipper) findViewById(R.id.homeAdViewFlipper);
        operateModuleViewOne = (HomeOperateModuleView) findViewById(R.id.homeOperateModuleViewOne);
        operateModuleViewTwo = (HomeOperateModuleView) findViewById(R.id.homeOperateModuleViewTwo);

        // The page change listener is not registered here; setData adds it only when there is more
        // than one banner.
        viewPager.setOnPagerClickListener(this);
        operateCategoryView.setOnIconClickListener(this);
        operateModuleViewOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the listener call so the click
                // is recorded as one event.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                operateOneClickListener.onOperateOneClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        operateModuleViewTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                operateTwoClickListener.onOperateTwoClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setModuleTwoData(HomeOperateModuleModel moduleTwoData){
        // The string "2" tells bindModel which slot it fills; setData passes "1" and "2" the same
        // way.
        operateModuleViewTwo.bindModel(moduleTwoData, 2 + "");
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll(){
        if (viewPager != null) {
            viewPager.stop();
        }
    }

    /**
     * @param clickInfoList 轮播图
     * @param guaranteeList 全球保障
     * @param operateCategoryList 运营分类
     * @param rotateBarItemList 轮播条
     * @param moduleOneData 运营位1
     * @param moduleTwoData 运营位2
     */
    public void setData(List<ClickInfoModel> clickInfoList, List<String> guaranteeList,
                         List<HomeOperateItemModel> operateCategoryList, List<RotateBarItemModel> rotateBarItemList,
                         HomeOperateModuleModel moduleOneData, HomeOperateModuleModel moduleTwoData){
        // Cleared first so that a null or empty list leaves no stale banners behind for
        // onPagerClick.
        clickInfos.clear();
        // With no banners the pager and dots are hidden and the old adapter stays, but the other
        // sections below are still bound.
        if (clickInfoList == null || clickInfoList.size() == 0){
            viewPager.setVisibility(View.GONE);
            dotsContainer.setVisibility(View.GONE);
        }else{
            clickInfos.addAll(clickInfoList);
            viewPager.setVisibility(View.VISIBLE);
            dotsContainer.setVisibility(View.VISIBLE);
            // Drops dots left by an earlier call before new ones are added.
            dotsContainer.removeAllViews();
            bannerAdapter = new BannerAdapter(clickInfos, getContext());
            viewPager.setAdapter(bannerAdapter);
            // A single banner gets no dots, no change listener and no auto-scroll; the dot
            // container is shown but stays empty.
            if (clickInfoList.size() > 1){
                // 页码点
                for (int i = 0; i < clickInfos.size(); i++) {
                    View dotView = new View(getContext());
                    // Each dot is a bare View; its look comes only from the background
                    // highlightDot and onPageChanged give it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                    dotsContainer.addView(dotView, params);
                }

                // sSessionIndex is the pager item saved by onPageChanged, so a rebuild returns to the
                // same banner. It can exceed the banner count, and highlightDot reduces it.
                highlightDot(HomeRecommendFragment.sSessionIndex);

                // Passing false jumps straight to the saved item without a scroll animation.
                viewPager.setCurrentItem(HomeRecommendFragment.sSessionIndex, false);
                viewPager.setOnPagerChangeListener(this);
                viewPager.start();
            }
        }
        globalGuaranteeView.setData(guaranteeList);
        operateModuleViewOne.bindModel(moduleOneData, 1 + "");
        // The page container is handed over before the category data so the category view already
        // has it when it binds.
        operateCategoryView.setPageContainer(pageContainer);
        operateCategoryView.setData(operateCategoryList);
        adViewFlipper.setData(rotateBarItemList);
        operateModuleViewTwo.bindModel(moduleTwoData, 2 + "");
    }

    public void setCategoryData(List<HomeOperateItemModel> operateCategoryList){
        operateCategoryView.setData(operateCategoryList);
    }

    public void setModuleOneData(HomeOperateModuleModel moduleOneData){
        operateModuleViewOne.bindModel(moduleOneData, 1 + "");
    }

    @Override
    public void onPagerClick(int position) {
        // Positions past the end of clickInfos are ignored.
        if (position < clickInfos.size()) {
            // Tracked before the branch, so both verified and direct clicks are counted.
            HomeRecommendBehaviorUtil.trackSlide(getContext(), position, clickInfos.get(position).routerUrl);

            // Only a banner that needs verification and has an eventListener present is handed off
            // with its router URL, type, id and index; otherwise, including when no listener is
            // set, it falls through to JumpUtil.
            if (clickInfos.get(position).isNeedVerify()){
                if (eventListener != null){
                    eventListener.onEventDetail(clickInfos.get(position).routerUrl, clickInfos.get(position).bannerType, clickInfos.get(position).bannerId, clickInfos.get(position).bannerIndex);
                    return;
                }
            }

            JumpUtil.jumpByClickInfo(getContext(), clickInfos.get(position));
        }
    }

    /**
     * Builds one full-size, centre-cropped ImageView per banner from the shared clickInfos list.
     */
    private class BannerAdapter extends BYAutoScrollViewPager.BYPagerAdapter<ClickInfoModel> {

        public BannerAdapter(List<ClickInfoModel> datas, Context context) {
            super(datas, context, true);
        }

        @Override
        public View createItemView(LayoutInflater inflater, List<ClickInfoModel> datas, ViewGroup container, final int position) {
            ImageView imageView = new ImageView(HomeHeaderView.this.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ClickInfoModel clickInfoModel = datas.get(position);
            // Shows the placeholder drawable while the image loads.
            GlideUtil.loadImageWithPlaceholder(HomeHeaderView.this.getContext(), clickInfoModel.image, imageView, R.drawable.base_bg_big_failed_trans);

            //埋点
            if (pageContainer != null) {
                // Exposure tracking is bound only when pageContainer was set before this page was
                // created.
                Utils.getBiUtils().getExpUtils().trackSpot(imageView, clickInfoModel.routerUrl, pageContainer.getBiParamSource());
            }

            return imageView;
        }
    }

    /**
     * 高亮当前页对应的点，其他的置为透明
     * @param position 需要大于等于 0
     */
    private void highlightDot(int position) {

        // Reduces a raw pager item to a dot index: with getRealCount of 3 and a saved item of 7, 7
        // % 3 = 1 lights the second dot.
        position = position % viewPager.getRealCount();

        // An index with no matching dot leaves every dot as it was.
        if (position < dotsContainer.getChildCount()) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                View view = dotsContainer.getChildAt(i);
                if (i == position) {
                    // The selected dot gets the white rounded shape and all others turn
                    // transparent, so exactly one dot shows.
                    view.setBackgroundResource(R.drawable.shape_solid_ffffff_corner_1_5);
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
            }
        }
    }

    @Override
    public void onPageChanged(int currentPosition) {
        // Same reduction as highlightDot; the local value picks the dot, while the unreduced item
        // is what gets saved below.
        currentPosition = currentPosition % viewPager.getRealCount();

        // Stores the raw pager item, not the dot index, because setData passes it straight back
        // to setCurrentItem.
        HomeRecommendFragment.sSessionIndex = viewPager.getCurrentItem();

        if (currentPosition < dotsContainer.getChildCount()) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                View view = dotsContainer.getChildAt(i);
                if (i == currentPosition) {
                    view.setBackgroundResource(R.drawable.shape_solid_ffffff_corner_1_5);
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
            }
        }
    }

    @Override
    public void onIconClick() {
        // Forwards the category view's icon click to the caller's listener.
        categoryIconClickListener.onCategoryIconClick();
    }
}
