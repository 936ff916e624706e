package com.melrovel.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.melrovel.share.IShareEventListener;
import com.sina.weibo.sdk.api.share.BaseResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiBoShareActivityTest {

    private final List<Integer> codes = new ArrayList<>();

    private WeiBoShareActivity open() {
        WeiBoShareActivity.shareEventListener = new IShareEventListener() {
            @Override
            public void onShareFinished() {
            }

            @Override
            public void onShareError(int errorCode) {
                codes.add(errorCode);
            }

            @Override
            public void onShareMessage(String message) {
            }
        };
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiBoShareActivity.start(caller, "Title", "Description", (Bitmap) null, "https://shop.example/p/1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WeiBoShareActivity.class, intent).setup().get();
    }

    @After
    public void clearListener() {
        WeiBoShareActivity.shareEventListener = null;
    }

    /** Weibo is not on this machine: the request it is sent fails, the caller hears 0 and the page closes. */
    @Test
    public void sendsTheShareAndReportsAFailedAnswer() {
        WeiBoShareActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0]", codes.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successAndCancelReachTheCallerAsOneAndTwo() {
        WeiBoShareActivity activity = open();
        codes.clear();
        BaseResponse ok = new BaseResponse();
        ok.errCode = 0;
        activity.onResponse(ok);
        BaseResponse cancel = new BaseResponse();
        cancel.errCode = 1;
        activity.onResponse(cancel);
        assertEquals("[1, 2]", codes.toString());
    }
}
