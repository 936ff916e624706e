/*
 * Inflates one selectable rights card into this RelativeLayout and fills it from a RightsBean via
 * bindRights. A tap on its use button is forwarded to the registered listener together with the
 * bound bean.
 */
package com.melrovel.fu.activity.order.confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RightsView extends RelativeLayout implements View.OnClickListener {
    private TextView title;
    private TextView tip;
    private TextView deadline;
    private OrderConfirmInfoBean.RightsBean rights;
    private OnSelectViewClickListener listener;

    public RightsView(Context context) {
        super(context);
        initViews();
    }

    public void setOnSelectViewClickListener(OnSelectViewClickListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rights_select_rights_dialog, this, true);
        title = (TextView) findViewById(R.id.tvTitle);
        tip = (TextView) findViewById(R.id.tvTip);
        deadline = (TextView) findViewById(R.id.tvDeadline);
        findViewById(R.id.tvUse).setOnClickListener(this);
    }

    /**
     * Keeps the bean for the later click callback, and rights must be non-null because its fields
     * are read directly. TextUtils.isEmpty is true for both null and empty text, so either case
     * hides the tip line instead of leaving a blank gap.
     */
    public void bindRights(OrderConfirmInfoBean.RightsBean rights) {
        this.rights = rights;
        title.setText(rights.rightsName);
        if (TextUtils.isEmpty(rights.rightsTips)) {
            tip.setVisibility(GONE);
        } else {
            tip.setVisibility(VISIBLE);
            tip.setText(rights.rightsTips);
        }
        deadline.setText("有效期：" + rights.rightsValid);
    }

    @Override
    public void onClick(View v) {
        // Enter is paired with onClickEventExit on every path, including the early return below,
        // so any new way out of onClick must also call exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //防止重复点击
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.tvUse) {
            // Without a listener the tap is dropped. If bindRights was never called, the rights
            // passed here is null.
            if (listener != null) {
                listener.onRightsSelected(rights);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnSelectViewClickListener {
        void onRightsSelected(OrderConfirmInfoBean.RightsBean rights);
    }
}
