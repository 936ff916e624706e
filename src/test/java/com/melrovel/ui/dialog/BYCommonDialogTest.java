package com.melrovel.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.melrovel.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BYCommonDialogTest {

    /** As the comment screen builds it: its layout bound, its size and gravity applied; back then closes it or not. */
    @Test
    public void showsTheBoundLayoutAtTheAskedSizeAndBackFollowsDismissOnBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<View> bound = new ArrayList<>();
        List<String> backs = new ArrayList<>();
        BYCommonDialog dialog = BYCommonDialog.create(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_share_command)
                .setViewListener((v, d) -> bound.add(v))
                .setWidth(300)
                .setGravity(android.view.Gravity.BOTTOM)
                .setDismissOnBack(false)
                .setKeyBackListener(() -> backs.add("back"));
        dialog.display();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isDialogShowing());
        assertNotNull(bound.get(0).findViewById(R.id.tvCommand));
        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        assertEquals(300, params.width);
        assertEquals(android.view.Gravity.BOTTOM, params.gravity);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(dialog.onKey(dialog.getDialog(), KeyEvent.KEYCODE_BACK, back));
        dialog.setDismissOnBack(true);
        assertFalse(dialog.onKey(dialog.getDialog(), KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, backs.size());
    }
}
