/*
 * Shows the user's optometry records, fetched from the server, in a list with two modes: mode 0
 * lets the user add, open and long-press-delete records, and mode 1 lets them pick one record and
 * apply it. loadOptometryList refills the shared optometryList in place and then calls
 * onDataRefresh, which sets which views are shown and creates or refreshes the adapter. The
 * adapter holds that same list instance. Selection lives on each bean as selectUsed "1" or "0".
 * Applying posts an OptometryEvent on EventBus, sends the apply request and closes the screen.
 */
package com.melrovel.fu.activity.optometry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.OptometryEvent;
import com.melrovel.fu.activity.optometry.model.OptometryStealthBean;
import com.melrovel.fu.activity.optometry.model.OptometryStealthList;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The route path lets the router open this screen; the NBS annotation and the NBS calls in the
 * lifecycle overrides report to the networkbench monitoring agent.
 */
@Route(path = "/account/optometry/list/manage")
@NBSInstrumented
public class OptometryManageActivity extends TitleBarActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView emptyTip;
    private XListView listView;
    private TextView manageAddButton;
    private TextView applyAddButton;
    private TextView applyButton;
    private View applyBtnLayout;
    /**
     * Created only by the first onDataRefresh that finds a non-empty list, so it stays null until
     * data has arrived.
     */
    private OptomeTryAdapter adapter;
    /**
     * 0 means manage and 1 means select-and-apply; the value is copied into the adapter when the
     * adapter is built, so changing it afterwards does not reach rows already managed by that
     * adapter.
     */
    protected int mode = 0;

    /**
     * The adapter keeps a reference to this exact list, so reloads must clear and addAll rather
     * than assign a new list, or the adapter would keep showing stale rows.
     */
    protected List<OptometryStealthBean> optometryList = new ArrayList<>();

    /**
     * Posts the chosen optometryId to the apply endpoint under the activity's tag; both callbacks
     * are empty, and onClick calls this just before finish().
     */
    public void requestApply(String id) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("optometryId", id);
        Net.postWithTag(API.OPTOMETRY_APPLY, textSignParams, new GsonCallback2<String>(String.class) {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, tag);
    }

    /**
     * On success shows a toast and reloads the whole list from the server so the deleted row
     * disappears; on failure shows the server message only when it is non-empty.
     */
    public void deleteOptometry(String optometryId) {

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("optometryId", optometryId);
        Net.postWithTag(API.OPTOMETRY_DELETE, textSignParams, new GsonCallback2<String>(String.class) {
            @Override
            public void onSuccess(String s) {
                BYMyToast.makeShortToast(OptometryManageActivity.this, "删除成功").show();
                loadOptometryList();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                String message = byError.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    BYMyToast.makeShortToast(OptometryManageActivity.this, message).show();
                }
            }
        }, tag);

    }

    /**
     * Single-select rule: the bean whose id equals selectedId gets "1" and every other bean gets
     * "0". For example, with A, B, C and B selected, ticking C leaves A=0, B=0, C=1. selectedId
     * must be non-null because equals is called on it.
     */
    public void markSelected(String selectedId) {
        if (optometryList == null || optometryList.size() == 0) {
            return;
        }
        for (int i = 0; i < optometryList.size(); i++) {
            if (selectedId.equals(optometryList.get(i).optometryId)) {
                optometryList.get(i).selectUsed = "1";
            } else {
                optometryList.get(i).selectUsed = "0";
            }
        }
        // Redraws the rows so the previously ticked checkbox shows as unchecked.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add button and the row taps both open screens with request code 100, and any OK
        // result reloads the list whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            loadOptometryList();
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Debounces rapid taps; the exit call before returning keeps the instrumentation
        // enter/exit calls paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.optometry_apply_add:
            case R.id.optometry_manage_add:
                // At most 10 records: with 10 in the list a toast is shown, and with 9 the edit
                // screen opens for a result.
                if (optometryList != null && optometryList.size() >= 10) {
                    //验光单数目上限
                    BYMyToast.makeShortToast(ct,"验光单数量已达上限").show();
                } else {
                    Utils.getRouterUtils().openUrlForResult(this, "/account/optometry/edit", 100);
                }
                break;
            case R.id.optometry_apply_apply:
                // The bean currently flagged "1", which in mode 1 onDataRefresh has already
                // defaulted to the first row.
                OptometryStealthBean selected = getSelected();
                if (selected != null && !TextUtils.isEmpty(selected.optometryId)) {
                    // The event's spec-id fields are filled from the beans' sph names, and its tag
                    // lets receivers pick out this event.
                    OptometryEvent optometryEvent = new OptometryEvent();
                    optometryEvent.tag = "apply_optometry";
                    optometryEvent.leftGlassSpecId = selected.leftSphName;
                    optometryEvent.rightGlassSpecId = selected.rightSphName;
                    EventBus.getDefault().post(optometryEvent);
                    requestApply(selected.optometryId);
                    Utils.getBiUtils().getUbUtils().trackUb("contact_lens_optometry_page_click_apply", null, this);
                    // The screen closes right away, so this screen never acts on the apply
                    // request's reply.
                    finish();
                } else {
                    BYMyToast.makeShortToast(this, "请选择一个验光单").show();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        loadOptometryList();
    }

    @Override
    public void onRefresh() {
        loadOptometryList();
    }

    /**
     * Paging is not used; pull-to-load is switched off in setEvent.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDataRefresh() {
        // An empty list shows the tip and the add button and hides the list and the apply bar,
        // whatever the mode.
        if (optometryList == null || optometryList.size() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            manageAddButton.setVisibility(View.VISIBLE);
            applyBtnLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            return;
        }
        emptyTip.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (mode == 0) {
            applyBtnLayout.setVisibility(View.GONE);
            manageAddButton.setVisibility(View.VISIBLE);
        } else {
            applyBtnLayout.setVisibility(View.VISIBLE);
            manageAddButton.setVisibility(View.GONE);
        }
        // In mode 1 the first row is ticked when none is flagged, so apply has a target. For
        // example, a fresh list with every flag "0" shows row 0 checked.
        if (mode == 1 && getSelected() == null) {
            optometryList.get(0).selectUsed = "1";
        }
        // The adapter is built once; later loads only notify it, because it already holds
        // optometryList.
        if (adapter == null) {
            adapter = new OptomeTryAdapter(this, optometryList, mode);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setEvent() {
        // Auto-load, pull-to-load and pull-to-refresh are all disabled, so reloads come from
        // explicit calls such as onActivityResult, delete or retry.
        listView.setAutoLoadEnable(false);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // An empty 8dp footer view adds space below the last row.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(this, 8.0F)));
        listView.addFooterView(footer);
        manageAddButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        applyAddButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("我的验光单");
        // Sets the initial button layout before data arrives; onDataRefresh applies the same rule
        // again once the list is loaded.
        if (mode == 0) {
            applyBtnLayout.setVisibility(View.GONE);
            manageAddButton.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            applyBtnLayout.setVisibility(View.VISIBLE);
            manageAddButton.setVisibility(View.GONE);
        }
        loadOptometryList();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_optometry_list);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
        applyAddButton = (TextView) findViewById(R.id.optometry_apply_add);
        applyButton = (TextView) findViewById(R.id.optometry_apply_apply);
        manageAddButton = (TextView) findViewById(R.id.optometry_manage_add);
        applyBtnLayout = findViewById(R.id.optometry_apply_btn_layout);
        listView = (XListView) findViewById(R.id.optometry_list);
    }

    public void loadOptometryList() {
        // The loader stays until a reply arrives; success hides it and any earlier network-error
        // view.
        showLoading3();
        TextSignParams textSignParams = new TextSignParams();
        Net.postWithTag(API.OPTOMETRY_LIST, textSignParams, new GsonCallback2<OptometryStealthList>(OptometryStealthList.class) {
            @Override
            public void onSuccess(OptometryStealthList o) throws Exception {
                OptometryManageActivity.this.hideLoading();
                OptometryManageActivity.this.hideNetErrorView();
                // A null response keeps the current rows, but onDataRefresh still runs to update
                // visibility.
                if (o != null) {
                    optometryList.clear();
                    optometryList.addAll(o.optometryList);
                }
                onDataRefresh();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Shows the error and the retry view; onNetRetry then calls loadOptometryList
                // again.
                OptometryManageActivity.this.showError(byError);
                OptometryManageActivity.this.showNetErrorView();
            }
        }, tag);
    }

    /**
     * Returns the first bean flagged "1", or null when the list is empty or nothing is flagged.
     */
    public OptometryStealthBean getSelected() {
        if (optometryList == null || optometryList.size() == 0) {
            return null;
        }
        for (int i = 0; i < optometryList.size(); i++) {
            if ("1".equals(optometryList.get(i).selectUsed)) {
                return optometryList.get(i);
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only surround the super call with
        // monitoring-agent calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * An inner, non-static class, so row handlers can call the activity's deleteOptometry and
     * markSelected.
     */
    public class OptomeTryAdapter extends BaseAdapter {

        private Context context;
        public List<OptometryStealthBean> beans;
        public int mode;

        public OptomeTryAdapter(Context context, List<OptometryStealthBean> list, int mode) {
            this.context = context;
            this.beans = list;
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views and their cached ViewHolder so findViewById runs only when
            // a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.glasses_item_optometry, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OptometryStealthBean bean = beans.get(position);
            holder.nameText.setText(bean.optometryName);
            holder.leftText.setText("左眼(L)：" + bean.leftSph + "度");
            holder.rightText.setText("右眼(R)：" + bean.rightSph + "度");
            // Detaches the recycled view's old listener, which is bound to another bean, so
            // setChecked below does not change that bean's flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked("1".equals(bean.selectUsed));

            if (mode == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else if (mode == 0) {
                holder.checkBox.setVisibility(View.GONE);
            }
            // A tap opens the bean's routerUrl for result 100, so returning with OK reloads the
            // list; rows without a URL do nothing.
            convertView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrlForResult((Activity) context, bean.routerUrl, 100);
                }

            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletes only in mode 0; returning true consumes the long press in both
                    // modes.
                    if (mode == 0) {
                        deleteOptometry(bean.optometryId);
                    }
                    return true;
                }
            });

            // Checking sets this bean to "1" and then calls markSelected to clear the others and
            // redraw; unchecking clears only this bean, which can leave nothing selected.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    bean.selectUsed = "1";
                } else {
                    bean.selectUsed = "0";
                }
                if (isChecked) {
                    markSelected(bean.optometryId);
                }
            });
            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView nameText;
            TextView leftText;
            TextView rightText;

            public ViewHolder(View convertView) {
                checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                nameText = (TextView) convertView.findViewById(R.id.name);
                leftText = (TextView) convertView.findViewById(R.id.leftText);
                rightText = (TextView) convertView.findViewById(R.id.rightText);
            }
        }
    }

}
