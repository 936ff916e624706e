package com.melrovel.coffee.activity.shop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page container that shows one of four states: loading, empty, normal (the page content) or
 * network error. The content view is built through createContentView while this layout is
 * constructed (hidden until the normal state), so the page's views exist before loading starts;
 * startLoading shows the loading state and calls onLoading. Tapping the error view loads again.
 */
public abstract class FlexibleLayout extends FrameLayout {

    public enum State {
        Loading, Empty, Normal, NetWorkError
    }

    private State state;
    private ViewGroup contentView;
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;

    public FlexibleLayout(Context context) {
        super(context);
        contentView = createContentView();
        contentView.setVisibility(View.GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the page content shown in the normal state.
     */
    public abstract ViewGroup createContentView();

    /**
     * Called each time loading starts.
     */
    public abstract void onLoading();

    public State getState() {
        return state;
    }

    public void startLoading() {
        setState(State.Loading);
        onLoading();
    }

    public void setState(State state) {
        this.state = state;
        if (state == State.Loading && loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            loadingView = progressBar;
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (state == State.Empty && emptyView == null) {
            emptyView = createTextView("暂无数据");
        }
        if (state == State.NetWorkError && errorView == null) {
            errorView = createTextView("网络异常，点击重试");
            errorView.setOnClickListener(v -> startLoading());
        }
        setVisible(contentView, state == State.Normal);
        setVisible(loadingView, state == State.Loading);
        setVisible(emptyView, state == State.Empty);
        setVisible(errorView, state == State.NetWorkError);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
