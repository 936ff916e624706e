/*
 * Shows a paged product list for one of four page kinds (supplier, category, monthly sale or
 * weekly sale), chosen by an int extra that start puts in the intent. The base class drives the
 * flow. getListTitle reads the extras, and initPage sets paging and adds a header for supplier
 * pages. sendRequest then calls the endpoint for the page kind, and its callback stores the
 * response in info before handing off to resetOnSuccess or resetOnFail. updateUi redraws the list
 * and, on the first supplier page, the supplier header, whose two parts open a supplier link or a
 * product page when tapped.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BaseMiddlePageActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.middlepage.HeaderBean;
import com.melrovel.fu.domain.middlepage.MiddlePageInfo;
import com.melrovel.fu.domain.middlepage.SupplierInfoBean;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.ReClickHelper;
import com.melrovel.fu.utils.ImageLoaderUtils;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MiddlePageActivity extends BaseMiddlePageActivity implements XListView.IXListViewListener, View.OnClickListener, TraceFieldInterface {

    /**
     * Page kinds carried in CLICK_TYPE; sendRequest maps each to an endpoint, and any other value,
     * such as the -1 default, sends no request.
     */
    public static final int TYPE_SUPPLIER_PAGE = 3;
    public static final int TYPE_CATEGORY_PAGE = 4;
    public static final int TYPE_SALE_PAGE_MONTH = 5;
    public static final int TYPE_SALE_PAGE_WEEK = 6;

    /**
     * Intent extra keys; NewProductPageActivity also uses PAGE_TITLE for its title.
     */
    public static final String PAGE_TITLE = "page_title";
    public static final String CLICK_TYPE = "click_type";
    public static final String REQUEST_ID = "request_id";

    /**
     * Latest page response, replaced on every successful request and read by updateUi, getShowData
     * and onClick.
     */
    private MiddlePageInfo info;

    private TextView mSupplierNameTV; //供应商名称
    private TextView mSupplierServiceTV; //供应商电话信息
    private ImageView mHotSaleIV;

    private RelativeLayout mSupplierInfoRL; //供应商头信息

    /**
     * Set from the intent in getListTitle; -1 when the extra is missing.
     */
    private int mClickType;

    /**
     * Id passed to the supplier and category endpoints; the sale kinds do not use it.
     */
    private String mRequestID;

    /**
     * Packs kind, title and id into intent extras and launches for a result with request code
     * 5014, the same code NewProductPageActivity uses.
     */
    public static void start(Context context,
                             int clickType, String title, String requestId) {
        Intent intent = new Intent(context, MiddlePageActivity.class);
        intent.putExtra(CLICK_TYPE, clickType);
        intent.putExtra(PAGE_TITLE, title);
        intent.putExtra(REQUEST_ID, requestId);
        BYPageJumpHelper.startActivityForResult(context, intent,
                5014);
    }

    @Override
    protected String getListTitle() {
        Intent intent = getIntent();
        // getListTitle is the only place these two fields are set, so it must run before initPage
        // and sendRequest read them.
        mClickType = intent.getIntExtra(CLICK_TYPE, -1);
        mRequestID = intent.getStringExtra(REQUEST_ID);
        return intent.getStringExtra(PAGE_TITLE);
    }

    @Override
    protected void initPage() {
        showLoadingView();
        // Paging restarts at page 1 with 20 items per request.
        mPageIndex = 1;
        mPageSize = 20;
        if (mClickType == TYPE_SUPPLIER_PAGE) {
            //如果是供应商主页, 需要添加头部信息
            addHeadView();
        }
    }

    private void addHeadView() {
        // Inflated with no parent and attached as a list header so it scrolls with the products;
        // only supplier pages get it, so the header fields stay null for other kinds.
        View headView = getLayoutInflater().inflate(R.layout.activity_middle_page_item, null);
        mListView.addHeaderView(headView);

        mSupplierNameTV = (TextView) headView.findViewById(R.id.tv_supplier_name);
        mSupplierServiceTV = (TextView) headView.findViewById(R.id.tv_supplier_service_info);
        mSupplierInfoRL = (RelativeLayout) headView.findViewById(R.id.rl_supplier_info);
        mHotSaleIV = (ImageView) headView.findViewById(R.id.iv_supplier_hot_sale);

        // Both header parts route to onClick, which tells them apart by view id.
        mSupplierInfoRL.setOnClickListener(this);
        mHotSaleIV.setOnClickListener(this);
    }


    @Override
    protected void sendRequest() {
        GsonCallback<MiddlePageInfo> gsonCallback = new GsonCallback<MiddlePageInfo>(MiddlePageInfo.class) {

            @Override
            public void onSuccess(MiddlePageInfo result) {
                // shareInfo is taken only from the first page, so loading later pages keeps it
                // unchanged.
                info = result;
                if (mPageIndex == 1) {
                    shareInfo = info.getShareInfo();
                }
                resetOnSuccess();
            }

            @Override
            public void onFail(BYError error) {
                resetOnFail(error);
            }
        };

        switch (mClickType) {
            case TYPE_SUPPLIER_PAGE: //供应商主页
                NetApi.getSupplierPageInfo(mRequestID, mPageIndex,mPageSize, gsonCallback, getTag());
                break;
            case TYPE_CATEGORY_PAGE:
                NetApi.getCategoryPageInfo(mRequestID, mPageIndex,mPageSize, gsonCallback, getTag());
                break;
            case TYPE_SALE_PAGE_MONTH:
                // Both sale kinds share one endpoint: the monthly kind sends "1" and the weekly
                // kind sends "2".
                NetApi.getSalePageInfo(String.valueOf(1),mPageIndex, mPageSize, gsonCallback, getTag());
                break;
            case TYPE_SALE_PAGE_WEEK:
                NetApi.getSalePageInfo(String.valueOf(2),mPageIndex, mPageSize, gsonCallback, getTag());
                break;
        }
    }

    @Override
    public void updateUi() {
        if (info != null) {
            resetListView(info);
            // The header is refreshed only on page 1, so loading later pages leaves it as it was.
            if (mClickType == TYPE_SUPPLIER_PAGE && mPageIndex == 1) {
                // Made visible first so that an earlier GONE is undone; the two helpers below hide
                // them again when the response lacks supplier or header data.
                mSupplierInfoRL.setVisibility(View.VISIBLE);
                mHotSaleIV.setVisibility(View.VISIBLE);
                updateSupplierUI();
                updateHeaderUI();
            }

            updateUI();
            resetIndex(info);
        }
    }

    @Override
    protected void getShowData() {
        // Delegates to the response to fill the base class's products list.
        info.getShowData(products);
    }

    private void updateSupplierUI() {
        SupplierInfoBean supplierInfo = info.getSupplierInfo();
        if (supplierInfo == null) {
            mSupplierInfoRL.setVisibility(View.GONE);
        } else {
            mSupplierNameTV.setText(supplierInfo.getSupplierName());
            String serviceInfo = supplierInfo.getTelephone();
            // Service time is appended in parentheses only when non-empty, so a phone number plus
            // "9-18" shows as the number followed by "(9-18)".
            if (supplierInfo.getServiceTime() != null && supplierInfo.getServiceTime().length() != 0) {
                serviceInfo += "(" + supplierInfo.getServiceTime() + ")";
            }
            mSupplierServiceTV.setText(serviceInfo);
        }
    }

    private void updateHeaderUI() {
        HeaderBean header = info.getHeader();
        // A zero image width would make the height division fail, so such headers are hidden
        // instead.
        if (header != null && header.getImgWidth() != 0) {
            int margin = BYSystemHelper.dp2px(ct, 6);
            int mHeaderWidth = BYSystemHelper.getScreenWidth(ct) - margin;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHotSaleIV.getLayoutParams();
            lp.width = mHeaderWidth;
            // Height keeps the image's aspect ratio. With a 1080px screen and 6dp = 18px, the
            // width is 1062, and a 750x300 image gives 1062*300/750 = 424 after integer division.
            lp.height = mHeaderWidth * header.getImgHeiget() / header.getImgWidth();
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            mHotSaleIV.setLayoutParams(lp);

            ImageLoaderUtils.displayImage(header.getImageUrl(), mHotSaleIV);

        } else {
            mHotSaleIV.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Taps that ReClickHelper rejects still close the trace event before returning.
        if (!ReClickHelper.clickEnable()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.rl_supplier_info:
                loadSupplierIntroducePage(info.getSupplierInfo().getLink());
                break;
            case R.id.iv_supplier_hot_sale:
                // Without a product id the tap does nothing; each exit path calls onClickEventExit
                // to pair the enter call.
                if (info.getHeader().getSuId() == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    ProductDetailActivity.start(ct, info.getHeader().getSuId(), info.getHeader().getIsModel());
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void loadSupplierIntroducePage(String url) {
        // A null link leaves the tap without effect.
        if (url != null) {
            TitleWebViewActivity.startWithUrl(this, url, "go_to_supplier");
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the tracing agent under the class's simple
        // name before calling super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
