/*
 * Shows a QR bitmap and caption in a themed dialog that the close button dismisses. onCreate
 * inflates the layout, finds the views, then binds data, so bindData depends on initViews having
 * run first. The dialog takes over the bitmap: dismiss recycles it and nulls the field, so callers
 * must not use that bitmap after dismissing.
 */
package com.melrovel.share.qrscan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.share.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShareQrScanDialog extends Dialog implements View.OnClickListener {

    private Bitmap qrBitmap;
    private String desc;
    private ImageView qrView;
    private TextView descView;

    /**
     * Private, so create is the only way in, and it always applies the library dialog theme.
     */
    private ShareQrScanDialog(Context contextin, int theme, String desc, Bitmap qrBitmap) {
        super(contextin, theme);
        this.desc = desc;
        this.qrBitmap = qrBitmap;
    }


    public static ShareQrScanDialog create(Activity context, String desc, Bitmap qrBitmap) {
        return new ShareQrScanDialog(context, R.style.ThirdLibShareDialog, desc, qrBitmap);
    }

    private void bindData() {
        // A null bitmap leaves the QR view bare, while the caption is still set.
        if (qrBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(qrBitmap);
            qrView.setBackgroundDrawable(drawable);
        }

        descView.setText(desc);

    }

    @Override
    public void dismiss() {
        // The null check also keeps a repeated dismiss from recycling twice.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the click handling.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (v.getId() == R.id.ivClose) {
            this.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_qrscan);
        initViews();
        bindData();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        qrView = (ImageView) this.findViewById(R.id.ivQr);
        descView = (TextView) this.findViewById(R.id.tvDesc);
        View close = this.findViewById(R.id.ivClose);
        close.setOnClickListener(this);
    }

}
