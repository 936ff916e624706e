/*
 * Base for shop fragments that wrap a subclass's layout in a FlexibleLayout, which can show empty,
 * normal and network-error states, and tie a presenter to the fragment lifecycle. In onCreateView
 * it stores the activity as context, builds the FlexibleLayout with two hooks, runs initData and
 * then calls startLoading. The content hook inflates getLayoutId(), picks up the optional title
 * and right-hand views and passes the view to initContentView. The loading hook creates the
 * presenter on its first run and calls bindPvLogTracker on later runs; the presenter is attached
 * in onResume and detached in onDestroy.
 */
package com.melrovel.coffee.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.coffee.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseFragment<T extends BasePresenter, V> extends PageSignPointFragment implements  View.OnClickListener, ViewCallBack<V>{

    /**
     * Created lazily by the layout's loading hook; onResume and onDestroy call it without a null
     * check, so it must exist by then.
     */
    public T presenter;
    protected TextView rightView, titleView;
    protected Context context;
    /**
     * The FlexibleLayout returned as the fragment's root view; showState switches its state.
     */
    protected FlexibleLayout layout;
    private LinearLayout topLayout;

    protected abstract void initData();

    private ViewGroup inflateContent(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params, and the inflated
        // view is handed back from createContentView rather than added to the container.
        ViewGroup view = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        titleView = view.findViewById(R.id.tv_title);
        rightView = view.findViewById(R.id.tv_right);
        // Layouts without a tv_right view are allowed; titleView is looked up the same way and can
        // also be null.
        if (rightView != null) {
            rightView.setOnClickListener(v -> onRightClick());
        }
        topLayout = view.findViewById(R.id.top_layout);

        initContentView(view);
        return view;
    }

    protected abstract void initContentView(View view);

    protected abstract T createPresenter();

    protected abstract int getLayoutId();

    protected abstract void bindPvLogTracker();

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Tracing starts before super.onCreate and ends after it, so the traced span covers the
        // superclass work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.melrovel.coffee.activity.shop.BaseFragment",container);
        // context must be set before createLayout, which passes it to the FlexibleLayout
        // constructor; onDestroyView clears it again.
        context = getActivity();
        ViewGroup rootView = createLayout(inflater, container);
        initData();
        layout.startLoading();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.melrovel.coffee.activity.shop.BaseFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.melrovel.coffee.activity.shop.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.melrovel.coffee.activity.shop.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    // 标题栏右侧按钮点击
    protected void onRightClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.melrovel.coffee.activity.shop.BaseFragment");
        super.onResume();
        presenter.attach(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.melrovel.coffee.activity.shop.BaseFragment");
    }

    /**
     * Maps a numeric code to a layout state: 0 is empty, 1 is normal content and 2 is network
     * error; any other value leaves the current state unchanged.
     */
    public void showState(int stateType) {
        switch (stateType) {
            case 0://显示空界面
                layout.setState(FlexibleLayout.State.Empty);
                break;
            case 1://显示数据界面
                layout.setState(FlexibleLayout.State.Normal);
                break;
            case 2://显示请求网络错误
                layout.setState(FlexibleLayout.State.NetWorkError);
                break;
        }
    }

    private ViewGroup createLayout(LayoutInflater inflater, ViewGroup container) {
        layout = new FlexibleLayout(context) {
            @Override
            public ViewGroup createContentView() {
                return inflateContent(inflater, container);
            }

            @Override
            public void onLoading() {
                // The first loading run only creates the presenter, so bindPvLogTracker runs from
                // the second run on.
                if (presenter == null)
                    presenter = createPresenter();
                else
                    bindPvLogTracker();
            }
        };
        return layout;
    }
}
