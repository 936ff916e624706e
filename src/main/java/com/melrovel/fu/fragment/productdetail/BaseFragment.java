/*
 * Base fragment that places a subclass page inside a shared shell holding a loading bar, a
 * network-error view with retry, and a content frame. onCreateView inflates the shell, binds those
 * views, then calls the subclass's initData, where inflateContent can put the page layout into the
 * content frame. The IBaseView methods toggle the loading and error views and show toasts.
 * Requests tagged with getNetTag are cancelled when the view is destroyed. Lifecycle overrides
 * wrap the superclass calls in NBS session instrumentation calls.
 */
package com.melrovel.fu.fragment.productdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseFragment extends PageSignPointFragment implements IBaseView {

    protected NetErrorView netErrorView;
    protected BYLoadingProgressBar loadingBar;
    protected FrameLayout contentLayout;
    protected boolean viewCreated;
    /** What the last inflateContent returned (contentLayout with the layout in it). */
    protected View rootView;
    /**
     * Taken from the runtime subclass, so each page reports its own simple class name;
     * bindPvLogTracker returns it.
     */
    protected final String pageTag = getClass().getSimpleName();
    /**
     * Must run before initData and before any show or hide method, since those methods use these
     * fields directly.
     */
    private void bindViews(View root) {
        netErrorView = (NetErrorView)root.findViewById(R.id.ll_net_err_base_fragment);
        loadingBar = (BYLoadingProgressBar)root.findViewById(R.id.pb_loading_base_fragment);
        contentLayout = (FrameLayout) root.findViewById(R.id.fl_content_base_fragment);
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRetry();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
                    // Empty or null messages are dropped rather than shown as blank toasts.
                    if (!TextUtils.isEmpty(msg)) {
                showToast(msg,Toast.LENGTH_SHORT)

;
            }
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    public String getNetTag() {
        // Appends this instance's hashCode to the class name, e.g. "DetailFragmentnet_tag_12345",
        // tying the tag to this instance; onDestroyView cancels requests by it.
        return getClass().getSimpleName()+"net_tag_"+hashCode();
    }

    @Override
    public void showLoading3() {
        loadingBar.setVisible(true);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisible(false);
    }

    protected abstract void initData();
    protected abstract void onRetry();

    protected View inflateContent(int layoutId){
        // Requires bindViews to have set contentLayout and the fragment to be attached, so call it
        // from initData or later.
        rootView = getActivity().getLayoutInflater().inflate(layoutId,contentLayout,true);
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)  {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.melrovel.fu.fragment.productdetail.BaseFragment", container);
        // Inflated with no parent, so the shell's root layout params are not resolved against the
        // container.
        View root = inflater.inflate(R.layout.fragment_base, null);
        bindViews(root);
        // initData runs after the shell views are bound and before viewCreated is set, so
        // subclasses can use inflateContent and the loading methods there but still see
        // viewCreated as false.
        initData();
        viewCreated = true;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.melrovel.fu.fragment.productdetail.BaseFragment");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests registered under this instance's getNetTag.
        Net.cancelRequests(getNetTag());
    }

    @Override
    public void showNetErrorView() {
        // Hides the loading bar first so the error view never sits on top of a spinner.
        loadingBar.setVisible(false);
        netErrorView.setVisible(true);
    }

    public String bindPvLogTracker() {
        return pageTag;
    }

    @Override
    public void onDataRefresh() {

    }

    public boolean isLoading(){
        return loadingBar.isShowing();
    }

    private void showToast(String msg,int timeLength ) {
            BYMyToast.makeToast(getActivity(), msg, timeLength).show();
    }

    /**
     * Any failure while building or showing the toast, such as a missing resource id or a null
     * activity, is printed and then rethrown as IllegalArgumentException.
     */
    private void showToast(int msgId, int timeLength) {
        try {
            BYMyToast.makeToast(getActivity(), getActivity().getResources().getText(msgId).toString(), timeLength)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("resource not find! in method showToast(int resId, int timeLength)");
        }
    }

    @Override
    public void showToast2(int resId) {
            showToast(resId,Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass work falls inside the trace; the
        // end marker comes after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.melrovel.fu.fragment.productdetail.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.melrovel.fu.fragment.productdetail.BaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.melrovel.fu.fragment.productdetail.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.melrovel.fu.fragment.productdetail.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
