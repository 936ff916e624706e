/*
 * Runs a pull-to-refresh list for opening a design shop, with a spacer header, a shop header
 * showing an introduce image, and product rows built from a DesignShopBean response.
 * onActivityCreated calls refreshContent. That method redraws from dataList if it holds rows,
 * shows the error view if the last load failed, or else requests data. requestData's callback
 * passes the response to showShopData, which refills dataList, re-adds the shop header and hands
 * off to showProductList. Requests carry the fragment tag so onRefresh and onDestroyView can
 * cancel them. The response's share info drives the host activity's share text and both share
 * methods.
 */
package com.melrovel.fu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.shop.OpenDesignShopActivity;
import com.melrovel.fu.adapter.DesignerProductAdapter;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shop.DesignShopBean;
import com.melrovel.fu.fragment.home.HomeTopIntervalSpace;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.fu.view.shop.OpenShopHeaderView;
import com.melrovel.share.ShareWrapper;
import com.melrovel.ui.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class HomeOpenShopFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Content height recorded by the layout listener in initData; it stays 0 until the first
     * layout pass and is passed to showEmptyText when the shop has no products.
     */
    private int headerHeight;

    private XListView listView;

    private View backToTopView;

    private OpenShopHeaderView headerView;

    private DesignerProductAdapter adapter;
    /**
     * Created lazily in showShopData, then cleared and refilled in place on each response; the
     * adapter is built once with this list and afterwards only notified, so the list object is
     * never replaced.
     */
    private ArrayList<Object> dataList;

    /**
     * Set when a response body is null, or when a request fails while no rows are held;
     * refreshContent then shows the error view instead of requesting, and the next non-null
     * response clears it.
     */
    private boolean loadError;

    private ShareInfoBean shareInfo;

    public static HomeOpenShopFragment newInstance() {
        HomeOpenShopFragment fragment = new HomeOpenShopFragment();
        return fragment;
    }

    /**
     * Unlike refreshContent, a retry ignores loadError and always requests again, keeping the list
     * hidden behind the loading view until the callback runs.
     */
    @Override
    protected void onRetry() {
        listView.setVisibility(View.GONE);
        hideNetErrorView();
        showLoading3();
        requestData();
    }

    @Override
    protected void initData() {

        View view = inflateContent(R.layout.fragment_open_shop);
        bindViews(view);

        initListView();

        // On API 16 and up the listener removes itself after the first call. Older versions lack
        // removeOnGlobalLayoutListener, so there it stays attached and re-records the height on
        // every layout pass.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = contentLayout.getHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    private void initListView() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        listView.setOnScrollListener(new OnScrollYListener(listView) {

            @Override
            protected void onScrollY(int scrollY) {
                // The threshold is twice the screen height in pixels, e.g. 3840 on a 1920-pixel
                // screen. Scrolling past it shows the back-to-top button and dropping below hides
                // it; a scrollY exactly at the threshold changes nothing.
                int doubleMaxItemHeight = BYScreenHelper.getScreenHeight(BYApplication.getAppContext()) * 2;
                if (scrollY > doubleMaxItemHeight && backToTopView.getVisibility() != View.VISIBLE) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else if (scrollY < doubleMaxItemHeight && backToTopView.getVisibility() == View.VISIBLE) {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        backToTopView.setOnClickListener(v -> BackToTopUtils.getInstance().scrollToTop(listView));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Net.cancelRequests(getTag());
    }

    /**
     * The adapter is created on the first call and only notified afterwards; it is attached
     * whenever the list has none, which also lets a rebuilt list view reuse the adapter kept from
     * before.
     */
    private void showProductList() {
        if (adapter == null) {
            adapter = new DesignerProductAdapter(dataList, getContext());
        } else {
            adapter.notifyDataSetChanged();
        }
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        listView.setVisibility(View.VISIBLE);
    }

    private void refreshContent() {
        // Held rows are redrawn without a request; a failed last load only shows the error view
        // and waits for a retry; otherwise a fresh load starts.
        if (dataList != null && dataList.size() > 0) {
            hideNetErrorView();

            if (headerView != null) {
                // Remove before add so the shop header is never attached twice and always sits
                // after the spacer from bindViews.
                listView.removeHeaderView(headerView);
                listView.addHeaderView(headerView);
            }

            showProductList();
        } else {
            if (loadError) {
                showNetErrorView();
            } else {
                listView.setVisibility(View.GONE);
                hideNetErrorView();
                showLoading3();
                requestData();
            }
        }
    }

    /**
     * The in-flight request is cancelled so only the new one updates the list, and the pull
     * indicator is stopped at once rather than when the response arrives.
     */
    @Override
    public void onRefresh() {
        //结束之前的请求,刷新界面显示后台数据
        Net.cancelRequests(getTag());
        stopRefreshing();
        requestData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Without a FragmentManager the hint is dropped instead of reaching super.
        if (getFragmentManager() == null) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void requestData() {
        NetApi.getOpenShopData(new GsonCallback<DesignShopBean>(DesignShopBean.class) {
            @Override
            public void onSuccess(DesignShopBean galleryHomeProductListBean) throws Exception {

                hideLoading();
                stopRefreshing();

                // A null body counts as a load error even in onSuccess, so the error view is shown
                // whatever rows are already held.
                if (galleryHomeProductListBean != null) {
                    loadError = false;
                    showShopData(galleryHomeProductListBean);
                } else {
                    loadError = true;
                    showNetErrorView();
                    showToast2(R.string.net_error_msg);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // A failure with rows already loaded keeps them and only shows the message.
                if (dataList == null || dataList.size() == 0) {
                    loadError = true;
                    showNetErrorView();
                }
                stopRefreshing();
                showMessage(error.getMessage());
            }
        }, getTag());
    }

    private void stopRefreshing() {
        listView.stopRefresh();
    }

    private void showShopData(DesignShopBean galleryHomeData) {

        shareInfo = galleryHomeData.getShareInfo();
        notifyShareInfo();

        if (headerView == null) {
            headerView = new OpenShopHeaderView(getContext());
            listView.addHeaderView(headerView);
        } else {
            listView.removeHeaderView(headerView);
            listView.addHeaderView(headerView);
        }
        headerView.loadIntroduceImage(galleryHomeData.getIntroduceImageUrl(),
                galleryHomeData.getIntroduceRouterUrl());

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();

        List<DesignShopBean.ProductListBean> productList = galleryHomeData.getProductList();

        // A null or empty product list leaves dataList empty after the clear above, so a later
        // refreshContent requests again instead of redrawing.
        if (productList == null || productList.size() == 0) {
            headerView.showEmptyText(headerHeight);
        } else {
            headerView.hideEmptyText();

            galleryHomeData.recombine(dataList);

        }

        showProductList();

    }

    /**
     * Called by OpenDesignShopActivity's share buttons; does nothing until the shop data brought a
     * shareInfo.
     */
    public void shareToWeiBo() {
        new ShareWrapper(getActivity()).shareWeibo(shareInfo);
    }

    public void shareToWeiXin() {
        new ShareWrapper(getActivity()).shareToWeiXin(shareInfo);
    }

    /**
     * Only an OpenDesignShopActivity host is updated; its right text is shown exactly when share
     * info exists.
     */
    private void notifyShareInfo() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof OpenDesignShopActivity)) {
            return;
        }
        ((OpenDesignShopActivity) activity).setRightTxtVisible(shareInfo != null);
    }

    /**
     * 绑定全局控件
     */
    private void bindViews(View view) {
        listView = view.findViewById(R.id.listView);
        backToTopView = view.findViewById(R.id.backToTop);
        listView.addHeaderView(new HomeTopIntervalSpace(getContext()));
    }
}
