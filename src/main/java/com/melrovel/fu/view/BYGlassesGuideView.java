package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 试戴使用说明的一页：说明图和"立即试戴"按钮（R.id.tv_enter，只在最后一页显示）。
 * This is not a View itself. Callers add getRootView() to their own hierarchy.
 */
public class BYGlassesGuideView {

    public interface OnViewClickListener {
        void onViewClick(View v);
    }

    private Context context;
    private FrameLayout rootLayout;
    private ImageView guideImage;
    private TextView enterText;
    private OnViewClickListener listener;

    public BYGlassesGuideView(Context context, OnViewClickListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guideImage = new ImageView(context);
        guideImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootLayout.addView(guideImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        float density = context.getResources().getDisplayMetrics().density;
        enterText = new TextView(context);
        enterText.setId(R.id.tv_enter);
        enterText.setText("立即试戴");
        enterText.setTextSize(16);
        enterText.setTextColor(Color.WHITE);
        enterText.setGravity(Gravity.CENTER);
        int padH = (int) (30 * density);
        int padV = (int) (10 * density);
        enterText.setPadding(padH, padV, padH, padV);
        enterText.setBackgroundColor(Color.parseColor("#FF5A5F"));
        enterText.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (60 * density);
        rootLayout.addView(enterText, params);
        enterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClick(v);
                }
            }
        });
    }

    public ViewGroup getRootView() {
        return rootLayout;
    }

    public void setGuideImage(int resId) {
        guideImage.setImageResource(resId);
    }

    public void setEnterClickable(boolean clickable) {
        enterText.setClickable(clickable);
    }

    public void setEnterVisible(boolean visible) {
        enterText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
