/*
 * Lists the logged-in user's saved delivery addresses and makes a tapped one the default before
 * returning RESULT_OK. setGlobalData checks the login and loads the list through the address
 * service. An empty result sends the user straight to ChooseDeliveryAddressActivity. A non-empty
 * one fills the shared addresses list and rebuilds a footer row that opens a route URL taken from
 * the same response. A tap on a row first posts its id through NetApi.getDeliveryInfo and then
 * calls setDefaultAddress.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.view.AddressView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 配送地址列表
 * 没有地址时跳转选择地址
 * 点击地址后提交并设为默认地址（setDefaultAddress）
 */
@Route(path = "/account/address/expriseList")
@NBSInstrumented
public class DeliveryAddressListActivity extends TitleBarActivity {

    /**
     * Pull-to-refresh and load-more are turned off in setLayout, so the rows change only through
     * loadAddressList.
     */
    private XListView addressListView;
    /**
     * Backing list for the adapter. It is cleared and refilled in place rather than replaced, so
     * the adapter created once keeps seeing current data.
     */
    private List<BYAddress> addresses = new ArrayList<>();

    private BYAddressServiceImpl addressService;
    /**
     * Route URL for the footer row, taken from the list response. It is assigned before the footer
     * is first built, so the footer cannot open before a successful non-empty load.
     */
    private String addExpriseUrl;

    private AddressView addFooterView;

    /**
     * Created on the first refresh and reused afterwards.
     */
    private MyAdapter adapter;

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the index into addresses, which the item click handler relies on.
            return position;
        }

        /**
         * Reuses a recycled AddressView when one is passed in. The first row is flagged as first,
         * and every row but the last gets the left margin. With three addresses, rows 0 and 1 get
         * it and row 2 does not.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressView view = (AddressView) convertView;
            if (convertView == null) {
                view = new AddressView(DeliveryAddressListActivity.this);
            }
            BYAddress address = addresses.get(position);
            boolean isFirst = position == 0;
            boolean hasLeftMargin = position != getCount()-1;
            view.bindAddress(address, isFirst, hasLeftMargin);
            return view;
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_delivery_address_list);
        setTitle("配送地址");

        addressListView = (XListView) findViewById(R.id.addressLV);
        addressListView.setPullRefreshEnable(false);
        addressListView.setPullLoadEnable(false);
    }

    /**
     * Sends only the address id, with the three region ids null, the reverse of the picker
     * screen's call. On success the id string must parse as an int. If it does not, the method
     * returns quietly with the loading indicator already hidden, and nothing is set as default.
     */
    private void checkAddressThenDelete(final String addressId) {
        showLoading3();
        NetApi.getDeliveryInfo(
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        hideLoading();
                        int id;
                        try {
                            id = Integer.valueOf(addressId);
                        } catch (Exception e) {
                            return;
                        }
                        deleteAddress(id);
                    }

                    @Override
                    public void onFail(BYError error) {
                        showError(error);
                    }
                },
                null,
                null,
                null,
                addressId,
                getTag()
        );
    }

    /**
     * Calls setDefaultAddress with the id through a new service instance rather than the field.
     * Success hides the indicator, reports RESULT_OK and closes. Failure shows the error and stays
     * on the list.
     */
    private void deleteAddress(int addressId) {
        showLoading3();
        new BYAddressServiceImpl().setDefaultAddress(addressId, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showError(error);
            }
        });
    }

    @Override
    protected void setEvent() {
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Taps are ignored while no addresses are loaded. The code uses id and not
                // position, because position also counts any header rows the list view adds, while
                // id comes from getItemId and equals the index into addresses.
                if (!addresses.isEmpty()) {
                    BYAddress address = addresses.get((int) id);
                    checkAddressThenDelete(String.valueOf(address.getAddressId()));
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Without a login only a prompt is shown, the service stays null and nothing is loaded, so
        // the list stays empty.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            showMessage("请先登录");
            return;
        }

        addressService = new BYAddressServiceImpl();
        loadAddressList();
    }

    /**
     * onActivityResult handles request code 101 and closes this screen whatever the picker
     * returns.
     */
    private void openAddressChooser() {
        BYPageJumpHelper.startActivityForResultNoAnim(
                this,
                new Intent(this, ChooseDeliveryAddressActivity.class),
                101
        );
    }

    /**
     * A null response, a null list and an empty list all count as no addresses, and each opens the
     * picker instead of showing an empty list. On failure the error is shown along with the
     * network error view, whose retry calls back into this method.
     */
    private void loadAddressList() {
        showLoading3();
        addressService.loadAddressList(
                this,
                new BYBaseService.OnServiceRespListener<BYAddressBean>() {
                    @Override
                    public void onSuccess(BYAddressBean data) {
                        if (data == null || data.list == null || data.list.isEmpty()) {
                            hideLoading();
                            openAddressChooser();
                            return;
                        }

                        addExpriseUrl = data.addExAddrRouterUrl;

                        addresses.clear();
                        addresses.addAll(data.list);
                        onDataRefresh();

                        hideLoading();
                    }

                    @Override
                    public void onFail(BYError error) {
                        showError(error);
                        showNetErrorView();
                    }
                }
        );
    }

    /**
     * Removing the old footer first keeps exactly one footer however often the data refreshes. The
     * new footer is an AddressView with an add icon, red text and no bottom line, and it opens
     * addExpriseUrl with request code 100.
     */
    private void addChooseOtherFooter() {
        if (addFooterView != null) {
            addressListView.removeFooterView(addFooterView);
        }

        addFooterView = new AddressView(this);
        addFooterView.spaceView.setVisibility(View.VISIBLE);
        addFooterView.positionView.setImageDrawable(getResources().getDrawable(R.drawable.icon_delivery_address_add));
        addFooterView.addressView.setTextColor(getResources().getColor(R.color.color_ff3333));
        addFooterView.addressView.setText("选择其他地址");
        addFooterView.bottomLineView.setVisibility(View.GONE);
        addFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Utils.getRouterUtils().openUrlForResult(DeliveryAddressListActivity.this, addExpriseUrl, 100);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addressListView.addFooterView(addFooterView);
    }

    public static void startForResult(Activity con, int requestCode) {
        Intent intent = new Intent(con, DeliveryAddressListActivity.class);
        con.startActivityForResult(intent, requestCode);
    }

    /**
     * Request code 100, from the footer's route, closes this screen only on RESULT_OK, so
     * cancelling there returns to the list. Request code 101, the picker opened for an empty list,
     * always closes it and passes RESULT_OK on only when the picker reported it, since there is no
     * list to go back to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onNetRetry() {
        loadAddressList();
    }

    /**
     * On the first call the footer is added before the adapter is set, the order older Android
     * versions need for a footer to show.
     */
    @Override
    public void onDataRefresh() {
        addChooseOtherFooter();
        if (adapter == null) {
            adapter = new MyAdapter();
            addressListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These are the same performance-monitoring wrappers as in the picker screen: each lifecycle
     * call is bracketed by the agent's hooks, keyed by this class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DeliveryAddressListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DeliveryAddressListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DeliveryAddressListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DeliveryAddressListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DeliveryAddressListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DeliveryAddressListActivity.class.getName());
        super.onStop();
    }
}
