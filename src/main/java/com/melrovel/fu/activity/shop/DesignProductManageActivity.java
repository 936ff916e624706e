/*
 * Screen for managing one design product, identified by the designId intent extra. getData posts
 * that id and hands the parsed response to bind, which shows the image, title and price, refreshes
 * the statistics for the selected period tab, and toggles the sale buttons. The start, stop and
 * delete buttons each ask for confirmation before posting. A status change sets a result code and
 * reloads the page, while a delete sets its own result code and closes the screen. Every request
 * carries getTag(), so onDestroy can cancel all of them at once, and the lifecycle overrides only
 * wrap the superclass calls with tracing hooks.
 */
package com.melrovel.fu.activity.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.shop.DesignProductManageBean;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * Reachable through the router path "/design/shop/productManage", which also drives field
 * injection of designId.
 */
@Route(
        path = "/design/shop/productManage"
)
@Deprecated
@NBSInstrumented
public class DesignProductManageActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled by router injection and read again from the intent in setGlobalData; it is sent as
     * the product id with every request this screen makes.
     */
    @Autowired
    String designId;

    private ImageView iv;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvTotal;
    private TextView tvWeek;
    private TextView tvMonth;
    private TextView tvViews;
    private TextView tvOrders;
    private TextView tvSalesNum;
    private Button btnStart;
    private Button btnStop;
    private Button btnEdit;
    private Button btnDel;

    /**
     * Last non-null response passed to bind; it stays null until the first successful load, and
     * selectClick and openEditPage both check for that.
     */
    private DesignProductManageBean bean;
    /**
     * Becomes true after the first successful load, so a later failed reload keeps the shown
     * content and only shows the message instead of the full-page error view.
     */
    private boolean loaded = false;
    /**
     * 0 = total, 1 = week, 2 = month; kept so that bind can re-select the same tab after a reload.
     */
    private int selectedIndex = 0;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_product_manage);
        setTitle("商品管理");

        initPageViews();
        // Marks the total tab as selected; bean is still null here, so only the selection states
        // change and no statistics are shown.
        selectClick(tvTotal);
    }

    @Override
    protected void setEvent() {
        tvTotal.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnDel.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // Takes the id from the same intent extra the injector reads, then starts the first load.
        designId = getIntent().getStringExtra("designId");
        getData();
    }

    private void initPageViews() {
        iv= (ImageView) findViewById(R.id.iv);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        tvPrice= (TextView) findViewById(R.id.tvPrice);
        // The sales block of the shared layout is hidden on this screen.
        findViewById(R.id.vSales).setVisibility(View.GONE);
        tvTotal= (TextView) findViewById(R.id.tvTotal);
        tvWeek= (TextView) findViewById(R.id.tvWeek);
        tvMonth= (TextView) findViewById(R.id.tvMonth);
        tvViews= (TextView) findViewById(R.id.tvViews);
        tvOrders= (TextView) findViewById(R.id.tvOrders);
        tvSalesNum= (TextView) findViewById(R.id.tvSalesNum);
        btnStart= (Button) findViewById(R.id.btnStart);
        btnStop= (Button) findViewById(R.id.btnStop);
        btnEdit= (Button) findViewById(R.id.btnEdit);
        btnDel= (Button) findViewById(R.id.btnDel);
    }

    /**
     * Hides any error view and shows the loading indicator, then posts designId; success binds the
     * response, and failure shows the error view only if nothing has loaded yet.
     */
    private void getData() {
        hideNetErrorView();
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("designId",designId);
        Net.postWithTag(API.DESIGN_PRODUCT_MANAGE,params, new GsonCallback<DesignProductManageBean>(DesignProductManageBean.class) {
            @Override
            public void onSuccess(DesignProductManageBean tag) throws Exception {
                hideLoading();
                hideNetErrorView();
                loaded=true;
                bind(tag);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Before any success there is no content to fall back on, so the error view with
                // retry replaces the page.
                if (!loaded) {
                    showNetErrorView();
                }
                if (error!=null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * A null response is ignored and the previous content stays. The statistics are refreshed only
     * when staticsList holds exactly three entries, in the order total, week, month.
     */
    private void bind(DesignProductManageBean bean) {
        if (bean==null) {
            return;
        }
        this.bean = bean;
        ImageLoaderUtil.displayStretched(bean.imageUrl, iv);
        tvTitle.setText(bean.title);
        tvPrice.setText(bean.price);

        if (bean.staticsList!=null&& bean.staticsList.size()==3) {
            // Re-applies the current tab so its views, orders and sales counts come from the new
            // data.
            selectClick(getView(selectedIndex));
        }

        // saleStatus "1" means on sale: only stop is shown, and start and delete are hidden. Any
        // other value, null included, shows start and delete and hides stop. Edit is never hidden
        // here.
        boolean isSale="1".equals(bean.saleStatus);
        btnStart.setVisibility(isSale?View.GONE:View.VISIBLE);
        btnStop.setVisibility(isSale?View.VISIBLE:View.GONE);
        btnDel.setVisibility(isSale?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onNetRetry() {
        // When canClick returns false the retry is skipped and the error view stays.
        if (ReClickHelper.canClick()) {
            getData();
        }
    }

    /**
     * Maps the view to a tab index, with any unrecognised view counting as 0. It updates the three
     * selection states and, when bean has three statistics entries, shows that period's numbers.
     * For example, tapping tvMonth sets index 2 and shows staticsList.get(2).
     */
    private void selectClick(View v) {
        int index=0;
        if (v==tvTotal) {
            index=0;
        } else if (v==tvWeek) {
            index=1;
        } else if (v==tvMonth) {
            index=2;
        }

        selectedIndex=index;
        tvTotal.setSelected(index==0);
        tvWeek.setSelected(index==1);
        tvMonth.setSelected(index==2);

        if (bean!=null&& bean.staticsList!=null&& bean.staticsList.size()==3) {
            // index is always 0 to 2 here, so index % 3 equals index.
            DesignProductManageBean.Statics staticsBean = bean.staticsList.get(index % 3);
            tvViews.setText(staticsBean.views);
            tvOrders.setText(staticsBean.orders);
            tvSalesNum.setText(staticsBean.sales);
        }
    }

    // 按序号取对应的统计周期标签
    private View getView(int index) {
        if (index == 1) {
            return tvWeek;
        } else if (index == 2) {
            return tvMonth;
        }
        // Any index other than 1 or 2 falls back to the total tab.
        return tvTotal;
    }


    @Override
    public void onClick(View v) {
        // The tracing enter hook must be matched by the exit hook on every return path, including
        // the early return below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks that canClick rejects are dropped before any dialog opens or request is sent.
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return ;
        }

        switch (v.getId()) {
            case R.id.tvTotal:
            case R.id.tvWeek:
            case R.id.tvMonth:
                selectClick(v);
                break;
            case R.id.btnStart:
                // Only the confirm button has a listener; cancel is passed null.
                PromptManager.showNoTitleTwoButtonListenerDialog(this, "确定启售该商品吗？", "取消", null, "确定", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        // "1" is the on-sale status sent to the server.
                        changeSaleStatus("1");
                    }
                }).show();
                break;
            case R.id.btnStop:
                PromptManager.showNoTitleTwoButtonListenerDialog(this, "确定停售该商品吗？", "取消", null, "确定", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        // "0" is the stopped status.
                        changeSaleStatus("0");
                    }
                }).show();
                break;
            case R.id.btnEdit:
                openEditPage();
                break;
            case R.id.btnDel:
                PromptManager.showNoTitleTwoButtonListenerDialog(this, "确定删除该商品吗？", "取消", null, "确定", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        deleteDesign();
                    }
                }).show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Posts designId and the new status. On success it sets result 1001 for "1" or 1002 otherwise,
     * then reloads so bind flips the buttons. On failure it only shows the error message.
     */
    private void changeSaleStatus(final String status) {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("designId",designId);
        params.put("saleStatus",status);
        Net.postWithTag(API.DESIGN_PRODUCT_SALE_STATUS,params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                hideLoading();
                setResult("1".equals(status) ? 1001 : 1002);
                getData();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error!=null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * Posts the id under the key "designID"; on success it sets result 1011 and closes the screen,
     * and on failure it stays open and shows the message.
     */
    private void deleteDesign() {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("designID",designId);
        Net.postWithTag(API.DESIGN_DELETE,params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                hideLoading();
                setResult(1011);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error!=null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * Does nothing until a response with a non-empty editRouterUrl has been bound.
     */
    private void openEditPage() {
        if (bean!=null&&!TextUtils.isEmpty(bean.editRouterUrl)) {
            Utils.getRouterUtils().openUrl(this,bean.editRouterUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request sent with this screen's tag, so their callbacks do not run against
        // a destroyed activity.
        Net.cancelRequests(getTag());

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Starts tracing under the class name before super.onCreate, and marks the end of creation
        // after it.
        NBSTraceEngine.startTracing(DesignProductManageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignProductManageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignProductManageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignProductManageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignProductManageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignProductManageActivity.class.getName());
        super.onStop();
    }
}
