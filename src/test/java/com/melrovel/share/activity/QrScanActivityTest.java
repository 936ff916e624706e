package com.melrovel.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melrovel.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

    @Test
    public void showsTheCodeForTheUrlAndClosesWithItsDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrScanActivity.class)
                .putExtra("arg_title", "Scan to buy")
                .putExtra("arg_url", "https://example.com/p/1");
        ActivityController<QrScanActivity> controller = Robolectric.buildActivity(QrScanActivity.class, intent).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Scan to buy", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        assertNotNull(dialog.findViewById(R.id.ivQr).getBackground());

        dialog.findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
