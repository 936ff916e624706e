/*
 * Shows a bottom-anchored, full-width dialog with a "save to local" and a "cancel" text button.
 * onCreate sets the content view and slide animation and then binds the buttons; show() re-applies
 * window gravity and size after the window is displayed. A click hands the tapped button's text to
 * the callback, so the caller tells the choice apart by that text.
 */
package com.melrovel.fu.business.friends.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SaveLocalDialog extends Dialog implements View.OnClickListener {

    /**
     * Their texts are assigned in initViews and are the exact strings the callback receives.
     */
    private TextView saveLocalButton,cancelButton;

    private ClickCallBackListner callback;


    /**
     * themeResId is passed straight to Dialog; the callback may be null, in which case clicks do
     * nothing.
     */
    public SaveLocalDialog(Context context, int themeResId, ClickCallBackListner callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    /**
     * Must run after setContentView in onCreate, since both buttons are looked up in that content.
     */
    private void initViews() {
        cancelButton = findViewById(R.id.tvCancel);
        saveLocalButton = findViewById(R.id.saveLocal);
        cancelButton.setOnClickListener(this);
        saveLocalButton.setOnClickListener(this);
        saveLocalButton.setText("保存到本地");
        cancelButton.setText("取消");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // With no callback even the cancel button does not dismiss; the instrumentation exit is
        // still called so every enter is paired with an exit.
        if (callback == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (id){
            case R.id.tvCancel:
                // Cancel dismisses before notifying; the save branch leaves the dialog open, so
                // closing it then is up to the callback.
                dismiss();
                callback.onClickText(cancelButton.getText().toString());
                break;
            case R.id.saveLocal:
                callback.onClickText(saveLocalButton.getText().toString());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ClickCallBackListner{
        void onClickText(String text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_local);

        Window window = getWindow();
        window.setWindowAnimations(R.style.lib_share_anim_dialog_bottom);
        initViews();

    }

    @Override
    public void show() {
        // Attributes are set after super.show() so they apply to the window as actually shown;
        // zero decor padding lets the content fill the full width.
        super.show();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(layoutParams);
    }
}
