/*
 * Shown when a payment's outcome is not yet known; it lets the user ask the server for the order's
 * status again. onCreate reads the payment JSON and a result code from the intent. The recheck
 * button takes the Base64 "mergeOrderId" from that JSON, decodes it and POSTs it as
 * "orderpaycode". A reply of status 1 or 2 opens BYPayResultActivity with the matching code and
 * the same payment JSON, and this screen closes.
 */
package com.melrovel.fu.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.utils.BYBASE64Decoder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class BYPayResultUnknownActivity extends BYMBaseActivity implements
        View.OnClickListener {

    private static final String TAG = "BYPayResultUnknownActivity";

    private Context ct;

    private JSONObject payInfoJs;

    private String payInfo;

    private int payResultCode;// 1 SUCCESS 2 FAIL 0 UNPAY

    /**
     * These codes match the server's status values handled in checkOrderPayStatus: status 1 maps
     * to SUCCESS and 2 to FAIL.
     */
    public static final int ORDER_PAY_STATUS_UNPAY = 0;
    public static final int ORDER_PAY_STATUS_SUCCESS = 1;
    public static final int ORDER_PAY_STATUS_FAIL = 2;

    @ViewInject(R.id.fl_goback)
    private FrameLayout backBtn;

    @ViewInject(R.id.fl_more)
    private FrameLayout moreBtn;

    @ViewInject(R.id.btn_reCheck)
    private Button checkBtn;

    @ViewInject(R.id.tv_tips)
    private TextView titleTips;

    private int queryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_unknown);
        ViewUtils.inject(this);
        payInfo = getIntent().getStringExtra("payInfo");
        // Defaults to UNPAY when the caller passes no result code.
        payResultCode = getIntent().getIntExtra("resultCode", ORDER_PAY_STATUS_UNPAY);
        ct = this;
        // If payInfo is not valid JSON, payInfoJs stays null and the recheck button does nothing.
        try {
            payInfoJs = new JSONObject(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initListener();
        initPageData();
    }

    /**
     * init page data
     */
    private void initPageData() {
        titleTips.setText(getString(R.string.pay_result_unknown));
    }

    /**
     * init button listener
     */
    private void initListener() {
        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        checkBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_goback:
                finish();
                // Reverses the slide so the screen exits to the right.
                overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_right_out);
                break;
            case R.id.btn_reCheck:
                // Without parsed payment data there is no order id to query.
                if (payInfoJs == null) {
                    break;
                }
                try {
                    // A missing "mergeOrderId" key throws here and is caught, so no request is
                    // sent.
                    checkOrderPayStatus(payInfoJs.getString("mergeOrderId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询订单支付状态
     *
     * @param payCode
     */

    private void checkOrderPayStatus(String payCode) {

        RequestParams params = BYHttpHelper.addCommonHeader(new RequestParams());
        // If decoding throws, the empty starting value is posted instead of the decoded code.
        String payCodeDecode = "";
        try {
            payCodeDecode = new String(new BYBASE64Decoder()
                    .decodeString(payCode), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.addBodyParameter("orderpaycode", payCodeDecode);
        BYLogHelper.LogI(TAG,
                "uid = " + BYAppCenter.getInstance().getUserInfo().getUserID());
        BYLogHelper.LogI(TAG, "orderIds = " + payInfoJs.toString());
        BYLogHelper.LogI(TAG, "payCode = " + payCode);
        BYLogHelper.LogI(TAG, "payCode decode = " + payCodeDecode);
        BYLogHelper.LogI(TAG, "payURL= " + BYAPI.QUERY_ORDER_PAY_STATUS_URL);
        HttpUtils httpUtils = new HttpUtils();
        // Asynchronous POST; the result arrives in one of the two callbacks below.
        httpUtils.send(HttpRequest.HttpMethod.POST, BYAPI.QUERY_ORDER_PAY_STATUS_URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        BYPromptManager.closeProgressDialog();
                        BYMyToast.getToast(ct, getString(R.string.net_err))
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        BYLogHelper.LogI(TAG,
                                "check pay result response : " + arg0.result);
                        try {
                            JSONObject responseJs = new JSONObject(arg0.result);
                            // Only success == 1 carries a "data" object with a status; any other
                            // value just closes the progress dialog.
                            int success = responseJs.getInt("success");
                            if (success == 1) {
                                JSONObject data = responseJs
                                        .getJSONObject("data");
                                int status = data.getInt("status");
                                // Statuses other than 1 and 2 keep the user on this screen so they
                                // can recheck later.
                                switch (status) {
                                    case 1:
                                        BYPromptManager.closeProgressDialog();
                                        gotoPayResultActivity(ORDER_PAY_STATUS_SUCCESS);
                                        break;
                                    case 2:
                                        BYPromptManager.closeProgressDialog();
                                        gotoPayResultActivity(ORDER_PAY_STATUS_FAIL);
                                        break;

                                    default:
                                        break;
                                }

                            } else {
                                BYPromptManager.closeProgressDialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            BYLogHelper.LogI(TAG, getString(R.string.server_err));
                            BYPromptManager.closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Passes the result code and payment JSON under the same "resultCode" and "payInfo" keys this
     * activity reads. It then finishes so Back does not return to the unknown-status screen.
     * payInfoJs is non-null here because onClick only queries when it was parsed.
     */
    protected void gotoPayResultActivity(int payResultCode) {
        Intent gotoPayInfoActivityIntent = new Intent(ct,
                BYPayResultActivity.class);
        gotoPayInfoActivityIntent.putExtra("resultCode", payResultCode);
        gotoPayInfoActivityIntent.putExtra("payInfo", payInfoJs.toString());
        startActivity(gotoPayInfoActivityIntent);
        overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_left_out);
        finish();
    }

}
