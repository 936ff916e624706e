package com.melrovel.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melrovel.fu.StartChainTest;
import com.melrovel.host.StubBackend;

import com.melrovel.share.R;
import com.melrovel.share.compat.ReopenCheckCompat;
import com.melrovel.share.model.CommandResultBean;
import com.melrovel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareCommandResultActivityTest {

    private ShareCommandResultActivity open(String routerUrl) {
        CommandResultBean bean = new CommandResultBean();
        bean.type = "1";
        bean.tipContent = "A friend shared a product";
        bean.routerUrl = routerUrl;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCommandResultActivity.class)
                .putExtra("command_bean", bean);
        return Robolectric.buildActivity(ShareCommandResultActivity.class, intent).setup().get();
    }

    @After
    public void clearKey() {
        ReopenCheckCompat.clearReopenKey();
    }

    @Test
    public void showsTheTipAndClosesOnCancel() {
        ShareCommandResultActivity activity = open("/product/detail?id=1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A friend shared a product",
                ((TextView) dialog.findViewById(R.id.tvNormalTypeContent)).getText().toString());
        dialog.findViewById(R.id.ivNormalTypeClose).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * A share command copied elsewhere is checked when the app comes forward (as CommandCheckRule asks): the server's
     * pattern finds it in the clipboard, its decoding names a product, and the result screen shows that product.
     */
    @Test
    public void aCopiedCommandIsDecodedIntoItsProduct() throws Exception {
        StubBackend.get();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "复制这段话打开悦购 #Ab12Cd34#"));
        Utils.getShareUtils().checkShareCommand(app, true);
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("result screen", started);
        assertEquals(ShareCommandResultActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ShareCommandResultActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(StartChainTest.texts(dialog.getWindow().getDecorView()).toString(),
                StartChainTest.texts(dialog.getWindow().getDecorView()).contains("超轻钛架近视眼镜"));
    }

    @Test
    public void theCommandThatReopenedTheAppIsNotShownAgain() {
        ReopenCheckCompat.setReopenKey("/product/detail?id=1");
        ShareCommandResultActivity activity = open("/product/detail?id=1");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
