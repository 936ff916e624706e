/*
 * Lets the user turn chosen red packet groups into one shipped exchange order. On start it posts
 * the group list from the launching intent to the exchange-info endpoint and binds the reply: a
 * header view, the address id, the limit flags and, unless keepGroupList is set, the product rows.
 * Tapping a row's spec control fetches spec data and opens one of two selection dialogs, and a
 * changed item returns through onItemChanged, which merges rows that share a suId. The exchange
 * button checks the address and the limit, then hands off to PasswordUtil. The entered password
 * leads to the submit request, whose success opens the result screen and finishes with RESULT_OK.
 */
package com.melrovel.fu.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.redpacket.ExchangeBean;
import com.melrovel.fu.domain.redpacket.ExchangeSpecBean;
import com.melrovel.fu.utils.PasswordUtil;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.fu.view.redpacket.ExchangeHeaderView;
import com.melrovel.fu.view.redpacket.ExchangeModelSpecTextSelectedDialog;
import com.melrovel.fu.view.redpacket.ExchangeNoModelSpecTextSelectedDialog;
import com.melrovel.fu.view.redpacket.ExchangeProductView;
import com.melrovel.fu.view.redpacket.OnChangeSuListener;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class RedPacketExchangeActivity extends TitleBarActivity implements ExchangeProductView.OnSpecChangeListener, IBaseView, OnFinishListener, OnChangeSuListener {
    /**
     * Request code checked in onActivityResult, where only a RESULT_OK reply from the address
     * picker triggers a reload.
     */
    private static final int ADDRESS_SELECT_CODE = 13;
    /**
     * Also handled in onActivityResult; any result for this request code reloads the page data and
     * keeps the product list.
     */
    private static final int EXCHANGE_SUCCESS_CODE = 101;

    private ListView listView;
    private View exchangeLayout;
    private TextView chooseNumText;
    private TextView exchangeButton;

    /**
     * Created on the first setProductList call and built on productList itself, so it exists
     * whenever productList is non-null.
     */
    private BaseListAdapter<ExchangeBean.RedPacketGroupItemBean> adapter;
    private ExchangeHeaderView headerView;
    /**
     * Stays null until the first successful info load; checkAndExchange treats null as nothing
     * loaded and returns without acting.
     */
    @Nullable
    private List<ExchangeBean.RedPacketGroupItemBean> productList;

    /**
     * Overwritten by every bound info response; an empty value blocks the exchange with a toast.
     */
    private String addressId;
    /**
     * Only the value "1" counts as reached, and it shows reachLimitTip instead of starting the
     * password step.
     */
    private String isReachLimit;
    private String reachLimitTip;

    /**
     * Created lazily by initPasswordUtil, so every path that uses it calls that method first.
     */
    private PasswordUtil passwordUtil;

    /**
     * When true, bindExchangeData refreshes header, address and limits but leaves productList
     * alone, so spec changes made on this screen survive a reload.
     */
    private boolean keepGroupList;

    /**
     * Injected by the router; loadExchangeData reads the intent extra with the same key instead of
     * this field.
     */
    @Autowired
    public String redPacketGroupList;

    /**
     * Starts this screen for result from a fragment, which gets RESULT_OK after a successful
     * submit or after one of the closing error codes in loadExchangeData.
     */
    public static void start(Fragment fragment, String redPacketGroupList, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), RedPacketExchangeActivity.class);
        intent.putExtra("redPacketGroupList", redPacketGroupList);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_exchange);

        listView = findViewById(R.id.listView);
        exchangeLayout = findViewById(R.id.exchangeLayout);
        chooseNumText = findViewById(R.id.chooseNumText);
        exchangeButton = findViewById(R.id.exchangeButton);

        // Hidden until bindExchangeData receives a non-null response, so the button can't be
        // reached before addressId and the list are set.
        exchangeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setGlobalData() {
        setTitle("\u5151\u6362\u7ea2\u5305");
        // The first load takes the rows from the server; onActivityResult later switches this to
        // true.
        keepGroupList = false;
        loadExchangeData();
    }

    private void trackEvent(String code, @Nullable String pageId) {
        Utils.getBiUtils().getUbUtils().trackUb(code, null, this);
    }

    /**
     * PasswordUtil interprets the submit error first and returns true when it has handled it, in
     * which case onPasswordInput shows no message of its own.
     */
    private boolean handleExchangeError(BYError error) {
        initPasswordUtil();
        return passwordUtil.handleError(error, false);
    }

    @Override
    protected void setEvent() {
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                checkAndExchange();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initPasswordUtil() {
        if (passwordUtil == null) {
            passwordUtil = new PasswordUtil(this, this, this);
        }
    }

    /**
     * Checks run in order: nothing loaded returns silently, a missing address shows a toast, a
     * reached limit shows the tip dialog, and only then does the password flow start.
     */
    private void checkAndExchange() {
        if (productList == null) {
            return;
        }
        if (TextUtils.isEmpty(addressId)) {
            showToast2(R.string.order_confirm_toast_address_check);
            return;
        }
        if ("1".equals(isReachLimit)) {
            showPasswordTip(reachLimitTip);
            return;
        }

        showPasswordDialog();
    }

    private void showPasswordDialog() {
        initPasswordUtil();
        // Starts the password flow; the entered password comes back through onPasswordInput.
        passwordUtil.checkPasswordSet();
    }

    @Override
    public void onPasswordInput(final String password) {
        InputPasswordDialog.showLoading(this);

        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("supplierIds", getSupplierIds());
        baseParams.put("redPackets", getRedPacketsJson());
        baseParams.put("addressId", addressId);
        // The raw password is not sent: its bytes are digested and the digest is encoded before it
        // goes into the request.
        baseParams.put("password", SecurityUtils.encode(SecurityUtils.digest(password.getBytes())));
        String statisticProfile = getBiStp();
        String pageId = getBiCtp();
        // Both headers get an empty string rather than null when no value is available.
        baseParams.getHeaders().put("stp", TextUtils.isEmpty(statisticProfile) ? "" : statisticProfile);
        baseParams.getHeaders().put("ctp", TextUtils.isEmpty(pageId) ? "" : pageId);
        Net.postWithTag(API.REDPACKET_EXCHANGE_SUBMIT, baseParams, new JsonCallback() {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                InputPasswordDialog.hideLoading(RedPacketExchangeActivity.this);

                String orderId = response.optString("orderId");
                // Set before finish so the fragment that started this screen for result sees
                // RESULT_OK.
                setResult(RESULT_OK);
                RedPacketExchangeSuccessActivity.start(RedPacketExchangeActivity.this, orderId);
                finish();
            }

            @Override
            public void onFail(@NonNull BYError error) throws Exception {
                InputPasswordDialog.hideLoading(RedPacketExchangeActivity.this);

                // Errors PasswordUtil does not handle clear the password entry if the dialog is
                // still showing, then show the server message.
                if (!handleExchangeError(error)) {
                    InputPasswordDialog.clearIfShowing(RedPacketExchangeActivity.this);
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * Joins the supplier ids of all rows in list order with commas and no trailing separator, e.g.
     * rows with s1 and s2 give "s1,s2"; a null or empty list gives "".
     */
    private String getSupplierIds() {
        StringBuilder sb = new StringBuilder();
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                sb.append(productList.get(i).getSupplierId());
                if (i != productList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Flattens the red packets of every row into one list and serializes it as a single JSON
     * array, with the Gson call going through the instrumentation wrapper.
     */
    private String getRedPacketsJson() {
        Gson gson = new Gson();
        List<Object> redList = new ArrayList<>();
        if (productList != null) {
            for (ExchangeBean.RedPacketGroupItemBean item : productList) {
                redList.addAll(item.getRedPackets());
            }
        }
        return NBSGsonInstrumentation.toJson(gson, redList);
    }

    /**
     * Sums the item counts across rows, e.g. counts 2 and 3 give 5, and wraps the total in the
     * fixed prefix and suffix text; a null list yields the fixed zero text.
     */
    private String getTotalCountText() {
        if (productList == null) {
            return "\u51710\u4ef6";
        } else {
            long count = 0;
            for (ExchangeBean.RedPacketGroupItemBean item : productList) {
                count += item.getCount();
            }
            return "\u5171" + count + "\u4ef6";
        }
    }

    /**
     * State and color change together, so a disabled button also looks grey.
     */
    private void setExchangeEnabled(boolean enabled) {
        exchangeButton.setEnabled(enabled);
        exchangeButton.setBackgroundColor(enabled ?
                getResources().getColor(R.color.color_7f4395) :
                getResources().getColor(R.color.cccccc));
    }

    private void setProductList(@NonNull List<ExchangeBean.RedPacketGroupItemBean> products) {
        // Refills the same list object the adapter was built with instead of replacing it, so
        // notifyDataSetChanged shows the new rows.
        if (productList == null) {
            productList = new ArrayList<>();
        }
        productList.clear();
        productList.addAll(products);
        chooseNumText.setText(getTotalCountText());
        // The first call creates and attaches the adapter; later calls only notify it.
        if (adapter == null) {
            adapter = new BaseListAdapter<ExchangeBean.RedPacketGroupItemBean>(productList) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ExchangeProductView exchangeProductView;
                    // A recycled row is reused only when it is an ExchangeProductView; the spec
                    // listener is set once at creation and carries over on reuse.
                    if (convertView != null && convertView instanceof ExchangeProductView) {
                        exchangeProductView = (ExchangeProductView) convertView;
                    } else {
                        exchangeProductView = new ExchangeProductView(RedPacketExchangeActivity.this.ct);
                        exchangeProductView.setOnSpecChangeListener(RedPacketExchangeActivity.this);
                    }
                    // The second argument is true only for the first row.
                    exchangeProductView.bindData(productList.get(position), position == 0);
                    return exchangeProductView;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChangeSuccess() {
        // Reported when a spec dialog confirms a change.
        trackEvent("myhb_exchange.confirm", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // A chosen address reloads the address and limit data from the server while
                    // keeping the locally edited product list.
                    keepGroupList = true;
                    loadExchangeData();
                }
                break;
            case EXCHANGE_SUCCESS_CODE:
                keepGroupList = true;
                loadExchangeData();
                break;
        }
    }

    @Override
    public void onChangeSpec(final ExchangeBean.RedPacketGroupItemBean item) {
        trackEvent("myhb_exchange.spec", null);

        // The event is tracked even for a null item; only the request is skipped.
        if (item == null) {
            return;
        }
        //获取当前分组内商品的suId
        final String suId = item.getSuId();

        // hideLoading runs in both callbacks, so the loading state always ends.
        showLoading3();
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("suId", suId);
        Net.postWithTag(API.REDPACKET_EXCHANGE_SPEC, baseParams, new GsonCallback<ExchangeSpecBean>(ExchangeSpecBean.class) {
            @Override
            public void onSuccess(@Nullable ExchangeSpecBean response) throws Exception {
                // A null parsed body is treated like a network error.
                if (response == null) {
                    showToast2(R.string.net_error_msg);
                } else {
                    // Must run before showSpecDialog, which passes getCurrentSpecKey into the
                    // dialog.
                    response.updateCurrentSpecKey();
                    showSpecDialog(response, item);
                }

                hideLoading();
            }

            @Override
            public void onFail(@NonNull BYError error) throws Exception {
                showMessage(error.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    /**
     * modelType "0" opens the dialog without a model and "1" the model dialog with the stock
     * style; any other value shows nothing. createDialog may return null, so the listener is
     * attached only when a dialog exists.
     */
    private void showSpecDialog(@NonNull ExchangeSpecBean specBean, @NonNull ExchangeBean.RedPacketGroupItemBean item) {
        if ("0".equals(specBean.getModelType())) {
            ExchangeNoModelSpecTextSelectedDialog noModelSpecTextSelectedDialog =
                    ExchangeNoModelSpecTextSelectedDialog.createDialog(this, item, specBean.getCurrentSpecKey(), specBean.getSpecList(), specBean.getSuMap());
            if (noModelSpecTextSelectedDialog != null) {
                noModelSpecTextSelectedDialog.setOnChangeSuListener(this);
            }
        } else if ("1".equals(specBean.getModelType())) {
            ExchangeModelSpecTextSelectedDialog modelSpecTextSelectedDialog =
                    ExchangeModelSpecTextSelectedDialog.createDialog(this, specBean.getStockStyle(), item, specBean.getCurrentSpecKey(), specBean.getSpecList(), specBean.getSuMap());
            if (modelSpecTextSelectedDialog != null) {
                modelSpecTextSelectedDialog.setOnChangeSuListener(this);
            }
        }
    }

    /**
     * Merges rows that share a suId after a spec change. Example: list [A su1, B su2, C su1] with
     * item A gives a copy of A recombined with C, and the list becomes [merged, B], so the merged
     * row moves to the front. If no other row shares the suId, the list is only redrawn.
     */
    @Override
    public void onItemChanged(ExchangeBean.RedPacketGroupItemBean item) {
        if (item == null || productList == null) {
            return;
        }

        boolean hasTarget = false;
        ExchangeBean.RedPacketGroupItemBean targetItem = new ExchangeBean.RedPacketGroupItemBean();
        // Working on a copy keeps recombine from altering the item object itself.
        targetItem.copy(item);
        for (ExchangeBean.RedPacketGroupItemBean bean : productList) {
            // The identity check skips the item itself, so only other rows with the same suId are
            // merged in.
            if (item != bean && item.getSuId().equals(bean.getSuId())) {
                hasTarget = true;
                targetItem.recombine(bean);
            }
        }
        if (hasTarget) {
            List<ExchangeBean.RedPacketGroupItemBean> temp = new ArrayList<>();
            temp.add(targetItem);
            //剔除掉同suId的元素
            for (ExchangeBean.RedPacketGroupItemBean bean : productList) {
                // Drops every row with the item's suId, the item included, since targetItem
                // already carries them.
                if (!item.getSuId().equals(bean.getSuId())) {
                    temp.add(bean);
                }
            }
            productList.clear();
            productList.addAll(temp);
        }

        // adapter is non-null here because productList only becomes non-null in setProductList,
        // which creates it.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNetRetry() {
        loadExchangeData();
    }

    private void loadExchangeData() {
        showLoading3();
        // Each reload sends the same intent extra; keepGroupList alone decides whether the
        // returned rows replace the local ones.
        String redPacketGroupList = getIntent().getStringExtra("redPacketGroupList");
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("redPacketGroupList", redPacketGroupList);
        Net.postWithTag(API.REDPACKET_EXCHANGE_INFO, baseParams, new GsonCallback<ExchangeBean>(ExchangeBean.class) {
            @Override
            public void onSuccess(@Nullable ExchangeBean response) throws Exception {
                bindExchangeData(response);

                // Clears any error view left by an earlier failed load.
                hideNetErrorView();
                hideLoading();
            }

            @Override
            public void onFail(@NonNull BYError error) throws Exception {
                showMessage(error.getMessage());

                // These three codes close the page with RESULT_OK so the caller can refresh; any
                // other code shows the retry view, and onNetRetry calls this method again.
                switch (error.getCode()) {
                    case 202012:
                    case 202013:
                    case 202014:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        showNetErrorView();
                        hideLoading();
                        break;
                }
            }
        }, getTag());
    }

    private void bindExchangeData(@Nullable ExchangeBean exchangeBean) {
        // A null response leaves the screen unchanged, while the caller still hides the error and
        // loading views.
        if (exchangeBean == null) {
            return;
        }

        exchangeLayout.setVisibility(View.VISIBLE);

        // The header is added only once; later binds reuse it so reloads don't stack headers.
        if (headerView == null) {
            headerView = new ExchangeHeaderView(this);
            listView.addHeaderView(headerView);
        }
        //bindData
        headerView.setData(exchangeBean);
        //exchangeButton
        setExchangeEnabled(exchangeBean.supportExpress());

        addressId = exchangeBean.getAddressId();
        isReachLimit = exchangeBean.getIsReachLimit();
        reachLimitTip = exchangeBean.getReachLimitTip();
        if (!keepGroupList) {
            setProductList(exchangeBean.getRedPacketGroupList());
        }
    }

    private void showPasswordTip(String tip) {
        initPasswordUtil();
        passwordUtil.showMessageDialog(tip);
    }

    /**
     * Instrumentation hooks bracket the superclass call; the lifecycle and key overrides below
     * follow the same pattern and add no behaviour of their own.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(RedPacketExchangeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketExchangeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketExchangeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketExchangeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketExchangeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketExchangeActivity.class.getName());
        super.onStop();
    }
}
