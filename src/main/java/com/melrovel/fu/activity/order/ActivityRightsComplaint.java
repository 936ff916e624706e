/*
 * Screen for appealing a refund. It loads product details and a list of appeal reasons for the
 * refund id given to start. The user then picks a reason from a list dialog and writes up to 40
 * characters. Submitting posts the refund id, reason type and text. A failed load shows the
 * network error view, whose retry loads again. On a successful submit a tips dialog appears, and
 * confirming it, or pressing back while it shows, sets RESULT_OK for the caller. The lifecycle
 * overrides only wrap the superclass calls with NBS tracing.
 */
package com.melrovel.fu.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.apply_refund.RefundReasonListAdapter;
import com.melrovel.fu.activity.order.apply_refund.TipSurplusLengthEditText;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.RightsComplaintInfoModel;
import com.melrovel.fu.view.dialog.BYTipsDlg;
import com.melrovel.fu.view.dialog.ByListDlg;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * des:维权申诉
 */
@NBSInstrumented
public class ActivityRightsComplaint extends TitleBarActivity implements View.OnClickListener {

    /**
     * Read from the "refund_id" extra in setLayout and sent as refundID in both requests.
     */
    private String refundId;
    /**
     * Time of the last submit tap that got past the 500 ms guard.
     */
    private long lastClickTime;


    private ImageView goodsImage;
    private TextView goodsName;
    private TextView goodsNumber;
    private TextView goodsPrice;
    private View discountTipView;
    private TextView discountText;
    private TipSurplusLengthEditText reasonEdit;
    private View rightsReasonView;
    private TextView rightsReasonText;
    private View submitView;

    /**
     * Null until a load succeeds, and null again if parsing failed; while it is null the reason
     * dialog will not open.
     */
    private RightsComplaintInfoModel complaintInfo;
    /**
     * Set only by choosing in the reason dialog; submit stops with a toast while it is empty.
     */
    private String appealReasonType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ActivityRightsComplaint.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ActivityRightsComplaint.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ActivityRightsComplaint.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(ActivityRightsComplaint.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityRightsComplaint.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityRightsComplaint.class.getName());
        super.onStop();
    }
    /**
     * Opens the screen for result with code as the request code; a successful appeal comes back as
     * RESULT_OK.
     */
    public static void start(Activity activity, String refundId, int code) {
        Intent intent = new Intent(activity, ActivityRightsComplaint.class);
        intent.putExtra("refund_id", refundId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void setLayout() {
        refundId = getIntent().getStringExtra("refund_id");

        inflateContent(R.layout.activity_rights_complaint);

        setSwipeBackEnable(false);

        goodsImage = findViewById(R.id.goodsImage);
        goodsName = findViewById(R.id.goodsName);
        goodsNumber = findViewById(R.id.goodsNumber);
        goodsPrice = findViewById(R.id.goodsPrice);
        discountTipView = findViewById(R.id.goodsDiscountTip);
        discountText = findViewById(R.id.goodsDiscount);
        rightsReasonView = findViewById(R.id.rightsReasonView);
        rightsReasonText = findViewById(R.id.rightsReasonTV);
        reasonEdit = (TipSurplusLengthEditText) findViewById(R.id.lengthFixEditText);
        submitView = findViewById(R.id.submit);

    }

    @Override
    protected void setGlobalData() {
        setTitle("维权申诉");

        reasonEdit.setHintText("请您在此详细描述问题，限40字以内。");
        // Caps the description at 40 characters, matching the hint text.
        reasonEdit.setMaxLength(40, false);

        loadComplaintInfo();
    }

    @Override
    protected void setEvent() {
        rightsReasonView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void onNetRetry() {
        // Sends the same info request again; the error view is hidden only if that request
        // succeeds.
        super.onNetRetry();

        loadComplaintInfo();
    }

    @Override
    public void onBackPressed() {
        // A back press while the reason list is open only closes that list.
        if (ByListDlg.dismissIfShowing(this)) {
            return;
        }

        // If the success dialog is showing, backing out still reports success to the caller, as
        // its confirm button does.
        if (BYTipsDlg.isShowing(this)) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rightsReasonView:
                showReasonDialog();
                break;
            case R.id.submit:
                submitComplaint();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void loadComplaintInfo() {

        // An empty id only shows a toast; the request is still sent.
        if (TextUtils.isEmpty(refundId)) {
            BYMyToast.makeShortToast(this, "退款id为空").show();
        }

        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", String.valueOf(refundId));
        Net.postWithTag(API.RIGHTS_COMPLAINT_INFO, params, new GsonCallback<RightsComplaintInfoModel>(RightsComplaintInfoModel.class) {
            @Override
            public void onSuccess(RightsComplaintInfoModel result) {
                ActivityRightsComplaint.this.hideNetErrorView();
                ActivityRightsComplaint.this.hideLoading();
                bindComplaintInfo(result);
            }

            @Override
            public void onFail(BYError error) {
                ActivityRightsComplaint.this.hideLoading();
                ActivityRightsComplaint.this.showNetErrorView();
                BYMyToast.makeShortToast(ActivityRightsComplaint.this,error.getMessage()).show();
            }

            // A parse error yields null instead of throwing; a null result reaching
            // bindComplaintInfo shows the error view.
            @Override
            protected RightsComplaintInfoModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    /**
     * Stores the result even when it is null, so a failed parse also clears earlier info.
     */
    private void bindComplaintInfo(RightsComplaintInfoModel complaintInfo) {
        this.complaintInfo = complaintInfo;
        if (complaintInfo != null) {
            bindAppealInfo(complaintInfo.appealInfo);
        } else {
            showNetErrorView();
        }
    }

    /**
     * Each field falls back to an empty value, so a reload leaves no stale text; a missing
     * appealInfo leaves the views untouched.
     */
    private void bindAppealInfo(RightsComplaintInfoModel.AppealInfo appealInfo) {
        if (appealInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(appealInfo.productImageUrl)) {
            ImageLoaderUtil.displayBigFailed(appealInfo.productImageUrl,goodsImage);
        } else {
            ImageLoaderUtil.displayBigFailed("",goodsImage);
        }

        if (!TextUtils.isEmpty(appealInfo.productName)) {
            goodsName.setText(appealInfo.productName);
        } else {
            goodsName.setText("");
        }

        if (!TextUtils.isEmpty(appealInfo.productQuantity)) {
            goodsNumber.setText(appealInfo.productQuantity);
        } else {
            goodsNumber.setText("");
        }

        if (!TextUtils.isEmpty(appealInfo.productPrice)) {
            // Prefixed with ¥ after formatPrice, so "99.0" shows as ¥99.
            goodsPrice.setText("¥" + formatPrice(appealInfo.productPrice));
        } else {
            goodsPrice.setText("");
        }

        // The discount row shows only for a positive number. "0.00" parses to 0, and unparsable
        // text leaves the value at 0, so both hide the row; "5" shows the raw text 5.
        if (!TextUtils.isEmpty(appealInfo.discountPrice)) {
            float discountPriceValue = 0f;
            try {
                discountPriceValue = Float.parseFloat(appealInfo.discountPrice);
            } catch (Exception ex) {
                // ignore
            }
            if (discountPriceValue <= 0) {
                hideDiscount();
            } else {
                showDiscount(appealInfo.discountPrice);
            }
        } else {
            hideDiscount();
        }
    }

    /**
     * Hides the keyboard first and needs loaded reasons. Picking an item stores its type for
     * submit and shows its description.
     */
    private void showReasonDialog() {
        BYSystemHelper.hideSoftInput(this);
        if (complaintInfo == null || complaintInfo.appealReasonList == null) {
            BYMyToast.makeShortToast(this, "维权原因列表为空").show();
            return;
        }
        ByListDlg.showDialog(this, "请选择维权原因", new RefundReasonListAdapter(this,complaintInfo.appealReasonList), new ByListDlg.ByListDlgListener() {
            @Override
            public void onItemSelected(int position) {
                appealReasonType = complaintInfo.appealReasonList.get(position).refundReasonType;
                rightsReasonText.setText(complaintInfo.appealReasonList.get(position).refundReasonDescribe);
            }
        }).show();
    }

    private void showDiscount(String price) {
        discountTipView.setVisibility(View.VISIBLE);
        discountText.setVisibility(View.VISIBLE);
        discountText.setText(price);
    }

    private void hideDiscount() {
        // INVISIBLE keeps the row's space in the layout, unlike GONE.
        discountTipView.setVisibility(View.INVISIBLE);
        discountText.setVisibility(View.INVISIBLE);
    }

    /**
     * Drops a zero fraction, so "12.0" becomes "12" while "12.5" stays "12.5", and empty input
     * returns "0". The value passes through float, so the text printed is the float's string form.
     */
    private String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }

        float price0 = Float.valueOf(price);
        int priceI = (int) price0;
        if (price0 == priceI) {
            return String.valueOf(priceI);
        } else {
            return String.valueOf(price0);
        }
    }

    private void submitComplaint() {
        // 防止重复点击
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(appealReasonType)) {
            BYMyToast.makeShortToast(this, "请选择维权原因").show();
            return;
        }

        // Trimmed, so text of only whitespace counts as empty.
        String appealState = reasonEdit.getInputText().trim();
        if (TextUtils.isEmpty(appealState)) {
            showMessage("请填写维权说明");
            return;
        }

        showLoading3();

        BaseParams params = new MelrovelTextParams();

        params.put("refundID", String.valueOf(refundId));
        params.put("appealReasonType", appealReasonType);
        params.put("appealState", appealState);


        Net.postWithTag(API.RIGHTS_COMPLAINT_SUBMIT, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel result) {
                ActivityRightsComplaint.this.hideLoading();

                // Confirming reports RESULT_OK and closes the screen; loading is hidden before the
                // dialog appears.
                BYTipsDlg.showDialog(ActivityRightsComplaint.this, "维权申诉提交成功,等待示例平台进行仲裁处理", "确定", new BYTipsDlg.BYTipsDlgListener() {
                    @Override
                    public void onConfirm() {
                        ActivityRightsComplaint.this.setResult(RESULT_OK);
                        ActivityRightsComplaint.this.finish();
                    }
                }).show();
            }

            @Override
            public void onFail(BYError error) {
                // A failed submit keeps the screen and its input, so the user can send again.
                ActivityRightsComplaint.this.hideLoading();
                BYMyToast.makeShortToast(ActivityRightsComplaint.this,error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

}
