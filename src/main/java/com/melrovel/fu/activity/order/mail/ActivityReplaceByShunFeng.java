/*
 * Runs the courier door-to-door pickup form for a replacement order and returns RESULT_OK to its
 * caller once a pickup is submitted or the self-mail screen finishes. setLayout reads the replace
 * id and binds the views, and setGlobalData and setEvent use them, so both must run after it.
 * setGlobalData loads the order info, and showInfo fills the form, the time views and the visible
 * mail options. The area is picked through three chained dialogs (province, city, district), and
 * each pick starts the next network load. The submit path is validateForm, then
 * checkShunFengSupport on the server, then submitApply.
 */
package com.melrovel.fu.activity.order.mail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.apply_refund.ShunFengTimeShowView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.model.order.ExpressTimeBean;
import com.melrovel.fu.model.order.MailByShunFengOrDeBangInfo;
import com.melrovel.fu.model.order.SupportShunFengModel;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.fu.ui.BYAddressDialog;
import com.melrovel.fu.view.dialog.SFExpressTimePickDialog;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class ActivityReplaceByShunFeng extends TitleBarActivity implements View.OnClickListener {
    /**
     * Read from the "replace_id" extra; loadReplaceInfo and validateForm stop with a message when
     * it is empty, and every request sends it.
     */
    private String replaceId;
    private TextView mailTipView;
    private EditText nameEdit;
    private PhoneEditText phoneNumEdit;
    private TextView areaView;
    private EditText addressEdit;
    private TextView immediateTab;
    private TextView orderTimeTab;
    private ShunFengTimeShowView immediateTimeView;
    private ShunFengTimeShowView orderTimeView;
    private View mailBySelfView;
    private View mailByShunFengView;
    /**
     * Created in setGlobalData, so the province, city and district loads depend on that having run
     * first.
     */
    private BYAddressServiceI addressService;
    /**
     * The province and city fields are filled by the chained dialogs in order. updateAreaText
     * reads the names, and the ids feed the next level's request.
     */
    private String provinceId;
    private String provinceName;
    private String cityName;
    private String cityId;
    private String areaName;
    /**
     * Appointment days from the server, holding null until info loads; applyTimeSelection checks
     * it before use, and the time-pick dialog receives it as is.
     */
    private List<ExpressTimeBean> expressTimes;
    private Dialog provinceDialog;
    private Dialog cityDialog;
    private Dialog areaDialog;
    /**
     * Timestamp of the last submit attempt, used by validateForm to ignore taps within 500 ms of
     * each other.
     */
    private long lastClickTime;

    /**
     * Launches for a result with the id under "replace_id", which setLayout reads back.
     */
    public static void start(Activity activity, String replaceId, int requestCode) {
        Intent intent = new Intent(activity, ActivityReplaceByShunFeng.class);
        intent.putExtra("replace_id", replaceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ActivityReplaceByShunFeng.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadReplaceInfo();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Returns early on a repeated tap, but still calls the exit hook so every enter has a
        // matching exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.simpleArea:
                requestProvinces();
                break;
            case R.id.immediatelyQuJian:
                showImmediateTab();
                break;
            case R.id.orderTimeQuJian:
                showOrderTimeTab();
                break;
            case R.id.mailBySelfView:
                // Request code 10001 is the one onActivityResult checks to pass success up to this
                // screen's caller.
                ActivityReplaceBySelf.start(ActivityReplaceByShunFeng.this, replaceId, "1", 10001);
                break;
            case R.id.mailByShunFengView:
                // Validation only starts the chain; the support check and the submission follow
                // asynchronously when validation passes.
                validateForm();
                break;
            case R.id.orderTimeShowView:
                // Only the appointment view has a click listener; the indexes picked in the dialog
                // are applied through applyTimeSelection, which ignores a day index past the list.
                SFExpressTimePickDialog.show(ActivityReplaceByShunFeng.this, expressTimes, new SFExpressTimePickDialog.TimePickDialogListener() {
                    @Override
                    public void onTimeSelected(int dayIndex, int timeIndex) {
                        applyTimeSelection(dayIndex, timeIndex);
                    }
                });
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * First step of the area chain. A successful load opens the province dialog, and a pick there
     * calls requestCities.
     */
    private void requestProvinces() {
        showLoading3();
        addressService.loadProvinces(this, new BYBaseService.OnServiceRespListener<List<BYAddressProvince>>() {
            @Override
            public void onSuccess(List<BYAddressProvince> result) {
                ActivityReplaceByShunFeng.this.hideLoading();
                showProvinceDialog(result);
            }

            @Override
            public void onFail(BYError error) {
                ActivityReplaceByShunFeng.this.hideLoading();
                ActivityReplaceByShunFeng.this.showMessage(error.getMessage());
            }
        });
    }

    /**
     * 请求城市
     */
    private void requestCities() {
        showLoading3();
        // Uses the provinceId stored by the province dialog just before this call.
        addressService.loadCities(this, provinceId, new BYBaseService.OnServiceRespListener<List<BYAddressCity>>() {
            @Override
            public void onSuccess(List<BYAddressCity> result) {
                ActivityReplaceByShunFeng.this.hideLoading();
                showCityDialog(result);
            }

            @Override
            public void onFail(BYError error) {
                ActivityReplaceByShunFeng.this.hideLoading();
                ActivityReplaceByShunFeng.this.showMessage(error.getMessage());
            }
        });
    }

    /**
     * 请求区
     */
    private void requestAreas() {
        showLoading3();
        // Uses the cityId stored by the city dialog; its result opens the last dialog in the
        // chain.
        addressService.loadAreas(this, cityId, new BYBaseService.OnServiceRespListener<List<BYAddressArea>>() {
            @Override
            public void onSuccess(List<BYAddressArea> result) {
                ActivityReplaceByShunFeng.this.hideLoading();
                showAreaDialog(result);
            }

            @Override
            public void onFail(BYError error) {
                ActivityReplaceByShunFeng.this.hideLoading();
                ActivityReplaceByShunFeng.this.showMessage(error.getMessage());
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // The immediate view shows no arrow because setEvent gives it no click listener, while the
        // appointment view is tappable and shows one.
        setTitle("顺丰上门取件");
        phoneNumEdit.setPadding(0, 0, 0, 0);
        immediateTimeView.setArrowVisible(false);
        orderTimeView.setArrowVisible(true);
        addressService = new BYAddressServiceImpl();
        loadReplaceInfo();
    }

    @Override
    protected void setEvent() {
        areaView.setOnClickListener(this);
        immediateTab.setOnClickListener(this);
        orderTimeTab.setOnClickListener(this);
        orderTimeView.setOnClickListener(this);
        mailBySelfView.setOnClickListener(this);
        mailByShunFengView.setOnClickListener(this);
    }

    @Override
    protected void setLayout() {
        // Read before the views are bound so the later setup steps can use the id.
        replaceId = getIntent().getStringExtra("replace_id");
        inflateContent(R.layout.activity_mail_by_shunfeng);
        setSwipeBackEnable(false);
        mailTipView = findViewById(R.id.mailTip);
        nameEdit = findViewById(R.id.name);
        phoneNumEdit = findViewById(R.id.phoneNum);
        areaView = findViewById(R.id.simpleArea);
        addressEdit = findViewById(R.id.specificArea);
        immediateTab = findViewById(R.id.immediatelyQuJian);
        orderTimeTab = findViewById(R.id.orderTimeQuJian);
        immediateTimeView = findViewById(R.id.immediatelyTimeShowView);
        orderTimeView = findViewById(R.id.orderTimeShowView);
        mailBySelfView = findViewById(R.id.mailBySelfView);
        mailByShunFengView = findViewById(R.id.mailByShunFengView);
    }

    /**
     * A null info leaves the form as it was. A null receiverInfo updates only the tip and skips
     * the fields, the options and the times. Empty values clear the fields, so a reload after
     * onNetRetry leaves no stale text.
     */
    private void showInfo(MailByShunFengOrDeBangInfo info) {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.mailTip)) {
            mailTipView.setText(info.mailTip);
        } else {
            mailTipView.setText("");
        }

        if (info.receiverInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.receiverInfo.receiverName)) {
            nameEdit.setText(info.receiverInfo.receiverName);
        } else {
            nameEdit.setText("");
        }

        if (!TextUtils.isEmpty(info.receiverInfo.receiverPhone)) {
            phoneNumEdit.setText(info.receiverInfo.receiverPhone);
        } else {
            phoneNumEdit.setText("");
        }

        if (!TextUtils.isEmpty(info.receiverInfo.receiverArea)) {
            areaView.setText(info.receiverInfo.receiverArea);
        } else {
            areaView.setText("");
        }

        if (!TextUtils.isEmpty(info.receiverInfo.receiverAddress)) {
            addressEdit.setText(info.receiverInfo.receiverAddress);
        } else {
            addressEdit.setText("");
        }

        //是否支持顺丰
        if ("1".equals(info.receiverInfo.supportSFDelivery)) {
            // A "1" flag shows only the pickup button; any other value, including null, also shows
            // the self-mail option.
            setMailOptionsVisible(true);
        } else {
            setMailOptionsVisible(false);
        }

        applyTimeInfo(info);
        // Each load resets the tab to immediate pickup, so the immediate time is the one used
        // unless the user switches tabs.
        showImmediateTab();
    }

    /**
     * The current time goes to the immediate view at index 0. The appointment list is stored and
     * its first day and first slot are preselected. When appointTime is null, the appointment view
     * keeps its old value.
     */
    private void applyTimeInfo(MailByShunFengOrDeBangInfo info) {
        immediateTimeView.setExpressTime(info.currentTime, 0);
        expressTimes = info.appointTime;
        applyTimeSelection(0, 0);
    }

    private void applyTimeSelection(int dayIndex, int timeIndex) {
        // Only the upper bound of the day index is checked; timeIndex is passed to the view
        // unchecked.
        if (expressTimes != null && dayIndex < expressTimes.size()) {
            orderTimeView.setExpressTime(expressTimes.get(dayIndex), timeIndex);
        }
    }

    /**
     * 展示省列表
     */
    protected void showProvinceDialog(final List<BYAddressProvince> provinces) {
        // Each dialog keeps the list it was built from, so the clicked position indexes that same
        // list.
        provinceDialog = new BYAddressDialog(ct, "请选择省", provinces, null,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // The dialog is not dismissed here; the city dialog opens on top once the
                        // cities load.
                        provinceId = provinces.get(position).getProvinceId();
                        provinceName = provinces.get(position).getProvinceName();
                        requestCities();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });

        provinceDialog.setCanceledOnTouchOutside(true);
        provinceDialog.show();
    }

    /**
     * 展示城市列表
     */
    protected void showCityDialog(final List<BYAddressCity> cities) {
        cityDialog = new BYAddressDialog(ct, "请选择市", cities, null,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // Stores the city before loading districts; updateAreaText reads cityName
                        // later.
                        cityId = cities.get(position).getCityId();
                        cityName = cities.get(position).getCityName();
                        requestAreas();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });

        cityDialog.setCanceledOnTouchOutside(true);
        cityDialog.show();
    }

    /**
     * 展示区列表
     */
    protected void showAreaDialog(final List<BYAddressArea> areas) {
        areaDialog = new BYAddressDialog(ct, "请选择区县", areas, null,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // Ends the chain: only the district name is kept, and the label is rebuilt
                        // from the three stored names.
                        areaName = areas.get(position).getAreaName();
                        updateAreaText();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });

        areaDialog.setCanceledOnTouchOutside(true);
        areaDialog.show();
    }

    /**
     * Joins names with two spaces and drops the city when it is the literal "市辖区" or "县". For
     * example, province P, city "县" and district D give "P  D". The label can also hold server
     * text from showInfo, which need not follow this format.
     */
    private void updateAreaText() {
        StringBuilder sb = new StringBuilder();
        sb.append(provinceName).append("  ");
        // cityName is non-null here because this runs only after a city pick in the chain.
        if (!cityName.equals("市辖区") && !cityName.equals("县")) {
            sb.append(cityName).append("  ");
        }
        sb.append(areaName);
        areaView.setText(sb.toString());
    }

    private void checkShunFengSupport() {
        // These checks repeat validateForm's but without trimming, so text made only of spaces
        // passes here.
        if (TextUtils.isEmpty(areaView.getText().toString())) {
            BYMyToast.makeShortToast(this, "请选择省市区").show();
            return;
        }

        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            BYMyToast.makeShortToast(this, "请填写具体地址").show();
            return;
        }

        BaseParams params = new MelrovelTextParams();
        // Trimmed area and address are joined with no separator; "P  D" plus "Road 1" is sent as
        // "P  DRoad 1".
        params.put("senderAddress", areaView.getText().toString().trim() + addressEdit.getText().toString().trim());
        params.put("replaceID", replaceId);
        Net.postWithTag(API.SUPPORT_SHUN_FENG, params, new GsonCallback<SupportShunFengModel>(SupportShunFengModel.class) {

            @Override
            public void onSuccess(SupportShunFengModel result) {
                hideNetErrorView();
                // A null result counts as unsupported: the user sees a toast and the self-mail
                // option appears, and nothing is submitted.
                if (result == null || !"1".equals(result.isSupport)) {
                    //地址不支持上门取件
                    BYMyToast.makeShortToast(ActivityReplaceByShunFeng.this, "您提交的地址暂不支持上门取件,请修改地址或者自行邮寄").show();
                    setMailOptionsVisible(false);
                } else {
                    setMailOptionsVisible(true);
                    submitApply();
                }
            }

            @Override
            public void onFail(BYError error) {
                // On failure only a toast appears; the options and the form stay unchanged.
                BYMyToast.makeShortToast(ActivityReplaceByShunFeng.this, error.getMessage()).show();
            }
        }, this);
    }

    private void validateForm() {
        // Math.abs still lets the check work if the clock moves backwards. The initial value of 0
        // gives a large gap, so the first tap passes.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Checks run in form order, and the first failure shows a toast and stops the chain.
        if (TextUtils.isEmpty(replaceId)) {
            BYMyToast.makeShortToast(this, "单号id为空").show();
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            BYMyToast.makeShortToast(this, "请输入收件人姓名").show();
            return;
        }
        String phone = phoneNumEdit.getTrimedText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            BYMyToast.makeShortToast(this, "请输入手机号").show();
            return;
        }
        // The phone must be exactly 11 characters, all digits; a 10-digit or 12-digit entry fails
        // here.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            BYMyToast.makeShortToast(this, "手机号格式错误,请重新输入").show();
            return;
        }
        if (TextUtils.isEmpty(areaView.getText().toString().trim())) {
            BYMyToast.makeShortToast(this, "请选择所在地区").show();
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            BYMyToast.makeShortToast(this, "请输入详细地址").show();
            return;
        }
        // The visible time view reflects the selected tab; submitApply picks the same view the
        // same way.
        ShunFengTimeShowView timeView = orderTimeView.getVisibility() == View.VISIBLE ? orderTimeView : immediateTimeView;
        if (TextUtils.isEmpty(timeView.getTimeStr())) {
            BYMyToast.makeShortToast(this, "请选择取件时间").show();
            return;
        }
        checkShunFengSupport();
    }

    /**
     * Re-reads the trimmed form values rather than reusing validateForm's, so edits made during
     * the support check are sent.
     */
    private void submitApply() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneNumEdit.getTrimedText().toString().trim();
        String area = areaView.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        ShunFengTimeShowView timeView = orderTimeView.getVisibility() == View.VISIBLE ? orderTimeView : immediateTimeView;
        String time = timeView.getTimeStr();
        showLoading3();
        NetApi.submitPickupInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                ActivityReplaceByShunFeng.this.hideLoading();
                BYMyToast.makeShortToast(ActivityReplaceByShunFeng.this, "提交成功,请等待顺丰上门取件").show();
                // Success hands RESULT_OK to the caller and closes the form.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                ActivityReplaceByShunFeng.this.hideLoading();

                // A null error only hides the loading indicator, with no message shown.
                if (error != null) {
                    // These five codes show a generic failure toast and reveal the self-mail
                    // option as an alternative.
                    if(error.getCode()==300010||error.getCode()==300012||error.getCode()==300013||error.getCode()==300015||error.getCode()==300016) {
                        BYMyToast.makeShortToast(ActivityReplaceByShunFeng.this, "提交失败,请稍候再试或自行邮寄商品").show();
                        setMailOptionsVisible(false);
                    } else if (error.getCode() == 300024|| error.getCode() == 300023) {
                        BYMyToast.makeShortToast(ActivityReplaceByShunFeng.this, error.getMessage()).show();
                        loadReplaceDetail();
                    } else {
                        BYMyToast.makeShortToast(ActivityReplaceByShunFeng.this, error.getMessage()).show();
                    }
                }

            }
        }, replaceId, name, phone, area, address, time, getTag());
    }

    /**
     * The pickup button stays visible either way; the flag only hides the self-mail option when
     * true and shows it when false.
     */
    private void setMailOptionsVisible(boolean visible) {
        if (visible) {
            mailBySelfView.setVisibility(View.GONE);
            mailByShunFengView.setVisibility(View.VISIBLE);
        } else {
            mailBySelfView.setVisibility(View.VISIBLE);
            mailByShunFengView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab selection and view visibility change together; validateForm and submitApply infer the
     * mode from orderTimeView's visibility.
     */
    private void showImmediateTab() {
        immediateTab.setSelected(true);
        orderTimeTab.setSelected(false);
        immediateTimeView.setVisibility(View.VISIBLE);
        orderTimeView.setVisibility(View.GONE);
    }

    private void showOrderTimeTab() {
        immediateTab.setSelected(false);
        orderTimeTab.setSelected(true);
        immediateTimeView.setVisibility(View.GONE);
        orderTimeView.setVisibility(View.VISIBLE);
    }

    /**
     * Full load: on failure it shows the net error view, whose retry calls this method again
     * through onNetRetry.
     */
    private void loadReplaceInfo() {
        if (TextUtils.isEmpty(replaceId)) {
            showMessage("换货id为空");
            return;
        }
        showLoading3();
        NetApi.getReturnInfo(new GsonCallback<MailByShunFengOrDeBangInfo>(MailByShunFengOrDeBangInfo.class) {
            @Override
            public void onSuccess(MailByShunFengOrDeBangInfo result) {
                ActivityReplaceByShunFeng.this.hideLoading();
                ActivityReplaceByShunFeng.this.hideNetErrorView();
                showInfo(result);
            }

            @Override
            public void onFail(BYError error) {
                ActivityReplaceByShunFeng.this.hideLoading();
                ActivityReplaceByShunFeng.this.showNetErrorView();
                ActivityReplaceByShunFeng.this.showMessage(error.getMessage());
            }
        }, replaceId, getTag());
    }

    /**
     * Same request, but it only refreshes the time views, keeps the form fields and shows no error
     * view. It is reached only after validateForm has checked the id.
     */
    private void loadReplaceDetail() {
        showLoading3();
        NetApi.getReturnInfo(new GsonCallback<MailByShunFengOrDeBangInfo>(MailByShunFengOrDeBangInfo.class) {
            @Override
            public void onSuccess(MailByShunFengOrDeBangInfo result) {
                ActivityReplaceByShunFeng.this.hideLoading();
                if (result != null) {
                    applyTimeInfo(result);
                }
            }

            @Override
            public void onFail(BYError error) {
                ActivityReplaceByShunFeng.this.hideLoading();
                ActivityReplaceByShunFeng.this.showMessage(error.getMessage());
            }
        }, replaceId, getTag());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open time picker, and only a second press leaves the screen.
        if (SFExpressTimePickDialog.hideIfShowing(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success on the self-mail screen is passed on, so the caller sees one outcome from either
        // path.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * This override and the lifecycle overrides below only wrap the super call in monitoring hooks
     * and add no screen logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityReplaceByShunFeng.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ActivityReplaceByShunFeng.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ActivityReplaceByShunFeng.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityReplaceByShunFeng.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityReplaceByShunFeng.class.getName());
        super.onStop();
    }
}
