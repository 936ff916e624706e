/*
 * Error footer that inflates a retry layout and forwards taps on its retry button to a listener
 * set through setListener.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class HomeNewUserErrorFooterView extends FrameLayout {

    private TextView retryButton;

    private OnRetryClickListener retryListener;

    public HomeNewUserErrorFooterView(Context context) {
        super(context);
        initView(context);
    }

    public HomeNewUserErrorFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeNewUserErrorFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.recommend_middle_list_error_layout, this, true);
        retryButton = findViewById(R.id.tv_retry_btn);

        // The listener field is read when the tap happens, so setListener works whether it is
        // called before or after inflation. Taps made while no listener is set do nothing.
        retryButton.setOnClickListener(v -> {
            if(retryListener != null){
                retryListener.onRetry();
            }
        });
    }

    public void setListener(OnRetryClickListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryClickListener{
        void onRetry();
    }
}
