/*
 * Collects a courier pickup request for returning an after-sale item. setLayout reads the refund
 * id from the "refund_id" extra written by start and binds the views. setGlobalData creates the
 * address service and calls loadMailInfo, whose response fillForm copies into the fields. Tapping
 * the region text walks the province, city and area pickers in that order, each choice loading the
 * next list and the last one calling updateAreaText. Submit runs validateAndSubmit and then
 * submitApply, which on success returns RESULT_OK and finishes.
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
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.MailByShunFengOrDeBangInfo;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.fu.ui.BYAddressDialog;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PhoneEditText;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * @Description: 德邦寄回
 */
@NBSInstrumented
public class ActivityMailByDeBang extends TitleBarActivity implements View.OnClickListener {

    private TextView         mailTipView;      // 寄件提醒
    private EditText         nameEdit;         // 姓名
    private PhoneEditText    phoneEdit;        // 电话
    private TextView         areaView;         // 简单地址
    private EditText         addressEdit;      // 详细地址
    private View             submitView;       // 提交按钮

    /**
     * Created in setGlobalData; the three load methods dereference it, so region picking relies on
     * that having run.
     */
    private BYAddressServiceI addressService;  // 地址选择服务
    private Dialog provinceDialog;
    private Dialog            cityDialog;
    private Dialog            areaDialog;
    /**
     * The picker dialogs write these in order (province, then city, then area), and the next load
     * or updateAreaText reads them. They stay null until the user picks.
     */
    private String            provinceId;
    private String            provinceName;
    private String            cityId;
    private String            cityName;
    private String            areaName;
    /**
     * Time in milliseconds of the last submit tap that passed the 500 ms check in
     * validateAndSubmit.
     */
    private long              lastClickTime;    // 上次点击提交按钮的时间

    /**
     * Public so the ARouter injector can write it; setLayout also sets it from the "refund_id"
     * extra.
     */
    public String refundId;       // 售后单id

    /**
     * Fetches the cities for the current provinceId and shows a loader until the service answers.
     * Success opens the city picker; failure shows the error message.
     */
    private void loadCities() {
        showLoading3();
        addressService.loadCities(this, provinceId, new BYBaseService
                .OnServiceRespListener<List<BYAddressCity>>() {
            @Override
            public void onSuccess(List<BYAddressCity> cityList) {
                hideLoading();
                showCityDialog(cityList);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                showMessage(byError.getMessage());
            }
        });
    }

    /**
     * Starts a fresh region pick: fetches all provinces and opens the province picker, or shows
     * the error text.
     */
    private void loadProvinces() {
        showLoading3();
        addressService.loadProvinces(this, new BYBaseService.OnServiceRespListener<List<BYAddressProvince>>() {
            @Override
            public void onSuccess(List<BYAddressProvince> provinceList) {
                hideLoading();
                showProvinceDialog(provinceList);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                showMessage(byError.getMessage());
            }
        });
    }


    /**
     * Posts the form as typed. validateAndSubmit has already checked that each value is non-empty
     * and that the phone has 11 digits. The area sent is the visible text, whether the server
     * filled it or the picker built it.
     */
    private void submitApply() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getTrimedText().toString().trim();
        String area = areaView.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("refundID", refundId + "");
        params.put("receiverName", name);
        params.put("receiverPhone", phone);
        params.put("receiverArea", area);
        params.put("receiverAddress", address);
        Net.postWithTag(API.MAIL_BY_DEBANG_SUBMIT, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel baseBean) {
                hideLoading();
                BYMyToast.makeShortToast(ActivityMailByDeBang.this, "提交成功,请等待德邦上门取件").show();
                // The caller that used start's requestCode receives RESULT_OK, then the screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                // A null error only hides the loader. Three specific server codes get a fixed
                // retry-later message instead of the server's own text.
                if (byError != null) {
                    if (byError.getCode() == 300029
                            || byError.getCode() == 300030
                            || byError.getCode() == 300031) {
                        BYMyToast.makeShortToast(ActivityMailByDeBang.this, "提交失败,请稍候再试或自行邮寄商品")
                                .show();
                    } else {
                        BYMyToast.makeShortToast(ActivityMailByDeBang.this, byError.getMessage())
                                .show();
                    }
                }
            }

            // 解析失败时返回 null
            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    // Any parse exception yields null instead of propagating. onSuccess above does
                    // not read the model.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    /**
     * Builds the region label from the three picked names, separated by two spaces, and drops the
     * city when it is "市辖区" or "县". Example: province P, city 县, area A gives "P  A", while city C
     * gives "P  C  A". cityName is set before the area picker opens, so it is non-null here.
     */
    private void updateAreaText() {
        StringBuilder builder = new StringBuilder();
        builder.append(provinceName).append("  ");
        if (!cityName.equals("市辖区") && !cityName.equals("县")) { // 市辖区, 县 不用显示
            builder.append(cityName).append("  ");
        }
        builder.append(areaName);
        areaView.setText(builder.toString());
    }

    private void validateAndSubmit() {
        // Ignores a tap within 500 ms of the last accepted one, either way in time. Taps at 1000
        // and 1300 ms differ by 300, so the second returns here. lastClickTime is updated once
        // this check passes, even if a later check then fails.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Checks run in screen order and stop at the first failure with its own toast, so each tap
        // shows at most one message.
        if (TextUtils.isEmpty(refundId)) {
            BYMyToast.makeShortToast(this, "单号id为空").show();
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            BYMyToast.makeShortToast(this, "请输入收件人姓名").show();
            return;
        }
        String phone = phoneEdit.getTrimedText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            BYMyToast.makeShortToast(this, "请输入手机号").show();
            return;
        }
        // The phone must be exactly 11 characters, all digits: "12345678901" passes, while a
        // 10-digit or hyphenated value is rejected.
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
        submitApply();
    }

    private void loadMailInfo() {
        // Without a refund id nothing is requested and the form stays empty.
        if (TextUtils.isEmpty(refundId)) {
            BYMyToast.makeShortToast(this, "退款id为空").show();
            return;
        }
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("refundID", refundId + "");
        params.put("returnType", "2");
        Net.postWithTag(API.MAIL_INFO, params, new GsonCallback<MailByShunFengOrDeBangInfo>
                (MailByShunFengOrDeBangInfo.class) {
            @Override
            public void onSuccess(MailByShunFengOrDeBangInfo mailInfo) {
                hideLoading();
                // Success hides any error view left by an earlier failure. fillForm handles the
                // null that parseJson returns on bad JSON.
                hideNetErrorView();
                fillForm(mailInfo);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                // Failure shows the network error view, whose retry calls onNetRetry and so
                // repeats this request.
                showNetErrorView();
                BYMyToast.makeShortToast(ActivityMailByDeBang.this, byError.getMessage()).show();
            }

            // 解析失败时返回 null
            @Override
            protected MailByShunFengOrDeBangInfo parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    /**
     * Fetches the areas for the cityId chosen in the city picker; success opens the final picker.
     */
    private void loadAreas() {
        showLoading3();
        addressService.loadAreas(this, cityId, new BYBaseService.OnServiceRespListener<List<BYAddressArea>>() {
            @Override
            public void onSuccess(List<BYAddressArea> areas) {
                hideLoading();
                showAreaDialog(areas);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                showMessage(byError.getMessage());
            }
        });
    }

    /**
     * Only the region text and the submit button are registered, in setEvent. The NBS enter and
     * exit calls bracket the switch, so every path passes through both.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.simpleArea: // 简单地址
                // Each tap starts again from the province list, and the earlier picks are
                // overwritten step by step.
                loadProvinces();
                break;
            case R.id.submit: // 提交
                validateAndSubmit();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retrying from the error view repeats the initial load.
        loadMailInfo();
    }

    @Override
    protected void setEvent() {
        areaView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("德邦上门取件");
        phoneEdit.setPadding(0, 0, 0, 0);
        addressService = new BYAddressServiceImpl();
        loadMailInfo();
    }

    @Override
    protected void setLayout() {
        // The refund id comes from the "refund_id" extra written by start. setEvent and
        // setGlobalData use the views bound here.
        refundId = getIntent().getStringExtra("refund_id");
        inflateContent(R.layout.activity_mail_by_debang);
        setSwipeBackEnable(false);
        mailTipView = (TextView) findViewById(R.id.mailTip);
        nameEdit = (EditText) findViewById(R.id.name);
        phoneEdit = (PhoneEditText) findViewById(R.id.phoneNum);
        areaView = (TextView) findViewById(R.id.simpleArea);
        addressEdit = (EditText) findViewById(R.id.specificArea);
        submitView = findViewById(R.id.submit);
    }

    /**
     * 展示省份选择框
     */
    protected void showProvinceDialog(final List<BYAddressProvince> provinceList) {
        // Choosing a province stores its id and name and loads that province's cities at once.
        // City and area values from an earlier pick stay until they are replaced.
        provinceDialog = new BYAddressDialog(ct, "请选择省", provinceList,
                null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                provinceId = provinceList.get(position).getProvinceId();
                provinceName = provinceList.get(position).getProvinceName();
                loadCities();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        provinceDialog.setCanceledOnTouchOutside(true);
        provinceDialog.show();
    }

    /**
     * 展示区县的弹出框
     */
    protected void showAreaDialog(final List<BYAddressArea> areaList) {
        // The area choice is the last step: it stores the name and rebuilds the region label from
        // all three picks.
        areaDialog = new BYAddressDialog(ct, "请选择区县", areaList,
                null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                areaName = areaList.get(position).getAreaName();
                updateAreaText();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        areaDialog.setCanceledOnTouchOutside(true);
        areaDialog.show();
    }

    /**
     * 城市选择框
     */
    protected void showCityDialog(final List<BYAddressCity> cityList) {
        // Choosing a city stores its id and name, then loads the areas for that city.
        cityDialog = new BYAddressDialog(ct, "请选择市", cityList,
                null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                cityId = cityList.get(position).getCityId();
                cityName = cityList.get(position).getCityName();
                loadAreas();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        cityDialog.setCanceledOnTouchOutside(true);
        cityDialog.show();
    }

    /**
     * 跳转
     */
    public static void start(Activity activity, String refundId, int requestCode) {
        // Launches for a result; submitApply reports RESULT_OK after a successful post.
        Intent intent = new Intent(activity, ActivityMailByDeBang.class);
        intent.putExtra("refund_id", refundId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null model, as from a failed parse, leaves the form untouched. The tip is always set, but
     * when receiverInfo is null the other fields keep what they held.
     */
    private void fillForm(MailByShunFengOrDeBangInfo mailInfo) {
        if (mailInfo == null) {
            return;
        }
        // 填充寄件提醒
        if (!TextUtils.isEmpty(mailInfo.mailTip)) {
            mailTipView.setText(mailInfo.mailTip);
        } else {
            mailTipView.setText("");
        }
        MailByShunFengOrDeBangInfo.ReceiverInfo receiverInfo = mailInfo.receiverInfo;
        if (receiverInfo == null) {
            return;
        }
        // 姓名
        if (!TextUtils.isEmpty(receiverInfo.receiverName)) {
            // Like the tip, each field takes the server value or is cleared, so text from an
            // earlier load does not survive a reload that carries receiverInfo.
            nameEdit.setText(mailInfo.receiverInfo.receiverName);
        } else {
            nameEdit.setText("");
        }
        // 电话
        if (!TextUtils.isEmpty(mailInfo.receiverInfo.receiverPhone)) {
            phoneEdit.setText(mailInfo.receiverInfo.receiverPhone);
        } else {
            phoneEdit.setText("");
        }
        // 简单地址
        if (!TextUtils.isEmpty(mailInfo.receiverInfo.receiverArea)) {
            areaView.setText(mailInfo.receiverInfo.receiverArea);
        } else {
            areaView.setText("");
        }
        // 详细地址
        if (!TextUtils.isEmpty(mailInfo.receiverInfo.receiverAddress)) {
            addressEdit.setText(mailInfo.receiverInfo.receiverAddress);
        } else {
            addressEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // traced span.
        NBSTraceEngine.startTracing(ActivityMailByDeBang.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityMailByDeBang.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart, resume and start overrides wrap the super call in begin and end instrumentation
     * hooks and otherwise keep the default behaviour.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ActivityMailByDeBang.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ActivityMailByDeBang.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityMailByDeBang.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityMailByDeBang.class.getName());
        super.onStop();
    }
}
