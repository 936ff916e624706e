/*
 * Rule popup whose title, content, close text and background image are fixed at construction and
 * applied when the dialog is created. One constructor takes a rule type and close-button text with
 * no title. The other takes a title, fixes the type to 0 and sets the close text to "知道了". Views
 * are bound only in onCreate, so nothing is touched until the first show. The close button
 * optionally logs the event set through setBiEventName, while a tap outside the rule image
 * dismisses without logging.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class SignInRuleDialog extends Dialog {

    private String ruleTitle;//规则标题
    private String ruleContent;//规则内容

    /**
     * Chooses the background image in initView: values 0 to 3 each pick their own image, and any
     * other value falls back to the image for 0.
     */
    private int ruleType = 0;

    /**
     * Read when the close button is tapped, so it can be set at any time before that tap; null or
     * empty turns the logging off.
     */
    private String biEventName;

    private TextView closeView;//取消
    private TextView ruleTitleView;
    private TextView ruleContentView;

    private String closeText;

    public SignInRuleDialog(@NonNull Context context, int ruleType, String ruleContent, String closeText) {
        super(context, R.style.TransparentDialog);
        this.ruleType = ruleType;
        this.ruleContent = ruleContent;
        this.closeText = closeText;
        // A null title leaves whatever title text the layout defines.
        this.ruleTitle = null;
    }

    public SignInRuleDialog(@NonNull Context context, String ruleTitle, String ruleContent) {
        super(context, R.style.TransparentDialog);
        this.ruleTitle = ruleTitle;
        this.ruleContent = ruleContent;
        this.closeText = "知道了";
        this.ruleType = 0;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public SignInRuleDialog setBiEventName(String biEventName){
        this.biEventName = biEventName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin_rule);
        initView();
    }

    //加载已经存在的view，设置到弹出框里
    private void initView() {
        closeView = findViewById(R.id.tv_close);
        ruleContentView = (TextView) findViewById(R.id.tvDialogSignInDIgRule);
        ruleTitleView = (TextView) findViewById(R.id.ruleTitle);
        // A null or empty content leaves the layout's default text in place rather than blanking
        // it.
        if(!TextUtils.isEmpty(ruleContent)) {
            ruleContentView.setText(ruleContent);
        }
        if(!TextUtils.isEmpty(ruleTitle)){
            ruleTitleView.setText(ruleTitle);
        }

        switch (ruleType){
            case 0:
                findViewById(R.id.iv_dig_rule).setBackgroundResource(R.mipmap.bg_signin_home_treasure_rules_popup);
                break;
            case 1:
                findViewById(R.id.iv_dig_rule).setBackgroundResource(R.mipmap.bg_signin_home_earn_rules_popup);
                break;
            case 2:
                findViewById(R.id.iv_dig_rule).setBackgroundResource(R.mipmap.bg_signin_home_shield_rules_popup);
                break;

            case 3:
                findViewById(R.id.iv_dig_rule).setBackgroundResource(R.mipmap.bg_signin_home_grab_rules_popup);
                break;
            // For example, ruleType 7 shows the same treasure background as ruleType 0.
            default:
                findViewById(R.id.iv_dig_rule).setBackgroundResource(R.mipmap.bg_signin_home_treasure_rules_popup);
                break;
        }

        findViewById(android.R.id.content).setOnClickListener(v -> {
            dismiss();
        });

        // 拦截点击，避免点击规则区域时关闭弹窗
        findViewById(R.id.iv_dig_rule).setOnClickListener(v -> {
            return;
        });

        closeView.setOnClickListener(v -> {
            // The event is logged before dismiss, and the context is passed as the parameter
            // source only when it implements IBiParamSource.
            if(!TextUtils.isEmpty(biEventName)){
                Utils.getBiUtils().getUbUtils().trackUbUrgent(biEventName, "", getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null);
            }

            dismiss();
        });
        closeView.setText(closeText);
    }
}
