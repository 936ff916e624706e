package com.melrovel.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melrovel.share.R;
import com.melrovel.share.compat.ReopenCheckCompat;
import com.melrovel.share.model.CommandResultBean;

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

    @Test
    public void theCommandThatReopenedTheAppIsNotShownAgain() {
        ReopenCheckCompat.setReopenKey("/product/detail?id=1");
        ShareCommandResultActivity activity = open("/product/detail?id=1");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
