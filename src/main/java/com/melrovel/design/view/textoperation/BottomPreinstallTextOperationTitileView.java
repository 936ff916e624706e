/*
 * Title strip above the bottom panel: a radio group of tabs plus an OK button, inflated from a
 * layout. The constructor wires every radio child and the OK button to this view's onClick.
 * onClick maps a tapped radio button to its index in the group and reports it through the
 * registered OnTitleItemClickListener. setSelectedTitleItem checks a tab from code, so a host can
 * keep the tabs in step with its own page.
 */
package com.melrovel.design.view.textoperation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *
 * 底部弹窗上面title
 *
 */
@NBSInstrumented
public class BottomPreinstallTextOperationTitileView extends FrameLayout implements View.OnClickListener {

    private RadioGroup radioGroup;
    /**
     * Filled once in initViews in the same order as the group's children, so an array index is the
     * tab index passed to the listener.
     */
    private RadioButton[] radioButtons;
    /**
     * Public so a host can take the button over; a host that calls setOnClickListener on it
     * replaces the listener set in initViews.
     */
    public Button okButton;

    private OnTitleItemClickListener listener;

    public BottomPreinstallTextOperationTitileView(Context context) {
        this(context, null);
    }

    public BottomPreinstallTextOperationTitileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPreinstallTextOperationTitileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_bottom_preinstall_text_operation_title, this, true);
        radioGroup = findViewById(R.id.vpt_rdogp);
        // Every direct child of the group is cast to RadioButton, so the layout must hold only
        // radio buttons directly inside it.
        radioButtons = new RadioButton[radioGroup.getChildCount()];
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
            radioButtons[i].setOnClickListener(this);
        }
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // With no listener the click is ignored; each return path first calls the exit hook to
        // pair with the enter call above.
        if (listener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Identity search over the tabs; the OK button matches no entry and falls through without
        // a callback.
        for (int i=0; i < radioButtons.length; i ++) {
            if (radioButtons[i] == v) {
                listener.onTitleItemClick(v, i);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedTitleItem(int item) {
        // Indices outside 0..length-1, such as the -1 that getCurrentItem in the panel returns
        // without a pager, are ignored rather than throwing.
        if (item > -1 && item < radioButtons.length) {
            radioButtons[item].setChecked(true);
        }
    }

    public interface OnTitleItemClickListener {
        void onTitleItemClick(View v, int item);
    }
}
