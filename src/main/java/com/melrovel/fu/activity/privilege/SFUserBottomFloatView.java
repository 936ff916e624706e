/*
 * Shows a bottom floating bar for privilege money in one of three exclusive states. A large first
 * state (sfLayout) appears when supernatantType is "1" and a compact common bar appears otherwise;
 * closing or using the first state switches to a middle state through a shrink-and-fade animation.
 * bindData must run before any click, since it stores the activity, router URL and amount id that
 * the click handlers send, and then picks the state through updateStatusView. The use button and
 * both compact layouts post a use request. Its reply either opens a page or hides the bar and
 * calls AlertPrivilegeManager.requestBottomFloating.
 */
package com.melrovel.fu.activity.privilege;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.melrovel.fu.model.privilege.PrivilegeBottomFloatingBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The view is its own click listener for the four views registered in initViews. The NBS
 * annotation and the enter/exit calls in onClick bracket each click for instrumentation.
 */
@NBSInstrumented
public class SFUserBottomFloatView extends FrameLayout implements View.OnClickListener {
    private ImageView closeView;
    private TextView useView;
    private TextView oneTitleView;
    private TextView twoTitleView;
    private TextView newUserContentView;
    private TextView middleContentView;
    private TextView middleBgView;
    private RelativeLayout sfLayout;
    private RelativeLayout middleLayout;
    private RelativeLayout middleContent;
    private LinearLayout commonLayout;
    private PrivilegeBottomFloatingBean floatingBean;
    private Activity activity;
    /**
     * Set by updateStatusView: true when the large first state is shown.
     */
    private boolean isSupernatant;
    /**
     * Measured sizes of sfLayout and middleBgView, rewritten by the global layout listener on each
     * layout pass. They stay 0 until the first pass, and playCloseAnimation uses the sfLayout
     * values as the pivot.
     */
    private int sfLayoutWidth;
    private int sfLayoutHeight;
    private String routerUrl;
    private String privilegeAmountId;

    private int middleBgWidth;
    private int middleBgHeight;

    public SFUserBottomFloatView(@NonNull Context context) {
        super(context);
        initViews();
    }


    public SFUserBottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SFUserBottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_sf_bottom_float, this, true);
        sfLayout = contentView.findViewById(R.id.rl_sf);
        closeView = contentView.findViewById(R.id.iv_privilege_sf_close);
        oneTitleView = contentView.findViewById(R.id.tv_privilege_sf_one_title);
        twoTitleView = contentView.findViewById(R.id.tv_privilege_sf_two_title);
        useView = contentView.findViewById(R.id.tv_privilege_use);
        commonLayout = contentView.findViewById(R.id.rl_common);
        newUserContentView = contentView.findViewById(R.id.tv_privilege_newuser_content);
        middleLayout = contentView.findViewById(R.id.rl_middle_layout);
        middleContent = contentView.findViewById(R.id.rl_middle_content);
        middleContentView = contentView.findViewById(R.id.tv_privilege_middle_content);
        middleBgView = contentView.findViewById(R.id.tv_middle_bg);

        closeView.setOnClickListener(this);
        useView.setOnClickListener(this);
        commonLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);

        // The listener is never removed, so all four sizes are read again after every layout of
        // the tree, not only the first. The animation therefore uses whatever was measured last
        // before the click.
        sfLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sfLayoutWidth = sfLayout.getMeasuredWidth();
                sfLayoutHeight = sfLayout.getMeasuredHeight();
                middleBgWidth = middleBgView.getMeasuredWidth();
                middleBgHeight = middleBgView.getMeasuredHeight();
            }
        });
    }

    /**
     * The bean must be non-null. Its showTitle fills both the middle and the common text views, so
     * either compact state shows the same title.
     */
    public void bindData(Activity activity, PrivilegeBottomFloatingBean bottomFloatingBean) {
        this.activity = activity;
        this.floatingBean = bottomFloatingBean;
        routerUrl = bottomFloatingBean.routerUrl;
        privilegeAmountId = bottomFloatingBean.privilegeAmountId;
        oneTitleView.setText(bottomFloatingBean.titleOneSFContent);
        twoTitleView.setText(bottomFloatingBean.titleTwoSFContent);
        middleContentView.setText(bottomFloatingBean.showTitle);
        newUserContentView.setText(bottomFloatingBean.showTitle);
        updateStatusView();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // ReClickHelper drops rapid repeat taps. The exit call must still run before returning, so
        // that the instrumentation enter and exit calls stay paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.iv_privilege_sf_close:
                // The BI source is the context only when it implements IBiParamSource; otherwise
                // null is passed.
                Utils.getBiUtils().getUbUtils().trackUb("float_status1_close", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
                //添加关闭动画
                playCloseAnimation();
                break;
            case R.id.tv_privilege_use:
                Utils.getBiUtils().getUbUtils().trackUb("float_status1_use", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
                //添加关闭动画
                playCloseAnimation();
                // The animation starts first, so the bar moves to the middle state at once while
                // the request is in flight. A reply that hides the view then removes it entirely.
                requestPrivilegeUse(routerUrl, privilegeAmountId);
                break;
            // Both compact layouts log the same status-2 event and send the same request, with no
            // animation.
            case R.id.rl_common:
                Utils.getBiUtils().getUbUtils().trackUb("float_status2_use", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
                requestPrivilegeUse(routerUrl, privilegeAmountId);
                break;
            case R.id.rl_middle_layout:
                Utils.getBiUtils().getUbUtils().trackUb("float_status2_use", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
                requestPrivilegeUse(routerUrl, privilegeAmountId);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //请求使用特权金，无网络时提示并隐藏浮层
    private void requestPrivilegeUse(String routerUrl, String privilegeAmountId) {
        // Without a network the bar is hidden at once and no request is sent.
        if (!BYNetworkHelper.isNetworkAvailable(BYApplication.getContext())) {
            BYMyToast.makeShortToast(BYApplication.getContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
            SFUserBottomFloatView.this.setVisibility(GONE);
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmountId", privilegeAmountId);
        // type is always sent as "0" alongside the amount id.
        params.put("type","0");
        Net.post(API.PRIVILEGE_BOTTOM_CLICK,params,new GsonCallback2<PrivilegeBottomClickBean>(PrivilegeBottomClickBean.class){

            @Override
            public void onSuccess ( PrivilegeBottomClickBean result ) {
                if (result!=null){
                    // An isPageJumps of "1" opens jumpRouterUrl in the bound activity and leaves
                    // the bar visible. Any other value shows toastStr if present, hides the bar
                    // and asks for fresh bottom-floating data. A null result does nothing.
                    if (!TextUtils.isEmpty(result.isPageJumps)&&result.isPageJumps.equals("1")){
                        if (!TextUtils.isEmpty(result.jumpRouterUrl)){
                            Utils.getRouterUtils().openUrl(SFUserBottomFloatView.this.activity, result.jumpRouterUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.toastStr)) {
                            BYMyToast.makeShortToast(BYApplication.getContext(), result.toastStr).show();
                        }
                        SFUserBottomFloatView.this.setVisibility(GONE);
                        AlertPrivilegeManager.requestBottomFloating();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                // On failure a fixed network-quality toast appears, but the bar stays visible, so
                // the user can tap again.
                BYMyToast.makeShortToast(BYApplication.getContext(),"当前网络较差，请稍后再试").show();
            }
        });
    }


    private void updateStatusView() {
        // Only the exact string "1" selects the first state; a null or empty value falls through
        // to the common bar.
        isSupernatant = !TextUtils.isEmpty(floatingBean.supernatantType) && floatingBean.supernatantType.equals("1");
        if (isSupernatant) {
            sfLayout.setVisibility(VISIBLE);
            middleLayout.setVisibility(GONE);
            commonLayout.setVisibility(GONE);

            // Show events take the BI source from the bound activity, whereas click events take it
            // from the view's context. Showing the first state also posts the float-config
            // request.
            Utils.getBiUtils().getUbUtils().trackUb("float_status1_show", null, (activity instanceof IBiParamSource ) ? (IBiParamSource) activity : null);
            //展示第一状态时发请求
            requestFloatConfig();
        } else {
            sfLayout.setVisibility(GONE);
            middleLayout.setVisibility(GONE);
            commonLayout.setVisibility(VISIBLE);

            Utils.getBiUtils().getUbUtils().trackUb("float_status2_show", null, (activity instanceof IBiParamSource) ? (IBiParamSource) activity : null);
        }
    }


    /**
     * Posts an empty signed parameter set to the float-config endpoint. updateStatusView calls it
     * each time it chooses the first state.
     */
    public void requestFloatConfig(){
        Net.post(API.PRIVILEGE_FLOAT_CONFIG, new TextSignParams(), new Callback() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFail(VolleyError error) {

            }
        });
    }


    /**
     * Switches straight to the middle state. Then, over 500 ms, it shrinks the middle background
     * from full size to 82% of its width and 48% of its height while fading the background out and
     * fading the middle content in.
     */
    private void playCloseAnimation() {
        sfLayout.setVisibility(GONE);
        middleLayout.setVisibility(VISIBLE);
        commonLayout.setVisibility(GONE);
        // The pivot is the horizontal centre and bottom edge of the measured sfLayout, so the
        // background shrinks toward its bottom centre. For example, a 1080x300 layout gives a
        // pivot of (540, 300); integer division drops the half pixel for odd widths.
        middleBgView.setPivotX(sfLayoutWidth / 2);
        middleBgView.setPivotY(sfLayoutHeight);

        ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(middleContent, "alpha", 0, 1);
        ObjectAnimator hAnimator = ObjectAnimator.ofFloat(middleBgView, "scaleX", 1, 0.82f);
        ObjectAnimator vAnimator = ObjectAnimator.ofFloat(middleBgView, "scaleY", 1, 0.48f);
        ObjectAnimator bgAlphaAnimator = ObjectAnimator.ofFloat(middleBgView, "alpha", 1, 0);

        final AnimatorSet animatorSet = new AnimatorSet();
        // play(...).with(...) runs all four animators together, and setDuration on the set applies
        // 500 ms to each child.
        animatorSet.play(vAnimator).with(contentAlphaAnimator).with(hAnimator).with(bgAlphaAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }


}
