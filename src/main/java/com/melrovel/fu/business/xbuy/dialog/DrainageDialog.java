/*
 * Full-image promotional dialog that back presses and outside taps cannot dismiss. It only
 * forwards image taps and close taps to a listener, and leaves dismissal and navigation to the
 * caller. Callers should use showImage rather than show, because the bitmap can only be set once
 * the views exist.
 */
package com.melrovel.fu.business.xbuy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class DrainageDialog extends Dialog {
    private View closeButton;
    private ImageView bgImageView;
    private OnEventListener listener;

    public DrainageDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drainage);
        setCancelable(false);
        getWindow().setDimAmount(0.6f);
        closeButton = findViewById(R.id.closeBtn);
        bgImageView = findViewById(R.id.bgImageView);
        closeButton.setOnClickListener(view->{
            if (listener != null){
                listener.onCloseClick();
            }
        });
        bgImageView.setOnClickListener(view->{
            if (listener != null) {
                listener.onBgClick();
            }
        });
    }

    /**
     * Can be set before or after showing, since the click lambdas read the field at tap time.
     */
    public void setListener(OnEventListener onEventListener){
        listener = onEventListener;
    }

    /**
     * super.show runs onCreate on first use and binds bgImageView; setting the bitmap before that
     * call would hit a null view.
     */
    public void showImage(Bitmap bitmap){
        super.show();
        bgImageView.setImageBitmap(bitmap);
    }


    public interface OnEventListener{
        void onBgClick();
        void onCloseClick();
    }
}
