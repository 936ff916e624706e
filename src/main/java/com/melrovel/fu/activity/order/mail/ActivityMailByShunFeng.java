/*
 * Lets the user book a courier pickup for the return of the refund given by refundId, with sending
 * it by post themselves as the fallback. At start, loadMailInfo posts to API.refundMailInfo, and
 * fillForm prefills the receiver fields, the tip, the pickup time options and which mail options
 * show. The area label is built by three chained dialogs: the province click stores provinceId and
 * loads cities, and the city click stores cityId and loads areas. Submitting runs in order:
 * validateAndSubmit checks the fields locally, checkShunFengSupport asks the server about the
 * address, and only then does submitApply post. Success from this screen or from the self-mail
 * screen returns RESULT_OK to the caller.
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
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.apply_refund.ShunFengTimeShowView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.model.SuccessfulModel;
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
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 顺丰上门取件
 */
@NBSInstrumented
public class ActivityMailByShunFeng extends TitleBarActivity implements View.OnClickListener {

    /**
     * Read from the "refund_id" extra in setLayout and sent as refundID in every request; when
     * empty, loading and submitting stop with a toast.
     */
    private String refundId;
    private TextView mailTipView;
    private EditText receiverNameEdit;
    private PhoneEditText receiverPhoneEdit;
    private TextView areaView;
    private EditText addressEdit;
    private TextView immediateTab;
    private TextView orderTimeTab;
    private ShunFengTimeShowView immediateTimeView;
    private ShunFengTimeShowView orderTimeView;
    private View mailBySelfView;
    private View mailByShunFengView;
    /**
     * Time of the last submit tap that got past the debounce in validateAndSubmit.
     */
    private long lastClickTime;
    private Dialog provinceDialog;
    private Dialog cityDialog;
    private Dialog areaDialog;
    /**
     * Picked-area state written by the dialog clicks: provinceId feeds loadCities, cityId feeds
     * loadAreas, and the three names are joined by updateAreaText.
     */
    private String areaName;
    private String cityName;
    private String cityId;
    private String provinceName;
    private String provinceId;
    /**
     * Days offered for a scheduled pickup, replaced by showTimeOptions; it stays null until mail
     * info loads, and onTimeSelected ignores picks while it is null.
     */
    private List<ExpressTimeBean> expressTimes;
    private BYAddressServiceI addressService;
    
    /**
     * Uses startActivityForResult so the caller learns of a successful submission through
     * RESULT_OK.
     */
    public static void launch(Activity activity, String refundId, int requestCode){
        Intent intent = new Intent(activity, ActivityMailByShunFeng.class);
        intent.putExtra("refund_id", refundId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code that onClick passes to ActivityMailBySelf.start, so when the
        // self-mail screen succeeds this screen passes RESULT_OK on and closes too.
        if(requestCode == 10001 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //返回时先隐藏时间选取dialog
        if (SFExpressTimePickDialog.hideIfShowing(this)) {
            // hideIfShowing returned true, so this back press only closed the picker and the
            // screen stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void setLayout() {
        // refundId is read here, before the views are bound, and every request in this class reads
        // it.
        refundId = getIntent().getStringExtra("refund_id");
        inflateContent(R.layout.activity_mail_by_shunfeng);
        setSwipeBackEnable(false);
        mailTipView = (TextView) findViewById(R.id.mailTip);
        receiverNameEdit = (EditText) findViewById(R.id.name);
        receiverPhoneEdit = (PhoneEditText) findViewById(R.id.phoneNum);
        areaView = (TextView) findViewById(R.id.simpleArea);
        addressEdit = (EditText) findViewById(R.id.specificArea);
        immediateTab = (TextView) findViewById(R.id.immediatelyQuJian);
        orderTimeTab = (TextView) findViewById(R.id.orderTimeQuJian);
        immediateTimeView = (ShunFengTimeShowView) findViewById(R.id.immediatelyTimeShowView);
        orderTimeView = (ShunFengTimeShowView) findViewById(R.id.orderTimeShowView);
        mailBySelfView = findViewById(R.id.mailBySelfView);
        mailByShunFengView = findViewById(R.id.mailByShunFengView);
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
    protected void setGlobalData() {
        setTitle("顺丰上门取件");
        receiverPhoneEdit.setPadding(0, 0, 0, 0);
        // Only the scheduled view gets an arrow because only orderTimeView has a click listener
        // (set in setEvent); the immediate time cannot be changed.
        immediateTimeView.setArrowVisible(false);
        orderTimeView.setArrowVisible(true);
        // Created here so it exists before the area label can be tapped and loadProvinces uses it.
        addressService = new BYAddressServiceImpl();
        loadMailInfo();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry comes from the error view that loadMailInfo's onFail shows, so the same first load
        // is run again.
        loadMailInfo();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks bracket the whole switch, and every case ends in break so the
        // exit hook always runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.simpleArea:
                loadProvinces();
                break;
            case R.id.immediatelyQuJian:
                selectImmediateTab();
                break;
            case R.id.orderTimeQuJian:
                selectOrderTimeTab();
                break;
            case R.id.orderTimeShowView:
                // Passes whatever expressTimes holds right now, possibly null before info loads;
                // the pick is routed to the private onTimeSelected, which checks it.
                SFExpressTimePickDialog.show(this, expressTimes, new SFExpressTimePickDialog.TimePickDialogListener() {
                    @Override
                    public void onTimeSelected(int dayIndex, int timeIndex) {
                        ActivityMailByShunFeng.this.onTimeSelected(dayIndex, timeIndex);
                    }
                });
                break;
            case R.id.mailBySelfView:
                // Uses request code 10001, which onActivityResult matches to close this screen
                // when the self-mail flow succeeds.
                ActivityMailBySelf.start(this, refundId, "1", 10001);
                break;
            case R.id.mailByShunFengView:
                validateAndSubmit();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Ignores picks while no days are loaded or when dayIndex is past the list; with 3 days,
     * dayIndex 3 is dropped and the shown time stays. timeIndex is passed to the view unchecked.
     */
    private void onTimeSelected(int dayIndex, int timeIndex) {
        if (expressTimes == null || dayIndex >= expressTimes.size()) {
            return;
        }
        orderTimeView.setExpressTime(expressTimes.get(dayIndex), timeIndex);
    }
    
    /**
     * First link of the area chain: every loader shows the loading view, hides it on either
     * outcome, and on success opens a dialog whose click starts the next loader.
     */
    private void loadProvinces(){
        showLoading3();
        addressService.loadProvinces(this, new BYBaseService.OnServiceRespListener<List<BYAddressProvince>>() {
            
            @Override
            public void onSuccess(List<BYAddressProvince> result) {
                hideLoading();
                showProvinceDialog(result);
            }
            
            @Override
            public void onFail(BYError error) {
                hideLoading();
                showMessage(error.getMessage());
            }
        });
    }
    
    private void loadCities(){
        showLoading3();
        // Needs provinceId, which the province dialog click sets just before calling this.
        addressService.loadCities(this, provinceId, new BYBaseService.OnServiceRespListener<List<BYAddressCity>>() {
            
            @Override
            public void onSuccess(List<BYAddressCity> result) {
                hideLoading();
                showCityDialog(result);
            }
            
            @Override
            public void onFail(BYError error) {
                hideLoading();
                showMessage(error.getMessage());
            }
        });
    }
    
    private void loadAreas(){
        showLoading3();
        // Needs cityId, which the city dialog click sets just before calling this.
        addressService.loadAreas(this, cityId, new BYBaseService.OnServiceRespListener<List<BYAddressArea>>() {
            
            @Override
            public void onSuccess(List<BYAddressArea> result) {
                hideLoading();
                showAreaDialog(result);
            }
            
            @Override
            public void onFail(BYError error) {
                hideLoading();
                showMessage(error.getMessage());
            }
        });
    }

    protected void showProvinceDialog(final List<BYAddressProvince> provinces) {
        provinceDialog = new BYAddressDialog(ct, "请选择省", provinces, null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Both id and name are taken from the same list entry, so the next load and the
                // label agree.
                provinceId = provinces.get(position).getProvinceId();
                provinceName = provinces.get(position).getProvinceName();
                loadCities();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        provinceDialog.setCanceledOnTouchOutside(true);
        provinceDialog.show();
    }

    protected void showCityDialog(final List<BYAddressCity> cities) {
        cityDialog = new BYAddressDialog(ct, "请选择市", cities, null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                cityId = cities.get(position).getCityId();
                cityName = cities.get(position).getCityName();
                loadAreas();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        cityDialog.setCanceledOnTouchOutside(true);
        cityDialog.show();
    }

    protected void showAreaDialog(final List<BYAddressArea> areas) {
        areaDialog = new BYAddressDialog(ct, "请选择区县", areas, null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Only the name is kept for the area level; the label is then rebuilt from all
                // three stored names.
                areaName = areas.get(position).getAreaName();
                updateAreaText();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        areaDialog.setCanceledOnTouchOutside(true);
        areaDialog.show();
    }
    
    /**
     * Joins the names with two spaces, dropping the city when cityName is exactly "市辖区" or "县";
     * for example province "P", city "县" and area "Q" give "P  Q". This label is what gets checked
     * and submitted as receiverArea.
     */
    private void updateAreaText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(provinceName);
        stringBuilder.append("  ");
        if(!cityName.equals("市辖区") && !cityName.equals("县")){
            stringBuilder.append(cityName);
            stringBuilder.append("  ");
        }
        stringBuilder.append(areaName);
        areaView.setText(stringBuilder.toString());
    }
    
    /**
     * The two tabs keep exactly one time view visible, and both submit paths read the time from
     * whichever view is visible, so visibility records the chosen pickup mode.
     */
    private void selectImmediateTab(){
        immediateTab.setSelected(true);
        orderTimeTab.setSelected(false);
        
        immediateTimeView.setVisibility(View.VISIBLE);
        orderTimeView.setVisibility(View.GONE);
    }

    private void selectOrderTimeTab(){
        immediateTab.setSelected(false);
        orderTimeTab.setSelected(true);

        immediateTimeView.setVisibility(View.GONE);
        orderTimeView.setVisibility(View.VISIBLE);
    }
    
    /**
     * First load, which fills the whole form. On failure it shows the net error view that leads to
     * onNetRetry. A parse exception makes parseJson return null, and fillForm then does nothing.
     */
    private void loadMailInfo() {
        if(TextUtils.isEmpty(refundId)){
            BYMyToast.makeShortToast(this, "退款id为空").show();
            return;
        }
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", String.valueOf(refundId));
        params.put("returnType", "1");
        Net.postWithTag(API.refundMailInfo, params, new GsonCallback<MailByShunFengOrDeBangInfo>(MailByShunFengOrDeBangInfo.class) {
            
            @Override
            public void onSuccess(MailByShunFengOrDeBangInfo t) {
                hideLoading();
                hideNetErrorView();
                fillForm(t);
            }
            
            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(ActivityMailByShunFeng.this, error.getMessage()).show();
            }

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
     * Sends the same request as loadMailInfo but only refreshes the time options, leaving typed
     * fields and the error view untouched; submitApply calls it for its second group of error
     * codes.
     */
    private void reloadMailInfo(){
        if(TextUtils.isEmpty(refundId)){
            BYMyToast.makeShortToast(this, "退款id为空").show();
            return;
        }
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", String.valueOf(refundId));
        params.put("returnType", "1");
        Net.postWithTag(API.refundMailInfo, params, new GsonCallback<MailByShunFengOrDeBangInfo>(MailByShunFengOrDeBangInfo.class) {
            
            @Override
            public void onSuccess(MailByShunFengOrDeBangInfo t) {
                hideLoading();
                if(t != null){
                    showTimeOptions(t);
                }
            }
            
            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(ActivityMailByShunFeng.this, error.getMessage()).show();
            }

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
     * The immediate view always shows currentTime at slot 0, and the scheduled view is reset to
     * the first slot of the first day. If appointTime is null or empty, the guard in
     * onTimeSelected leaves the scheduled view as it was.
     */
    private void showTimeOptions(MailByShunFengOrDeBangInfo info) {
        immediateTimeView.setExpressTime(info.currentTime, 0);
        expressTimes = info.appointTime;
        onTimeSelected(0, 0);
    }

    /**
     * Empty server values clear their fields rather than keep old text. A null receiverInfo
     * returns after the tip, before the time options and the tab are set.
     */
    private void fillForm(MailByShunFengOrDeBangInfo info) {
        if(info == null){
            return;
        }
        if(!TextUtils.isEmpty(info.mailTip)){
            mailTipView.setText(info.mailTip);
        }else{
            mailTipView.setText("");
        }
        if(info.receiverInfo == null){
            return;
        }
        if(!TextUtils.isEmpty(info.receiverInfo.receiverName)){
            receiverNameEdit.setText(info.receiverInfo.receiverName);
        }else{
            receiverNameEdit.setText("");
        }
        if(!TextUtils.isEmpty(info.receiverInfo.receiverPhone)){
            receiverPhoneEdit.setText(info.receiverInfo.receiverPhone);
        }else{
            receiverPhoneEdit.setText("");
        }
        if(!TextUtils.isEmpty(info.receiverInfo.receiverArea)){
            areaView.setText(info.receiverInfo.receiverArea);
        }else{
            areaView.setText("");
        }
        if(!TextUtils.isEmpty(info.receiverInfo.receiverAddress)){
            addressEdit.setText(info.receiverInfo.receiverAddress);
        }else{
            addressEdit.setText("");
        }
        // Only the exact value "1" hides the self-mail option; null or any other value shows both
        // options.
        if("1".equals(info.receiverInfo.supportSFDelivery)){
            setShunFengAvailable(true);
        }else{
            setShunFengAvailable(false);
        }
        showTimeOptions(info);
        // The immediate tab is the default after each full load.
        selectImmediateTab();
    }
    
    /**
     * The pickup button is visible either way; false only brings back the self-mail option next to
     * it.
     */
    private void setShunFengAvailable(boolean available){
        if(available){
            mailBySelfView.setVisibility(View.GONE);
            mailByShunFengView.setVisibility(View.VISIBLE);
        }else{
            mailBySelfView.setVisibility(View.VISIBLE);
            mailByShunFengView.setVisibility(View.VISIBLE);
        }
    }
    
    private void checkShunFengSupport(){
        // The area and address checks are repeated here, so this call is guarded even without
        // validateAndSubmit.
        if(TextUtils.isEmpty(areaView.getText().toString())){
            BYMyToast.makeShortToast(this, "请选择省市区").show();
            return;
        }
        if(TextUtils.isEmpty(addressEdit.getText().toString())){
            BYMyToast.makeShortToast(this, "请填写具体地址").show();
            return;
        }
        BaseParams params = new MelrovelTextParams();
        // The trimmed label and address are joined without a separator, for example "P  Q" and
        // "Road 1" give "P  QRoad 1".
        params.put("senderAddress", areaView.getText().toString().trim() + addressEdit.getText().toString().trim());
        params.put("refundID", refundId);
        // No loading view is shown for this check; submitApply shows its own once the address is
        // accepted.
        Net.postWithTag(API.checkShunFengSupport, params, new GsonCallback<SupportShunFengModel>(SupportShunFengModel.class){

            @Override
            public void onSuccess(SupportShunFengModel t) {
                hideNetErrorView();
                // Only the exact value "1" counts as supported; a null model, for example after a
                // parse failure, is treated as unsupported and offers self-mail.
                if(t != null && "1".equals(t.isSupport)){
                    setShunFengAvailable(true);
                    submitApply();
                }else{
                    BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "您提交的地址暂不支持上门取件,请修改地址或者自行邮寄").show();
                    setShunFengAvailable(false);
                }
            }

            @Override
            public void onFail(BYError error) {
                BYMyToast.makeShortToast(ActivityMailByShunFeng.this, error.getMessage()).show();
            }

            @Override
            protected SupportShunFengModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }
    
    /**
     * Reads the fields again rather than taking the values validateAndSubmit checked; the result
     * is the same because nothing runs in between except the support request.
     */
    private void submitApply(){
        String receiverName = receiverNameEdit.getText().toString().trim();
        String receiverPhone = receiverPhoneEdit.getTrimedText().toString().trim();
        String receiverArea = areaView.getText().toString().trim();
        String receiverAddress = addressEdit.getText().toString().trim();
        
        String takeTime = null;
        // Picks the time the same way validateAndSubmit did, from whichever time view is visible.
        if(orderTimeView.getVisibility() == View.VISIBLE){
            takeTime = orderTimeView.getTimeStr();
        }else{
            takeTime = immediateTimeView.getTimeStr();
        }
        
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("refundID", String.valueOf(refundId));
        params.put("receiverName", receiverName);
        params.put("receiverPhone", receiverPhone);
        params.put("receiverArea", receiverArea);
        params.put("receiverAddress", receiverAddress);
        params.put("takeTime", takeTime);
        Net.postWithTag(API.submitShunFengMail, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            
            @Override
            public void onSuccess(SuccessfulModel t) {
                hideLoading();
                BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "提交成功,请等待顺丰上门取件").show();
                setResult(RESULT_OK);
                finish();
            }
            
            @Override
            public void onFail(BYError error) {
                hideLoading();
                // The first group of codes shows a fixed message and brings back the self-mail
                // option. The second group shows the server message and reloads the time options
                // while keeping what the user typed. Any other non-null error only shows its
                // message, and a null error shows nothing.
                if (error != null && (error.getCode() == 300010 || error.getCode() == 300012 || error.getCode() == 300013
                        || error.getCode() == 300015 || error.getCode() == 300016)) {
                    BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "提交失败,请稍候再试或自行邮寄商品").show();
                    setShunFengAvailable(false);
                }else if(error != null && 
                        (error.getCode()==300024 || error.getCode()==300023)){
                    BYMyToast.makeShortToast(ActivityMailByShunFeng.this, error.getMessage()).show();
                    reloadMailInfo();
                }else if(error != null){
                    BYMyToast.makeShortToast(ActivityMailByShunFeng.this, error.getMessage()).show();
                }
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
    
    /**
     * Checks run in order and the first failure shows its toast and stops. If all pass, the
     * request chain starts with the support check.
     */
    private void validateAndSubmit() {
        // Taps less than 500 ms apart are dropped; taps at 1000 and 1300 ms keep only the first.
        // Math.abs also drops a tap when the clock has moved back by under 500 ms.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            return ;
        }
        // Updated before validation, so a tap that then fails a check still starts a new 500 ms
        // window.
        lastClickTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(refundId)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "单号id为空").show();
            return;
        }
        String receiverName = receiverNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(receiverName)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "请输入收件人姓名").show();
            return;
        }
        String receiverPhone = receiverPhoneEdit.getTrimedText().toString().trim();
        if (TextUtils.isEmpty(receiverPhone)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "请输入手机号").show();
            return;
        }
        // The phone must be exactly 11 digits; for example "1380013800" has 10 and is rejected,
        // and so is any value with a letter or symbol.
        if (receiverPhone.length() != 11 || !TextUtils.isDigitsOnly(receiverPhone)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "手机号格式错误,请重新输入").show();
            return;
        }
        String receiverArea = areaView.getText().toString().trim();
        if (TextUtils.isEmpty(receiverArea)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "请选择所在地区").show();
            return;
        }
        String receiverAddress = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(receiverAddress)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "请输入详细地址").show();
            return;
        }
        String takeTime = null;
        // Uses the same visible-view rule as submitApply, so the time checked here is the time
        // that will be sent.
        if(orderTimeView.getVisibility() == View.VISIBLE){
            takeTime = orderTimeView.getTimeStr();
        }else{
            takeTime = immediateTimeView.getTimeStr();
        }
        if (TextUtils.isEmpty(takeTime)) {
            BYMyToast.makeShortToast(ActivityMailByShunFeng.this, "请选择取件时间").show();
            return;
        }
        //检查是否支持上门取件
        checkShunFengSupport();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup is timed; the matching end
        // hook runs after it.
        NBSTraceEngine.startTracing(ActivityMailByShunFeng.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key with the class name, then leaves handling to the base class, including the
        // back key that reaches onBackPressed.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ActivityMailByShunFeng.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin and end hooks wrap super.onRestart so the restart is measured.
        NBSAppInstrumentation.activityRestartBeginIns(ActivityMailByShunFeng.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // The begin and end hooks wrap super.onResume so the resume is measured.
        NBSAppInstrumentation.activityResumeBeginIns(ActivityMailByShunFeng.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the state monitor before super runs and ends the start measurement
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(ActivityMailByShunFeng.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the state monitor before the base class stops the screen.
        NBSApplicationStateMonitor.getInstance().activityStopped(ActivityMailByShunFeng.class.getName());
        super.onStop();
    }
}
