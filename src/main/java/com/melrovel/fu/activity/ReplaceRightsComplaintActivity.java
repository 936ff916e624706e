/*
 * Lets the user file a rights appeal against a replacement order. setGlobalData loads a
 * ReplaceAppealBean for the "replace_id" extra, then shows product image, name and quantity, and
 * hides the expected-handling section when no options exist. The user picks a reason and, when
 * offered, an expected handling from list dialogs built on ReplaceListAdapter. Those choices are
 * stored as type codes in appealReason and expectDealType. Submitting checks the reason, the
 * handling when a list exists, and a non-blank description, then posts everything. On success it
 * sets RESULT_OK and finishes. The loaded appealBean is shared by the dialogs and the submit
 * check.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.apply_refund.TipSurplusLengthEditText;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.replaceproduct.ReplaceAppealBean;
import com.melrovel.fu.view.dialog.ByListDlg;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 换货单维权申诉
 */
@NBSInstrumented
public class ReplaceRightsComplaintActivity extends TitleBarActivity implements View.OnClickListener {

    private ImageView productImage;
    private TextView productName;
    private TextView productNumber;
    private View rightsReasonView;
    private TextView rightsReasonText;
    /**
     * The whole expected-handling row, shown or hidden by renderAppealInfo depending on whether
     * any options were loaded.
     */
    private LinearLayout dealMethodLayout;
    private View dealMethodView;
    private TextView dealMethodText;
    private TipSurplusLengthEditText inputEditText;
    private View submitView;
    private String replaceId;
    /**
     * Null until a load succeeds with a body; the dialogs and submit validation read the option
     * lists from it.
     */
    private ReplaceAppealBean appealBean;
    /**
     * Type code of the chosen reason, sent on submit; null until the user picks one.
     */
    private String appealReason;
    /**
     * Type code of the chosen handling; may stay null when the bean offers no handling options.
     */
    private String expectDealType;
    /**
     * Time of the last submit attempt that passed the 500 ms window, in epoch milliseconds.
     */
    private long lastClickTime = 0l;

    /**
     * The id is read here so it is set before setGlobalData starts the load; swipe-back is turned
     * off so a half-filled form is not dismissed by a gesture.
     */
    @Override
    protected void setLayout() {
        replaceId = getIntent().getStringExtra("replace_id");
        inflateContent(R.layout.activity_replace_rights_complaint);
        setSwipeBackEnable(false);
        productImage = (ImageView) findViewById(R.id.goodsImage);
        productName = (TextView) findViewById(R.id.goodsName);
        productNumber = (TextView) findViewById(R.id.goodsNumber);
        rightsReasonView = findViewById(R.id.rightsReasonView);
        rightsReasonText = (TextView) findViewById(R.id.rightsReasonTV);
        dealMethodLayout = (LinearLayout) findViewById(R.id.ll_deal_method);

        dealMethodView = findViewById(R.id.dealMethodView);
        dealMethodText = (TextView) findViewById(R.id.dealMethodTV);
        inputEditText = (TipSurplusLengthEditText) findViewById(R.id.lengthFixEditText);
        submitView = findViewById(R.id.submit);
    }


    @Override
    protected void setEvent() {
        rightsReasonView.setOnClickListener(this);
        dealMethodView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("维权申诉");
        inputEditText.setHintText("请您在此详细描述问题,限40字以内。");
        // The limit of 40 matches the hint text shown above it.
        inputEditText.setMaxLength(40, false);
        loadAppealInfo();
    }

    /**
     * Reloads only the appeal info; selections already made stay in their fields.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadAppealInfo();
    }

    /**
     * Each exit path calls onClickEventExit to pair with the enter call, including the early
     * return when ReClickHelper rejects a click.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, ReplaceRightsComplaintActivity.this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int i = v.getId();
        if (i == R.id.dealMethodView) {
            // 期望处理方式
            showExpectDealDialog();

        } else if (i == R.id.rightsReasonView) {
            // 维权原因
            showAppealReasonDialog();

        } else if (i == R.id.submit) {
            submitAppeal();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This check sits on top of ReClickHelper. Example: submits at 1000 and 1300 ms differ by 300,
     * so the second is dropped. The time is saved before validation, so a click that fails
     * validation also starts a new window. Math.abs keeps the check working if the clock moves
     * backward.
     */
    private void submitAppeal() {
        // 500毫秒内的连续点击不重复提交
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(appealReason)) {
            BYMyToast.makeShortToast(this, "请选择维权原因").show();
            return;
        }
        // Handling is required only when the bean offers a list; with no bean loaded, this check
        // is skipped.
        if (appealBean != null && appealBean.hasExpectDealList() && TextUtils.isEmpty(expectDealType)) {
            showMessage("请选择期望处理方式");
            return;
        }
        // Trimmed, so a description made only of spaces counts as empty.
        String describe = inputEditText.getInputText().trim();
        if (TextUtils.isEmpty(describe)) {
            showMessage("请填写维权说明");
            return;
        }
        showLoading3();
        NetApi.submitAppeal(new JsonCallback() {
                             @Override
                             public void onSuccess(JSONObject result) throws Exception {
                                 hideLoading();
                                 if (result != null) {
                                     // The server's message is read from the "toast" key of the
                                     // response when a body is present.
                                     showMessage(result.optString("toast"));
                                 }
                                 setResult(Activity.RESULT_OK);
                                 finish();
                             }

                             @Override
                             public void onFail(BYError error) {
                                 showError(error);
                             }
                         }, replaceId, appealReason, expectDealType, describe,
                getTag());
    }

    /**
     * 获取申诉信息
     */
    private void loadAppealInfo() {
        // The toast only warns; the request below still goes out with the same id.
        if(TextUtils.isEmpty(replaceId)){
            BYMyToast.makeShortToast(this, "换货单id为空").show();
        }
        showLoading3();
        NetApi.getReplaceAppealInfo(new GsonCallback<ReplaceAppealBean>(ReplaceAppealBean.class) {
            @Override
            public void onSuccess(ReplaceAppealBean result) {
                hideNetErrorView();
                hideLoading();
                bindAppeal(result);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(ReplaceRightsComplaintActivity.this, error.getMessage()).show();
            }
        }, replaceId, getTag());
    }


    /**
     * A successful call with no body is treated like a failure and shows the error view.
     * appealBean still becomes null, so both dialogs report empty lists.
     */
    private void bindAppeal(ReplaceAppealBean bean) {
        appealBean = bean;
        if (appealBean != null) {
            renderAppealInfo(appealBean);
        } else {
            showNetErrorView();
        }
    }

    private void renderAppealInfo(ReplaceAppealBean info) {
        // Without appealInfo this returns before the visibility step below, so the
        // expected-handling row keeps its layout default.
        if (info.appealInfo == null) {
            return;
        }
        // 商品图片
        if (!TextUtils.isEmpty(info.appealInfo.productImageUrl)) {
            ImageLoaderUtil.displayDefaultImage(info.appealInfo.productImageUrl, productImage);
        } else {
            ImageLoaderUtil.displayDefaultImage("", productImage);
        }

        // 商品标题
        if (!TextUtils.isEmpty(info.appealInfo.productName)) {
            productName.setText(info.appealInfo.productName);
        } else {
            productName.setText("");
        }
        // 商品数量
        if (!TextUtils.isEmpty(info.appealInfo.productQuantity)) {
            productNumber.setText(info.appealInfo.productQuantity);
        } else {
            productNumber.setText("");
        }

        // Same condition the submit check depends on: with no options the row is hidden and no
        // handling is required.
        if(info.expectDealList==null|| info.expectDealList.isEmpty()){
            dealMethodLayout.setVisibility(View.GONE);
        }else{
            dealMethodLayout.setVisibility(View.VISIBLE);
        }
    }

    // 期望处理方式
    private void showExpectDealDialog() {
        // The keyboard is closed first so the list dialog is not covered by it.
        BYSystemHelper.hideSoftInput(this);
        if (appealBean == null || appealBean.expectDealList == null) {
            BYMyToast.makeShortToast(this, "期望处理方式列表为空").show();
            return;
        }
        ByListDlg.showDialog(this, "请选期望处理方式",
                new ReplaceListAdapter(this, appealBean.expectDealList),
                new ByListDlg.ByListDlgListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The position indexes the same list that fed the adapter, so row n maps
                        // to option n.
                        expectDealType = appealBean.expectDealList.get(position).dealType;
                        dealMethodText.setText(appealBean.expectDealList.get(position).dealDescribe);
                    }
                }).show();
    }

    /**
     * Works like showExpectDealDialog, but for the reason list, and stores the reason type code
     * and label.
     */
    private void showAppealReasonDialog() {
        BYSystemHelper.hideSoftInput(this);
        if (appealBean == null || appealBean.appealReasonList == null) {
            BYMyToast.makeShortToast(this, "维权原因列表为空").show();
            return;
        }
        ByListDlg.showDialog(this, "请选择维权原因",
                new ReplaceListAdapter(this, appealBean.appealReasonList),
                new ByListDlg.ByListDlgListener() {
                    @Override
                    public void onItemSelected(int position) {
                        appealReason = appealBean.appealReasonList.get(position).appealReasonType;
                        rightsReasonText.setText(appealBean.appealReasonList.get(position).appealReasonDescribe);
                    }
                }).show();
    }

    /**
     * Shows any list whose elements implement Item, one centered text row per element with the
     * text from describe(); both option lists in the bean are passed to it.
     */
    public static class ReplaceListAdapter extends BaseAdapter {
        public interface Item {
            public String describe();
        }

        /**
         * Replaced by the constructor argument, which may be null; getCount treats null as an
         * empty list.
         */
        private List<? extends Item> items = new ArrayList<>();
        private Context context;

        public ReplaceListAdapter(Context context, List<? extends Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Selection in this file works from the position alone, so no item object or id is
         * returned.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given. Otherwise it builds a TextView with 20 dp top and bottom
         * padding, 16 sp text and full width.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemView;
            if (convertView == null) {
                itemView = new TextView(context);
                itemView.setPadding(0, BYSystemHelper.dp2px(context, 20), 0, BYSystemHelper.dp2px(context, 20));
                itemView.setTextSize(16);
                itemView.setTextColor(context.getResources().getColor(R.color.color_333333));
                itemView.setGravity(Gravity.CENTER);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            } else {
                itemView = (TextView) convertView;
            }
            itemView.setText(items.get(position).describe());
            return itemView;
        }
    }

    /**
     * Back first closes an open list dialog and leaves the screen only when none was showing.
     */
    @Override
    public void onBackPressed() {
        boolean dealt = ByListDlg.dismissIfShowing(this);
        if (dealt) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The caller receives RESULT_OK only after a successful submission.
     */
    public static void start(Activity context,String replaceId,int requestCode){
        Intent intent=new Intent(context,ReplaceRightsComplaintActivity.class);
        intent.putExtra("replace_id",replaceId);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Tracing starts before super.onCreate; the other lifecycle overrides wrap their super calls
     * the same way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ReplaceRightsComplaintActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReplaceRightsComplaintActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(ReplaceRightsComplaintActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(ReplaceRightsComplaintActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(ReplaceRightsComplaintActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(ReplaceRightsComplaintActivity.class.getName());
        super.onStop();
    }
}
