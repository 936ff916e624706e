/*
 * Debug settings screen that reads and writes developer toggles through SharedPrefConfig:
 * mini-program test and preview switches, an HTTP DNS switch, a choice of test mini-program id, a
 * URL launcher, a React Native debug host and component launcher, uuid reset, logout, and build
 * and hot-package version display. setLayout binds the views, setEvent registers the activity as
 * the click and checked-change listener, and setGlobalData loads stored values into the widgets.
 * onClick dispatches by view id after a ReClickHelper throttle check, and onCheckedChanged
 * persists each switch by id. Toggling the test switch rebuilds the radio list of test ids.
 */
package com.melrovel.fu.activity;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.packagerconnection.PackagerConnectionSettings;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;

@NBSInstrumented
public class SecretSettingsActivity extends TitleBarActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView uuidText;
    private Switch miniTestSwitch;
    private Switch miniPreviewSwitch;
    private EditText urlInput;
    private RadioGroup keysContainer;
    private TextView buildVersionCodeText;
    private TextView buildVersionNameText;
    private TextView buildTimeText;
    private TextView buildTypeText;
    private Switch httpDnsSwitch;
    private Button logoutButton;
    private TextView hotVersionText;

    private EditText rnHostInput;
    private EditText rnComponentInput;
    private Button openRnPageButton;

    /**
     * Written back to preferences when no test id is stored; it is one of appIdMap's values, so a
     * radio starts checked.
     */
    private static String defaultAppId = "MINI_PROGRAM_ID_1";
    /**
     * Maps each radio label to the id that gets stored. HashMap iteration order is unspecified, so
     * radio order is not fixed.
     */
    private static HashMap<String,String> appIdMap = new HashMap<>();

    static {
        appIdMap.put("白羊座小程序", "MINI_PROGRAM_ID_1");
        appIdMap.put("双子座小程序", "MINI_PROGRAM_ID_2");
        appIdMap.put("摩羯座小程序", "MINI_PROGRAM_ID_3");
    }

    private void openGoodsWeb() {
        // Accepts only http and https links, unlike openUrl, which also routes the app scheme.
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "请输入链接", Toast.LENGTH_SHORT).show();
        } else if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            Toast.makeText(this, "请输入正确的链接", Toast.LENGTH_SHORT).show();
        } else {
            GoodsWebDescContainerActivity.start(this, url);
        }
    }

    private void openRnPage(){
        String host = rnHostInput.getText().toString().trim();
        String component = rnComponentInput.getText().toString().trim();

        // The host is stored under the default-preferences key that React Native's
        // PackagerConnectionSettings reads, which initDebugHints later shows as the hint.
        if (!StringUtils.isEmpty(host)){
            // 设置 host
            PreferenceManager.getDefaultSharedPreferences(MelrovelApplication.getAppContext()).edit()
                    .putString("debug_http_host", host).apply();
        }

        // A typed component is persisted; empty input falls back to the hint, which initDebugHints
        // sets to the last stored component when there is one.
        if (!StringUtils.isEmpty(component)){
            SharedPrefConfig.getInstance(this).setDebugRnComponentName(component);
        } else {
            // 设置默认值
            component = rnComponentInput.getHint().toString().trim();
        }

        // Uri.encode keeps the name a single query value; for example "My Page" becomes
        // "My%20Page".
        String scheme = "melrovel://RN/container/page?debugRNComponentName=" + Uri.encode(component);

        Utils.getRouterUtils().openUrl(this, scheme);
    }

    /**
     * Routes by prefix: http or https opens the web container, the app scheme goes to the router,
     * and anything else shows an error toast.
     */
    private void openUrl() {
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "请输入链接", Toast.LENGTH_SHORT).show();
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Utils.getRouterUtils().openWeb(this, url);
        } else if (url.startsWith("melrovel://")){
            Utils.getRouterUtils().openUrl(this, url);
        }else {
            Toast.makeText(this, "请输入正确的链接", Toast.LENGTH_SHORT).show();
        }
    }

    private void invalidateUuid() {
        // Reads the uuid back after the reset so the text matches the new value.
        Utils.getBiUtils().resetUuid();
        showUuid();
    }


    private void showHotVersion(){
        // null2Length0 makes a missing version show as empty instead of "null".
        String version = StringUtils.null2Length0(RNConfig.appVersion);
        hotVersionText.setText("当前热包版本号：" + version);
    }

    private void initDebugHints(){
        // The host hint comes from the current debug server setting; the component hint is
        // replaced only when a component was saved.
        PackagerConnectionSettings connectionSettings = new PackagerConnectionSettings(MelrovelApplication.getApplication());
        rnHostInput.setHint(connectionSettings.getDebugServerHost());
        String component = SharedPrefConfig.getInstance(this).getDebugRnComponentName();
        if (!StringUtils.isEmpty(component)){
            rnComponentInput.setHint(component);
        }
    }

    private void showUuid() {
        String uuid = Utils.getBiUtils().getUuid();
        uuidText.setText(uuid);
    }

    private void refreshKeyRadios() {
        // Test mode off hides the radio group; test mode on rebuilds it from scratch.
        boolean isMiniUseTest = SharedPrefConfig.getInstance(this).isWechatMiniUseTest();
        if (!isMiniUseTest) {
            keysContainer.setVisibility(View.GONE);
        } else {
            keysContainer.setVisibility(View.VISIBLE);

            String wechatId = SharedPrefConfig.getInstance(this).getWechatMiniTestId();
            // An empty stored id is replaced by defaultAppId and persisted, so the matching radio
            // is checked on first use.
            if (TextUtils.isEmpty(wechatId)) {
                wechatId = defaultAppId;
                SharedPrefConfig.getInstance(this).setWechatMiniTestId(wechatId);
            }

            // Clearing first prevents duplicate radios, because this method runs again on every
            // test-switch toggle.
            keysContainer.removeAllViews();
            for (String key : appIdMap.keySet()) {
                RadioButton rb = new RadioButton(this);
                rb.setText(key);
                keysContainer.addView(rb);

                // Checked before the listener is attached, so the initial selection does not write
                // preferences or show a toast.
                rb.setChecked(wechatId.equals(appIdMap.get(key)));
                // 选中时保存对应的小程序 id
                rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!isChecked) {
                        return;
                    }
                    // Turns the label back into an id through appIdMap; only the newly checked
                    // button saves, because unchecking returns early.
                    String selectedId = appIdMap.get(buttonView.getText());
                    SharedPrefConfig.getInstance(this).setWechatMiniTestId(selectedId);

                    BYMyToast.makeShortToast(this, "设置成功冷启动生效").show();
                });
            }
        }
    }

    private void showBuildInfo(){
        // Fixed literals in the code, not read at runtime.
        buildVersionCodeText.setText("apkBuildVersonCode：339");
        buildVersionNameText.setText("apkBuildVersonName：5.67.0");
        buildTypeText.setText("apkBuildType：release");
        buildTimeText.setText("apkBuildTime：2022-01-13 18:03:06");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switchMiniTest) {
            SharedPrefConfig.getInstance(this).setWechatMiniUseTest(isChecked);
            // Rebuilds the radio list 200 ms after the preference write, showing or hiding it for
            // the new mode.
            buttonView.postDelayed(() -> refreshKeyRadios(), 200);
        } else if (id == R.id.switchMiniPreview) {
            SharedPrefConfig.getInstance(this).setWechatMiniUsePreview(isChecked);
        } else if (id == R.id.switchHttpDNS) {
            // The checked state is stored unchanged through setHttpDnsOff.
            SharedPrefConfig.getInstance(this).setHttpDnsOff(isChecked);
        }

    }

    @Override
    public void onClick(View v) {
        // Every exit path calls onClickEventExit, including the early return for throttled clicks,
        // so enter and exit stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Clicks that ReClickHelper rejects do nothing.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int id = v.getId();
        if (id == R.id.btnDelUrl) {
            urlInput.getText().clear();
        } else if (id == R.id.btnGoUrl) {
            openUrl();
        } else if (id == R.id.btnGoodWeb) {
            openGoodsWeb();
        } else if (id == R.id.btnInvalidUuid) {
            invalidateUuid();
        } else if (id == R.id.btnRnOpenPage){
            openRnPage();
        } else if (id == R.id.btnLogout) {
            // Clears the stored login through LoginUser and confirms with a toast; the screen
            // stays open.
            LoginUser.getInstance(this).clearLogin();
            Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SecretSettingsActivity.class.getName());
        super.onResume();
        // Reread on every resume, so the label shows RNConfig.appVersion's value each time the
        // screen returns.
        showHotVersion();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        // The activity is the shared listener for all three switches; onCheckedChanged tells them
        // apart by id.
        miniTestSwitch.setOnCheckedChangeListener(this);
        miniPreviewSwitch.setOnCheckedChangeListener(this);

        //拉链接组件
        findViewById(R.id.btnDelUrl).setOnClickListener(this);
        findViewById(R.id.btnGoUrl).setOnClickListener(this);
        //拉商品组件
        findViewById(R.id.btnGoodWeb).setOnClickListener(this);

        //dns
        httpDnsSwitch.setOnCheckedChangeListener(this);

        //使现有的uuid失效
        findViewById(R.id.btnInvalidUuid).setOnClickListener(this);

        //rn
        openRnPageButton.setOnClickListener(this);

        //退出登录
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // Restores each switch from its stored preference.
        miniTestSwitch.setChecked(SharedPrefConfig.getInstance(this).isWechatMiniUseTest());
        miniPreviewSwitch.setChecked(SharedPrefConfig.getInstance(this).isWechatMiniUsePreview());

        httpDnsSwitch.setChecked(SharedPrefConfig.getInstance(this).isHttpDnsOff());

        // Builds or hides the test-id radios to match the stored test mode.
        refreshKeyRadios();

        showUuid();

        // 显示App Build Info
        showBuildInfo();

        // Fills the RN inputs' hints with the current host and the saved component.
        initDebugHints();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_secret_settings);

        ((TextView)findViewById(R.id.tv_title)).setText("secret settings");

        // Binds every widget that setEvent and setGlobalData use.
        miniTestSwitch = (Switch) findViewById(R.id.switchMiniTest);
        miniPreviewSwitch = (Switch) findViewById(R.id.switchMiniPreview);
        urlInput = (EditText) findViewById(R.id.etUrl);
        keysContainer = findViewById(R.id.rgKeysContainer);
        httpDnsSwitch = findViewById(R.id.switchHttpDNS);
        uuidText = findViewById(R.id.tvUuid);

        buildVersionCodeText = findViewById(R.id.apkBuildVersonCode);
        buildVersionNameText = findViewById(R.id.apkBuildVersonName);
        buildTimeText = findViewById(R.id.apkBuildTime);
        buildTypeText = findViewById(R.id.apkBuildType);

        hotVersionText = findViewById(R.id.tvCurHotVersion);

        rnHostInput = findViewById(R.id.etRnHost);
        rnComponentInput = findViewById(R.id.etRnComponentName);
        openRnPageButton = findViewById(R.id.btnRnOpenPage);

        logoutButton = findViewById(R.id.btnLogout);
    }
    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        // Tracing wraps super.onCreate; the other lifecycle overrides follow the same begin and
        // end pattern.
        NBSTraceEngine.startTracing(SecretSettingsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SecretSettingsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(SecretSettingsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(SecretSettingsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(SecretSettingsActivity.class.getName());
        super.onStop();
    }
}
