/*
 * Lets the user create a new optometry record or edit an existing one, covering left and right
 * degree, a date, and name, organization, doctor and description fields. When the intent carries
 * an optometryId, setGlobalData loads the record from the server and onDataRefresh copies it into
 * the views; without one, the form starts from an empty OptometryStealthBean. Degrees are picked
 * through a popup backed by specList, which maps display names to ids, and dates through a date
 * popup. On save, validateInput copies the views back into stealthBean and flags missing fields.
 * submitOptometry then posts the bean with degree names converted back to ids, and finishes with
 * RESULT_OK on success.
 */
package com.melrovel.fu.activity.optometry;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.OptometryStealthBean;
import com.melrovel.fu.activity.optometry.view.dialog.DateChoosePopupWindow;
import com.melrovel.fu.activity.optometry.view.dialog.StealthDegreeChoosePopupWindow;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/account/optometry/edit")
@NBSInstrumented
public class OptometryEditActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled from the "optometryId" intent extra; null or empty means a new record is being
     * created.
     */
    @Autowired
    public String optometryId;

    /**
     * Form model shared by loading, validation and submission. It stays null until setGlobalData
     * creates it or a load succeeds. Its leftSph and rightSph hold spec ids when they come from
     * the server, but display names after validateInput.
     */
    private OptometryStealthBean stealthBean;

    private TextView saveButton;
    private TextView leftDegreeText;
    private TextView rightDegreeText;
    private View rootView;
    private View leftDegreeLayout;
    private View rightDegreeLayout;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText teacherEdit;
    private EditText stateEdit;
    private TextView timeText;
    private View timeLayout;
    private View nameLine;
    DateChoosePopupWindow dateChoosePopup;
    StealthDegreeChoosePopupWindow stealthDegreePopup;

    /**
     * Overwrites every bean field with the current view contents, so a loaded value the user did
     * not change is re-read from its view. The date text is stored as a millisecond string via
     * parseDateToMillis, or as "" when no date is shown.
     */
    private boolean validateInput(){
        if (stealthBean == null){
            stealthBean = new OptometryStealthBean();
        }
        stealthBean.leftSph =  leftDegreeText.getText().toString();
        stealthBean.rightSph =  rightDegreeText.getText().toString();
        stealthBean.optometryName =  nameEdit.getText().toString();
        stealthBean.doctorName =  teacherEdit.getText().toString();
        stealthBean.discriptionStr =  stateEdit.getText().toString();
        stealthBean.organizationName =  addressEdit.getText().toString();
        stealthBean.timeStr =  TextUtils.isEmpty(timeText.getText().toString()) ? "" : ""+DateChoosePopupWindow.parseDateToMillis(timeText.getText().toString(),"yyyy-MM-dd");

        // There is no early return: all three required checks run, so every missing field is
        // highlighted in one pass and any field that is now filled has its highlight cleared.
        boolean pass = true;
        // The placeholder text counts as missing, because setDegreeText shows it when no degree is
        // chosen.
        if (TextUtils.isEmpty(stealthBean.leftSph) || "请选择".equals(stealthBean.leftSph)){
            pass = false;
            leftDegreeLayout.setSelected(true);
        }else {
            leftDegreeLayout.setSelected(false);
        }

        if (TextUtils.isEmpty(stealthBean.rightSph) || "请选择".equals(stealthBean.rightSph)){
            pass = false;
            rightDegreeLayout.setSelected(true);
        }else {
            rightDegreeLayout.setSelected(false);
        }

        if (TextUtils.isEmpty(stealthBean.optometryName)){
            pass = false;
            // A missing name turns the underline red; a filled name restores the neutral line
            // color.
            nameLine.setBackgroundColor(this.getResources().getColor(R.color.color_f84242));
        }else {
            nameLine.setBackgroundColor(this.getResources().getColor(R.color.color_f4f4f4));
        }

        return pass;
    }

    /**
     * Fetches the record asynchronously. On success the response replaces stealthBean and
     * onDataRefresh fills the views. On failure, a non-empty server message is shown as a toast
     * and the form keeps whatever it already had.
     */
    public void loadOptometry(String optometryId){
        TextSignParams params = new TextSignParams();
        params.addParam("optometryId",optometryId);
        Net.postWithTag(API.OPTOMETRY_DETAIL, params, new GsonCallback2<OptometryStealthBean>(OptometryStealthBean.class) {
            @Override
            public void onSuccess(OptometryStealthBean response) {
                stealthBean = response;
                onDataRefresh();
            }

            @Override
            public void onFail(BYError ex) throws Exception {
                if (!TextUtils.isEmpty(ex.getMessage())){
                    BYMyToast.makeShortToast(OptometryEditActivity.this, ex.getMessage()).show();
                }
            }
        }, tag);
    }


    /**
     * Linear search of specList by display name; an unknown name yields "-1", the placeholder's
     * id. For example, "-100度" returns "-100", and the placeholder text also returns "-1" because
     * it matches the first entry.
     */
    public String specNameToId(String specName){
        for (int i=0;i<specList.size();i++){
            if (specList.get(i).specName.equals(specName)){
               return specList.get(i).specID;
            }
        }
        return "-1";
    }

    /**
     * Reverse of specNameToId; an unknown id yields the placeholder text.
     */
    public String specIdToName(String specId){
        for (int i=0;i<specList.size();i++){
            if (specList.get(i).specID.equals(specId)){
               return specList.get(i).specName;
            }
        }
        return "请选择";
    }

    List<SpecDetailInfo> specList;
    /**
     * Builds the degree choices: a placeholder with id "-1", then 97 entries that each add 25 to a
     * running id starting at -1225. Trace: the first id is -1200 and the last is -1225 + 97 × 25 =
     * 1200, so the ids run -1200, -1175 … 0 … 1200 and the list holds 98 entries. Every id is a
     * multiple of 25, so none collides with the placeholder id "-1".
     */
    public void initSpecList(){
        List<SpecDetailInfo> arrayList = new ArrayList<>();
        SpecDetailInfo placeholder = new SpecDetailInfo();
        placeholder.specName = "请选择";
        placeholder.specID = "-1";
        arrayList.add(placeholder);

        int startId = -1225;
        for (int i=0;i<=96;i++){
            SpecDetailInfo specDetailInfo = new SpecDetailInfo();
            startId = startId + 25;
            specDetailInfo.specID = ""+startId;
            // Names mirror the ids: 50 becomes "50度", 0 becomes "0度" and -75 becomes "-75度";
            // positive values carry no plus sign.
            if (startId>0){
                specDetailInfo.specName = ""+Math.abs(startId)+"度";
            }else if (startId== 0){
                specDetailInfo.specName = ""+0+"度";
            }else {
                specDetailInfo.specName = "-"+Math.abs(startId)+"度";
            }
            arrayList.add(specDetailInfo);
        }
        specList = arrayList;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeated taps are dropped; the exit hook is still called before returning, so
        // every enter call is paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()){
            case R.id.left_degree_layout:
                // The popup is tagged with the clicked layout's id. The degree listener set in
                // setGlobalData receives this id back and uses it to decide which side's text to
                // update.
                stealthDegreePopup.setType(R.id.left_degree_layout);
                // The current text is mapped to an id so the popup can preselect it; the
                // placeholder text maps to "-1".
                stealthDegreePopup.showAtLocation2(rootView,specList,specNameToId(leftDegreeText.getText().toString()));
                break;
            case R.id.right_degree_layout:
                stealthDegreePopup.setType(R.id.right_degree_layout);
                stealthDegreePopup.showAtLocation2(rootView,specList,specNameToId(rightDegreeText.getText().toString()));
                break;
            case R.id.time_layout:
                dateChoosePopup.setMode(R.id.time_eidt);
                // With no date shown yet, the picker opens at 2019-1-1; otherwise it opens at the
                // displayed date.
                dateChoosePopup.showAtTime(rootView,DateChoosePopupWindow.parseDateToMillis(TextUtils.isEmpty(timeText.getText().toString()) ? "2019-1-1":timeText.getText().toString(),"yyyy-MM-dd"));
                break;
            case R.id.optometry_save:
                // Only input that passes validation is submitted. The tracking event is recorded
                // right after the request is posted, not after it succeeds.
                if (validateInput()){
                    submitOptometry();
                    Utils.getBiUtils().getUbUtils().trackUb("contact _lens_optometry_page_click_save", null, this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one open popup, checking the degree popup first; the activity is
        // left only when neither popup is showing.
        if (stealthDegreePopup != null && stealthDegreePopup.isShowing()){
            stealthDegreePopup.dismiss();
        }else if (dateChoosePopup!=null &&dateChoosePopup.isShowing()){
            dateChoosePopup.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(OptometryEditActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keycode, OptometryEditActivity.class.getName());
        return super.onKeyDown(keycode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OptometryEditActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OptometryEditActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OptometryEditActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OptometryEditActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void setGlobalData() {
        // Reads optometryId from the intent again and picks the title: a new-record title when the
        // id is null or empty, and an edit title otherwise.
        setTitle(TextUtils.isEmpty(optometryId = getIntent().getStringExtra("optometryId"))?"新增验光单":"编辑验光单");

        if (!TextUtils.isEmpty(optometryId)){
            loadOptometry(optometryId);
        }else {
            // A new record gets an empty bean here, so validateInput and submitOptometry work on
            // an existing object in that case.
            stealthBean = new OptometryStealthBean();
        }
        // specList must exist before any degree text is set from a real id, since setDegreeText
        // looks names up in it.
        initSpecList();
        stealthDegreePopup = new StealthDegreeChoosePopupWindow(this,-1,-2,0);
        stealthDegreePopup.mode = 1;
        // Routes the picked id to the left or right degree text by comparing the popup's id with
        // each layout's view id.
        stealthDegreePopup.setOnDegreeChangedListener(((result, id) -> {
            if (id == leftDegreeLayout.getId()){
                setDegreeText(leftDegreeText,result);
            }else if (id == rightDegreeLayout.getId()){
                setDegreeText(rightDegreeText,result);
            }
        }));
        dateChoosePopup = new DateChoosePopupWindow(this,-1,-2,0);
        // The date popup's result string is shown directly; validateInput later parses it with the
        // pattern yyyy-MM-dd.
        dateChoosePopup.setOnDateChangedListener(((result, id) -> timeText.setText(result)));

    }

    @Override
    public void onDataRefresh() {
        if (stealthBean==null){
            return;
        }

        if (!TextUtils.isEmpty(stealthBean.leftSph)){
            setDegreeText(leftDegreeText,stealthBean.leftSph);
        }else {
            setDegreeText(leftDegreeText,"-1");
        }
        if (!TextUtils.isEmpty(stealthBean.rightSph)){
            setDegreeText(rightDegreeText,stealthBean.rightSph);
        }else {
            setDegreeText(rightDegreeText,"-1");
        }
        if (!TextUtils.isEmpty(stealthBean.optometryName)){
            nameEdit.setText(stealthBean.optometryName);
        }
        if (!TextUtils.isEmpty(stealthBean.organizationName)){
            addressEdit.setText(stealthBean.organizationName);
        }
        if (!TextUtils.isEmpty(stealthBean.discriptionStr)){
            stateEdit.setText(stealthBean.discriptionStr);
        }
        if (!TextUtils.isEmpty(stealthBean.doctorName)){
            teacherEdit.setText(stealthBean.doctorName);
        }
        // timeStr is read as epoch milliseconds and shown as yyyy-MM-dd in the default locale. A
        // non-numeric value throws, the exception is ignored, and the date text is left unchanged.
        try {
            if (!TextUtils.isEmpty(stealthBean.timeStr)){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                timeText.setText(dateFormat.format(new Date(Long.parseLong(stealthBean.timeStr))));
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_add_optometry);
        leftDegreeLayout = findViewById(R.id.left_degree_layout);
        rightDegreeLayout =findViewById(R.id.right_degree_layout);

        nameEdit =findViewById(R.id.name_eidt);
        addressEdit =findViewById(R.id.address_eidt);
        teacherEdit =findViewById(R.id.teacher_eidt);
        stateEdit =findViewById(R.id.state_eidt);
        nameLine =findViewById(R.id.name_line);
        saveButton =findViewById(R.id.optometry_save);

        leftDegreeText =findViewById(R.id.left_degree_text);
        setDegreeText(leftDegreeText,"-1");
        rightDegreeText =findViewById(R.id.right_degree_text);
        setDegreeText(rightDegreeText,"-1");
        rootView =findViewById(R.id.root);
        timeLayout =findViewById(R.id.time_layout);
        timeText =findViewById(R.id.time_eidt);

        // Each inserted chunk must consist only of ASCII letters, digits or CJK ideographs from
        // U+4E00 to U+9FA5; otherwise the whole chunk is replaced with "". For example, pasting
        // "ab1" is kept, but pasting "ab 1" inserts nothing because of the space. Deletions pass
        // an empty source, which fails the match, but replacing it with "" still deletes.
        // Returning null accepts the input as typed.
        InputFilter inputFilter = new InputFilter() {//仅允许输入字母、数字或汉字
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5]+");
                Matcher matcher = pattern.matcher(source.toString());
                if(!matcher.matches()){
                    return "";
                }
                return null;
            }
        };
        // The character filter runs first, then the length cap: 10 characters for name and doctor,
        // 30 for organization and 20 for description.
        nameEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(10)});
        teacherEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(10)});
        addressEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(30)});
        stateEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(20)});
    }

    @Override
    protected void setEvent() {
        leftDegreeLayout.setOnClickListener(this);
        rightDegreeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Posts the validated form, adding optometryId only when editing, so a new record is sent
     * without it. Degree names are converted back to ids; for example, "150度" is sent as "150".
     */
    public void submitOptometry(){
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(optometryId)){
            params.addParam("optometryId",optometryId);
        }
        params.addParam("leftSph",specNameToId(stealthBean.leftSph));
        params.addParam("rightSph",specNameToId(stealthBean.rightSph));
        params.addParam("organizationName",stealthBean.organizationName);
        params.addParam("doctorName",stealthBean.doctorName);
        params.addParam("discriptionStr",stealthBean.discriptionStr);
        params.addParam("optometryName",stealthBean.optometryName);
        try {
            // timeStr is sent when it is empty or a positive number. "0", negative values and text
            // that fails to parse are left out, because the parse exception is caught.
            if (TextUtils.isEmpty(stealthBean.timeStr) || Long.parseLong(stealthBean.timeStr) > 0){
                params.addParam("timeStr",stealthBean.timeStr);
            }
        }catch (Exception e){
        }

        Net.postWithTag(API.OPTOMETRY_SAVE, params, new GsonCallback2<OptometryStealthBean>(OptometryStealthBean.class) {
            @Override
            public void onSuccess(OptometryStealthBean response) {
                // On success, the screen reports RESULT_OK to its caller and closes; on failure,
                // it only shows a non-empty server message.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError ex) throws Exception {
                if (!TextUtils.isEmpty(ex.getMessage())){
                    BYMyToast.makeShortToast(OptometryEditActivity.this, ex.getMessage()).show();
                }
            }
        }, tag);
    }

    /**
     * An id of "-1" shows the placeholder at 12sp. Any other id is looked up in specList and shown
     * at 14sp, and an unknown id also falls back to the placeholder text, but at 14sp.
     */
    public void setDegreeText(TextView textView,String id){
        if ("-1".equals(id)){
            textView.setText("请选择");
            textView.setTextSize(12);
        }else {
            textView.setText(""+specIdToName(id));
            textView.setTextSize(14);
        }
    }
}
