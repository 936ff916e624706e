/*
 * Shows a bottom-anchored, full-width sheet with three text options and reports the tapped
 * option's displayed text to a ClickCallBackListner. The caller tells the options apart by
 * comparing that text. onCreate inflates the layout and binds the views. setPrivateText can
 * therefore be called before or after the first show: the label is kept in a field and applied by
 * initViews or written to the view directly.
 */
package com.melrovel.fu.business.friends.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SetPrivateDialog extends Dialog implements  View.OnClickListener{
    private TextView tvCancel;
    private TextView setPrivate;
    private TextView delete;
    private  String setPrivateStr="设为私密" ;
    private ClickCallBackListner clickCallBackListner;

    public SetPrivateDialog(Context context, int themeResId, ClickCallBackListner clickCallBackListner)
    {
        super(context, themeResId);
        this.clickCallBackListner=clickCallBackListner;
    }

    private void initViews() {
        tvCancel=(TextView)findViewById(R.id.tvCancel);
        setPrivate=(TextView)findViewById(R.id.setPrivate);
        delete=(TextView)findViewById(R.id.delete);
        tvCancel.setOnClickListener(this);
        setPrivate.setOnClickListener(this);
        delete.setOnClickListener(this);
        setPrivate.setText(setPrivateStr);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Without a callback, every tap is ignored and the dialog stays open, including a tap on
        // cancel.
        if(clickCallBackListner==null){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (id) {
            case R.id.tvCancel:
                dismiss();
                clickCallBackListner.onTextSelected(tvCancel.getText().toString());
                break;
            case R.id.setPrivate:
                dismiss();
                clickCallBackListner.onTextSelected(setPrivate.getText().toString());
                break;
            // Unlike cancel and the private option, delete does not dismiss here, so the callback
            // owner decides when the sheet closes.
            case R.id.delete:
                clickCallBackListner.onTextSelected(delete.getText().toString());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_private);
        this.getWindow().setWindowAnimations(R.style.lib_share_anim_dialog_bottom);
        initViews();
    }
    @Override
    public void show() {
        // Anchors the window to the bottom edge at full screen width and content height. Zeroing
        // the decor view padding lets the content reach the screen edges.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }

    public interface ClickCallBackListner{
        void onTextSelected(String text);
    }

    public void setPrivateText(String setPrivateStr){
        this.setPrivateStr=setPrivateStr;
        // Before onCreate the view is still null, so only the field changes and initViews applies
        // it later.
        if(setPrivate!=null){
            setPrivate.setText(setPrivateStr);
        }

    }
}
