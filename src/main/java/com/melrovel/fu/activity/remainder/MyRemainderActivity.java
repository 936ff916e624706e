/*
 * Shows the user's balance in a list header and, below it, pages of recommendation blocks loaded
 * by RecommendMiddleBlockPresenterV2, which calls back into the IView methods here. setLayout
 * builds the views and the presenter, setEvent wires the header links and the title-bar button,
 * and setGlobalData requests the balance and the recommendation preview. Pressing the title-bar
 * button first posts a withdraw check. If the check succeeds, the withdraw URL from the last
 * balance response opens; some error codes instead reload the balance or route through ID-card
 * authentication. Results from both screens come back through onActivityResult.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.adapter.recommend.CommonRecommedAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.model.remainder.MyRemainderBean;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/account/account/myOverage")
public class MyRemainderActivity extends TitleBarActivity implements RecommendMiddleBlockContractV2.IView,
        View.OnClickListener, XListView.IXListViewListener {

    private TextView amountText;
    private XListView listView;
    private View headerView;

    /**
     * Set after the first successful balance response; decides whether a later failure shows the
     * full network-error view or only a zero balance.
     */
    private boolean remainderLoaded = false;
    /**
     * Both URLs come from the balance response and stay empty until one arrives, so openWithdraw
     * does nothing before then.
     */
    private String qaUrl = "";
    private String withdrawUrl = "";

    private RecommendMiddleBlockPresenterV2 presenter;
    /**
     * Holds the page and topic ids from the last shown preview; onLoadMore reads them, so it
     * depends on showPreview having stored a bean.
     */
    private PersonalCenterRecommendPreBean recommendInfo;
    private CommonRecommedAdapter adapter;
    /**
     * Count of recommendation pages shown so far; each request asks for pageIndex + 1, and
     * onRefresh resets it to 0.
     */
    private int pageIndex = 0;
    private View noMoreDataView;

    private void startIdCardAuth() {
        // Request code 10912 lets onActivityResult open the withdraw page once authentication
        // returns RESULT_OK.
        IdCardAuthActivity.startForResult(this, 10912);
    }

    private void openWithdraw() {
        if (!TextUtils.isEmpty(withdrawUrl)) {
            // Request code 10911 makes onActivityResult reload the balance when the withdraw page
            // returns RESULT_OK.
            Utils.getRouterUtils().openUrlForResult(this, withdrawUrl, 10911);
        }
    }

    private void openQaPage() {
        H5WebActivity.start(this, qaUrl);
    }

    private void showZeroBalance() {
        amountText.setText("0.00");
        // Also disables the title-bar button, which would otherwise start checkWithdraw.
        getTitleBar().setRightBtnTextEnable(false);
    }

    private void checkWithdraw() {
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();
        Net.post(API.WITHDRAW_CHECK, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                hideLoading();
                openWithdraw();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                // A null error ends here with the loading indicator hidden and nothing shown.
                if (byError == null) {
                    return;
                }
                // Code 260001 shows the server message and reloads the balance, refreshing the
                // amount and button state; 260014 sends the user to ID-card authentication first;
                // any other code only shows its message when non-empty.
                if (byError.getCode() == 260001) {
                    BYMyToast.makeShortToast(MyRemainderActivity.this, byError.getMessage()).show();
                    loadRemainder();
                } else if (byError.getCode() == 260014) {
                    startIdCardAuth();
                } else {
                    if (!TextUtils.isEmpty(byError.getMessage())) {
                        BYMyToast.makeShortToast(MyRemainderActivity.this, byError.getMessage()).show();
                    }
                }
            }
        });
    }

    private void initViews() {
        // The header is inflated without a parent and added to the list below; setEvent later
        // looks up its links, so this must run before setEvent.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_my_reminder, null);
        amountText = headerView.findViewById(R.id.tv_my_reminder_amount);
        
        getTitleBar().setTitle("余额");
        getTitleBar().setRightBtnText("提现");
        
        listView = findViewById(R.id.list_reminder_and_recommend);
        adapter = new CommonRecommedAdapter(this);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        noMoreDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_more_data, null);
    }

    @Override
    public void onClick(View v) {
        // ReClickHelper.canClick gates repeated taps; a blocked tap does nothing.
        if (!ReClickHelper.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_my_reminder_detail:
                RemainderListActivity.start(ct);
                break;
            case R.id.tv_my_reminder_question:
                openQaPage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.loadBlocks(getTag());
    }

    private void loadRemainder() {
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();
        Net.post(API.MY_REMAINDER, params, new GsonCallback<MyRemainderBean>(MyRemainderBean.class) {
            @Override
            public void onSuccess(MyRemainderBean myRemainderBean) throws Exception {
                hideLoading();
                hideNetErrorView();
                remainderLoaded = true;
                showRemainder(myRemainderBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
                // The first failure replaces the page with the network-error view, from which
                // onNetRetry reloads; once a balance has been shown, a later failure resets the
                // amount to 0.00 and disables the button instead.
                if (!remainderLoaded) {
                    showNetErrorView();
                } else {
                    showZeroBalance();
                }
            }
        });
    }

    @Override
    protected void onNetRetry() {
        if (ReClickHelper.canClick()) {
            setGlobalData();
        }
    }

    @Override
    public void onDataComplete() {
        // Called when no further pages exist: paging is switched off and the no-more-data footer
        // is shown.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.addFooterView(noMoreDataView);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next showBlocks clear the adapter; the footer and load-more
        // flags are restored in case onDataComplete ran earlier.
        pageIndex = 0;
        listView.removeFooterView(noMoreDataView);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        setGlobalData();
    }

    @Override
    public void showRefreshError2(BYError byError) {
        // Clears both pull indicators, whichever was active; data already in the adapter stays.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showLoadError2(BYError byError) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void setEvent() {
        getTitleBar().setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWithdraw();
            }
        });
        headerView.findViewById(R.id.tv_my_reminder_detail).setOnClickListener(this);
        headerView.findViewById(R.id.tv_my_reminder_question).setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        loadRemainder();
        // Both requests start without waiting on each other; the preview result arrives in
        // showPreview, which requests the first page.
        presenter.loadPreview("14", getTag());
    }

    @Override
    public void onLoadMore() {
        // Example: after one page has been shown pageIndex is 1, so this asks for page "2" with
        // the stored page and topic ids.
        presenter.loadBlockPage(String.valueOf(pageIndex + 1), recommendInfo.pageId, "", recommendInfo.topicId, this.getTag());
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_my_remainder);
        initViews();
        // The button stays disabled until showRemainder decides from the loaded amounts.
        getTitleBar().setRightBtnTextEnable(false);
        getTitleBar().setRightBtnTextColor(R.color.selector_remainder_draw);
        // The presenter is created here, so setGlobalData, onLoadMore and onDestroy all depend on
        // setLayout having run.
        presenter = new RecommendMiddleBlockPresenterV2();
        presenter.attachView(this);
    }

    private void showRemainder(MyRemainderBean remainderBean) {
        amountText.setText(remainderBean.totalRemainder);
        try {
            // Withdraw "5.00" against minLimit "10" gives 5.0 < 10.0, so the button is disabled
            // and grey (#BBBBBB); "10" against "10" enables it in #4A4A4A.
            Double withdraw = Double.valueOf(remainderBean.withdrawRemainder);
            Double minLimit = Double.valueOf(remainderBean.minLimit);
            getTitleBar().setRightBtnTextEnable(withdraw >= minLimit);
            getTitleBar().setRightBtnTextColor(Color.parseColor(withdraw >= minLimit
                    ? "#4A4A4A" : "#BBBBBB"));
        } catch (NumberFormatException e) {
            // A non-numeric amount leaves the button disabled without changing its color.
            getTitleBar().setRightBtnTextEnable(false);
        }

        // These replace any URLs from an earlier response and feed openQaPage and openWithdraw.
        qaUrl = remainderBean.qaUrl;
        withdrawUrl = remainderBean.withdrawRouterUrl;
    }

    @Override
    public void showBlocks(List<TemplateModel> templateModelList) {
        // The first page of a fresh load replaces the list, and later pages append; pageIndex then
        // counts this page, so 0 becomes 1.
        if (pageIndex == 0) {
            adapter.clearData();
        }
        pageIndex++;
        adapter.addData(templateModelList);
    }

    @Override
    public void showPreview(PersonalCenterRecommendPreBean recommendPreBean) {
        // Recommendations appear only when isShow is exactly "1"; a null bean or any other value
        // turns paging off and leaves just the header.
        if (recommendPreBean == null || !"1".equals(recommendPreBean.isShow)) {
            listView.stopLoadMore();
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
        } else {
            this.recommendInfo = recommendPreBean;
            presenter.loadBlockPage(String.valueOf(pageIndex + 1), recommendPreBean.pageId, "", recommendPreBean.topicId, this.getTag());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code, or without RESULT_OK, are ignored.
        if (requestCode == 10911 && resultCode == Activity.RESULT_OK) {
            loadRemainder();
        }else if (requestCode ==10912 && resultCode == Activity.RESULT_OK){
            openWithdraw();
        }
    }
}
