package com.melrovel.fu.service.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.host.StubBackend;
import com.melrovel.statistics.BYBaseService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The try-on list the glasses warning screen (ar) loads through this service: the server's list
 * becomes the glasses to try, in its order.
 */
@RunWith(RobolectricTestRunner.class)
public class GlassesServiceTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Test
    public void tryOnListComesFromServer() throws InterruptedException {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        final Object[] answer = new Object[1];
        new BYGlassesServiceImpl2(RuntimeEnvironment.getApplication()).queryGlasses("3301", 140.5f, true,
                new BYBaseService.OnServiceRespListener<List<BYGlasses>>() {
                    @Override
                    public void onSuccess(List<BYGlasses> glasses) {
                        answer[0] = glasses;
                    }

                    @Override
                    public void onFail(BYError error) {
                        answer[0] = error;
                    }
                });
        for (int i = 0; i < 30 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }

        assertNotNull(answer[0]);
        if (answer[0] instanceof BYError) {
            throw new AssertionError("failed: " + ((BYError) answer[0]).getCode() + " " + ((BYError) answer[0]).getMessage());
        }
        @SuppressWarnings("unchecked")
        List<BYGlasses> glasses = (List<BYGlasses>) answer[0];
        assertEquals(2, glasses.size());
        assertEquals("3301", glasses.get(0).getDesignId());
        assertEquals(142, glasses.get(1).getGlassesWidth());
        assertEquals("/img/glasses/3302.png", glasses.get(1).getImgUrl());
    }
}
