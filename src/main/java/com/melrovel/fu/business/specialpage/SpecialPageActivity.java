/*
 * Shows a paged two-column list for one special-topic id taken from the launch intent, with
 * sharing, a back-to-top button, and empty and error states. setLayout inflates and wires the
 * views, setGlobalData reads the extras, builds a SpecialListModel and starts the first load, and
 * setEvent attaches the click and scroll handlers. The model reports back through onLoadSuccess
 * and onLoadFail, and the isFirstPage flag decides whether a result replaces the adapter contents
 * or is appended to them. Sharing fetches share sources from the network, then either opens a
 * share dialog or builds a long image to share.
 */
package com.melrovel.fu.business.specialpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.specialpage.base.BaseViewModel;
import com.melrovel.fu.business.specialpage.model.IOnLoadFinishListener;
import com.melrovel.fu.business.specialpage.model.SpecialListModel;
import com.melrovel.fu.business.specialpage.model.SpecialListModelWrapper;
import com.melrovel.fu.business.specialpage.share.SpecialPageLongImgStyle;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.fu.view.pullRecycleView.SpecialPullRecyclerView;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@NBSInstrumented
@Route(path = "/market/special/home")
public class SpecialPageActivity extends TitleBarActivity implements IOnLoadFinishListener<BaseViewModel> {

    public String activeId;
    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;
    private RelativeLayout emptyLayout;
    private NetErrorView netErrorView;
    private SpecialPullRecyclerView recyclerView;
    private SpecialPageAdapter adapter;
    private ImageView homeButton;
    private SpecialListModel listModel;
    /**
     * True while the next load is for the first page. onLoadMore clears it, and reloadData,
     * setGlobalData and the 650002 retry set it back.
     */
    private boolean isFirstPage = true;
    /**
     * Passed to the model unchanged; nothing here assigns it another value.
     */
    private String extraParam = "";
    public String isFromPush;
    private TextView toHomeView;
    /**
     * Set when a share request starts and cleared on either network outcome, so a second tap
     * during a request is ignored.
     */
    private boolean isSharing = false;
    private ImageView backToTopButton;
    /**
     * Filled at the end of setGlobalData and used as the scroll threshold for showing the
     * back-to-top button; it is zero until then.
     */
    private int screenWidth;


    /**
     * Posts the topic id to the share-source endpoint under this activity's network tag, keeping a
     * loading indicator up until the reply arrives.
     */
    private void loadShareInfo() {
        showLoading3();

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("topicId", activeId);
        Net.postWithTag(API.SPECIAL_PAGE_SHARE_SOURCE, textSignParams, new GsonCallback2<ShareSourceListBean>(ShareSourceListBean.class) {

            @Override
            public void onSuccess(ShareSourceListBean result) throws Exception {
                hideLoading();
                // The hooker passed to the dialog diverts the long-image share type to
                // showShareImages and returns true for it. Every other type reports an event and
                // returns false.
                Utils.getShareUtils().showShareListDialog(SpecialPageActivity.this, result.shareInfoList, new ShareDataLoaderV2.LoadDataHooker() {
                    @Override
                    public boolean interceptShare(int shareType, IShareContainer iShareContainer, ShareDataLoaderV2 shareDataLoaderV2) {
                        if (shareType == ShareUtils.qrLongShareId) {
                            showShareImages(result.shareInfoList);
                            UBReportUtils.reportEvent("zhuanti_activity.event_share_pyq_button", "", this);
                            return true;
                        }
                        UBReportUtils.reportEvent("zhuanti_activity.event_share_wx_button", "", this);
                        return false;
                    }
                }, true);
                // Cleared once the dialog call returns, which re-enables the share button.
                isSharing = false;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                isSharing = false;
                hideLoading();
            }
        }, getNetTag());
    }


    private void goHome() {
        Utils.getRouterUtils().openProductHome((Context) this, "");
    }

    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.iv_special_page_back);
        homeButton = (ImageView) findViewById(R.id.iv_special_page_home);
        titleView = (TextView) findViewById(R.id.tv_special_page_title);
        shareButton = (ImageView) findViewById(R.id.iv_special_page_share);
        backToTopButton = (ImageView) findViewById(R.id.iv_back_to_top);

        emptyLayout = findViewById(R.id.layoutSpecialPageEmpty);
        toHomeView = findViewById(R.id.specialPageToHome);
        netErrorView = findViewById(R.id.net_error_view);
        netErrorView.setRetryClickListener(view -> reloadData());
        toHomeView.setOnClickListener(view -> goHome());
        recyclerView = (SpecialPullRecyclerView) findViewById(R.id.rv_special_page);
        adapter = new SpecialPageAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        // Pull-to-refresh is disabled and only load-more paging is active, which is why onRefresh
        // is left empty.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Clearing isFirstPage before the load tells onLoadSuccess to append the result
                // instead of replacing the list.
                isFirstPage = false;
                listModel.loadData(isFirstPage);
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides the error view and restarts from the first page, so the next success clears the
     * adapter before adding items.
     */
    private void reloadData() {
        netErrorView.setVisibility(View.GONE);
        isFirstPage = true;
        listModel.loadData(true);
    }

    @Override
    public void onLoadFail(BYError error) {
        // Every failure shows the error and ends the load-more indicator; the code then picks one
        // of three follow-ups.
        showError(error);
        recyclerView.finishLoading(true);
        // Error code 650001 switches to the empty state and drops any items already shown.
        if (650001 == error.getCode()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            backToTopButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            adapter.clear();
        } else if (650002 == error.getCode() && !isFirstPage) {
            isFirstPage = true;
            listModel.loadData(isFirstPage);
        } else if (isFirstPage) {
            netErrorView.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadSuccess(SpecialListModelWrapper wrapper) {
        // Any success restores the share button that an earlier empty state or error hid.
        if (shareButton.getVisibility() == View.GONE) {
            shareButton.setVisibility(View.VISIBLE);
        }
        hideLoading();
        recyclerView.finishLoading(true);
        // The title is taken from the model only while the title view is still empty, so later
        // pages do not overwrite it.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(listModel.getTitle());
        }
        // A first-page result replaces the list. If it has no items, the page switches to the
        // empty state and stops.
        if (isFirstPage) {
            adapter.clear();
            if (wrapper.list != null && wrapper.list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                backToTopButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                return;
            }
        } else if (wrapper.list == null || wrapper.list.size() <= 0) {
            recyclerView.showNoMoreData();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreState(0);
            return;
        }
        adapter.addItems(wrapper.list);

        // Paging stops here in two cases. If the wrapper is flagged isProductLast with a size
        // below 20, load-more ends with the footer (size 12 stops, size 20 keeps load-more on). If
        // it is not flagged, load-more is only disabled, without the footer.
        if (wrapper.isProductLast) {
            if (wrapper.size < 20) {
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.showNoMoreData();
                recyclerView.setLoadMoreState(0);
            }
        } else {
            recyclerView.setLoadMoreEnabled(false);
        }

    }

    @Override
    protected void setEvent() {
        // Needs the views found in setupViews, so setLayout must run before this method.
        backButton.setOnClickListener(view -> finish());
        homeButton.setOnClickListener(view -> goHome());
        shareButton.setOnClickListener(view -> {
            // A tap does nothing when ReClickHelper.canClick reports false or a share request is
            // already in flight.
            if (!ReClickHelper.canClick() || isSharing) {
                return;
            }
            isSharing = true;
            UBReportUtils.reportEvent("zhuanti_activity.event_share_button", "", this);
            loadShareInfo();
        });
        backToTopButton.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running total of vertical scroll in pixels since the listener was attached;
            // scrolling up subtracts from it.
            int scrolledDistance = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrolledDistance += dy;
                // The button appears once the total passes one screen width. With a 1080-pixel
                // width, scrolling down 1100 shows it, and scrolling back up 60 (total 1040) hides
                // it again.
                if (scrolledDistance > screenWidth) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setGlobalData() {
        Intent intent = getIntent();
        activeId = intent.getStringExtra("activeId");
        isFromPush = intent.getStringExtra("isFromPush");
        // An isFromPush value of "1" shows the home button in place of back; any other value,
        // including a missing extra, shows back. This uses views from setLayout, so they must
        // already exist.
        if ("1".equals(isFromPush)) {
            backButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);

        }
        // The model reports results to this activity through the listener set next, and then the
        // first page is requested.
        listModel = new SpecialListModel(activeId, getNetTag(), extraParam);
        listModel.setListener(this);
        isFirstPage = true;
        listModel.loadData(isFirstPage);
        // Assigned after the first load is requested; until then the back-to-top threshold
        // compares against zero.
        screenWidth = ScreenUtils.getScreenWidth();

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_special_page);
        Utils.getBiUtils().getExpUtils().trackScrollable(getWindow().getDecorView());
        // The activity's own layout replaces the base title bar, which is hidden; setupViews then
        // looks up the views this activity uses.
        getTitleBar().setVisibility(View.GONE);
        setupViews();
    }

    @Override
    public void showLoading() {
        showLoading3();
    }


    /**
     * Looks for the first share entry whose shareType is "7" or "8", renders it into a long image
     * through SpecialPageLongImgStyle, and shares the bitmap. The loop stops after that entry.
     */
    private void showShareImages(List<ShareSourceSyntheticImgBean> shareInfoList) {
        for (int i = 0; i < shareInfoList.size(); i++) {
            if (shareInfoList.get(i).shareType.equals(String.valueOf(7)) || shareInfoList.get(i).shareType.equals(String.valueOf(8))) {
                ShareSourceSyntheticImgBean shareSyntheticImgBean = shareInfoList.get(i);
                if (shareSyntheticImgBean == null) {
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.special_page_long_bac);
                    Utils.getShareUtils().shareBitmap(this, bitmap);
                    return;
                } else {
                    SpecialPageLongImgStyle specialPageLongImgStyle = new SpecialPageLongImgStyle(this);
                    showLoading3();
                    // The callback hides the loading indicator in every case, but shares only when
                    // rendering succeeded with a non-null bitmap.
                    specialPageLongImgStyle.bindData(shareSyntheticImgBean.bgImgUrl,
                            shareSyntheticImgBean.firstContent,
                            shareSyntheticImgBean.secondContent,
                            shareSyntheticImgBean.firstImgUrl,
                            (isSuc, bitmap) -> {
                                hideLoading();
                                if (isSuc && bitmap != null) {
                                    Utils.getShareUtils().shareBitmap(this, bitmap);
                                }
                            });
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // NBS instrumentation wraps the lifecycle calls. Tracing starts before super.onCreate so
        // the base activity's setup falls inside the trace, and the end markers follow the super
        // call.
        NBSTraceEngine.startTracing(SpecialPageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SpecialPageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SpecialPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SpecialPageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SpecialPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SpecialPageActivity.class.getName());
        super.onStop();
    }
}
