package com.melrovel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.ApmInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The statistics parameters every request and event carries. */
@RunWith(RobolectricTestRunner.class)
public class BiUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApmInitializer.init(app, false);
    }

    @Test
    public void uuidIsPlatformTimeAndDeviceHashAndOutlivesARestart() {
        String uuid = BiUtils.getInstance().getUuid();
        assertTrue(uuid, uuid.matches("9\\d{12}[0-9a-f]{16}0000000"));
        ApmInitializer.init(app, false);
        assertEquals(uuid, BiUtils.getInstance().getUuid());
    }

    /** The last activity time is set back as if the app had been idle that long. */
    private void idle(int minutes) {
        ApmClient.getSharedPreferences().setLastUpdateTime(app, System.currentTimeMillis() - minutes * 60_000L);
    }

    @Test
    public void sessionLastsWhileActiveAndRenewsAfterThirtyIdleMinutes() throws InterruptedException {
        BiUtils bi = BiUtils.getInstance();
        bi.awakeSession();
        String session = bi.getSessionId();
        assertTrue(session, session.startsWith(bi.getDid() + "-"));
        Thread.sleep(5);
        idle(29);
        bi.awakeSession();
        assertEquals(session, bi.getSessionId());

        idle(31);
        bi.awakeSession();
        assertNotEquals(session, bi.getSessionId());
    }
}
