/*
 * Wraps each subclass's content in a shared shell made of a loading bar, a network-error view and
 * a content frame, and implements the IBaseView display calls on top of them. onCreateView
 * inflates the shell, binds the three views and only then calls initContent. Subclasses can
 * therefore call inflateContent from initContent to put their layout into contentLayout. A retry
 * click on the error view is routed to onRetry. The lifecycle overrides wrap each super call with
 * the monitoring session hooks.
 */
package com.melrovel.design.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.IBaseView;
import com.melrovel.design.R;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseFragment extends Fragment implements IBaseView {

    protected NetErrorView errorView;
    protected BYLoadingProgressBar loadingBar;
    protected FrameLayout contentLayout;

    public BaseFragment() {
        // The returned name is discarded, so this line has no effect on the fragment.
        getClass().getSimpleName();
    }

    private void bindViews(View rootView) {
        // These IDs must exist in fragment_base_indesign. If errorView is not found, the
        // setRetryClickListener call below throws NullPointerException.
        errorView = rootView.findViewById(R.id.ll_net_err_base_fragment);
        loadingBar = rootView.findViewById(R.id.pb_loading_base_fragment);
        contentLayout = rootView.findViewById(R.id.fl_content_base_fragment);
        errorView.setRetryClickListener(v -> {
            onRetry();
        });
    }

    protected abstract void onRetry();

    @Override
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    @Override
    public void hideNetErrorView() {
        errorView.setVisible(false);
    }

    @Override
    public void showLoading3() {
        loadingBar.setVisible(true);
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are skipped without any toast.
        if (!TextUtils.isEmpty(msg)) {
            showToast4(msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showNetErrorView() {
        // The loading bar is hidden first, so loading and error states are not shown together.
        loadingBar.setVisible(false);
        errorView.setVisible(true);
    }

    @Override
    public void showToast2(int resId) {
        showToast3(resId, Toast.LENGTH_SHORT);
    }

    private void showToast4(String message, int timeLength){
        BYMyToast.makeToast(getActivity(), message, timeLength).show();
    }

    private void showToast3(int resId, int timeLength){
        try {
            // Any failure, including a missing resource or getActivity() returning null after
            // detach, is printed and rethrown as IllegalArgumentException.
            BYMyToast.makeToast(getActivity(), getActivity().getResources().getText(resId).toString(), timeLength).show();
        } catch (Exception e){
            e.printStackTrace();
            throw new IllegalArgumentException("resource not find! in method showToast(int resId, int timeLength)");
        }
    }

    /**
     * 初始化界面内容
     */
    protected abstract void initContent();

    /**
     * 显示Data数据被改变的提示
     */
    @Override
    public void onDataRefresh() {

    }

    protected View inflateContent(int layoutResId) {
        // Because attachToRoot is true, inflate returns contentLayout itself, not the inflated
        // child.
        return getLayoutInflater(null).inflate(layoutResId, contentLayout, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("" + getClass().getName(), "com.melrovel.design.fragment.BaseFragment", container);
        // Inflated with a null parent, so the layout's root layout params are not applied here.
        // The framework attaches the returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_base_indesign, null);
        bindViews(rootView);
        // Runs after bindViews, so errorView, loadingBar and contentLayout are already set when
        // subclasses build their content.
        initContent();
        NBSFragmentSession.fragmentOnCreateViewEnd("" + getClass().getName(), "com.melrovel.design.fragment.BaseFragment");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the monitoring covers the whole creation step.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd("" + getClass().getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin("" + getClass().getName(), "com.melrovel.design.fragment.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("" + getClass().getName(), "com.melrovel.design.fragment.BaseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("" + getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("" + getClass().getName(), "com.melrovel.design.fragment.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd("" + getClass().getName(), "com.melrovel.design.fragment.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "" + getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
