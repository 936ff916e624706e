/*
 * Shows a centered dialog on a transparent style, with a title, an image and one action button,
 * and reports confirm and close taps to a listener. Content can be supplied before or after the
 * dialog is created: updateContent stores the values and also pushes them into views that are
 * already bound, and show applies the stored values again once super.show has created the views.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.utils.ReClickHelper;

public class GrabResultDialog extends Dialog {

    private TextView titleView;
    private ImageView contentImage;
    private TextView goButton;
    private String titleText;
    /**
     * Stays -1 until updateContent sets an image, and show passes it to setImageResource.
     */
    private int imageRes=-1;
    private String buttonText;
    private OnEventListener eventListener;

    public GrabResultDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    /**
     * Called from onCreate after setContentView, because these views exist only once the layout is
     * set.
     */
    private void bindViews() {
        titleView = findViewById(R.id.title);
        contentImage = findViewById(R.id.contentImg);
        goButton = findViewById(R.id.btnGoUse);

        // Without a listener the tap is ignored; canClick is consulted only when a listener is
        // present.
        goButton.setOnClickListener(v -> {

            if(eventListener!=null){
                if(ReClickHelper.canClick()) {
                    eventListener.onConfirm();
                }
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(v -> {
            if(eventListener!=null){
                if(ReClickHelper.canClick()) {
                    eventListener.onClose();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grab_result);

        Window window = getWindow();
        if(window !=null){
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Dims what lies behind the dialog to 60 percent.
            window.setDimAmount(0.6f);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so the views are bound before the stored values are
        // applied below.
        super.show();
        titleView.setText(titleText);
        contentImage.setImageResource(imageRes);
        goButton.setText(buttonText);
    }

    public void updateContent(String title, int imageRes, String buttonText){
        this.titleText = title;
        this.imageRes = imageRes;
        this.buttonText = buttonText;

        // The null checks let this run before the first show, when the views are not bound yet;
        // the stored values are then applied in show.
        if(contentImage!=null){
            contentImage.setImageResource(imageRes);
        }

        if(titleView!=null){
            titleView.setText(titleText);
        }

        if(goButton!=null){
            goButton.setText(buttonText);
        }
    }

    public void setEventListener(OnEventListener listener){
        this.eventListener = listener;
    }

    public interface OnEventListener{
        void  onConfirm();
        void onClose();
    }


}
