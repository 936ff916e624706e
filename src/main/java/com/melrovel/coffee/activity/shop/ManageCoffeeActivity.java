/*
 * Shows the user's own custom coffees for management: on start it fetches the list, then either
 * fills a RecyclerView through a CoffeeManageAdapter or shows an empty view or a network-error
 * view. Item callbacks from the adapter open a delete dialog or a full-size image. They can also
 * toggle the only-self-look flag, through a confirm dialog and an edit request whose answer is
 * written back into the item. A delete finished elsewhere arrives as a CoffeeDelEventBean over
 * EventBus, removes the item, and falls back to the empty view when none remain. Every request
 * carries the tag "ManageCoffeeActivity_Req", so onDestroy can cancel them all at once.
 */
package com.melrovel.coffee.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.ShowBigImageActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.coffee.R;
import com.melrovel.coffee.adapter.CoffeeManageAdapter;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.customview.SetOnlySelfLookDialog;
import com.melrovel.coffee.interfaces.ManageCoffeeDelListener;
import com.melrovel.coffee.model.CoffeeDelEventBean;
import com.melrovel.coffee.model.CoffeeSecretStatusBean;
import com.melrovel.coffee.model.CustomManageCoffeeRespBean;
import com.melrovel.coffee.model.CustomManageCoffeeRespBean.CoffeeItemModelBean;
import com.melrovel.coffee.utils.CoffeeUtils;
import com.melrovel.helper.BYNetworkHelper;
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

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/coffee/shop/manageCoffee")
@NBSInstrumented
public class ManageCoffeeActivity extends BYBaseActivity {
    private ImageView backImage;//返回按钮
    private LinearLayout managerLayout;//管理的容器
    private RecyclerView coffeeRecyclerView;//要删除的自有coffeeRecyclerView
    private LinearLayout emptyView;//空列表
    private NetErrorView netErrorView;//网络错误
    private BYLoadingProgressBar loadingBar;//请求loading

    /**
     * Created anew by each showCoffeeList call, so it always holds the latest loaded list;
     * onDelCoffeeSuccess and updateOnlySelfLook work through it.
     */
    private CoffeeManageAdapter adapter;//管理的适配器

    private TextView deleteHintView;//删除提示
    /**
     * Created on first use and then reused for every row; its listener is reassigned each time it
     * is shown.
     */
    private SetOnlySelfLookDialog onlySelfLookDialog;//仅自己可见的确认弹窗

    /**
     * Filled from the list response, with "0" when the server sends none, and sent as the
     * coffee_shop_id tracking parameter.
     */
    String shopId;//营业厅编号

    /**
     * 设置事件监听
     */
    @Override
    protected void setEvent() {
        //返回按钮监听
        backImage.setOnClickListener((view) -> finish());
        //网络加载错误的监听
        netErrorView.setRetryClickListener((view) -> {
            if (ReClickHelper.canClick()) {
                onNetRetry();
            }
        });
        // Pairs with the unregister in onDestroy; onDelCoffeeSuccess only receives events while
        // registered.
        EventBusUtil.register(this);
    }

    /**
     * 埋点
     */
    private void trackPageView(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        //是咖啡场景，营业厅Id
        String params = "is_coffee=1&coffee_shop_id=" + shopId;
        Utils.getBiUtils().getUbUtils().trackUb(event, params, this);
    }

    /**
     * 网络失败重试
     */
    private void onNetRetry() {
        // Without a network a toast is shown instead of a request, so the error view stays up for
        // another retry.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeToastFromResource(this, R.string.net_error_check_msg).show();
            return;
        }
        loadManageList();
    }

    /**
     * 展示空视图
     */
    private void showEmptyView() {//只要再次展示空视图就重新上报埋点
        // Reached both after an empty load and when onDelCoffeeSuccess removes the last item; each
        // call reports shop_manage_view again.
        emptyView.setVisibility(View.VISIBLE);
        // The click handler is set on every call; setting it again replaces the earlier listener
        // on the same view.
        findViewById(R.id.tvGotoCustom).setOnClickListener(
                (view) -> CoffeeUtils.getInstance().enterDesignScene(this, 3, "ManageCoffeeActivity_Req"));
        // The delete hint only applies to a non-empty list, so it is hidden whenever the empty
        // view shows.
        deleteHintView.setVisibility(View.GONE);
        trackPageView("shop_manage_view");
    }

    /**
     * 加载管理的数据
     */
    private void loadManageList() {
        // The loading bar is hidden again in both onSuccess and onFail.
        loadingBar.setVisible(true);
        NetApi.getCustomCoffeeManagerPage(new GsonCallback2<CustomManageCoffeeRespBean>(CustomManageCoffeeRespBean.class) {
            @Override
            public void onSuccess(CustomManageCoffeeRespBean object) {//请求成功
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.GONE);
                if (object != null) {
                    Utils.getLogUtils().logDebugWithTag("ManageCoffeeActivity", object.toString());
                    // shopId must be set before showCoffeeList runs, because that method reports
                    // the page view with it.
                    shopId = object.shopId;
                    if (TextUtils.isEmpty(shopId)) {
                        shopId = "0";
                    }
                    // The flag is static on CoffeeItemModelBean, so it applies to every item. It
                    // is set before the adapter is built so the rows bind with it; any value but
                    // "1", null included, turns it off.
                    CoffeeItemModelBean.isShowOnlySelfLookBtn = "1".equals(object.isShowOnlySelfLookBtn);//是否显示仅自己可见
                    showCoffeeList(object.coffeeList);
                } else {
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    netErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError error) {//请求失败
                loadingBar.setVisible(false);
                // The toast appears only when the error has a non-empty message; the error view is
                // shown either way.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(ManageCoffeeActivity.this, error.getMessage()).show();
                }

                if (emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                }
                emptyView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
            }
        }, "ManageCoffeeActivity_Req");
    }

    /**
     * 创建视图
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_manage_coffee_page);
        // The view fields bound here are used by setEvent and every later method, so layout setup
        // has to come before them.
        backImage = (ImageView) findViewById(R.id.ivBack);
        managerLayout = (LinearLayout) findViewById(R.id.llManagerCoffee);
        coffeeRecyclerView = (RecyclerView) findViewById(R.id.customCoffeeRecyclerView);
        emptyView = (LinearLayout) findViewById(R.id.vsEmptyView);
        netErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loadingBar);
        deleteHintView = (TextView) findViewById(R.id.tvDeleteHint);
    }

    /**
     * 加载数据
     */
    @Override
    protected void setGlobalData() {
        // First fetch of the list; network retries and a RESULT_OK return for request code 1001
        // reload through the same method.
        loadManageList();
    }

    /**
     * 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 returning RESULT_OK reloads the list; every other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    loadManageList();
                    break;
            }
        }
    }

    /**
     * 显示自有coffeeRecyclerView数据
     */
    private void showCoffeeList(List<CoffeeItemModelBean> coffeeList) {
        // A null or empty list shows the empty view instead of building an adapter.
        if (coffeeList == null || coffeeList.isEmpty()) {
            showEmptyView();
            return;
        }
        emptyView.setVisibility(View.GONE);
        deleteHintView.setVisibility(View.VISIBLE);
        managerLayout.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//垂直滚动列表
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coffeeRecyclerView.setLayoutManager(layoutManager);
        // Each load builds a new adapter and listener that replace the previous ones, so a reload
        // swaps the list rather than merging into it.
        adapter = new CoffeeManageAdapter(this, coffeeList);
        coffeeRecyclerView.setAdapter(adapter);
        adapter.setDelListener(new ManageCoffeeDelListener() {
            @Override
            public void onDeleteItem(CoffeeItemModelBean coffeeItemModelBean) {
                // The dialog is given the shared request tag, so its request is cancelled with the
                // others in onDestroy; the row is removed later in onDelCoffeeSuccess when a
                // CoffeeDelEventBean arrives.
                CoffeeUtils.getInstance().showDeleteDialog(ManageCoffeeActivity.this, coffeeItemModelBean, "ManageCoffeeActivity_Req");
                Utils.getBiUtils().getUbUtils().trackUb("shop_manage_delete", null, ManageCoffeeActivity.this);

            }

            @Override
            public void onRestoreItem(CoffeeItemModelBean coffeeItemModelBean) {
                // This callback opens ShowBigImageActivity with the row's big image URL; a null
                // row or an empty URL does nothing.
                if (coffeeItemModelBean == null || TextUtils.isEmpty(coffeeItemModelBean.customCoffeeBigImageUrl)) {
                    return;
                }
                ShowBigImageActivity.start(ManageCoffeeActivity.this, coffeeItemModelBean.customCoffeeBigImageUrl);
            }

            @Override
            public void onDeleteItemAt(CoffeeItemModelBean bean, int position) {
                if (bean != null) {
                    // Turning the flag on (current value not "1", e.g. "0" or null) asks for
                    // confirmation first. Turning it off (current "1") sends the change at once.
                    // Both paths report the same tracking event.
                    if (!"1".equals(bean.onlySelfLook)) {
                        showOnlySelfLookDialog(bean, position);
                        //仅自己可见点击埋点
                        Utils.getBiUtils().getUbUtils().trackUb("shop_manage_only_self", null, ManageCoffeeActivity.this);
                    } else {
                        updateOnlySelfLook(bean, position);
                        //仅自己可见点击埋点
                        Utils.getBiUtils().getUbUtils().trackUb("shop_manage_only_self", null, ManageCoffeeActivity.this);
                    }

                }

            }
        });

        // Reported on every successful non-empty load, reloads included.
        trackPageView("shop_manage_view");
    }

    /**
     * 展示仅自己可见的弹窗
     *
     * @param bean     内容区域
     * @param position bean的偏移量
     */
    private void showOnlySelfLookDialog(CoffeeItemModelBean bean, int position) {
        // One dialog instance is shared by all rows.
        if (onlySelfLookDialog == null) {
            onlySelfLookDialog = new SetOnlySelfLookDialog(this);
        }

        // Reassigning the listener each time makes the confirm button act on the row that opened
        // the dialog, not on a row from an earlier opening.
        onlySelfLookDialog.listener = () -> updateOnlySelfLook(bean, position);
        onlySelfLookDialog.show();
    }

    /**
     * 更新仅自己可见按钮显示状态
     *
     * @param bean 内容区域
     * @param position bean的偏移量
     */
    private void updateOnlySelfLook(@NonNull CoffeeItemModelBean bean, int position) {
        loadingBar.setVisible(true);
        // The requested status is the opposite of the current one: "1" becomes "0", and anything
        // else, null included, becomes "1".
        String status = "";
        if ("1".equals(bean.onlySelfLook))//由是变成否
        {
            status = "0";
        } else {
            status = "1";//由否变成是
        }
        NetApi.editSelfLook(new GsonCallback2<CoffeeSecretStatusBean>(CoffeeSecretStatusBean.class) {
            @Override
            public void onSuccess(CoffeeSecretStatusBean object) {

                // On success the shared dialog is closed whichever path started the update; on
                // failure nothing closes it.
                if (onlySelfLookDialog != null) {
                    onlySelfLookDialog.dismiss();
                }
                if (object != null) {
                    // The row takes the value the server returns, not the requested status. The
                    // non-null payload passed to notifyItemChanged reaches the adapter's
                    // payload-aware bind for that position.
                    bean.onlySelfLook = object.onlySelfLook;
                    adapter.notifyItemChanged(position, "abc");
                }
                loadingBar.setVisible(false);
            }

            @Override
            public void onFail(BYError error) {
                // A failure leaves bean.onlySelfLook unchanged, so the row keeps its previous
                // state.
                BYMyToast.makeShortToast(ManageCoffeeActivity.this, "状态更改失败，请重新尝试").show();
                loadingBar.setVisible(false);
            }
        }, bean.customCoffeeId, status, "ManageCoffeeActivity_Req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing hooks, then falls back to the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ManageCoffeeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除自有coffee的成功事件
     *
     * @param delEventBean 请求回来的bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelCoffeeSuccess(CoffeeDelEventBean delEventBean) {
        // Events that arrive while the activity is finishing are dropped, and so are null events.
        if (isFinishing() || delEventBean == null) {
            return;
        }
        // The bean carried by the event is removed from the adapter; if that leaves no rows, the
        // empty view replaces the list.
        adapter.removeBean(delEventBean.coffeeItemModelBean);
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request with this tag, including the ones started through CoffeeUtils with
        // the same tag.
        Net.cancelRequests("ManageCoffeeActivity_Req");
        EventBusUtil.unregister(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These lifecycle overrides wrap each super call in performance-tracing hooks and add no
        // behaviour of their own.
        NBSTraceEngine.startTracing(ManageCoffeeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ManageCoffeeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ManageCoffeeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ManageCoffeeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ManageCoffeeActivity.class.getName());
        super.onStop();
    }

}
