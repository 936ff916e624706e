package com.melrovel.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;
import com.melrovel.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The router services the app registers with ARouter (ARouter$$Providers$$app): every path goes
 * through PathReplaceServiceImpl, which maps old aliases to the screens that stand for them, and a
 * route that matches nothing reaches DegradeServiceImpl, which reports it to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RouterServicesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    /** "/design/browse/commentList" is an alias of the design module's comment list. */
    @Test
    public void anAliasPathOpensTheScreenItStandsFor() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/design/browse/commentList").withString("designID", "5").navigation(caller);
        idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("alias routed", started);
        assertEquals("com.melrovel.design.activity.DesignCommentListActivity", started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("designID"));
    }

    /** A link to the cart tab's path opens the main screen, which shows the tab the link names. */
    @Test
    public void aTabLinkOpensTheMainScreenOnThatTab() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.getRouterUtils().openUrl(caller, "melrovel://app.c8la6jmt/order/shopCart/main?value=2");
        idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, started).setup().get();
        idle();
        assertEquals(ActivityMain.TAB_CART, main.getCurrentTab());
    }

    @Test
    public void aLostRouteIsReportedByTheDegradeService() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        int before = server.getRequests().size();
        ARouter.getInstance().build("/nowhere/lost/page").navigation(caller);
        idle();
        assertEquals(null, shadowOf(caller).getNextStartedActivity());
        assertTrue(server.getRequests().toString(), reported(before));
    }

    /** A caller that passes a callback hears of the lost route itself; nothing is reported then. */
    @Test
    public void aLostRouteGoesToTheCallersCallbackInstead() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        int before = server.getRequests().size();
        final Postcard[] lost = new Postcard[1];
        ARouter.getInstance().build("/nowhere/lost/other").navigation(caller, new SimpleNavigationCallback() {
            @Override
            public void onLost(Postcard postcard) {
                lost[0] = postcard;
            }
        });
        idle();
        assertNotNull(lost[0]);
        assertEquals("/nowhere/lost/other", lost[0].getPath());
        assertFalse(reported(before));
    }

    /**
     * The interceptors registered with ARouter (ARouter$$Interceptors$$app): a signed-out user's route that needs login
     * opens the login screen and waits; signing in lets it through, carrying its link (bi_arg_router_url).
     */
    @Test
    public void aRouteThatNeedsLoginWaitsForIt() throws Exception {
        Activity caller = signedOutCaller();
        LoginUser user = LoginUser.getInstance(caller);
        Utils.getRouterUtils().openUrl(caller, "melrovel://app.c8la6jmt/market/walk/home?stp=home");
        idle();
        Intent login = shadowOf(caller).getNextStartedActivity();
        assertNotNull("login screen", login);
        assertEquals("com.melrovel.fu.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals("home", login.getStringExtra("stp"));
        assertEquals(null, shadowOf(caller).getNextStartedActivity());

        try {
            Intent walk = signInAndRelease(user, caller);
            assertNotNull("the held route went on", walk);
            assertEquals("com.melrovel.fu.business.walk.activity.home.WalkHomeActivity", walk.getComponent().getClassName());
            assertEquals("melrovel://market/walk/home?stp=home", walk.getStringExtra("bi_arg_router_url"));
        } finally {
            user.clearLogin();
        }
    }

    /** A double tap on a route that needs login opens one login screen; signing in lets the first tap's route through. */
    @Test
    public void aDoubleTapBeforeLoginOpensOneLoginAndTheRouteGoesOn() throws Exception {
        Activity caller = signedOutCaller();
        LoginUser user = LoginUser.getInstance(caller);
        final boolean[] arrived = new boolean[2];
        for (int i = 0; i < 2; i++) {
            final int tap = i;
            ARouter.getInstance().build("/market/walk/home").navigation(caller, new SimpleNavigationCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    arrived[tap] = true;
                }
            });
            idle();
        }
        Intent login = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.melrovel.fu.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals(null, shadowOf(caller).getNextStartedActivity());

        try {
            Intent walk = signInAndRelease(user, caller);
            assertNotNull("the held route went on", walk);
            assertEquals("com.melrovel.fu.business.walk.activity.home.WalkHomeActivity", walk.getComponent().getClassName());
            assertTrue("the first tap's route arrived", arrived[0]);
        } finally {
            user.clearLogin();
        }
    }

    /** The caller of a route, signed out. */
    private static Activity signedOutCaller() throws Exception {
        // ARouter opens a page asked without a context (the login page here) from the application it started with; the
        // tests share one ARouter, so it is pointed at this test's application, as one process has one.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUser.getInstance(caller).clearLogin();
        return caller;
    }

    /** Signs the user in and posts the login page's event, as LoginActivity does; returns what the caller starts next. */
    private static Intent signInAndRelease(LoginUser user, Activity caller) throws Exception {
        assertTrue(user.loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                + "\"token\":{\"token\":\"token-10001\"}}", 0));
        LoginChannelIntercepter.LoginEvent event = new LoginChannelIntercepter.LoginEvent();
        event.code = 1;
        EventBusUtil.post(event);
        idle();
        return shadowOf(caller).getNextStartedActivity();
    }

    private static boolean reported(int before) {
        List<String> requests = server.getRequests();
        for (String r : requests.subList(before, requests.size())) {
            if (r.startsWith("POST /report ")) {
                return true;
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }
}
