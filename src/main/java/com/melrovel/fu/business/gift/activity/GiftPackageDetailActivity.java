/*
 * Shows one gift package's detail and its paged receiver list, fetched with the order id and
 * package id read from the launching Intent. Each successful loadDetail response updates pageIndex
 * and the load-more footer. updateView then merges the response into packageDetail, which the
 * adapter, the bottom bar and the click handlers read. The bottom button chooses one of three
 * flows from packageDetail: paying, sharing the gift, or sending it again. Several failure paths
 * call reloadDetail, which resets paging so the next response replaces packageDetail instead of
 * appending to it.
 */
package com.melrovel.fu.business.gift.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.ui.recyclerview.widget.SimpleRefreshFooter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.adapter.GiftPackageAdapter;
import com.melrovel.fu.business.gift.bean.GiftPackageDetailBean;
import com.melrovel.fu.business.gift.bean.GiftReceiverBean;
import com.melrovel.fu.business.gift.bean.RouterUrlBean;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.GiftLongImageStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * Router path for this screen; the generated injector fills orderId and giftPackageId from the
 * extras of the same names.
 */
@Route(path = "/market/gift/giftPackageDetail")
public class GiftPackageDetailActivity extends TitleBarActivity implements View.OnClickListener {
    protected String orderId;
    protected String giftPackageId;

    /**
     * Number of the last receiver page applied. 0 means none yet, so the next request asks for
     * pageIndex + 1.
     */
    private int pageIndex = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SimpleRefreshFooter refreshFooter;
    private LinearLayout bottomLayout;
    private LinearLayout payPriceLayout;
    private TextView payPriceText;
    private TextView bottomButton;
    /**
     * Merged response read by the adapter, the bottom bar and the click handlers.
     */
    private GiftPackageDetailBean packageDetail;
    private GiftPackageAdapter adapter;

    private void loadDetail() {
        showLoading3();
        // Requests the page after pageIndex. A footer load-more therefore fetches the next page,
        // while reloadDetail zeroes pageIndex first so that page 1 is fetched again.
        NetApi.loadGiftReceivers(pageIndex + 1, orderId, giftPackageId, new GsonCallback2<GiftPackageDetailBean>(GiftPackageDetailBean.class) {
            @Override
            public void onSuccess(GiftPackageDetailBean data) throws Exception {
                hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (data != null) {
                    try {
                        // Uses the page number echoed by the server; if that is not numeric, it
                        // falls back to counting one page per response.
                        pageIndex = Integer.parseInt(data.pageIndex);
                    } catch (NumberFormatException e) {
                        pageIndex++;
                    }
                    // Page "2" of pageCount "2" is past page 1 with nothing more, so the no-more
                    // footer shows. Page "1" of "1" shows it only if receivers came back; an empty
                    // first page turns load-more off. While more pages remain, neither branch runs
                    // and load-more stays on.
                    if (!hasMorePages(data) && pageIndex > 1) {
                        refreshLayout.setFooterHeight(70.0f);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else if (!hasMorePages(data) && pageIndex == 1) {
                        List<GiftReceiverBean> receiverList = data.receiverList;
                        if (receiverList != null && receiverList.size() > 0) {
                            refreshLayout.setFooterHeight(70.0f);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    hideNetErrorView();

                    updateView(data);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showNetErrorView();
            }
        }, getTag());
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_gift_package_detail);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle("礼物详情");
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so only the load-more gesture calls loadDetail; the adapter's
        // refresh callback restarts from page 1 through reloadDetail.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> loadDetail());

        recyclerView = (RecyclerView) findViewById(R.id.rv_gift_package);
        adapter = new GiftPackageAdapter();
        adapter.setOnRefreshListener(() -> reloadDetail());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshFooter = findViewById(R.id.refresh_footer);

        bottomLayout = findViewById(R.id.layout_gift_package_detail_bottom);
        payPriceLayout = findViewById(R.id.layout_gift_package_detail_pay_price);
        payPriceText = findViewById(R.id.tv_gift_package_detail_pay_price);
        bottomButton = findViewById(R.id.tv_gift_package_detail_bottom_btn);
    }

    private void updateView(final GiftPackageDetailBean data) {
        // Page 1, or a held detail with no receiver list, replaces packageDetail outright. Later
        // pages append only their receivers, so the other fields keep page 1's values.
        // packageDetail must already be set whenever pageIndex is above 1.
        if (pageIndex == 1 || packageDetail.receiverList == null) {
            packageDetail = data;
        } else if (data.receiverList != null) {
            packageDetail.receiverList.addAll(data.receiverList);
        }
        adapter.setPackageDetail(packageDetail);

        // Status "1" shows the final price with PriceUtils' currency symbol in front; any other
        // status, or missing package info, hides it.
        if (packageDetail.giftPackageInfo != null && "1".equals(packageDetail.giftPackageInfo.giftPackageStatus)) {
            payPriceLayout.setVisibility(View.VISIBLE);
            payPriceText.setText(PriceUtils.getInstance().getPriceSymbol() + " " + packageDetail.giftPackagePrice.finalPriceStr);
        } else {
            payPriceLayout.setVisibility(View.GONE);
        }
        if (packageDetail.bottomButtonInfo != null && !TextUtils.isEmpty(packageDetail.bottomButtonInfo.buttonTitle)) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomButton.setText(packageDetail.bottomButtonInfo.buttonTitle);
            // Enabled unless the status is "3" and the goods shelfStatus is not "1". Status "3"
            // with shelfStatus "0" disables it; status "3" with shelfStatus "1", or any other
            // status, enables it.
            bottomButton.setEnabled(packageDetail.giftPackageInfo == null || !"3".equals(packageDetail.giftPackageInfo.giftPackageStatus)
                    || (packageDetail.goodsInfo != null && "1".equals(packageDetail.goodsInfo.shelfStatus)));
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setEvent() {
        bottomButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        orderId = getIntent().getStringExtra("orderId");
        giftPackageId = getIntent().getStringExtra("giftPackageId");
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        if (!ReClickHelper.canClick()) {
            return;
        }

        if (v.getId() == R.id.tv_gift_package_detail_bottom_btn) {
            // Same status test as updateView: status "1" leads to payment and takes priority over
            // sharing and sending again.
            if (packageDetail.giftPackageInfo != null && "1".equals(packageDetail.giftPackageInfo.giftPackageStatus)) {
                payGiftPackage();

            } else if (packageDetail.isGiftHasNoReceive()) {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("gift_details_send_send", null, this);

                // Fetches this package's share channels with type "3" and opens the share dialog
                // on success; a failed fetch does nothing.
                NetApi.requestGiftShareInfo(packageDetail.giftPackageInfo.giftPackageId, "3", new GsonCallback2<ShareInfoListBean>(ShareInfoListBean.class) {
                    @Override
                    public void onSuccess(ShareInfoListBean data) throws Exception {
                        Utils.getShareUtils().showShareListDialogWithCancel(GiftPackageDetailActivity.this, data.shareInfoList, (i, container, view) -> {
                            // The long-image channel is handled here by building and sharing a
                            // bitmap and returning true; any other channel reports the share and
                            // returns false.
                            if (i == ShareUtils.qrLongShareId) {
                                shareLongImage(data.shareInfoList);
                                return true;
                            }
                            NetApi.reportGiftShare(packageDetail.giftPackageInfo.giftPackageId, "3", "GIFT_SEND");
                            return false;
                        }, false, (OnShareCancleClickListener) null);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                    }
                }, getTag());
            } else {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("gift_details_send_again", null, this);
                sendAgain();
            }

        }
    }

    @Override
    protected void onNetRetry() {
        // Retries the same page, because pageIndex only advances on a successful response.
        loadDetail();
    }

    private void payGiftPackage() {
        Utils.getBiUtils().getUbUtils()
                .trackUb("gift_details_send_pay", null, this);

        // Asks for a router URL for the package's order and opens it; a missing or empty URL is
        // ignored.
        NetApi.getOrderGiftInfo(packageDetail.giftPackageInfo.orderId, new GsonCallback2<RouterUrlBean>(RouterUrlBean.class) {
            @Override
            public void onSuccess(RouterUrlBean data) throws Exception {
                if (data == null || TextUtils.isEmpty(data.routerUrl)) {
                    return;
                }

                Utils.getRouterUtils().openUrl(GiftPackageDetailActivity.this, data.routerUrl);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // For the two listed codes, the server message is toasted and the button is
                // disabled without a reload. Any other failure, including a null error, reloads
                // from page 1.
                if (error != null && (error.getCode() == 609204
                        || error.getCode() == 609205)) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage())
                            .show();
                    bottomButton.setEnabled(false);
                } else {
                    reloadDetail();
                }
            }
        }, getTag());
    }

    private void reloadDetail() {
        // Zeroing pageIndex makes the next response page 1, so updateView replaces the detail
        // instead of appending. Clearing no-more-data lets load-more resume.
        pageIndex = 0;
        refreshLayout.setNoMoreData(false);
        loadDetail();
    }

    private void sendAgain() {
        // Does nothing before the first detail arrives. The sku id, type and custom id come from
        // the goods info of the held detail.
        if (packageDetail != null) {
            GiftPackageDetailBean.GoodsInfo packageGoodsInfo = packageDetail.goodsInfo;
            NetApi.getSkuInfo(packageGoodsInfo.skuId, packageGoodsInfo.skuType, packageGoodsInfo.customedId, new GsonCallback2<RouterUrlBean>(RouterUrlBean.class) {
                @Override
                public void onSuccess(RouterUrlBean data) throws Exception {
                    if (data == null || TextUtils.isEmpty(data.routerUrl)) {
                        return;
                    }
                    Utils.getRouterUtils().openUrl(GiftPackageDetailActivity.this, data.routerUrl);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    showError(error);
                    reloadDetail();
                }
            }, getTag());
        }
    }

    // 页码无法解析时视为还有更多页
    private boolean hasMorePages(GiftPackageDetailBean data) {
        // Returns false only when both fields are present and pageCount <= pageIndex. For example,
        // page "3" of "3" gives false, page "2" of "3" gives true, and a null pageCount gives
        // true.
        boolean b = true;
        try {
            if (data.pageIndex != null && data.pageCount != null) {
                Integer pageCount = Integer.parseInt(data.pageCount);
                Integer pageIndex = Integer.parseInt(data.pageIndex);
                if (pageCount <= pageIndex) {
                    b = false;
                }
            }
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 生成礼物长图并分享，无法生成时分享默认图片
     */
    private void shareLongImage(List<ShareSourceSyntheticImgBean> shareInfoListBeans) {
        ShareSourceSyntheticImgBean bean = null;
        // Takes the first non-null entry whose shareType is "8" or "7"; later matches are ignored.
        for (int i = 0; i < shareInfoListBeans.size(); i++) {
            ShareSourceSyntheticImgBean item = shareInfoListBeans.get(i);
            if (item != null && (String.valueOf(8).equals(item.shareType)
                    || String.valueOf(7).equals(item.shareType))) {
                bean = item;
                break;
            }
        }
        // The styled image needs the background, both images and the first content text.
        // shareTitle is passed to render without being checked. If any checked field is empty, the
        // bundled default image is shared instead.
        if (bean != null && !TextUtils.isEmpty(bean.bgImgUrl)
                && !TextUtils.isEmpty(bean.firstImgUrl)
                && !TextUtils.isEmpty(bean.secondImgUrl)
                && !TextUtils.isEmpty(bean.firstContent)) {
            GiftLongImageStyle gift = new GiftLongImageStyle(GiftPackageDetailActivity.this);
            gift.render(bean.bgImgUrl, bean.firstImgUrl, bean.secondImgUrl,
                    bean.shareTitle, (success, bitmap) -> {
                        // A failed render or a null bitmap also falls back to the default image,
                        // so both paths end in a bitmap share.
                        if (success && bitmap != null) {
                            ShareUtils.getInstance()
                                    .shareBitmap(GiftPackageDetailActivity.this, bitmap);
                        } else {
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.bg_gift_longimg_share_default);
                            ShareUtils.getInstance()
                                    .shareBitmap(GiftPackageDetailActivity.this, defaultBitmap);
                        }
                    });
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.bg_gift_longimg_share_default);
            ShareUtils.getInstance()
                    .shareBitmap(GiftPackageDetailActivity.this, defaultBitmap);
        }
    }


}
