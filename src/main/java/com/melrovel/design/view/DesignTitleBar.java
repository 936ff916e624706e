/*
 * Top bar for design screens with close, adjust-model and save buttons that pass taps to an
 * OnTitleBarClickListener. It inflates nothing itself. Its children with ids ivClose,
 * tvAdjustModel and tvSave come from the XML that contains it and are found in onFinishInflate,
 * which also builds their backgrounds. A save tap must pass a double-tap check and a network check
 * before it reaches the listener.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.R;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/*
 * 在设计类页面顶部的公共导航栏
 * */
@NBSInstrumented
public class DesignTitleBar extends FrameLayout implements View.OnClickListener {
    private ImageView closeView;
    private TextView adjustModelView;
    private TextView saveView;
    private OnTitleBarClickListener listener;

    public DesignTitleBar(Context context) {
        this(context, null);
    }

    public DesignTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置theSaveTextView是否可用
     * @param enabled
     */
    public void setSaveEnabled(boolean enabled) {
        // The null check makes this harmless before onFinishInflate has found the view.
        if(saveView != null) {
            saveView.setEnabled(enabled);
        }
    }

    /**
     * 设置调整模特按钮是否显示
     * @param visible
     */
    public void setAdjustModelVisible(boolean visible) {
        // Unlike setSaveEnabled this has no null check, so it must run after onFinishInflate;
        // comparing the current visibility skips setVisibility when the state already matches.
        if(visible) {
            if(adjustModelView.getVisibility() != View.VISIBLE) {
                adjustModelView.setVisibility(View.VISIBLE);
            }
        } else {
            if(adjustModelView.getVisibility() != View.GONE) {
                adjustModelView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeView = findViewById(R.id.ivClose);
        adjustModelView = findViewById(R.id.tvAdjustModel);
        saveView = findViewById(R.id.tvSave);

        int STROKE_COLOR = 0xFF999999;
        // Stroke width 1 and a 3 dp corner radius, converted to pixels with the application
        // context.
        GradientDrawable whiteDrawable = ByDrawableUtils.createStrokedRectDrawable(STROKE_COLOR, 1,
                BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 3.0F));
        adjustModelView.setBackground(whiteDrawable);

        // 按钮可用色
        int activeColor = 0xFF784CFA;
        // 按钮不可用色
        int DISABLED_COLOR = 0xFFCCCCCC;
        // Built from an active color, a disabled color and the same 3 dp radius; the enabled state
        // set through setSaveEnabled is what a state list drawable reacts to.
        StateListDrawable stateListDrawable = ByDrawableUtils.createSelectorDrawable(activeColor,
                DISABLED_COLOR, BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 3.0F));
        saveView.setBackground(stateListDrawable);
    }

    /**
     * Click handlers are attached only here, so the buttons do nothing until a listener is set;
     * calling this before inflation has finished attaches none.
     */
    public void setTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;

        if(closeView != null) {
            closeView.setOnClickListener(this);
        }

        if(saveView != null) {
            saveView.setOnClickListener(this);
        }

        if (adjustModelView != null) {
            adjustModelView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener every tap is dropped, and the instrumentation exit still runs.
        if(listener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if(v.getId() == R.id.ivClose) {
            listener.onClose();
        } else if(v.getId() == R.id.tvSave) {
            // 防重复点击
            if (ReClickHelper.canClick()) {
                // save功能需要检查网络
                if (BYNetworkHelper.isNetworkAvailable(getContext())) {
                    listener.onSave();
                } else {
                    // Shown when the network check fails, so onSave is never called while offline.
                    BYMyToast.makeShortToast(getContext(), "网络错误，请检查网络后重试~").show();
                }
            }
        }else if(v.getId() == R.id.tvAdjustModel){
            // Not guarded against repeated taps, unlike save.
            listener.onAdjustModel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnTitleBarClickListener {
        void onClose();
        void onSave();
        void onAdjustModel();
    }
}
