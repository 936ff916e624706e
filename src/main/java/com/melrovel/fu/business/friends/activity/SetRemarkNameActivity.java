/*
 * Edits the remark name for one friend, found by friendId, which the router injects. setGlobalData
 * injects the arguments, adds a watcher that filters input and turns the done button on or off,
 * and loads the current remark into the field and into originalName. Tapping done saves the
 * trimmed text, puts the saved name into the result intent and closes the screen. Back, from the
 * key or from the title bar, compares the text with originalName and offers to save or discard
 * unsaved edits.
 */
package com.melrovel.fu.business.friends.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.RemarkNameModel;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * Description: 设置备注名
 */
@Route(path = "/friend/moment/setRemark")
@NBSInstrumented
public class SetRemarkNameActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled by ARouter.inject in setGlobalData, which runs before loadRemarkName reads it.
     */
    @Autowired
    public String friendId;

    private EditText nameEdit;
    private TextView doneButton;
    /**
     * Last remark loaded from the server. It stays "" until a non-empty one arrives, and
     * onBackPressed compares the trimmed text against it.
     */
    private String originalName = "";

    /**
     * 设置备注名
     */
    private void saveRemarkName(String remarkName) {
        showLoading3();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("friendId", friendId);
        textSignParams.put("remarkName", remarkName);
        Net.postWithTag(API.SET_REMARK_NAME, textSignParams, new GsonCallback2<RemarkNameModel>(RemarkNameModel.class) {

            @Override
            public void onSuccess(RemarkNameModel remarkNameModel) {
                hideLoading();
                // The server's returned name goes into the launching intent, which becomes the
                // result data for the caller.
                getIntent().putExtra("remarkName", remarkNameModel.remarkName);
                setResult(RESULT_OK, getIntent());
                // Clearing the field first makes onBackPressed take its empty-text branch, so the
                // screen closes without the save prompt.
                nameEdit.setText("");
                onBackPressed();
            }

            @Override
            public void onFail(BYError yfError) {
                hideLoading();
                // A toast appears only when the error has a non-empty message; otherwise the
                // failure is silent.
                if (yfError != null && !TextUtils.isEmpty(yfError.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), yfError.getMessage()).show();
                }
            }

        }, getNetTag());
    }

    /**
     * 请求备注名
     */
    private void loadRemarkName() {
        showLoading3();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("friendId", friendId);
        Net.postWithTag(API.GET_REMARK_NAME, textSignParams, new GsonCallback2<RemarkNameModel>(RemarkNameModel.class) {

            @Override
            public void onSuccess(RemarkNameModel remarkNameModel) {
                hideLoading();
                // An empty or missing remark leaves the field blank and originalName as "".
                if (remarkNameModel != null && !TextUtils.isEmpty(remarkNameModel.remarkName)) {
                    nameEdit.setText(remarkNameModel.remarkName);
                    // Places the cursor after the loaded text.
                    nameEdit.setSelection(remarkNameModel.remarkName.length());
                    originalName = remarkNameModel.remarkName;
                }
            }

            @Override
            public void onFail(BYError yfError) {
                hideLoading();
            }

        }, getNetTag());
    }

    @Override
    public void onBackPressed() {
        // Closes without asking when the trimmed text is empty or equals originalName. Otherwise a
        // two-button dialog offers to discard or to save.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || nameEdit.getText().toString().trim().equals(originalName)) {
            super.onBackPressed();
        } else {
            PromptManager.showNoTitleTwoButtonListenerDialog(this, "保存本次编辑？", "不保存",
                    (PromptManager.OnDialogButtonClickListener) dialog -> {
                            dialog.dismiss();
                            super.onBackPressed();
                    },
                    "保存",
                    (PromptManager.OnDialogButtonClickListener) dialog -> {
                        dialog.dismiss();
                        // Saving goes through performClick, so it passes the same throttle and
                        // empty check as a real tap.
                        doneButton.performClick();
                    }
            ).show();

        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // A blank name is not saved, but the tracking call below still runs.
        if (v.getId() == R.id.text_done) {
            String remarkName = nameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(remarkName)) {
                saveRemarkName(remarkName);
            }
            //点击完成数据上报
            Utils.getBiUtils().getUbUtils().trackUb("remark_accomplish", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
        }
        
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    protected void setEvent() {
        doneButton.setOnClickListener(this);
        // The title bar back button goes through the same unsaved-edit check as the back key.
        getTitleBar().getImgBtnBack().setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void setGlobalData() {
        // Injection must come first because loadRemarkName sends friendId.
        ARouter.getInstance().inject(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // If filtering changes the text, setText fires this watcher again. The second pass
                // finds the text already equal and stops. For example "a b!" becomes "ab", with
                // the cursor at the end.
                String text = nameEdit.getText().toString();
                CharSequence charSequence = filterRemarkInput(s);
                if (charSequence != null && !text.equals(charSequence.toString())) {
                    nameEdit.setText(charSequence.toString());
                    nameEdit.setSelection(charSequence.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Done is enabled only while the text has non-space content.
                if (s.toString().trim().isEmpty()) {
                    doneButton.setEnabled(false);
                } else {
                    doneButton.setEnabled(true);
                }
            }
        });
        nameEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Editor action id 6 acts like tapping done and consumes the event; other actions fall
            // through.
            if (6 == actionId) {
                doneButton.performClick();
                return true;
            } else {
                return false;
            }
        });
        loadRemarkName();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_set_remark_name);
        setTitle("设置备注名");
        getTitleBar().setDividerShow(false);
        doneButton = findViewById(R.id.text_done);
        nameEdit = findViewById(R.id.edit_name);
        // Done starts disabled until the watcher sees non-blank text.
        doneButton.setEnabled(false);
    }

    private CharSequence filterRemarkInput(CharSequence source) {

        if (source.length() < 1) {
            return null;
        }

        char[] v = source.toString().toCharArray();

        char[] temp = new char[v.length];

        // The pattern allows CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters, underscore
        // and hyphen.
        Pattern p = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_-]{0,}$");
        // 正则表达式逐字判断, 不支持emoji等特殊字符
        int l = 0;
        // Each char is tested alone, so both surrogate halves of an emoji fail the pattern and are
        // dropped.
        for (int i = 0; i < v.length; i++) {
            Matcher m = p.matcher(String.valueOf(v[i]));
            if (v[i] != ' ' && m.matches()) {
                temp[l] = v[i];
                l++;
            }
        }
        return String.valueOf(temp).trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle and key overrides from here down only wrap the base class calls with
        // performance-monitoring hooks.
        NBSTraceEngine.startTracing(SetRemarkNameActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SetRemarkNameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SetRemarkNameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SetRemarkNameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SetRemarkNameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SetRemarkNameActivity.class.getName());
        super.onStop();
    }
}
