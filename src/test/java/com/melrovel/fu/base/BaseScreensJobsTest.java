package com.melrovel.fu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.test.TongTianHeTestActivity;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.host.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The old base screens (the push alert while shown, a body swapped for another layout) and the interface test
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensJobsTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's start touches blankj's Utils first from a worker thread (RN bundle unpack), which
        // fails there; on the main thread first, as on a device's usual start.
        com.blankj.utilcode.util.Utils.init(app);
    }

    @Test
    public void shownScreenAlertsPushedMessageAndKeepsOnlyTheNewest() {
        BYMBaseActivity a = Robolectric.buildActivity(BYMBaseActivity.class, new Intent()).setup().get();
        assertTrue("listens while shown", listening(a));

        // The system hands the receiver the screen it was registered on.
        a.alertReceiver.onReceive(a, alert("订单提醒", "您的订单已发货"));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        List<String> texts = texts(first.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("订单提醒"));
        assertTrue(texts.contains("您的订单已发货"));
        assertTrue(texts.contains(app.getString(R.string.i_know)));

        a.alertReceiver.onReceive(a, alert("订单提醒", "您的订单已签收"));
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(!first.isShowing() && second.isShowing());

        a.onStop();
        assertFalse("stopped, it no longer listens", listening(a));
    }

    private boolean listening(BYMBaseActivity a) {
        for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(BYMBaseActivity.ALERT_ACTION))) {
            if (r == a.alertReceiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void interfaceTestScreenOpensAndSendsBothRequests() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TongTianHeTestActivity.open(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TongTianHeTestActivity.class.getName(), next.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(TongTianHeTestActivity.class, next).setup().get();
        View signed = a.findViewById(R.id.btnTest);
        View plain = a.findViewById(R.id.btnTest2);
        assertNotNull(signed);
        assertTrue(signed.isShown() && plain.isShown());
        assertTrue(signed.performClick());
        assertTrue(plain.performClick());
    }

    /** Issue 52: the loading dialog, as a screen shows it while it waits, draws its loading mark. */
    @Test
    public void loadingDialogShowsItsLoadingMark() {
        LoadingDialog dialog = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView mark = dialog.findViewById(R.id.by_loading_view);
        assertNotNull("a frame", mark.getDrawable());
        assertTrue("a size", mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
    }

    @Test
    public void bodySwappedForAnotherLayoutShowsIt() {
        Activity a = Robolectric.buildActivity(SwapBodyActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.banner_img));
        assertNull(a.findViewById(R.id.imgPic));
    }

    /** A screen on the old base that fills its body, then swaps it for another layout. */
    public static class SwapBodyActivity extends BYBaseActivity {
        @Override
        protected void initView(android.os.Bundle savedInstanceState) {
            setBodyView(R.layout.view_best_comment_pic_item);
            setBodyView(R.layout.yqp_operate_merge_banner);
        }

        @Override
        protected void initListener() {
        }
    }

    private static Intent alert(String title, String content) {
        return new Intent(BYMBaseActivity.ALERT_ACTION).putExtra("title", title).putExtra("content", content);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
