/*
 * Screen for reporting a design. It loads the list of report reasons for an suId and designId
 * pair, shows one tappable row per reason, and posts the chosen reason types with a typed message.
 * setLayout reads the two ids and finds the views, and setEvent and bindReasons depend on those
 * views being set. Each ReportReasonView flips isChoosed on the same ReportReason objects held in
 * reportInfo, so submitReport reads the user's choices from that shared model rather than from the
 * views. A successful submit closes the screen; a failed one leaves it open with the choices
 * intact.
 */
package com.melrovel.fu.activity.product.designGoods.reportDesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.designGoodsDetail.ReportDesignInfoModel;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReportDesignGoodsActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled both by ARouter injection and by setLayout from the same intent extras, then sent
     * with both the load and the submit requests.
     */
    @Autowired
    public String suId;
    @Autowired
    public String designId;

    private EditText contentEditText;
    private View submitButton;
    private LinearLayout reasonContainer;
    /**
     * Stays null until the reason list loads, so a tap on submit before then finds no chosen
     * reasons and stops at the prompt to pick a type.
     */
    private ReportDesignInfoModel reportInfo;

    private View rootView;

    @Override
    protected void setGlobalData() {
        setTitle("举报作品");
        loadReasons();
    }

    /**
     * Shows the loading view and posts the two ids. On success it hides the error and loading
     * views and binds the returned reasons. On failure it shows the error view and the error
     * message as a toast.
     */
    private void loadReasons() {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        params.put("designId", designId);

        Net.postWithTag(API.REPORT_DESIGN_INFO, params, new GsonCallback<ReportDesignInfoModel>(ReportDesignInfoModel.class) {

            @Override
            public void onSuccess(ReportDesignInfoModel result) {
                ReportDesignGoodsActivity.this.hideNetErrorView();
                ReportDesignGoodsActivity.this.hideLoading();
                ReportDesignGoodsActivity.this.bindReasons(result);
            }

            @Override
            public void onFail(BYError error) {
                ReportDesignGoodsActivity.this.hideLoading();
                ReportDesignGoodsActivity.this.showNetErrorView();
                BYMyToast.makeShortToast(ReportDesignGoodsActivity.this, error.getMessage()).show();
            }
            @Override
            protected ReportDesignInfoModel parseJson(String jsonText) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), jsonText, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and returns before any request
     * is sent: at least one reason, then a non-empty message, then at most 500 characters.
     */
    private void submitReport() {
        StringBuilder reasonStr = new StringBuilder();
        List<ReportDesignInfoModel.ReportReason> reasonList = new ArrayList<>();
        // Collects the reasons whose isChoosed flag was set by taps on the ReportReasonView rows;
        // list order is kept.
        if (reportInfo != null && reportInfo.reasonList != null) {
            for (int i =0; i < reportInfo.reasonList.size(); i++) {
                if (reportInfo.reasonList.get(i).isChoosed) {
                    reasonList.add(reportInfo.reasonList.get(i));
                }
            }
        }

        // For example, with three reasons loaded and none tapped, the list is empty, so only the
        // toast is shown.
        if (reasonList.size() == 0) {
            BYMyToast.makeShortToast(this, "请勾选举报类型").show();
            return;
        }

        // Trimmed first, so a message made only of spaces counts as empty.
        String replyStr = contentEditText.getText().toString().trim();

        if (TextUtils.isEmpty(replyStr)) {
            BYMyToast.makeShortToast(this, "请填写举报留言").show();
            return;
        }

        // Counts UTF-16 chars of the trimmed text: 500 passes, 501 is rejected.
        if (replyStr.length() > 500) {
            BYMyToast.makeShortToast(this, "留言超过500字").show();
            return;
        }

        // Joins the chosen types with commas and no trailing separator; chosen types 1 and 3 give
        // "1,3", and a single type 2 gives "2".
        for (int i = 0; i < reasonList.size(); i++) {
            reasonStr.append(reasonList.get(i).type);
            if (i != reasonList.size() - 1) {
                reasonStr.append(",");
            }
        }

        showLoading3();

        BaseParams params = new MelrovelTextParams();
        params.put("suId", suId);
        params.put("designId", designId);
        params.put("reasons", reasonStr.toString());
        if (!TextUtils.isEmpty(replyStr)) {
            if (replyStr.length() > 500) {
                BYMyToast.makeShortToast(this, "留言超过500字").show();
                return;
            }
            params.put("remark", replyStr);
        } else {
            params.put("remark", "无");
        }
        Net.postWithTag(API.REPORT_DESIGN_SUBMIT, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {

            // Hides the loading view, shows the server's toast text only when it is non-empty,
            // then closes this screen.
            @Override
            public void onSuccess(SuccessfulModel result) {
                ReportDesignGoodsActivity.this.hideLoading();
                if (!TextUtils.isEmpty(result.toast)) {
                    BYMyToast.makeShortToast(ReportDesignGoodsActivity.this, result.toast).show();
                }
                ReportDesignGoodsActivity.this.finish();
            }

            // Leaves the screen open with the same ticked reasons and message, so the user can tap
            // submit again.
            @Override
            public void onFail(BYError error) {
                ReportDesignGoodsActivity.this.hideLoading();
                BYMyToast.makeShortToast(ReportDesignGoodsActivity.this, error.getMessage()).show();
            }
            @Override
            protected SuccessfulModel parseJson(String jsonText) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), jsonText, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);

    }

    /**
     * Depends on setLayout having already assigned submitButton.
     */
    @Override
    protected void setEvent() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handler; only the submit id triggers any
        // action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.submit:
                submitReport();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setLayout() {
        // If there is no intent, suId and designId keep whatever values they already had, such as
        // values set by injection.
        Intent intent = getIntent();
        if (intent != null) {
            suId = intent.getStringExtra("suId");
            designId = intent.getStringExtra("designId");
        }
        setSwipeBackEnable(false);
        inflateContent(R.layout.report_design_goods_activity);
        rootView = findViewById(R.id.rootView);
        reasonContainer = findViewById(R.id.reportReasonContainer);
        contentEditText = findViewById(R.id.contentEditText);
        submitButton = findViewById(R.id.submit);
    }

    /**
     * Puts the two ids under the same extra keys that setLayout and the ARouter injector read
     * back.
     */
    public static void start(Activity activity, String suid, String didesignId) {
        Intent intent = new Intent(activity, ReportDesignGoodsActivity.class);
        intent.putExtra("suId", suid);
        intent.putExtra("designId", didesignId);
        activity.startActivity(intent);
    }

    /**
     * Stores the model for submitReport, shows the root view, and appends one row per reason with
     * a divider between neighbours. Three reasons give three rows and two dividers. The container
     * is not cleared first, so a second call adds more rows.
     */
    private void bindReasons(ReportDesignInfoModel result) {
        reportInfo = result;
        rootView.setVisibility(View.VISIBLE);
        if (result != null && result.reasonList != null && result.reasonList.size() != 0) {
            for (int i = 0; i < result.reasonList.size(); i++) {
                ReportReasonView reportReasonView = new ReportReasonView(this);
                reportReasonView.setData(result.reasonList.get(i));
                reasonContainer.addView(reportReasonView);
                //竖排的显示灰线
                if (i != result.reasonList.size() - 1) {
                    View line = new View(this);
                    line.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                    // Full-width line one pixel high.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    reasonContainer.addView(line, params);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override here wraps the super call with NBS tracing or state-monitor
        // hooks and keeps the base behaviour otherwise.
        NBSTraceEngine.startTracing(ReportDesignGoodsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS, then returns the base class's handling result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportDesignGoodsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportDesignGoodsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportDesignGoodsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop tell the NBS state monitor when this screen starts and stops.
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportDesignGoodsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportDesignGoodsActivity.class.getName());
        super.onStop();
    }
}
