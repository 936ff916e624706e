package com.melrovel.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrovel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowBigImageActivityTest {

    @Test
    public void showsTheImageAsASquareAsWideAsTheScreenAndClosesOnATap() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowBigImageActivity.start(caller, "http://127.0.0.1:9/big.jpg");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ShowBigImageActivity activity = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();

        View image = activity.findViewById(R.id.iv_showBigImage);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, image.getLayoutParams().height);
        activity.findViewById(R.id.fl_rootView).performClick();
        assertTrue(activity.isFinishing());
    }
}
