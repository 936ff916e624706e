/*
 * Shows product categories as pages in a ViewPager, with a first-level tab strip above it and a
 * row of second-level tabs for the selected first-level category. onActivityCreated requests the
 * category tree. On success, updateUI stores it, resets the per-category sub-tab selections and
 * attaches the adapter, which builds one CategoryDetailFragment per first-level category from a
 * chosen category id. Switching pages redraws the second-level row, and clicking a sub-tab
 * recomputes mCurrentCategoryId and pushes it into the live page, which is found through the
 * fragments array that instantiateItem fills. categoryList, mCurrentPosition and
 * mSecondCurrentPosition are shared by all of these and are only valid after updateUI has run.
 */
package com.melrovel.fu.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.CategoryList;
import com.melrovel.fu.domain.category.CategoryListBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.service.business.BYAnalysisServiceI;
import com.melrovel.fu.service.business.impl.BYAnalysisServiceImpl;
import com.melrovel.fu.view.TabChangeView;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Arrays;
import java.util.List;

public class BYCategoryFragment extends BaseFragment {

    private ViewPager mCategoryVP;
    private PagerSlidingTabStrip mIndicator;
    private CategoryAdapter categoryAdapter;
    private View mClassifyRightShadeView;
    private View mClassifyLeftShadeView;
    private TabChangeView mSecondIndicator;
    private List<CategoryListBean> categoryList;
    /**
     * Index of the selected first-level tab. It is kept across reloads because updateUI reselects
     * it.
     */
    private int mCurrentPosition;
    /**
     * One entry per first-level category: the selected second-level index, or -1 when that
     * category has no children. updateUI creates it fresh, so every entry starts at 0.
     */
    private int[] mSecondCurrentPosition;
    // 当前选中的分类id,可能是二级分类id，也可能是一级分类id
    private String mCurrentCategoryId;
    /**
     * Live pages indexed by pager position, recorded in instantiateItem. An entry stays null until
     * that page has been instantiated.
     */
    private Fragment[] fragments;

    private BYAnalysisServiceI analysisService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logPV();
    }

    @Override
    protected void initData() {
        View view = inflateContent(R.layout.fragment_category);
        findView(view);
        setListener();
    }

    @Override
    protected void onRetry() {
        // The error view is hidden before the new request, so the loading indicator from
        // requestCategoryData is what the user sees during the retry.
        hideNetErrorView();
        requestCategoryData();
    }

    private void findView(View view) {

        mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        mClassifyRightShadeView = view.findViewById(R.id.classify_right_shade_view);
        mClassifyLeftShadeView = view.findViewById(R.id.classify_left_shade_view);
        mSecondIndicator = (TabChangeView) view.findViewById(R.id.second_indicator);
        mCategoryVP = (ViewPager) view.findViewById(R.id.vp_category);
        int mDp20 = BYSystemHelper.dp2px(getActivity(), 20.0F);
        // Three quarters of 20dp, divided by 4 before multiplying. For example, 60px / 4 = 15, and
        // 15 * 3 = 45px.
        mSecondIndicator.setmMarginLeftAndRight(mDp20/4*3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        requestCategoryData();
        super.onActivityCreated(savedInstanceState);
    }
    private void requestCategoryData() {
        showLoading3();
        NetApi.getCategoryTabs(new GsonCallback<CategoryList>(CategoryList.class) {
            @Override
            public void onSuccess(CategoryList result) {
                // Loading is hidden on both outcomes. On failure the error view stays up until
                // onRetry hides it.
                hideLoading();
                updateUI(result);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                showMessage(error.getMessage());
            }
        },getNetTag());
    }

    private void updateUI(CategoryList result) {
        // An empty or missing tree hides both tab rows and returns early, leaving any earlier list
        // and adapter as they were.
        if (result == null || result.getCategoryList() == null || result.getCategoryList().size() == 0){
            mSecondIndicator.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            return;
        }
        categoryList = result.getCategoryList();
        // A new array on each load, so every first-level category starts on its first sub-tab
        // (index 0).
        mSecondCurrentPosition = new int[categoryList.size()];
        // This runs before the adapter is attached, so the second-level row and mCurrentCategoryId
        // match mCurrentPosition.
        setSecondCategory();
        // The adapter is reused on reload. getCount and getItem read the categoryList field, so
        // setting it on the pager again picks up the new list.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(getChildFragmentManager());
        }
        mCategoryVP.setAdapter(categoryAdapter);
        mIndicator.setViewPager(mCategoryVP);
        mIndicator.updateSelectedTab(mCurrentPosition);
    }

    private void setListener() {
        //一级分类监听
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Reselecting the same page is ignored, so the second-level row is not rebuilt.
                // Exit is called on both paths so that each enter call is paired.
                if(mCurrentPosition == position) {
                    NBSEventTraceEngine.onPageSelectedExit();
                    return;
                }
                mCurrentPosition = position;
                setSecondCategory();
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //二级分类监听
        mSecondIndicator.setOnItemClickListener(new TabChangeView.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The sub-tab is remembered per first-level category, so returning to that page
                // restores it through the index passed to addTab.
                mSecondCurrentPosition[mCurrentPosition] = position;
                updateCategoryId();
                // The existing page receives the new id instead of being recreated.
                updateCategoryProduct();
            }
        });
        // Each callback maps directly onto the visibility of the left and/or right shade views.
        mIndicator.setOnShowShadeListener(new PagerSlidingTabStrip.OnShowShadeListener() {
            @Override
            public void showLeftShade() {
                mClassifyLeftShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showRightShade() {
                mClassifyRightShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBothShades() {
                mClassifyRightShadeView.setVisibility(View.VISIBLE);
                mClassifyLeftShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideBothShades() {
                mClassifyRightShadeView.setVisibility(View.GONE);
                mClassifyLeftShadeView.setVisibility(View.GONE);
            }

            @Override
            public void hideLeftShade() {
                mClassifyLeftShadeView.setVisibility(View.GONE);
            }

            @Override
            public void hideRightShade() {
                mClassifyRightShadeView.setVisibility(View.GONE);
            }
        });
    }
    //二级分类的处理
    private void setSecondCategory() {
        List<CategoryListBean> categoryListBeen = categoryList.get(mCurrentPosition).getCategoryList();
        if (categoryListBeen != null && categoryListBeen.size() > 0){
            mSecondIndicator.setVisibility(View.VISIBLE);
            // The row is rebuilt from the current category's children, with the remembered index
            // selected.
            mSecondIndicator.addTab(categoryListBeen, mSecondCurrentPosition[mCurrentPosition]);
        } else {
            mSecondIndicator.setVisibility(View.GONE);
            // -1 makes updateCategoryId fall back to the first-level id.
            mSecondCurrentPosition[mCurrentPosition] = -1;//如果二级分类为空,则为一级分类
        }
        // Only mCurrentCategoryId is refreshed here. The page is not told, so it keeps the id it
        // was built with or was last given.
        updateCategoryId();
    }

    private void updateCategoryId(){
        // Example: mCurrentPosition = 2 and mSecondCurrentPosition[2] = 1 gives the id of child 1
        // of category 2. If the entry is -1, category 2's own id is used.
        if (mSecondCurrentPosition[mCurrentPosition] != -1){
            mCurrentCategoryId = categoryList.get(mCurrentPosition).getCategoryList().get(mSecondCurrentPosition[mCurrentPosition]).getCategoryId();
        } else {
            mCurrentCategoryId = categoryList.get(mCurrentPosition).getCategoryId();
        }
    }
    // mCurrentCategoryId变化之后。更新当前选中页
    private void updateCategoryProduct(){
        if (categoryAdapter != null && categoryAdapter.getCount() > mCurrentPosition){
            // If the page has not been instantiated yet, or fragments is shorter, nothing is
            // pushed.
            Fragment fragment = (fragments != null && fragments.length > mCurrentPosition) ? fragments[mCurrentPosition] : null;
            if (fragment != null && fragment instanceof CategoryDetailFragment){
                ((CategoryDetailFragment)fragment).setCurrentCategoryId(mCurrentCategoryId);
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps created pages in the child FragmentManager. getItem runs only
     * when a page is first created, and later visits reattach it through instantiateItem.
     */
    public class CategoryAdapter extends FragmentPagerAdapter {
        public CategoryAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            CategoryListBean categoryListBean = categoryList.get(position);
            String secondCategoryId ;
            List<CategoryListBean> mList = categoryListBean.getCategoryList();
            if ( mList != null && mList.size() > 0){
                // The page starts on the sub-category remembered for this position, which is 0
                // after a fresh load.
                secondCategoryId = mList.get(mSecondCurrentPosition[position]).getCategoryId();
            } else{
                // 没有二级分类，取一级分类
                secondCategoryId = categoryListBean.getCategoryId();
            }
            Bundle arguments = new Bundle();
            // The page reads its starting category from this argument key.
            arguments.putString("current_category_id", secondCategoryId);
            CategoryDetailFragment categoryDetailFragment =CategoryDetailFragment.newInstance(arguments);
            return categoryDetailFragment;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 恢复的页面不经过getItem，在此记录每一页
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The array is sized to the list and grown with Arrays.copyOf when the list gets
            // longer, keeping the recorded pages. It is never shrunk.
            if (fragments == null) {
                fragments  = new Fragment[categoryList.size()];
            } else if (fragments.length < categoryList.size()) {
                fragments = Arrays.copyOf(fragments, categoryList.size());
            }
            fragments[position] = fragment;
            return fragment;
        }
        @Override
        public int getCount() {
            return categoryList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // For positions inside the list the modulo leaves the index unchanged. With 5
            // categories, position 3 stays 3.
            return categoryList.get(position % categoryList.size()).getCategoryName();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // A page view is logged again each time the fragment is shown after being hidden, in
        // addition to the one logged in onCreate.
        if (hidden == false) {
            logPV();
        }
        super.onHiddenChanged(hidden);
    }
    private void logPV(){
        // The analysis service is created lazily on the first log and reused afterwards.
        if (null == analysisService){
            analysisService = new BYAnalysisServiceImpl();
        }
        analysisService.logPv("BYCategoryFragment", null, null);
    }
}
