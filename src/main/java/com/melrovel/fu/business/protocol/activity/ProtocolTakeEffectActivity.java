package com.melrovel.fu.business.protocol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.fu.business.protocol.model.ProtocolTakeEffectBean;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.AppProtocolRule;
import com.melrovel.utils.Utils;

/**
 * 协议生效提示: tells the user that an updated protocol takes effect. The app asks the server when a
 * page closes (AppProtocolRule) and opens this page when there is one to announce; confirming
 * reports the version seen so the server stops announcing it.
 */
@Route(path = "/account/customerService/protocolTakeEffect")
public class ProtocolTakeEffectActivity extends TitleBarActivity {

    public static final String TAKE_EFFECT_URL = API.buildAppApiUrl("/protocol/takeEffect.do");
    public static final String CONFIRM_URL = API.buildAppApiUrl("/protocol/takeEffectConfirm.do");

    private static final String EXTRA_VERSION = "protocolVersion";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_ROUTER = "protocolRouterUrl";
    private static final String EXTRA_BUTTON = "buttonText";

    /**
     * True from the request until this page closes, so pages closing meanwhile ask no more.
     */
    private static boolean checking;

    private String protocolVersion;
    private String protocolRouterUrl;
    private TextView contentText;
    private TextView protocolText;
    private TextView confirmButton;

    /**
     * The request carries AppProtocolRule's tag, so going to the background cancels it.
     */
    public static void checkAndShowPopup(Activity activity) {
        if (activity == null || activity instanceof ProtocolTakeEffectActivity || checking) {
            return;
        }
        checking = true;
        final Context appContext = activity.getApplicationContext();
        Net.postWithTag(TAKE_EFFECT_URL, new TextSignParams(), new GsonCallback2<ProtocolTakeEffectBean>(ProtocolTakeEffectBean.class) {
            @Override
            public void onSuccess(ProtocolTakeEffectBean bean) throws Exception {
                if (bean == null || !bean.isShow()) {
                    checking = false;
                    return;
                }
                Intent intent = new Intent(appContext, ProtocolTakeEffectActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_VERSION, bean.protocolVersion);
                intent.putExtra(EXTRA_TITLE, bean.title);
                intent.putExtra(EXTRA_CONTENT, bean.content);
                intent.putExtra(EXTRA_ROUTER, bean.protocolRouterUrl);
                intent.putExtra(EXTRA_BUTTON, bean.buttonText);
                appContext.startActivity(intent);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                checking = false;
            }
        }, AppProtocolRule.getRuleName());
    }

    @Override
    protected void setLayout() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        column.setPadding(padding, padding, padding, padding);

        contentText = new TextView(this);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(0xFF4A4A4A);
        contentText.setLineSpacing(dp(4), 1f);
        column.addView(contentText);

        protocolText = new TextView(this);
        protocolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        protocolText.setTextColor(0xFF3A7BD5);
        protocolText.setText("查看协议全文");
        protocolText.setPadding(0, dp(16), 0, dp(16));
        column.addView(protocolText);

        confirmButton = new TextView(this);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setBackgroundColor(0xFFFF3637);
        column.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));

        scrollView.addView(column);
        addContentView(scrollView);
    }

    @Override
    protected void setGlobalData() {
        Intent intent = getIntent();
        protocolVersion = intent.getStringExtra(EXTRA_VERSION);
        protocolRouterUrl = intent.getStringExtra(EXTRA_ROUTER);
        String title = intent.getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? "协议更新" : title);
        contentText.setText(intent.getStringExtra(EXTRA_CONTENT));
        String buttonText = intent.getStringExtra(EXTRA_BUTTON);
        confirmButton.setText(TextUtils.isEmpty(buttonText) ? "我知道了" : buttonText);
        protocolText.setVisibility(TextUtils.isEmpty(protocolRouterUrl) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setEvent() {
        protocolText.setOnClickListener(v -> Utils.getRouterUtils().openUrl(this, protocolRouterUrl));
        confirmButton.setOnClickListener(v -> {
            TextSignParams params = new TextSignParams();
            if (protocolVersion != null) {
                params.put("protocolVersion", protocolVersion);
            }
            // Not tagged with the page, whose requests are cancelled when it closes.
            Net.postWithTag(CONFIRM_URL, params, null, ProtocolTakeEffectActivity.class.getName());
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checking = false;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
