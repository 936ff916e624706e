package com.melrovel.fu.utils.activityLifecycle.frontAndBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.SplashShowRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The front/back switch rules: the first start is not a return to the foreground; the app is in the
 * background only when its last started screen stops; back after six hours away the splash shows
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontBackRulesTest {

    private Application app;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(app);
        // The started-screen count is process-wide; each test here is a fresh process.
        Field count = FrontBackSwitchUtil.class.getDeclaredField("startedCount");
        count.setAccessible(true);
        count.setLong(null, 0L);
        screen = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void switchesFollowTheLastStartedScreen() {
        List<String> seen = new ArrayList<>();
        FrontBackSwitchUtil util = new FrontBackSwitchUtil();
        util.addRule(new SimpleRuleImp() {
            @Override
            public void onEnterForeground(Activity activity) {
                seen.add("first start");
            }

            @Override
            public void onEnterBackground(Activity activity) {
                seen.add("background");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                seen.add("back to foreground");
            }
        });

        util.onStarted(screen);
        util.onStarted(screen);   // a second screen opens
        util.onStopped(screen);   // the first one stops: still in the foreground
        assertEquals(listOf("first start"), seen);

        util.onStopped(screen);
        util.onStarted(screen);
        assertEquals(listOf("first start", "background", "back to foreground"), seen);
    }

    @Test
    public void splashShowsAgainOnlyAfterSixHoursAway() {
        FrontBackSwitchUtil util = new FrontBackSwitchUtil();
        util.addRule(new SplashShowRule());
        util.onStarted(screen);

        awayFor(Duration.ofHours(5), util);
        assertNull("back within six hours: no splash", shadowOf(app).getNextStartedActivity());

        awayFor(Duration.ofHours(7), util);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(BYSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("background", splash.getStringExtra("openFrom"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void awayFor(Duration away, FrontBackSwitchUtil util) {
        util.onStopped(screen);
        ShadowSystemClock.advanceBy(away);
        util.onStarted(screen);
    }

    private static List<String> listOf(String... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }
}
