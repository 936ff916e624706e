/*
 * Shows a centered two-tab dialog of rights strategies and rules fetched from the server. onCreate
 * inflates the layout, sizes the window from the screen width, puts the strategy adapter in the
 * single list view, hides the content container and starts the request. A successful response is
 * kept in ruleBean and fed to the strategy adapter before the container is shown. Tab clicks swap
 * which adapter the shared list view holds and report the choice to an optional listener. The
 * context passed in must be an Activity, because onCreate casts it to get the window manager.
 */
package com.melrovel.fu.activity.rights.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.rights.RightsRuleAdapter;
import com.melrovel.fu.adapter.rights.RightsStrategyAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.rights.RightsRuleBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.MaxHeightScrollView;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RightsRuleDialog extends Dialog implements View.OnClickListener{

    private RelativeLayout strategyLayout;
    private RelativeLayout ruleLayout;
    private BYNoScrollListView ruleListView;
    private MaxHeightScrollView scrollView;
    private ImageView closeButton;

    private Context context;
    private RightsRuleAdapter ruleAdapter;
    private RelativeLayout ruleContainer;
    private TextView strategyTab;
    private TextView ruleTab;

    /**
     * Last successful server response, null until the request succeeds; the tab handlers check for
     * null before reading its lists.
     */
    private RightsRuleBean ruleBean;

    /**
     * Optional; when it is null, tab clicks still switch the list but notify no one.
     */
    private onRuleDialogTabClickListener tabClickListener;


    /**
     * Created once in onCreate and reused each time the strategy tab is picked, unlike the rule
     * adapter, which is rebuilt on every click.
     */
    private RightsStrategyAdapter strategyAdapter;

    public RightsRuleDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;

    }

    /**
     * Posts an empty signed parameter set to the rights-rule endpoint, with the dialog as the
     * request tag. A null parsed bean is ignored and leaves the container hidden. A failure only
     * shows the error message as a short toast, so the container stays hidden then too.
     */
    private void loadRightsRule() {
        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.rightsRule, params, new GsonCallback(RightsRuleBean.class) {
            @Override
            public void onSuccess(Object obj) throws Exception {
                RightsRuleBean bean = (RightsRuleBean) obj;
                if (bean != null) {
                    ruleBean = bean;
                    showStrategyData();
                }
            }

            @Override
            public void onFail(BYError error) {
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }


        }, this);

    }

    /**
     * Reached only from the success callback, which comes after onCreate has created
     * strategyAdapter, so the adapter is already set here.
     */
    private void showStrategyData() {
        if (ruleBean != null) {
            strategyAdapter.setStrategies(ruleBean.strategy);
            ruleContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        strategyLayout.setOnClickListener(this);
    }

    public void setTabClickListener(onRuleDialogTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each case must reach the exit call after the switch, so a new branch should end with
        // break rather than return.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The chosen tab gets the medium text style and the other tab the regular one. A fresh
            // rule adapter is built on each click and filled only if data has arrived, so before
            // the load finishes the list gets an adapter with no rules set.
            case R.id.rl_rights_rule:
                ruleLayout.setSelected(true);
                strategyLayout.setSelected(false);
                ruleTab.setTextAppearance(context, R.style.MediumStyle);
                strategyTab.setTextAppearance(context, R.style.RegularStyle);
                ruleAdapter = new RightsRuleAdapter(context);
                if (ruleBean != null) {
                    ruleAdapter.setRules(ruleBean.rule);
                }
                ruleListView.setAdapter(ruleAdapter);
                if (tabClickListener != null) {
                    tabClickListener.onRuleSelected();
                }
                break;
            // Mirrors the rule case, but refills the existing strategy adapter instead of creating
            // a new one.
            case R.id.rl_rights_strategy:
                strategyLayout.setSelected(true);
                ruleLayout.setSelected(false);
                strategyTab.setTextAppearance(context, R.style.MediumStyle);
                ruleTab.setTextAppearance(context, R.style.RegularStyle);
                if (ruleBean != null) {
                    strategyAdapter.setStrategies(ruleBean.strategy);
                }
                ruleListView.setAdapter(strategyAdapter);
                if (tabClickListener != null) {
                    tabClickListener.onStrategySelected();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rights_rule, null);
        strategyLayout = contentView.findViewById(R.id.rl_rights_strategy);
        ruleLayout = contentView.findViewById(R.id.rl_rights_rule);
        ruleListView = contentView.findViewById(R.id.lv_rights_rule);
        scrollView = contentView.findViewById(R.id.scroll);
        closeButton = contentView.findViewById(R.id.iv_close);
        ruleContainer = contentView.findViewById(R.id.rl_rule);
        strategyTab = contentView.findViewById(R.id.tv_strategy);
        ruleTab = contentView.findViewById(R.id.tv_rule);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_dialog_center_in);
        contentView.setAnimation(animation);

        this.getWindow().setWindowAnimations(R.style.CenterDialog);

        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // dialog width and height are both derived from the screen width
        scrollView.setMaxHeight((int) (point.x * 1.1));
        // Example: on a screen 1080 pixels wide the dialog is 842 by 1188 pixels (0.78 and 1.1
        // times the width, truncated), and the scroll view is capped at the same 1188.
        setContentView(contentView, new ViewGroup.LayoutParams((int) (point.x * 0.78), (int) (point.x * 1.1)));

        // The strategy tab starts selected, and the container stays hidden until showStrategyData
        // shows it. Listeners are attached only after every view has been found, so a click cannot
        // reach a null field.
        strategyAdapter = new RightsStrategyAdapter(context);
        ruleListView.setAdapter(strategyAdapter);
        strategyLayout.setSelected(true);
        ruleLayout.setSelected(false);
        ruleContainer.setVisibility(View.GONE);
        setClickListeners();
        loadRightsRule();
    }


    /**
     * Both callbacks run after the dialog has already switched tabs and adapters.
     */
    public interface onRuleDialogTabClickListener {
        void onStrategySelected();

        void onRuleSelected();
    }
}
