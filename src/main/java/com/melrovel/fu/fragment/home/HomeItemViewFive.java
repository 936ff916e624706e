/*
 * Shows one home floor as a titled, paged grid: the module's items are split into pages of six,
 * and each page is a three-column grid of product cells, so a full page is three columns by two
 * rows. bindModel stores the module and floor index and calls refreshView, which sets the title
 * and subtitle, installs a new adapter, applies a cached height and restores the floor's last
 * page. Two static fields are shared by every instance: pageIndexCache maps each floor index to
 * its selected page, written by the page listener and read on refresh, and viewPagerHeight keeps
 * the first measured grid height so later pagers start at that height. clearCache empties only the
 * page cache; the height is kept.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.home.HomeItemModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.fu.view.pageindicator.IconPageIndicator;
import com.melrovel.fu.view.pageindicator.IconPagerAdapter;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 首页第五种组件 3X2的gridview分页展示
 */
@NBSInstrumented
public class HomeItemViewFive extends FrameLayout implements View.OnClickListener {
    
    private RelativeLayout titleView;
    private TextView titleText;
    private TextView subtitleText;
    private ViewPager viewPager;
    private MyPageAdapter pageAdapter;

    private FrameLayout moreArrowLayout;
    
    /**
     * Key into pageIndexCache and the floor number sent with click tracking.
     */
    private int floorIndex;
    
    private HomeItemModel.ModelInfo moduleInfo;

    private IconPageIndicator pageIndicator;

    /**
     * Held in a field so refreshView can detach and re-add this same instance.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 缓存viewpager内的页码
     * key:楼层
     * value:该楼层viewpager内的页码
     */
    private static final HashMap<Integer, Integer> pageIndexCache = new HashMap<>();

    /**
     * 第一次测量得到的viewPager的高度
     */
    private static int viewPagerHeight = -1;

    public HomeItemViewFive(Context context) {
        super(context);
        initView();
    }

    public HomeItemViewFive(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeItemViewFive(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_item_view_five, this, true);
        titleView = (RelativeLayout) findViewById(R.id.moduleFiveTitleView);
        titleText = (TextView) findViewById(R.id.moduleFiveTitle);
        subtitleText = (TextView) findViewById(R.id.moduleFiveSubtitle);
        viewPager = (ViewPager) findViewById(R.id.moduleFiveViewPager);
        pageIndicator = findViewById(R.id.moduleFiveViewPagerIndicator);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                Log.d("clear", "楼层" + floorIndex + " viewpager选中的页码:" + position);
                // Because the map is static, a different view instance later bound to the same
                // floor still finds this page.
                pageIndexCache.put(floorIndex, position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        //保存每个楼层viewpager的选中页码
        viewPager.addOnPageChangeListener(pageChangeListener);

        moreArrowLayout = (FrameLayout) findViewById(R.id.layoutMoreArrow);
        
        // Only the title row is wired here; grid cells get their own item listener in
        // instantiateItem.
        titleView.setOnClickListener(this);
    }
    
    /**
     * Expects moduleInfo to be non-null, which bindModel ensures before calling it.
     */
    private void refreshView() {
        // 显示内容
        setVisibility(View.VISIBLE);
        // 标题
        titleText.setText(moduleInfo.moduleTitle);
        // With no subtitle the title is centred; with a subtitle the centring rule is cleared by
        // passing 0 and ALIGN_TOP is added in its place.
        if (TextUtils.isEmpty(moduleInfo.moduleSubTitle)) {
            subtitleText.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP);
            subtitleText.setText(moduleInfo.moduleSubTitle);
        }
        
        // A new adapter per bind rebuilds the pages from the current moduleItems.
        pageAdapter = new MyPageAdapter(moduleInfo.moduleItems);
        viewPager.setAdapter(pageAdapter);

        //viewPager高度
        if (viewPager.getMeasuredHeight() <= 0 && viewPagerHeight > 0) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = viewPagerHeight;
            viewPager.setLayoutParams(params);
        }

        Log.d("clear", floorIndex + " updateCommentList viewPagerHeight:" + viewPagerHeight);

        // A single page hides the indicator and skips page restoration.
        if (pageAdapter.getCount() <= 1){
            pageIndicator.setVisibility(View.GONE);
        }else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
            //恢复缓存的页码，期间不记录页码变化
            int currentIndex = getCacheIndicatorIndex();
            // Skips a cached page that no longer exists: a cached 2 with only 2 pages leaves the
            // pager on its default page.
            if (currentIndex < pageAdapter.getCount()){
                viewPager.removeOnPageChangeListener(pageChangeListener);
                pageIndicator.setCurrentItem(currentIndex, false);
                pageIndicator.notifyDataSetChanged();
                // Re-added so swipes after the restore are recorded again.
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
        }
    }

    /**
     * A floor with no entry gets 0 stored and returned, so later reads find an entry.
     */
    private int getCacheIndicatorIndex(){
        Integer index = pageIndexCache.get(floorIndex);
        if (index == null){
            index = 0;
            pageIndexCache.put(floorIndex, index);
        }
        return index;
    }

    
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Blocked repeat clicks still call the exit hook before returning, keeping enter and exit
        // paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.moduleFiveTitleView:
                if (moduleInfo != null) {
                    // Requires the view's context to be an Activity because of the cast.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), moduleInfo.routerUrl);
                    // Index 0 marks the title click; grid items are tracked from 1 upward.
                    trackClick(0, moduleInfo.routerUrl);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    
    /**
     * 数据绑定
     * @param model
     * @param floorIndex 楼层
     */
    public void bindModel(HomeItemModel model, int floorIndex) {
        // A null or empty model hides the floor and keeps the earlier moduleInfo and floorIndex;
        // refreshView makes it visible again on the next good bind.
        if (model == null || model.moduleInfo == null || model.moduleInfo.moduleItems == null
                || model.moduleInfo.moduleItems.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        moduleInfo = model.moduleInfo;
        this.floorIndex = floorIndex;
        refreshView();
    }


    
    /**
     * Sends the floor, the item index and the fixed label "dnew" with the router URL.
     */
    private void trackClick(int index, String routerUrl) {
        HomeRecommendBehaviorUtil.trackFloorClick(getContext(), floorIndex, index,
                "dnew", routerUrl);
    }

    /**
     * Forgets the saved page of every floor.
     */
    public static void clearCache(){
        pageIndexCache.clear();
    }
    
    class MyPageAdapter extends PagerAdapter implements IconPagerAdapter {
        
        /**
         * Each entry is a six-slot array; unused slots on the last page stay null.
         */
        private List<ClickInfoModel[]> pages = new ArrayList<ClickInfoModel[]>();
        
        /**
         * Items are grouped into pages of six; a remaining partial group becomes a last page.
         * For example, 14 items give 3 pages; 5 items give 1 page.
         */
        public MyPageAdapter(List<ClickInfoModel> items) {
            pages.clear();
            // Allocated before the null check; null items leave the adapter with zero pages.
            ClickInfoModel[] currentPage = new ClickInfoModel[6];
            if (items == null) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                // The slot cycles 0 to 5; at slot 5 the page is full, so it is stored and a fresh
                // array begun.
                int index = i % 6;
                currentPage[index] = items.get(i);
                if (index == 5) {
                    pages.add(currentPage);
                    currentPage = new ClickInfoModel[6];
                }
            }
            // Appends the partial last page: 14 items leave a page whose slots 0 and 1 are filled
            // and slots 2 to 5 null, while 12 items add nothing here.
            if (items.size() % 6 != 0) {
                pages.add(currentPage);
            }
        }
        
        @Override
        public int getCount() {
            return pages.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the grid view itself, as returned by instantiateItem.
            return view == object;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Log.d("clear", floorIndex + " instantiateItem viewPagerHeight:" + viewPager.getMeasuredHeight());
            final BYNoScrollGridView gridView = new BYNoScrollGridView(getContext());
            gridView.setHorizontalSpacing(BYSystemHelper.dp2px(getContext(), 12.0F));
            gridView.setVerticalSpacing(BYSystemHelper.dp2px(getContext(), 14.0F));
            gridView.setPadding(BYSystemHelper.dp2px(getContext(), 15.0F),
                    BYSystemHelper.dp2px(getContext(), 10.0F),
                    BYSystemHelper.dp2px(getContext(), 15.0F),
                    BYSystemHelper.dp2px(getContext(), 25.0F));
            // Three columns over six slots gives two rows on every page.
            gridView.setNumColumns(3);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The grid adapter gets the whole six-slot array, so a partial page still lays out six
            // cells, with empty ones made invisible but keeping their space.
            MyGridAdapter adapter = new MyGridAdapter(pages.get(position));
            gridView.setAdapter(adapter);
            container.addView(gridView);

            //测量viewPager的高度，并记录
            if (viewPagerHeight <= 0){
                // Registered only while no height is known; every page created meanwhile adds its
                // own listener, and the first to see a measured height sets the static height and
                // the pager height, then removes itself.
                gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes before the grid is measured are ignored, so the listener
                        // stays until a real height arrives.
                        if (gridView.getMeasuredHeight() > 0){
                            viewPagerHeight = gridView.getMeasuredHeight();
                            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                            params.height = viewPagerHeight;
                            viewPager.setLayoutParams(params);
                            // The removal method was renamed at API level 16, so the older name is
                            // used below it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            Log.d("clear", floorIndex + " onGlobalLayout viewPagerHeight:" + viewPagerHeight);
                        }
                    }
                });
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, gridPosition, this);
                    // Null slots and items without a router URL do nothing, including taps on
                    // invisible filler cells.
                    if (pages.get(position)[gridPosition] != null
                            && !TextUtils.isEmpty(pages.get(position)[gridPosition].routerUrl)) {
                        String routerUrl = pages.get(position)[gridPosition].routerUrl;
                        Utils.getRouterUtils().openUrl((Activity) getContext(), routerUrl);
                        // On page 1, slot 2 maps to 1 * 6 + 2 = 8 and is tracked as 9, since index
                        // 0 is taken by the title.
                        trackClick(toGlobalIndex(position, gridPosition) + 1, routerUrl);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

            return gridView;
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same ring drawable in the indicator.
            return R.drawable.selector_pager_indicator_ring;
        }
    }
    
    class MyGridAdapter extends BaseAdapter {

        private ClickInfoModel[] items;

        public MyGridAdapter(ClickInfoModel[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one; the cast relies on this adapter
            // being the only one that fills the grid.
            HomeProductView productView = (HomeProductView) convertView;
            if (convertView == null) {
                productView = new HomeProductView(getContext());
            }
            ClickInfoModel data = items[position];
            if (data == null) {
                productView.setVisibility(View.INVISIBLE);
            } else {
                productView.setVisibility(View.VISIBLE);
                productView.setData(data);
            }
            return productView;
        }

    }

    /**
     * Turns a page and slot into the item's position in the original list, matching the groups of
     * six built in MyPageAdapter.
     */
    private int toGlobalIndex(int pageIndex, int gridIndex) {
        // 每页6个
        return pageIndex * 6 + gridIndex;
    }
}
