/*
 * A service row showing name, tip and contact text filled from a ServiceBean, hidden until setData
 * receives a usable bean. setData stores the bean's type and contact, and the click handler reads
 * them back: only a row of type "0" with a non-empty contact opens the dial dialog.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.ServiceBean;
import com.melrovel.fu.ui.BYPromptManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ServiceLineView extends FrameLayout implements View.OnClickListener{

    private TextView nameText;
    private TextView tipText;
    private TextView connectText;
    private ImageView arrowImage;

    /**
     * Both keep the last non-null bean's values; a null bean hides the row without clearing them.
     */
    private String type;
    private String connect;

    public ServiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ServiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceLineView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_service_line, this, true);
        nameText = findViewById(R.id.txtName);
        tipText = findViewById(R.id.txtTip);
        connectText = findViewById(R.id.txtConnect);
        arrowImage = findViewById(R.id.imgArrow);
        setOnClickListener(this);
        // Starts hidden so an empty row never shows before setData.
        this.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rows of type "1" and rows without a contact ignore clicks; the enter and exit calls
        // around this check bracket the handler for instrumentation.
        if ("0".equals(type) && !TextUtils.isEmpty(connect)) {
            BYPromptManager.showDialDialog(getContext(), connect);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(ServiceBean bean) {
        if (bean == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        nameText.setText(bean.name);
        tipText.setText(bean.tip);
        connect = bean.connect;
        connectText.setText(connect);
        type = bean.type;
        // "0" shows the arrow for a dialable row and "1" hides it. Any other type, null included,
        // hides the whole row even though its texts were already set.
        if ("0".equals(type)) {
            arrowImage.setVisibility(VISIBLE);
        } else if ("1".equals(type)) {
            arrowImage.setVisibility(GONE);
        } else {
            this.setVisibility(GONE);
        }
    }
}
