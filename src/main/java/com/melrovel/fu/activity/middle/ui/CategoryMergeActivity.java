package com.melrovel.fu.activity.middle.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.CategoryMergeFragmentAdapter;
import com.melrovel.fu.activity.middle.view.CategoryMergePagerSlidingTab;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.domain.middlepage.CategoryMergeHeaderBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.domain.middlepage.TabLabelBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类聚合页: a title bar with search, a tab strip with one CategoryMergeFragment per category tab.
 * The header (title, search and tabs) comes from the merge header request for the group in the
 * "groupID" extra; CategorySingleActivity shows one category from its "categoryID" extra.
 */
@Route(path = "/product/browse/categoryMerge")
public class CategoryMergeActivity extends BYBaseActivity {

    public static final String HEADER_URL = API.buildAppApiUrl("/category/mergeHeader.do");

    @Autowired
    public String groupID;

    /**
     * "0" for a category group, "1" for a single category; subclasses set it before onCreate.
     */
    protected String categoryType = "0";

    /**
     * True until the first list of any tab has loaded; the list request sends it as showTopping.
     */
    public boolean firstLoad = true;

    private TextView titleText;
    private View searchView;
    private FrameLayout tabContainer;
    private CategoryMergePagerSlidingTab tabView;
    private FixedViewPager viewPager;
    private NetErrorView netErrorView;
    private CategoryMergeFragmentAdapter fragmentAdapter;
    private final List<TabLabelBean> tabLabels = new ArrayList<>();
    private String searchRouteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_category_merge);
        titleText = findViewById(R.id.tvCategoryMergeTitle);
        searchView = findViewById(R.id.ivCategoryMergeSearch);
        tabContainer = findViewById(R.id.flCategoryMergeTabs);
        viewPager = findViewById(R.id.categoryMergePager);
        netErrorView = findViewById(R.id.categoryMergeNetError);
        tabView = new CategoryMergePagerSlidingTab(this);
        tabContainer.addView(tabView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void setGlobalData() {
        if (TextUtils.isEmpty(groupID)) {
            groupID = getIntent().getStringExtra("groupID");
        }
        loadHeader();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.ivCategoryMergeBack).setOnClickListener(v -> onBackPressed());
        searchView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(searchRouteUrl)) {
                Utils.getRouterUtils().openUrl(this, searchRouteUrl);
            }
        });
        netErrorView.setOnClickListener(v -> loadHeader());
    }

    /**
     * The id this page shows: the single category for categoryType "1", else the group.
     */
    private String getPageCategoryId() {
        if ("1".equals(categoryType)) {
            return getIntent().getStringExtra("categoryID");
        }
        return groupID;
    }

    private void loadHeader() {
        netErrorView.setVisible(false);
        TextSignParams params = new TextSignParams();
        params.put("categoryId", getPageCategoryId());
        params.put("categoryType", categoryType);
        Net.postWithTag(HEADER_URL, params, new GsonCallback2<CategoryMergeHeaderBean>(CategoryMergeHeaderBean.class) {
            @Override
            public void onSuccess(CategoryMergeHeaderBean header) {
                showHeader(header);
            }

            @Override
            public void onFail(BYError error) {
                netErrorView.setVisible(true);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(CategoryMergeActivity.this, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Without tabs in the header the page shows the one category it was opened for.
     */
    private void showHeader(CategoryMergeHeaderBean header) {
        if (header != null && !TextUtils.isEmpty(header.getPageTitle())) {
            titleText.setText(header.getPageTitle());
        }
        searchRouteUrl = header == null ? null : header.getSearchRouteUrlWhenNoHint();
        searchView.setVisibility(header != null && "1".equals(header.getSearchOptEnable()) ? View.VISIBLE : View.GONE);

        tabLabels.clear();
        RecommendMiddleTabBean tab = header == null ? null : header.getTab();
        if (tab != null && tab.getTabList() != null) {
            tabLabels.addAll(tab.getTabList());
        }
        if (tabLabels.isEmpty()) {
            TabLabelBean single = new TabLabelBean(titleText.getText().toString(), "");
            single.topicId = getPageCategoryId();
            tabLabels.add(single);
        }
        if (!TextUtils.isEmpty(tab == null ? null : tab.getSelColor())) {
            tabView.setTabSelectedColor(tab.getSelColor());
        }
        tabContainer.setVisibility(tabLabels.size() > 1 ? View.VISIBLE : View.GONE);

        fragmentAdapter = new CategoryMergeFragmentAdapter(getSupportFragmentManager(), tabLabels, categoryType, false);
        viewPager.setAdapter(fragmentAdapter);
        tabView.setViewPager(viewPager);
        for (int i = 0; i < tabLabels.size(); i++) {
            if (tabLabels.get(i).isSelected()) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    public void updateFirstLoadFlag() {
        firstLoad = false;
    }

    /**
     * Moves the pager to the next tab, when there is one, and returns the fragment now shown.
     */
    public Fragment advanceToNextFragment() {
        if (fragmentAdapter == null) {
            return null;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next < fragmentAdapter.getCount()) {
            viewPager.setCurrentItem(next, true);
            return (Fragment) fragmentAdapter.instantiateItem(viewPager, next);
        }
        return fragmentAdapter.getPrimaryFragment();
    }
}
