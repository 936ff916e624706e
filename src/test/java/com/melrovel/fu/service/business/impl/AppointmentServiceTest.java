package com.melrovel.fu.service.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrovel.fu.domain.BYAppointment;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.host.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/**
 * Booking a made-to-order product's next sale turn: the server's booking is read under its own key
 * names (saleStartTime, saleEndtime, currentServerTime) into the booking's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentServiceTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void setUp() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void nextTurnBookingReadsTheServerNames() throws InterruptedException {
        Object[] answer = new Object[1];
        new BYAppointmentService2(RuntimeEnvironment.getApplication()).appointNextTurn("B1", listener(answer));
        await(answer);

        if (answer[0] instanceof BYError) {
            throw new AssertionError("failed: " + ((BYError) answer[0]).getErrCode());
        }
        BYAppointment booking = (BYAppointment) answer[0];
        assertEquals(2, booking.getTurnId());
        assertEquals(1765700000000L, booking.getStartSaleTime());
        assertEquals(1765786400000L, booking.getEndSaleTime());
        assertEquals(1765710000000L, booking.getCurrentSaleTime());
        assertEquals(38, booking.getBookedNum());
    }

    @Test
    public void checkoutOfBookingsIsConfirmed() throws InterruptedException {
        Object[] answer = new Object[1];
        new BYAppointmentService2(RuntimeEnvironment.getApplication()).appointCheckout("B1,B2", listener(answer));
        await(answer);
        assertTrue(String.valueOf(answer[0]), Boolean.TRUE.equals(answer[0]));
    }

    private static <T> BYBaseService.OnServiceRespListener<T> listener(Object[] answer) {
        return new BYBaseService.OnServiceRespListener<T>() {
            @Override
            public void onSuccess(T data) {
                answer[0] = data;
            }

            @Override
            public void onFail(BYError error) {
                answer[0] = error;
            }
        };
    }

    private static void await(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 30 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }
}
