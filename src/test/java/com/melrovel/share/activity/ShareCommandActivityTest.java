package com.melrovel.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melrovel.share.LibShareInitializer;
import com.melrovel.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareCommandActivityTest {

    @Test
    public void showsAndCopiesTheCommandAndClosesWithItsDialog() {
        LibShareInitializer.init(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCommandActivity.class)
                .putExtra("command_content", "#abc123#");
        ShareCommandActivity activity = Robolectric.buildActivity(ShareCommandActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("#abc123#", ((TextView) dialog.findViewById(R.id.tvCommand)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#abc123#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        dialog.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
