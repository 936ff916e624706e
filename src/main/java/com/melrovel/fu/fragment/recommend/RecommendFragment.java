/*
 * Loads a recommendation page in two steps through RecommendPresenter: a first request returns
 * pageId and topicId, and a second request uses them to fetch the header. The header fills the
 * title, an optional banner, and a tab strip backed by a ViewPager of block fragments. The loading
 * bar and error view are switched at each step, and retry restarts the whole chain from the first
 * request. currentTabIndex is shared by the page listener, the app bar offset listener and the tab
 * flow dialog. All requests carry this fragment's tag and are cancelled in onDestroyView, which
 * also detaches the view from the presenter.
 */
package com.melrovel.fu.fragment.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleFragmentAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.activity.middle.view.RecommendMidPagerSlidingTab;
import com.melrovel.fu.activity.middle.view.RecommendMiddleFlowDialog;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.domain.middlepage.TabLabelBean;
import com.melrovel.fu.model.template.TemplateBannerViewModel;
import com.melrovel.fu.ui.template.TemplateBannerView;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@NBSInstrumented
public class RecommendFragment extends PageSignPointFragment implements RecommendContract.IView {

    private BYLoadingProgressBar loadingBar;
    private NetErrorView errorView;

    private FixedViewPager viewPager;
    private AppBarLayout appBarLayout;
    private RecommendMiddleFragmentAdapter fragmentAdapter;
    private RecommendMidPagerSlidingTab rMTabView;
    private int currentTabIndex;//当前显示的tab

    //有banner广告区
    private FrameLayout flContent;

    /**
     * Banner items from the latest header, handed to bannerView on each header load.
     */
    private List<TemplateBannerViewModel> bannerModels;
    private TemplateBannerView bannerView;
    private TextView titleView;

    /**
     * pageId and topicId come from the first response; both go into the header request, and
     * topicId also goes to the pager adapter.
     */
    private String pageTitle;
    private String pageId;
    private String topicId;

    //推荐弹层的位置
    private int tabOffset = 0;

    private RecommendPresenter presenter;
    /**
     * Tab configuration from the latest header that had one; read by setupPager and by the flow
     * dialog when it opens.
     */
    private RecommendMiddleTabBean tabBean;

    /**
     * Read once in initData and reused for every header request and for the pager adapter.
     */
    private String biPvId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RecommendFragment.class.getName());
        // attachView keeps only the first view it receives, so the presenter is bound here, before
        // any request can call back.
        presenter = new RecommendPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(RecommendFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RecommendFragment.class.getName(), "com.melrovel.fu.fragment.recommend.RecommendFragment", container);
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_home_recommend, null);
        initViews(view);
        // Must run after initViews, because loadRecommendData shows the loading bar and hides the
        // error view right away.
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(RecommendFragment.class.getName(), "com.melrovel.fu.fragment.recommend.RecommendFragment");
        return view;
    }

    private void initViews(View view) {
        flContent = view.findViewById(R.id.fl_content);
        bannerView = new TemplateBannerView(getContext());
        rMTabView = view.findViewById(R.id.rm_tab_view);
        viewPager = view.findViewById(R.id.view_pager_block);
        viewPager.setScanScroll(true);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bounds check stops a stale currentTabIndex from indexing past a smaller
                // adapter. Pull-to-refresh in the visible block is enabled only while the app bar
                // is fully expanded: verticalOffset is 0 then and negative once it collapses.
                if (fragmentAdapter != null && currentTabIndex < fragmentAdapter.getCount()) {
                    Fragment fragment = fragmentAdapter.getItem(currentTabIndex);
                    if (fragment != null && fragment instanceof RecommendMiddleBlockFragment) {
                        RecommendMiddleBlockFragment blockFragment = (RecommendMiddleBlockFragment) fragment;
                        blockFragment.setRefreshEnabled(verticalOffset >= 0);
                    }
                }
            }
        });
        loadingBar = (BYLoadingProgressBar) view.findViewById(R.id.loadingBar);
        errorView = (NetErrorView) view.findViewById(R.id.errorView);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        titleView = view.findViewById(R.id.titleView);
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void showLoading() {
        loadingBar.setVisible(true);
    }

    private void hideNetErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void showNetErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        biPvId = getBiPvId();
        loadRecommendData();
    }

    private void setupPager() {
        // 获取选中项
        List<TabLabelBean> fragments = new ArrayList<>();
        int selIndex = 0;
        // No break, so the last flagged tab wins: if tabs 1 and 3 are both selected, selIndex is
        // 3; with none flagged it stays 0.
        for (int i = 0; i < tabBean.getTabList().size(); i++) {
            if (tabBean.getTabList().get(i).isSelected()) {
                selIndex = i;
            }
        }
        // 加入模块
        fragmentAdapter = new RecommendMiddleFragmentAdapter(getChildFragmentManager(), biPvId,
                tabBean.getTabList(), topicId, tabBean.isShowTabLabelBeanTopicId(), true, PageIdUtils.getPageId(RecommendFragment.class));
        // The adapter is built from the tab list, topicId and biPvId, plus this class's page id.
        viewPager.setAdapter(fragmentAdapter);
        // Set before setCurrentItem so the offset listener and tab colouring target the selected
        // page from the start.
        currentTabIndex = selIndex;
        viewPager.setCurrentItem(selIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // Keeps currentTabIndex in step with swipes and with dialog selections, which
                // change pages through setCurrentItem.
                currentTabIndex = i;
                viewPager.setCurrentItem(currentTabIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 获取推荐楼层数据
     */
    private void loadRecommendData() {
        // Starts the chain: the pre result arrives in showPersonalRecommend, which requests the
        // header, whose result arrives in showMiddleHeader; failures end in showRecommendError or
        // showLoadMoreError.
        showLoading();
        hideNetErrorView();
        presenter.loadPreData(getTag());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by tag and detaching the view means callbacks that arrive after this point
        // are dropped instead of touching destroyed views.
        presenter.cancelRequests(getTag());
    }

    /**
     * 重新获取数据
     */
    protected void retry() {
        loadRecommendData();
    }

    private void hideLoading() {
        loadingBar.setVisible(false);
    }


    @Override
    public void showRecommendError(BYError error) {
        hideLoading();
        showNetErrorView();
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }


    private void showBanner(RecommendMiddleHeaderBean headerBean) {

        // The container is shown only when the header has a banner. The parent check adds
        // bannerView once, so later headers reuse it.
        if (headerBean.getBanner() != null) {
            flContent.setVisibility(View.VISIBLE);
            if (bannerView.getParent() == null) {
                flContent.addView(bannerView);
            }

            bannerModels = headerBean.getBanner().getData();
            bannerView.setBannerList(bannerModels);
        } else {
            flContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPersonalRecommend(PersonalCenterRecommendPreBean vo) {
        // A null pre response is treated as a failure but shows no toast. On success the loading
        // bar stays up until the header callback.
        if (vo == null) {
            hideLoading();
            showNetErrorView();
            return;
        }
        // Stored so that the header request and the pager adapter see the same ids.
        pageId = vo.pageId;
        topicId = vo.topicId;


        //在pre请求成功后再加载头部数据
        presenter.loadHeaderData(biPvId, pageId, topicId, getTag());

    }

    @Override
    public void showMiddleHeader(RecommendMiddleHeaderBean vo) {
        // Loading and error views are cleared before the null check. A null header then shows
        // the retry view again.
        hideNetErrorView();
        hideLoading();
        if (vo == null) {
            showNetErrorView();
            return;
        }

        // Loading and error views are already hidden, so the title, banner and tabs fill the page.
        pageTitle = vo.getPageTitle();
        setTitle(pageTitle);

        showBanner(vo);
        setupTab(vo);
    }

    private void setupTab(RecommendMiddleHeaderBean headerBean) {
        // Without tab data the strip is hidden and no pager is built. The strip is visible only
        // when isShow is exactly "1".
        if (headerBean.getTab() != null) {
            tabBean = headerBean.getTab();
            if (!TextUtils.isEmpty(tabBean.getIsShow()) && "1".equals(tabBean.getIsShow())) {
                rMTabView.setVisibility(View.VISIBLE);
            } else {
                rMTabView.setVisibility(View.GONE);
            }

            // An empty tab list also hides the strip, whatever isShow said.
            if (tabBean.getTabList() != null && tabBean.getTabList().size() > 0) {
                setupPager();
                if (!TextUtils.isEmpty(tabBean.getSelColor())) {
                    rMTabView.setTabSelectedColor(tabBean.getSelColor());
                }
                rMTabView.setViewPager(viewPager);
                // Colours the tab at currentTabIndex, which setupPager has just set to the
                // selected one.
                rMTabView.setTabColor(currentTabIndex);

                // 设置箭头是否显示
                if (tabBean.getTabList().size() > 6) {
                    // Seven or more tabs show the arrow; six or fewer take the else branch and
                    // hide it.
                    rMTabView.setArrowShow(true);
                } else {
                    rMTabView.setArrowShow(false);
                }

            } else {
                rMTabView.setVisibility(View.GONE);
            }

            // Opening the all-category view shows the flow dialog below the strip; closing it
            // dismisses the dialog if it is showing.
            rMTabView.setAllCategoryDiaplayListener(new RecommendMidPagerSlidingTab.AllCategoryDisplayListener() {
                @Override
                public void onAllCategoryDisplayChanged(boolean isDisplay) {

                    if (isDisplay) {
                        int[] location = new int[2];
                        rMTabView.getLocationOnScreen(location);
                        // Example: a strip at screen y 200 with tabOffset 120 gives 320, and 332
                        // after the next step. tabOffset stays 0 until the delayed measurement has
                        // run.
                        int top = location[1] + tabOffset;
                        if (true) {
                            top += 12;
                        }
                        RecommendMiddleFlowDialog.showDialog(getActivity(), tabBean, currentTabIndex,
                                top, new RecommendMiddleFlowDialog.RecommendMiddleFlowDialogListener() {
                                    @Override
                                    public void onSelect(int position) {
                                        rMTabView.collapse();
                                        // A negative position only collapses the strip. A
                                        // different position switches the page, and onPageSelected
                                        // then updates currentTabIndex.
                                        if (position >= 0) {
                                            if (currentTabIndex != position) {
                                                viewPager.setCurrentItem(position);
                                            }
                                        }
                                    }
                                });
                    } else {
                        if (RecommendMiddleFlowDialog.isDialogShowing(getActivity())) {
                            RecommendMiddleFlowDialog.dismiss(getActivity());
                        }
                    }
                }

            });

            // Posted 10 ms later so the strip has been laid out before it is measured. The Handler
            // binds to the looper of the calling thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rMTabView == null) {
                        return;
                    }
                    int[] location = new int[2];
                    rMTabView.getLocationOnScreen(location);
                    int listviewTop = location[1];
                    // Example: height 40, bottom 300 and screen top 260 give 40 + 300 − 260 = 80.
                    tabOffset = rMTabView.getHeight() + rMTabView.getBottom() - listviewTop;
                }
            }, 10);

        } else {
            // tabBean keeps its previous value here, so an open dialog would still use the old
            // tabs.
            rMTabView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadMoreError(BYError error) {
        // The presenter routes header failures here, and they are handled the same way as
        // first-request failures.
        hideLoading();
        showNetErrorView();
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }


    private void showToast(String message) {
        // When the fragment is not attached, getActivity is null and the toast is skipped.
        if (getActivity() != null) {
            BYMyToast.makeShortToast(getActivity(), message).show();
        }
    }

    @Override
    public void onPause() {
        // Each lifecycle override wraps its super call with the matching fragment session hook.
        NBSFragmentSession.getInstance().fragmentSessionPause(RecommendFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RecommendFragment.class.getName(), "com.melrovel.fu.fragment.recommend.RecommendFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RecommendFragment.class.getName(), "com.melrovel.fu.fragment.recommend.RecommendFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(RecommendFragment.class.getName(), "com.melrovel.fu.fragment.recommend.RecommendFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RecommendFragment.class.getName(), "com.melrovel.fu.fragment.recommend.RecommendFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RecommendFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
