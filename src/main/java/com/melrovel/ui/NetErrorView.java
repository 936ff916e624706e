/*
 * Placeholder view for network-error and empty-data states. initView inflates the layout into this
 * frame and registers this view as the click listener of the back icon, the inner root and the
 * help view. onClick routes those clicks: help opens the router's help page, back calls
 * onBackPressed on a hosting Activity, and a root click runs the retry listener only when
 * BYNetworkHelper reports a network; otherwise a toast is shown. setState switches the help view,
 * title and image between the two states.
 */
package com.melrovel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NetErrorView extends FrameLayout implements View.OnClickListener {

    TextView titleText;
    /**
     * Same id as the inner root view that initView looks up and getRootView returns.
     */
    public static final int rootViewId = R.id.view_net_error_root;

    private View rootView;
    private View helpView;
    private ImageView imageView;
    private View.OnClickListener retryListener;
    private ImageView backIcon;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Maps false to GONE, not INVISIBLE, so the hidden view takes no space.
     */
    @Deprecated
    public void setVisible(boolean visible){
        if (visible){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.library_view_net_error, this, true);
        backIcon = (ImageView) findViewById(R.id.imgNetErrorBack);
        rootView = findViewById(R.id.view_net_error_root);
        helpView = findViewById(R.id.view_net_error_help);
        titleText = findViewById(R.id.view_net_error_txt_title);
        imageView = findViewById(R.id.view_net_error_imgvi);
        backIcon.setOnClickListener(this);
        rootView.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    public View getHelpView() {
        return helpView;
    }

    // state: 0=无网络 1=无数据
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setState(int state,String title){
        if (state == 0){
            helpView.setVisibility(VISIBLE);
            titleText.setText(TextUtils.isEmpty(title)?"当前网络不可用":title);
            imageView.setImageResource(R.drawable.library_icon_nonetwork);
        }else if (state == 1){
            helpView.setVisibility(GONE);
            titleText.setText(TextUtils.isEmpty(title)?"暂无数据":title);
            imageView.setImageResource(R.drawable.library_icon_no_data);
        }
    }
    public View.OnClickListener getRetryListener() {
        return retryListener;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRetryClickListener(OnClickListener l) {
        // Null is ignored, so this method cannot clear a listener once one is set.
        if(l != null){
            retryListener = l;
        }
    }

    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener l) {
        // Only delegates. Retry clicks go through setRetryClickListener, which onClick consults.
        super.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        // Each return path below calls onClickEventExit, which pairs it with this enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v == helpView){
            Utils.getRouterUtils().openNetHelp(getContext());
            NBSActionInstrumentation.onClickEventExit();
            return;
        }else{
            // After going back, this click ends here.
            if(v == backIcon){
                if(getContext() != null && getContext() instanceof Activity){
                    ((Activity)getContext()).onBackPressed();
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }

        // The network check comes after the help and back branches, so those two work offline; a
        // root click is stopped here when there is no network.
        if(!BYNetworkHelper.isNetworkAvailable(getContext())){
            BYMyToast.makeShortToast(getContext(), "当前网络不可用，请检查网络后重试").show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if(v == rootView && retryListener != null){
            retryListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //消耗掉触摸事件，不再向下传递
        return true;
    }

    /** 设置顶部的返回键是否显示
     */
    public void setBackIconVisible(boolean show){
        // backIcon is assigned in initView, which every constructor reaches, so this works right
        // after construction.
        backIcon.setVisibility(show?VISIBLE:GONE);
    }
}
