/*
 * Shows tracking details for one order, using the order id, freight id, courier, status code and
 * creation time passed in the launching Intent. onCreate builds a header that summarises the order
 * and a footer, then requests the order log over HTTP. The response fills freightList with the
 * newest entry first and hands it to a timeline adapter. For status 3 the header's progress bar is
 * set from the first list entry's rate. A pre-draw listener records the title-bar height once, and
 * the "more" dropdown dialog uses it as its vertical offset. onPause and onDestroy decide whether
 * that dialog is kept, rebuilt or dismissed.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYFreightItem;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.ui.BYPromptManager;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYOrderTrackActivity extends BYMBaseActivity implements View.OnClickListener {


    private static final String TAG = "BYOrderTrackActivity";
    private View headerView;
    private BYOrderTrackAdapter adapter;
    @ViewInject(R.id.fl_goback)
    private FrameLayout backBtn;
    /**
     * Header views such as this and pb are looked up in initHeaderView and only written later in
     * setData, so the header must be built before any response arrives.
     */
    private TextView progressTv;
    private Context ct;
    @ViewInject(R.id.fl_more)
    private FrameLayout moreBtn;
    private Dialog popupDialog;
    @ViewInject(R.id.lv_order_track_detail)
    private ListView orderTrackDetailListView;
    private HttpUtils_2 httpUtils;
    private String freightID;
    private String expressCompany;
    private int orderStatus;
    @ViewInject(R.id.pb)
    private ProgressBar mProgressBar;
    /**
     * Progress bar inside the header row; mProgressBar above is the separate loading spinner that
     * both request callbacks hide.
     */
    private ProgressBar pb;
    private String orderID;
    @ViewInject(R.id.rl_titlebar)
    private RelativeLayout titleBar;
    /**
     * Stays 0 until the title bar's first pre-draw pass, so a dropdown opened before then sits at
     * the top of the window.
     */
    private int titleBarHeight;
    private boolean ifTitleBarMeasured = false;
    private String orderCreateTime;
    /**
     * The same list instance is handed to the adapter, and onSuccess appends parsed entries to it
     * in reverse server order.
     */
    private ArrayList<BYFreightItem> freightList = new ArrayList<BYFreightItem>();

    /**
     * Caches one timeline row's subviews on the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView topLineIv;
        ImageView bottomLineIv;
        ImageView dotIv;
        TextView contentTv;
        TextView timeTv;
    }

    /**
     * Draws the log as a vertical timeline in which each row has a dot, a connector line above and
     * a connector line below.
     */
    class BYOrderTrackAdapter extends BaseAdapter {
        private ArrayList<BYFreightItem> freightList;
        private Context ct;

        public BYOrderTrackAdapter(Context ct, ArrayList<BYFreightItem> freightList) {
            this.ct = ct;
            this.freightList = freightList;
        }

        @Override
        public int getCount() {
            return freightList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index rather than the BYFreightItem; rows read their data
            // straight from freightList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BYFreightItem item = freightList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ct, R.layout.layout_order_track_item,
                        null);
                holder = new ViewHolder();
                holder.topLineIv = (ImageView) convertView
                        .findViewById(R.id.iv_top_line);
                holder.bottomLineIv = (ImageView) convertView
                        .findViewById(R.id.iv_bottom_line);
                holder.dotIv = (ImageView) convertView
                        .findViewById(R.id.iv_dot);
                holder.contentTv = (TextView) convertView
                        .findViewById(R.id.tv_track_item_content);
                holder.timeTv = (TextView) convertView
                        .findViewById(R.id.tv_track_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every styled attribute is reset to the default look first, because a recycled
            // convertView still carries the first-row or last-row styling it had before.
            holder.contentTv.setText(item.getFreightContent());
            holder.contentTv.setTextColor(getResources().getColor(
                    R.color.main_text_color_999));
            holder.timeTv.setText(item.getFreightTime());
            holder.dotIv.setBackgroundResource(R.drawable.icon_ordertrack_arrived);
            holder.topLineIv.setVisibility(View.VISIBLE);
            holder.bottomLineIv.setVisibility(View.VISIBLE);
            // Row 0 is the newest event: it gets the highlight colour and the arriving dot, and
            // its top line is hidden. For 3 entries, row 0 has no top line, row 1 has both lines
            // and row 2 has no bottom line; a single entry has neither line.
            if (position == 0) {
                holder.contentTv.setTextColor(getResources().getColor(
                        R.color.text_color_b768a5));
                holder.dotIv.setBackgroundResource(R.drawable.icon_ordertrack_arriving);
                holder.topLineIv.setVisibility(View.INVISIBLE);
                if (freightList.size() == 1) {
                    holder.bottomLineIv.setVisibility(View.GONE);
                }
            } else if (position == freightList.size() - 1) {
                holder.bottomLineIv.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track);
        // Injection must come before initHeaderView, which adds the header to the injected list
        // view; header and footer are also added before setData attaches an adapter.
        ViewUtils.inject(this);
        ct = this;
        httpUtils = BYHttpHelper.getNoCacheHttpUtils();
        orderID = getIntent().getStringExtra("orderID");
        freightID = getIntent().getStringExtra("freightID");
        expressCompany = getIntent().getStringExtra("expressCompany");
        // A missing extra yields -1, which matches no case in initHeaderView, so the status text
        // stays empty and the rows keep their layout-default visibility.
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        orderCreateTime = getIntent().getStringExtra("orderCreateTime");
        initHeaderView();
        initFooterView();
        ViewTreeObserver titleBarViewTreeObserver = titleBar.getViewTreeObserver();
        // Returning true lets every draw proceed; the listener stays registered, but the flag
        // limits the height capture to the first pass.
        titleBarViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!ifTitleBarMeasured) {
                    titleBarHeight = titleBar.getMeasuredHeight();
                    ifTitleBarMeasured = true;
                }
                return true;
            }
        });
        initListener();
        initData();
    }

    private void initHeaderView() {
        headerView = View.inflate(ct, R.layout.layout_order_track_header, null);
        TextView orderIdTv = (TextView) headerView
                .findViewById(R.id.tv_order_id);
        LinearLayout expressCompanyItem = (LinearLayout) headerView.findViewById(R.id.ll_express_company);
        TextView expressCompanyTv = (TextView) headerView
                .findViewById(R.id.tv_express_company);
        LinearLayout expressIdItem = (LinearLayout) headerView.findViewById(R.id.ll_express_id);
        TextView expressIdTv = (TextView) headerView
                .findViewById(R.id.tv_express_id);
        TextView orderStatusTv = (TextView) headerView
                .findViewById(R.id.tv_order_status);
        LinearLayout orderProgressItem = (LinearLayout) headerView.findViewById(R.id.ll_order_progress);
        pb = (ProgressBar) headerView.findViewById(R.id.pb_order_progress);
        progressTv = (TextView) headerView.findViewById(R.id.tv_order_progress);
        orderIdTv.setText(orderID);
        expressCompanyTv.setText(expressCompany);
        expressIdTv.setText(freightID);
        String orderStatusStr = "";
        // Statuses 4, 5 and 7 show the courier and tracking-number rows, while 1, 2, 3 and 6 hide
        // them. Only 3 reveals the production-progress row.
        switch (orderStatus) {
            case 1:
                orderStatusStr = getString(R.string.order_status_need_pay);
                expressCompanyItem.setVisibility(View.GONE);
                expressIdItem.setVisibility(View.GONE);
                break;
            case 2:
                orderStatusStr = getString(R.string.order_status_paied);
                expressCompanyItem.setVisibility(View.GONE);
                expressIdItem.setVisibility(View.GONE);
                break;
            case 3:
                orderStatusStr = getString(R.string.order_status_producing);
                expressCompanyItem.setVisibility(View.GONE);
                expressIdItem.setVisibility(View.GONE);
                orderProgressItem.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderStatusStr = getString(R.string.order_status_deliverying);
                expressCompanyItem.setVisibility(View.VISIBLE);
                expressIdItem.setVisibility(View.VISIBLE);
                break;
            case 5:
                orderStatusStr = getString(R.string.order_status_completed);
                expressCompanyItem.setVisibility(View.VISIBLE);
                expressIdItem.setVisibility(View.VISIBLE);
                break;
            case 6:
                orderStatusStr = getString(R.string.order_status_canceled);
                expressCompanyItem.setVisibility(View.GONE);
                expressIdItem.setVisibility(View.GONE);
                break;
            case 7:
                orderStatusStr = getString(R.string.order_status_commented);
                expressCompanyItem.setVisibility(View.VISIBLE);
                expressIdItem.setVisibility(View.VISIBLE);
                break;
        }
        orderStatusTv.setText(orderStatusStr);
        orderTrackDetailListView.addHeaderView(headerView);
    }

    private void initFooterView() {
        View footerView = View.inflate(ct, R.layout.layout_order_track_footer,
                null);
        // The footer is added before the adapter is set, so it always sits below the last log row.
        orderTrackDetailListView.addFooterView(footerView);
    }

    private void initListener() {
        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
    }

    /**
     * Sends a GET with the common headers and the order id as a query parameter. The callbacks
     * either open the network-error page or fill freightList and call setData.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params = BYHttpHelper.addCommonHeader(params);
        // 订单id
        params.addQueryStringParameter("orderId", orderID);
        httpUtils.send(HttpRequest.HttpMethod.GET, BYAPI.ORDER_TRANCE_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        BYLogHelper.LogI(TAG, "request order track info err : " + getString(R.string.net_err));
                        mProgressBar.setVisibility(View.GONE);
                        // On failure no adapter is attached, so the list never appears here.
                        gotoNetError(ct);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mProgressBar.setVisibility(View.GONE);
                        BYPromptManager.closeProgressDialog();
                        BYLogHelper.LogI(TAG, "order track : " + responseInfo.result);
                        try {
                            JSONObject responseJs = NBSJSONObjectInstrumentation.init(responseInfo.result);
                            // Any success value other than 1 leaves freightList empty, but setData
                            // still runs, so the screen shows only the header and footer.
                            if (responseJs.getInt("success") == 1) {
                                JSONArray trackArray = responseJs.getJSONObject("data").getJSONArray("orderLogsJson");
                                // Walks the array from its last index down, so [a, b, c] becomes
                                // [c, b, a] and the server's last element becomes highlighted row
                                // 0.
                                for (int i = trackArray.length() - 1; i >= 0; i--) {
                                    JSONObject obj = trackArray.getJSONObject(i);
                                    BYFreightItem item = new BYFreightItem();
                                    // getString and getInt throw JSONException when a key is
                                    // missing, which aborts the loop. optString and optInt fall
                                    // back to "" and 0 instead.
                                    item.setFreightContent(obj.getString("remark"));
                                    item.setFreightTime(obj.getString("accept_time"));
                                    item.setOpCode(obj.getInt("opcode"));
                                    item.setProcessName(obj.optString("processname"));
                                    item.setProcessProgress(obj.optInt("rate"));
                                    freightList.add(item);
                                }
                            }
                            setData();
                        } catch (JSONException e) {
                            BYPromptManager.closeProgressDialog();
                            e.printStackTrace();
                            BYLogHelper.LogI(TAG, "request order track info err : " + getString(R.string.server_err));
                            // Entries parsed before the exception stay in freightList, so a
                            // partial timeline is still shown.
                            setData();
                        }
                    }
                });
    }

    /**
     * Builds a fresh adapter over freightList on each call. For status 3 the bar takes entry 0's
     * rate, so a rate of 45 gives progress 45 and the text "45%".
     */
    protected void setData() {
        adapter = new BYOrderTrackAdapter(ct, freightList);
        orderTrackDetailListView.setAdapter(adapter);
        if (orderStatus == 3 && freightList.size() > 0) {
            int progress = freightList.get(0).getProcessProgress();
            pb.setProgress(progress);
            progressTv.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_goback:
                finish();
                overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_right_out);
                break;
            case R.id.fl_more:
                if (popupDialog == null) {
                    showPop();
                } else if (popupDialog != null && !popupDialog.isShowing()) {
                    popupDialog.show();
                } else {
                    popupDialog.dismiss();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("RtlHardcoded")
    private void showPop() {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("icon", R.drawable.icon_dropdownmenu_home);
        map0.put("title", "首页");
        list.add(map0);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("icon", R.drawable.icon_dropdownmenu_cart);
        map1.put("title", "购物车");
        list.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("icon", R.drawable.icon_dropdownmenu_personalcenter);
        map2.put("title", "我的必要");
        list.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("icon", R.drawable.icon_dropdownmenu_message);
        map3.put("title", "我的消息");
        list.add(map3);

        ListView listView = new ListView(ct);
        listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        listView.setScrollbarFadingEnabled(true);
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.main_divider_color_dcdcdc)));
        listView.setDividerHeight(BYSystemHelper.dp2px(ct, 1));
        SimpleAdapter adapter = new SimpleAdapter(ct, list,
                R.layout.layout_dialog_content_item, new String[]{"icon",
                "title"}, new int[]{R.id.icon, R.id.tv_merchant_title});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The dialog is dismissed before navigating, so it does not stay on screen over
                // the next activity.
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                // Positions 0, 1 and 2 open BYMainActivity with action extras 0, 1 and 3;
                // CLEAR_TOP drops any activities above an existing instance. Position 3 opens the
                // message centre and also finishes this screen.
                switch (position) {
                    case 0:
                        Intent homeIntent = new Intent(ct,
                                BYMainActivity.class);
                        homeIntent.putExtra("action", 0);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        overridePendingTransition(R.anim.activity_right_in,
                                R.anim.activity_left_out);
                        break;
                    case 1:
                        Intent cartIntent = new Intent(ct, BYMainActivity.class);
                        cartIntent.putExtra("action", 1);
                        cartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(cartIntent);
                        overridePendingTransition(R.anim.activity_right_in,
                                R.anim.activity_left_out);
                        break;
                    case 2:
                        Intent myIntent = new Intent(ct, BYMainActivity.class);
                        myIntent.putExtra("action", 3);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.activity_right_in,
                                R.anim.activity_left_out);
                        break;
                    case 3:
                        startActivity(new Intent(ct, BYMessageCenterActivity.class));
                        overridePendingTransition(R.anim.activity_right_in,
                                R.anim.activity_left_out);
                        finish();
                        break;
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // requestWindowFeature is called before setContentView, which Android requires for window
        // features to apply.
        popupDialog = new Dialog(ct, R.style.dialog);
        popupDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.white)));
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The menu is 148 dp wide and as tall as its four rows need.
        popupDialog.setContentView(listView, new RelativeLayout.LayoutParams(BYSystemHelper
                .dp2px(ct, 148), RelativeLayout.LayoutParams.WRAP_CONTENT));

        WindowManager.LayoutParams wmlp = popupDialog.getWindow()
                .getAttributes();
        // With RIGHT gravity, x is the gap in pixels from the right edge, and y places the dialog
        // 4 pixels below the measured title bar.
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.x = 10;// x位置
        wmlp.y = titleBarHeight + 4;// y位置
        popupDialog.getWindow().setAttributes(wmlp);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.show();

    }

    /**
     * Drops the dialog reference when the menu is not showing, so the next "more" click builds a
     * new menu that uses the current titleBarHeight.
     */
    @Override
    protected void onPause() {
        // A dialog that is still showing is kept, so onClick can dismiss it and onDestroy can
        // close it.
        if (popupDialog == null || !popupDialog.isShowing()) {
            popupDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog's window from outliving the destroyed activity.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        super.onDestroy();
    }

}
