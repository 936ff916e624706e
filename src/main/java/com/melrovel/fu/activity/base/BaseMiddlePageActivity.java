/*
 * Base screen for paged product lists with a share button in the title bar. setGlobalData reads
 * the title, lets the subclass prepare state and fires the first request. requestProductData
 * blocks further load-more until the subclass's response handling calls resetOnSuccess or
 * resetOnFail. mPageIndex is the page being requested and mCurrentIndex the last page that loaded.
 * resetListView and resetIndex adjust the list's load-more state from the server's page count.
 * Share results come back through the BYShareHelper listener methods.
 */
package com.melrovel.fu.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.adapter.CategoryProductAdapter;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.BasePageInfo;
import com.melrovel.fu.domain.middlepage.ShareInfoBean;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYShareHelper;
import com.melrovel.fu.helper.ReClickHelper;
import com.melrovel.fu.ui.ShareDialog;
import com.melrovel.ui.xlist.XListView;

import java.util.ArrayList;

/**
 * 中间页需要继承的activity
 * 顶部需要填充分享
 * 需要上下拉刷新数据
 * 列表的样式一样
 */
public abstract class BaseMiddlePageActivity extends TitleBarActivity implements XListView.IXListViewListener, BYShareHelper.OnSharedListener {
    public static final String PAGE_TITLE = "page_title";
    /**
     * Restored into mPageIndex when a refresh fails, so paging resumes from the last page that
     * actually loaded.
     */
    protected int mCurrentIndex;                    // 当前获取数据的页码

    protected ArrayList<Object> products;                    // 展示数据列表
    protected CategoryProductAdapter categoryProductAdapter; // ListView适配器
    protected int mPageSize = 2;
    /**
     * True during a pull-to-refresh. It makes updateUI clear old rows and changes how resetOnFail
     * treats errors.
     */
    protected boolean isNeedRefresh;
    protected int mPageIndex;
    /**
     * Gate for onLoadMore; false while a request is in flight.
     */
    protected boolean canLoadMore;
    protected ShareInfoBean shareInfo;//分享的信息
    protected String mTitle;//页面title
    public XListView mListView;//数据展示列表

    /**
     * 更新数据展示
     */
    @Override
    public abstract void updateUi();

    /**
     * 获取页面标题
     *
     * @return
     */
    protected abstract String getListTitle();

    /**
     * 获取缓存的数据（准备展示的数据，需熟知展示的数据数量）
     */
    protected abstract void getShowData();


    /**
     * 准备页面数据,初始化页面，如果需要重置数据
     */
    protected abstract void initPage();


    /**
     * 发起请求
     */
    protected abstract void sendRequest();




    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_middle_page);
        mListView = (XListView) findViewById(R.id.lv_product_info);
        mTitleBar.setRightBtnImage(getResources().getDrawable(R.drawable.icon_share));
    }

    @Override
    protected void setGlobalData() {
        mTitle = getListTitle();
        initPage();
        setTitleBarTitle(mTitle);
        requestProductData();
    }

    @Override
    protected void setEvent() {
        mListView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on by resetListView once the first page reports
        // more than one page.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        setListener();
    }

    protected void setListener() {

    }

    /**
     * 发起分页数据的请求
     */
    protected void requestProductData() {
        // Stops onLoadMore from sending overlapping requests; resetIndex or resetOnFail sets it
        // back to true.
        canLoadMore = false;//请求数据的时候不发送请求（一次请求结束后才可发送的请求）
        sendRequest();
    }

    /**
     * 加载成功时更新分页的data
     */
    protected void resetOnSuccess() {
        hideLoadingView();
        onLoad();
        // Marks the requested page as loaded, so a later failed refresh can roll back to it.
        mCurrentIndex = mPageIndex;
        updateUi();
    }

    /**
     * 加载失败时移除分页的data
     */
    protected void resetOnFail(com.melrovel.base.net.BYError error) {
        showToast(error.getMessage());
        // The full error view replaces the list only when the first page fails on initial load; a
        // failed refresh keeps the rows already shown.
        if (mPageIndex == 1 && !isNeedRefresh) {
            showNetErrorView();
        }
        if (isNeedRefresh) {
            // onRefresh reset mPageIndex to 1, so a failed refresh restores the page that was
            // loaded before it.
            mPageIndex = mCurrentIndex;
        }
        onLoad();
        // Re-enabled so the user can retry by scrolling, even after a failure.
        canLoadMore = true;
        isNeedRefresh = false;
        hideLoadingView();
    }

    /**
     * 分页对象
     *
     * @param info
     */
    protected void resetListView(BasePageInfo info) {
        // Example: with 3 pages, load-more turns off once mPageIndex reaches 3; with 1 page it
        // turns off right after the first response.
        if (mPageIndex >= info.getPageCount()) {
            mListView.setPullLoadEnable(false);
        }
        if(mPageIndex == 1 && info.getPageCount()>1){
            mListView.setPullLoadEnable(true);
        }
    }

    /**
     * Moves to the next page unless the current one is the last. On the last page canLoadMore
     * stays false from requestProductData, so onLoadMore sends nothing more.
     */
    protected void resetIndex(BasePageInfo info) {
        if (mPageIndex != info.getPageCount()) {
            mPageIndex++;
            canLoadMore = true;
            isNeedRefresh = false;
        }
    }

    /**
     * Rebuilds the row list from getShowData. A refresh clears it first so pages are not
     * duplicated. The adapter is created once and bound to the list; later calls only notify it.
     */
    protected void updateUI() {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (isNeedRefresh) {
            products.clear();
        }
        getShowData();
        if (categoryProductAdapter == null) {
            categoryProductAdapter = new CategoryProductAdapter(products, false, ct, new CategoryProductAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, ProductItem productItem) {
                    // ReClickHelper throttles rapid taps so one tap does not open the detail page
                    // twice.
                    if (ReClickHelper.clickEnable()) {
                        ProductDetailActivity.start(ct, productItem.getSuid(), productItem.getIsMode());
                    }
                }
            });
            mListView.setAdapter(categoryProductAdapter);
        } else {
            categoryProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends both the pull-refresh and load-more animations whatever the outcome.
     */
    protected void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        isNeedRefresh = true;
        // A refresh always restarts from page 1.
        mPageIndex = 1;
        requestProductData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            requestProductData();
        }
    }


    /**
     * Created on first use and reused, so the click listener reads the current shareInfo each time
     * it fires.
     */
    private ShareDialog mDialog;

    private void showShareDialog() {
        // Nothing opens until a subclass has set shareInfo.
        if (shareInfo != null) {
            // An empty or missing share title falls back to the page title.
            if (shareInfo.getShareTitle() == null || shareInfo.getShareTitle().length() == 0) {
                shareInfo.setShareTitle(mTitle);//加入title信息
            }
            if (mDialog == null) {
                mDialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 of the dialog shares to Moments, position 1 to a WeChat chat;
                        // other positions do nothing.
                        switch (position) {
                            case 0:
                                shareToMoments();
                                break;
                            case 1:
                                shareToWeChat();
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
            mDialog.show();
        }
    }

    private void shareToWeChat() {
        BYShareHelper.shareToWeChat(this, shareInfo.getShareTitle(),
                shareInfo.getShareContent(), shareInfo.getShareImageUrl(),
                shareInfo.getShareUrl(), this);
    }

    private void shareToMoments() {
        BYShareHelper.shareToMoments(this, shareInfo.getShareTitle(),
                shareInfo.getShareContent(), shareInfo.getShareImageUrl(),
                shareInfo.getShareUrl(), this);
    }

    @Override
    public void onSuccess() {
        showToast(R.string.share_success);
    }

    @Override
    public void onFail(BYError error) {
        // An error code of 0 shows the helper's own message; any other code shows the generic
        // failure text.
        if (error.getErrCode() == 0) {
            showToast(error.getErrMsg());
        } else {
            showToast(R.string.share_fail);
        }
    }

    @Override
    public void onCancel() {
        showToast("取消分享");
    }

    @Override
    protected void onNetRetry() {
        // Checks connectivity first, so the error view stays up when there is still no network.
        if (!BYNetworkHelper.isNetworkAvailable(ct)) {
            showToast(R.string.network_unavailable);
        } else {
            hideNetErrorView();
            showLoadingView();
            requestProductData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When the started page returns request code 5014 with result 6012, this page also
            // finishes and passes 6012 back to its caller, without an exit animation.
            case 5014:
                if (resultCode == 6012) {
                    BYPageJumpHelper.finishWithResultNoAnim(ct, null, 6012);
                }
                break;
            default:
                break;
        }
    }

}
