/*
 * Abstract base for screens that show a paged product list with a share button in the title bar.
 * setLayout inflates the list and fetches the share button. setEvent configures the list and wires
 * the share click, and setGlobalData calls initPageState and then onRetryLoad. Pull-to-refresh
 * goes to reloadData and auto-load goes to loadNextPage; subclasses supply these methods and fill
 * dataList, counter, adapter and the share fields. shareButton is assigned in setLayout, so
 * setEvent and setShareButtonVisible rely on setLayout having run first.
 */
package com.melrovel.fu.activity.middle;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CategoryProductAdapter;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.ShareDialog;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPageActivity extends TitleBarActivity implements XListView.IXListViewListener {

    public XListView listView;

    protected ArrayList<Object> dataList;
    /**
     * Passed with dataList to subclasses that build row data; BaseMiddlePageActivity resets it to
     * zero on page 1.
     */
    protected IntModel counter = new IntModel();
    protected CategoryProductAdapter adapter;
    private ImageButton shareButton;
    /**
     * onShareClick checks shareInfoList first and uses shareInfo only when there is no list.
     */
    protected ShareInfoBean shareInfo;
    protected List<ShareSourceBean> shareInfoList;
    private ShareDialog shareDialog;

    private void shareToMoments() {
        ShareFactory.createShare(this, "pengYouQuan")
                .shareLink(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
    }

    private void shareToWeixin() {
        ShareFactory.createShare(this, "weiXin")
                .shareLink(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
    }

    private void shareToWeibo() {
        // Fills an empty title with a default before sharing. This writes into shareInfo itself,
        // so later shares keep the default title. The Weibo text is built from the title instead
        // of getShareContent.
        if(TextUtils.isEmpty(shareInfo.shareTitle)){
            shareInfo.shareTitle = "优选";
        }

        ShareFactory.createShare(this, "weiBo")
                .shareLink(shareInfo.shareTitle, "【" + shareInfo.shareTitle + "】优选商城APP：整合中国顶级制造，用最好的质量，最优的性价比重塑网民信任度。", shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
    }

    private void showShareDialog() {
        // Callers other than onShareClick may reach here without share data, so the default share
        // info is used.
        if(shareInfo == null){
            shareInfo = ShareInfoBean.getDefaultShareInfo();
        }

        // The dialog is built once and reused; its listener calls the share methods, which read
        // shareInfo at tap time, so later changes to shareInfo still apply.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Dialog positions map to moments (0), WeChat (1) and Weibo (2); any other
                    // position does nothing.
                    switch (position) {
                        case 0:
                            shareToMoments();
                            break;
                        case 1:
                            shareToWeixin();
                            break;
                        case 2:
                            shareToWeibo();
                            break;
                        default:
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Ends both the pull-refresh and the load-more indicators, whichever one was running.
     */
    protected void stopListRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Without a network only a toast is shown and the error view stays. Otherwise the error view
     * is hidden and the reload goes through onRetryLoad, which reloads the data here.
     */
    @Override
    protected void onNetRetry() {
        if (!BYNetworkHelper.isNetworkAvailable(ct)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        hideNetErrorView();
        showLoading3();
        onRetryLoad();
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    protected void setEvent() {
        setupListView();
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onShareClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setExtraEvent();
    }

    @Override
    protected void setGlobalData() {
        // initPageState runs before the first load so subclasses can set up their paging state
        // before any request is sent.
        initPageState();
        onRetryLoad();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_middle_page);
        listView = (XListView) findViewById(R.id.lv_product_info);
        titleBar.setRightBtnImageResource(R.drawable.icon_share);
        shareButton = titleBar.getImgBtnRight();
    }

    /**
     * Pull-load starts off; BaseMiddlePageActivity turns it on once the first page reports more
     * than one page.
     */
    protected void setupListView() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    protected abstract void initPageState();

    protected abstract void loadNextPage();

    protected abstract void reloadData();

    /**
     * The default retry is a full reload; subclasses can override it for a lighter retry.
     */
    protected void onRetryLoad() {
        reloadData();
    }

    protected void onShareClick() {
        // Without a network only a toast is shown and no dialog opens.
        if(!BYNetworkHelper.isNetworkAvailable(this)){
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        // Three cases: a server-provided list of share targets, no share data at all (default
        // dialog), or a single shareInfo (own three-target dialog).
        if (shareInfoList != null) {
            Utils.getShareUtils().showShareDialogWithList(this, shareInfoList, true);
        } else if (shareInfo == null) {
            Utils.getShareUtils().showDefaultShareDialog(this);
        } else {
            showShareDialog();
        }

    }

    protected void setExtraEvent() {
    }

    protected void setShareButtonVisible(boolean show) {
        if(show){
            shareButton.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }
    }
}
