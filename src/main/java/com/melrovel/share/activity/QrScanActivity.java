/*
 * Shows a QR code for the "arg_url" extra in a dialog titled with "arg_title", and closes without
 * animation once that dialog is dismissed. onCreate sets the layout, then readArguments stores
 * both extras and at once builds the bitmap and dialog. The dialog's dismiss listener is what ends
 * the activity, and onDestroy dismisses the dialog so it does not outlive the window.
 */
package com.melrovel.share.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.share.qrscan.ShareQrScanDialog;
import com.melrovel.utils.QrUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class QrScanActivity extends Activity {
    private String title;
    private String url;
    /**
     * Held so onDestroy can dismiss it; set to null there afterwards.
     */
    private ShareQrScanDialog qrDialog;

    private void readArguments() {
        title = getIntent().getStringExtra("arg_title");
        url = getIntent().getStringExtra("arg_url");
        // Called only after both fields are set, because showQrDialog reads title and url.
        showQrDialog();
    }

    private void showQrDialog() {
        qrDialog = ShareQrScanDialog.create(this, title, createQrBitmap(url));
        // With outside touches disabled, the activity stays until the dialog is dismissed some
        // other way.
        qrDialog.setCanceledOnTouchOutside(false);
        qrDialog.show();
        // Every dismissal, whatever its cause, finishes the activity through closeActivity.
        qrDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeActivity();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(QrScanActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        readArguments();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        qrDialog = null;
    }

    private Bitmap createQrBitmap(String url) {
        // The bitmap is generated locally from the url, with a fixed 300 as the second argument.
        return QrUtils.createQrCode(url, 300);
    }

    private void closeActivity() {
        finish();
        // Zero resources remove the exit animation after finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, QrScanActivity.class.getName());
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QrScanActivity.class.getName());

        super .onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QrScanActivity.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QrScanActivity.class.getName());

        super .onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QrScanActivity.class.getName());

        super .onStop();
    }
}
