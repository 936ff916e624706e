/*
 * Supplies the more-menu of the red packet list with two entries and turns each tapped position
 * into a call on the interface given to the constructor. The static show builds the dialog, which
 * attaches it to the activity, and then positions and animates it. The base dialog starts
 * dismissing before this class forwards the click.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.activity.BYBaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description:红包列表更多弹框
 */
public class RedPacketListMoreDialog extends MoreDescribeDialog{

    private OnItemClickListener listener;

    public RedPacketListMoreDialog(Context context) {
        super(context);
    }

    @Override
    protected void initItems() {
        // Runs inside the base constructor, before this class's constructor body, so it sets only
        // the inherited items array. Index order here must match the positions tested in
        // AdapterItemClickListener.
        items = new String[2];
        items[0] = "申请发票";
        items[1] = "帮助说明";
    }

    public RedPacketListMoreDialog(Activity activity , OnItemClickListener listener) {
        super(activity);
        this.listener = listener;
        // Set after super returns, so the listener is in place before showAt lets any row be
        // tapped.
        setOnItemClickListener(new AdapterItemClickListener());
    }

    public static RedPacketListMoreDialog show(BYBaseActivity activity,OnItemClickListener listener, int marginRight,int marginTop) {
        RedPacketListMoreDialog dialog = new RedPacketListMoreDialog(activity, listener);
        dialog.showAt(marginRight,marginTop);
        return dialog;
    }

    public interface OnItemClickListener {

        void onShowHelp();

        void onApplyInvoice();

    }

    @NBSInstrumented
    private class AdapterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // With no listener the tap is ignored, although the base dialog still dismisses.
            if (listener == null) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
            // Position 0 is the invoice entry and position 1 is the help entry, following the
            // order set in initItems.
            if (position == 0) {
                listener.onApplyInvoice();
            } else if (position == 1) {
                listener.onShowHelp();
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    }
}
