/*
 * Lists the user's saved addresses and lets them add, edit, delete or mark one as default, with a
 * swipe-left delete button on each row. BYAddressServiceImpl holds the address list and sends the
 * requests. The adapter is rebound to that list after each change, so a list position must match a
 * service index once the one header view is subtracted. What a row tap does depends on the launch
 * extras: in gift-invoice mode it returns the chosen address id, in order-confirmation mode it
 * sets the default and finishes with a result, and otherwise it opens the edit screen. The add and
 * edit screens report back through onActivityResult, which reloads the list, and addressChanged
 * decides whether leaving the page returns a result.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYAddressListAdapter;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.fu.ui.BYListDialog;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Arrays;

/**
 * 地址管理界面
 */
@NBSInstrumented
public class BYAddressManageActivity extends BYBaseActivity implements View.OnClickListener {

    private LinearLayout addressListLayout;

    /**
     * Set from the "isFormOrderConfirm" extra, with the key spelled as it stands; the launch
     * helpers below must use the same key.
     */
    public boolean fromOrderConfirm;
    /**
     * Set from the "isFromGiftInvoice" extra. Row taps check this flag before fromOrderConfirm, so
     * it wins when both are set.
     */
    private boolean isFromGiftInvoice;

    /**
     * 是否为首次加载地址列表
     */
    private boolean firstLoad = true;

    /**
     * 地址是否有过修改
     */
    private boolean addressChanged;
    private SwipeMenuListView addressListView;
    private BYAddressListAdapter addressAdapter;
    private BYListDialog defaultAddressDialog;
    private BYListDialog addressOptionsDialog;
    private TextView addAddressView;
    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingProgressBar;
    private View emptyView;
    private View addAddressButton;
    /**
     * Created in setGlobalData and null until then, which onResume checks before using it.
     */
    private BYAddressServiceI addressService;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_address_manage);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.address_manage));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        addressListLayout = (LinearLayout) findViewById(R.id.ll_address_list);
        addressListView = (SwipeMenuListView) findViewById(R.id.lv_address);
        // A 2dp decorative strip added as a non-selectable header. Because of it, every item-click
        // position is offset by getHeaderViewsCount(), which is one here.
        View headerView = new View(this);
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BYSystemHelper.dp2px(this, 2.0F));
        headerView.setLayoutParams(headerParams);
        headerView.setBackgroundResource(R.drawable.bg_address_location_side);
        addressListView.addHeaderView(headerView, null, false);
        addAddressView = (TextView) findViewById(R.id.tv_add_address);
        netErrorView = (NetErrorView) findViewById(R.id.ll_net_err);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb);
        emptyView = findViewById(R.id.empty_view);
        addAddressButton = findViewById(R.id.btn_add_address);
        fromOrderConfirm = getIntent().getBooleanExtra("isFormOrderConfirm", false);
        isFromGiftInvoice = getIntent().getBooleanExtra("isFromGiftInvoice", false);
        // 创建左滑删除菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single 58dp delete item, and its click is handled by the menu
                // listener in setEvent.
                SwipeMenuItem deleteItem = new SwipeMenuItem(ct);
                deleteItem.setBackground(ct.getResources().getDrawable(R.drawable.bg_address_delete));
                int width = BYSystemHelper.dp2px(ct, 58.0F);
                deleteItem.setWidth(width);
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        addressListView.setMenuCreator(creator);
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        addAddressView.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
        addressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu has only the delete item, so the item index is ignored and the row's
                // address is deleted by its id.
                deleteAddress(addressService.getAddresses().get(position).getAddressId());
                return false;
            }
        });
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Converts the list position to a service index: with the one header, the first
                // address arrives as position 1 and becomes index 0.
                int index = position - addressListView.getHeaderViewsCount();
                // Gift-invoice mode asks for confirmation first. Confirming returns the chosen id
                // and closes the page; cancelling only dismisses the dialog.
                if (isFromGiftInvoice) {
                    // 确认是否用此地址收取发票
                    CommonTextDialog.Action dialog = new CommonTextDialog.Action(BYAddressManageActivity.this);
                    dialog.setContent("确定使用此地址作为收取发票的地址吗？");
                    dialog.setCancelable(false);
                    dialog.setLeftButton("取消", v -> dialog.dismissDialog());
                    dialog.setRightButton("确认", v -> {
                        Intent intent = new Intent();
                        intent.putExtra("addressId",
                                addressService.getAddresses().get(position - addressListView.getHeaderViewsCount()).getAddressId());
                        // The caller reads the chosen id from the "addressId" extra.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    });
                    dialog.execute();
                } else if (fromOrderConfirm) {
                    Utils.getBiUtils().getUbUtils().trackUb("address_choose_button_click", "", BYAddressManageActivity.this);
                    // In order-confirmation mode, tapping a non-default address first makes it the
                    // default and finishes once that succeeds. Tapping the current default
                    // finishes at once with result -1, which is Activity.RESULT_OK.
                    if (!addressService.getAddresses().get(index).isDefault()) {
                        setDefaultAddress(index, true);
                    } else {
                        BYPageJumpHelper.finishWithResult(ct, null, -1);
                    }
                } else {
                    // In plain mode, the edit screen opens only for an index inside the current
                    // list.
                    if (index < addressService.getAddresses().size()) {
                        editAddress(index);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the default address offers the shorter menu, which has no
                // set-as-default option.
                int index = position - addressListView.getHeaderViewsCount();
                if (addressService.getAddresses().get(index).isDefault()) {
                    showDefaultAddressOptionsDialog(index);
                } else {
                    showAddressOptionsDialog(index);
                }
                return true;
            }
        });
    }

    /**
     * Offers edit and delete for the default address. The switch cases follow the order of the
     * options, so adding or reordering options means updating the cases too. The dialog is kept in
     * a field so onDestroy can dismiss it.
     */
    protected void showDefaultAddressOptionsDialog(final int position) {
        String[] options = {getString(R.string.edit), getString(R.string.delete)};

        defaultAddressDialog = new BYListDialog(ct, "请选择", Arrays.asList(options), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                switch (pos) {
                    case 0:
                        editAddress(position);
                        break;
                    case 1:
                        deleteAddress(addressService.getAddresses().get(position).getAddressId());
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        defaultAddressDialog.show();
    }

    /**
     * Deletes through the service, which owns the list. On success the adapter is pointed at the
     * service's current list and redrawn, and the empty view is shown once no address is left. A
     * failure only shows a toast.
     */
    private void deleteAddress(int addressId) {
        addressService.deleteAddress(addressId, new BYBaseService.OnServiceRespListener<Void>() {

            @Override
            public void onSuccess(Void data) {
                addressAdapter.setAddresses(addressService.getAddresses());
                addressAdapter.notifyDataSetChanged();
                if (addressService.getAddresses().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError e) {
                BYMyToast.makeShortToast(BYAddressManageActivity.this, e.getMessage()).show();
            }
        });
    }

    /**
     * Works like the default-address menu but adds a third option, at index 2, that makes this
     * address the default without leaving the page.
     */
    protected void showAddressOptionsDialog(final int position) {

        String[] options = {getString(R.string.edit), getString(R.string.delete), getString(R.string.address_set_default)};

        addressOptionsDialog = new BYListDialog(ct, "请选择", Arrays.asList(options), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                switch (pos) {
                    case 0:
                        editAddress(position);
                        break;
                    case 1:
                        deleteAddress(addressService.getAddresses().get(position).getAddressId());
                        break;
                    case 2:
                        setDefaultAddress(position, false);
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        addressOptionsDialog.show();
    }

    /**
     * Marks the address at a service index as default while the progress bar is shown. With finish
     * true, as in an order-confirmation tap, success closes the page with result -1
     * (Activity.RESULT_OK). Otherwise the list is redrawn, and addressChanged becomes true only
     * when the page was launched from order confirmation, so the back button then returns a
     * result.
     */
    protected void setDefaultAddress(int position, final boolean finish) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        addressService.setDefaultAddressAt(position, new BYBaseService.OnServiceRespListener<Void>() {

            @Override
            public void onSuccess(Void data) {
                loadingProgressBar.setVisibility(View.GONE);
                if (finish) {
                    BYPageJumpHelper.finishWithResult(ct, null, -1);
                } else {
                    addressChanged = fromOrderConfirm;
                    addressAdapter.setAddresses(addressService.getAddresses());
                    addressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(BYError e) {
                // Hides the progress bar and toasts the error; the list is left unchanged.
                loadingProgressBar.setVisibility(View.GONE);
                BYMyToast.makeShortToast(BYAddressManageActivity.this, e.getMessage()).show();
            }
        });

    }

    @Override
    protected void setGlobalData() {
        // The service is created here, before the first load, and every later request reuses it.
        addressService = new BYAddressServiceImpl();
        loadAddresses();
    }

    private void loadAddresses() {
        // When offline, no request is sent: the retry view and a toast are shown, and the current
        // list stays as it is.
        if (!BYNetworkHelper.isNetworkAvailable(ct)) {
            netErrorView.setVisibility(View.VISIBLE);
            BYMyToast.makeToastFromResource(this, R.string.net_error_check_msg).show();
            return;
        }

        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);

        addressService.loadAddressList(this, new BYBaseService.OnServiceRespListener<BYAddressBean>() {

            @Override
            public void onSuccess(BYAddressBean data) {
                loadingProgressBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                // The first success builds the adapter over the service's list; later successes
                // pass the response's list instead.
                if (addressAdapter == null) {
                    addressAdapter = new BYAddressListAdapter(ct, addressService.getAddresses(), new BYAddressListAdapter.OnEditAddressListener() {
                        @Override
                        public void onEditAddress(int position) {
                            Utils.getBiUtils().getUbUtils().trackUb("address_edit_button_click", null, BYAddressManageActivity.this);
                            editAddress(position);
                        }
                    });
                    addressListView.setAdapter(addressAdapter);
                } else {
                    addressAdapter.setAddresses(data.list);
                    addressAdapter.notifyDataSetChanged();
                }

                // An empty result hides the list and shows the empty view. Only on the first
                // successful load does it also open the add screen right away.
                if (addressService.getAddresses().size() == 0) {
                    addressListLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (firstLoad) {
                        openAddAddress();
                    }

                } else {
                    addressListLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // Cleared after any success, so the add screen opens on its own at most once per
                // activity instance.
                firstLoad = false;
            }

            @Override
            public void onFail(BYError e) {
                // A failure hides the progress bar, shows the retry view and toasts the message.
                loadingProgressBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                BYMyToast.makeShortToast(BYAddressManageActivity.this, e.getMessage()).show();
            }
        });
    }


    /**
     * Opens the edit screen with the address under request code 2, which onActivityResult handles;
     * a null entry is skipped.
     */
    private void editAddress(final int position) {

        BYAddress address = addressService.getAddresses().get(position);

        if (address != null) {
            Intent i = new Intent(ct, BYAddressModifyActivity.class).putExtra("address", address).putExtra("isEdit", true);
            BYPageJumpHelper.startActivityForResultWithSlide(ct, i, 2);
        }
    }

    /**
     * Opens the add screen under request code 1, which onActivityResult handles.
     */
    private void openAddAddress() {
        Intent i = new Intent(ct, BYAddressModifyActivity.class);

        BYPageJumpHelper.startActivityForResultWithSlide(ct, i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 2 (edit) and 1 (add) match the launchers above. RESULT_OK marks addressChanged and
        // reloads. An edit screen returning RESULT_CODE_DELETE_ADDRESS only reloads and leaves
        // addressChanged as it was.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    addressChanged = true;
                    loadAddresses();
                }

                if (resultCode == RESULT_CODE_DELETE_ADDRESS) {
                    loadAddresses();
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    addressChanged = true;
                    loadAddresses();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Taps that ReClickHelper.canClick() rejects return early, and the exit call keeps the
        // instrumentation enter and exit calls paired.
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_back) {
            // Returns result -1 (Activity.RESULT_OK) only when the page was launched from order
            // confirmation and an address changed; otherwise the page just closes.
            if (fromOrderConfirm && addressChanged) {
                BYPageJumpHelper.finishWithResult(ct, null, -1);
            } else {
                BYPageJumpHelper.finishActivity(ct);
            }
        } else if (id == R.id.tv_add_address || id == R.id.btn_add_address) {
            // 地址管理按钮点击添加地址
            Utils.getBiUtils().getUbUtils().trackUb("address_add_button_click", null, this);
            openAddAddress();
        } else if (id == NetErrorView.rootViewId) {
            loadAddresses();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the options dialogs so their windows do not stay attached to a finished
        // activity.
        if (addressOptionsDialog != null) {
            addressOptionsDialog.dismiss();
        }
        if (defaultAddressDialog != null) {
            defaultAddressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,BYAddressManageActivity.class.getName());
        // The hardware back key applies the same result rule as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromOrderConfirm && addressChanged) {
                BYPageJumpHelper.finishWithResult(ct, null, -1);
            }
            BYPageJumpHelper.finishActivity(ct);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 在订单确定页中选择收件地址信息
    public static void launchFromOrderConfirm(Activity activity) {

        // Starts the page in order-confirmation mode under request code 101.
        Intent i = new Intent(activity, BYAddressManageActivity.class);
        i.putExtra("isFormOrderConfirm", true);
        BYPageJumpHelper.startActivityForResultWithSlide(activity, i, 101);
    }

    /**
     * 在订单确定页中选择收件地址信息
     */
    public static void launchFromOrderConfirmForResult(Activity activity, int requestCode) {

        // Same as launchFromOrderConfirm, except that the caller picks the request code.
        Intent i = new Intent(activity, BYAddressManageActivity.class);
        i.putExtra("isFormOrderConfirm", true);
        BYPageJumpHelper.startActivityForResultWithSlide(activity, i, requestCode);
    }

    // 礼品单选择收取发票的地址
    public static void launchFromGiftInvoice(Activity activity) {

        // Starts gift-invoice mode under request code 101; the chosen address id comes back in the
        // result intent.
        Intent i = new Intent(activity, BYAddressManageActivity.class);
        i.putExtra("isFromGiftInvoice", true);
        BYPageJumpHelper.startActivityForResultWithSlide(activity, i, 101);
    }

    public static void launchFromOrderConfirmDefault(Activity activity) {
        // Builds the same intent with the same request code as launchFromOrderConfirm.
        Intent i = new Intent(activity, BYAddressManageActivity.class);
        i.putExtra("isFormOrderConfirm", true);
        BYPageJumpHelper.startActivityForResultWithSlide(activity, i, 101);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYAddressManageActivity.class.getName());
        // Reloads when more than 60 * 1000 = 60000 ms have passed since the service's last
        // request, for example when the user comes back after two minutes. The null check skips
        // this before setGlobalData has created the service.
        if (addressService != null && System.currentTimeMillis() - addressService.getLastRequestTime() > 60 * 1000) {
            loadAddresses();
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This and the remaining lifecycle overrides wrap the superclass calls in the networkbench
        // agent's begin and end tracing calls.
        NBSTraceEngine.startTracing(BYAddressManageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYAddressManageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYAddressManageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYAddressManageActivity.class.getName());
        super.onStop();
    }
}
