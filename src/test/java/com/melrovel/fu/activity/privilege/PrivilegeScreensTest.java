package com.melrovel.fu.activity.privilege;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.started;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.privilegeissue.AquaintanceListActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.FriendsListActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.PrivilegeIssueActivity;
import com.melrovel.fu.activity.privilege.redpacketdetail.PrivilegeRedPacketDetailActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The privilege jobs (issue 6): the privilege list and its tabs, the obtained, friend-help and
 * issue pages, the friend lists, the privilege red packet and the floating login host, each opened
 * by the route RouterUtils builds for it and fed by the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelrovelApplication.class, shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PrivilegeScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    @Test
    public void allPrivilegesShowTheReceivedTab() throws Exception {
        int before = Screens.requests().size();
        Activity list = route(ARouter.getInstance().build("/market/privilege/allList")
                .withBoolean("isFromPush", false).withString("type", ""), MyPrivilegeActivity.class);
        assertTrue(texts(list).toString(), shows(list, "已领取3张特权金"));
        assertTrue(requested(before, "/my/privilegeHome.do"));
        assertTrue(requested(before, "/my/privilegeReceived.do"));
    }

    @Test
    public void obtainedPrivilegeShowsItsValue() throws Exception {
        Activity obtained = route(ARouter.getInstance().build("/market/privilege/obtainSuc").withString("sn", "SN1"),
                PrivilegeObtainSucActivity.class);
        assertTrue(texts(obtained).toString(), shows(obtained, "恭喜你领到 10 特权金"));
    }

    @Test
    public void friendHelpShowsWhoHelped() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/market/privilege/friendDesc")
                .withString("privilegeBagId", "SN1").withString("privilegeActivityId", "PA1"),
                MyPrivilegeDetailActivity.class);
        assertTrue(texts(detail).toString(), shows(detail, "好友帮你领到的特权金"));
    }

    @Test
    public void issuePageShowsThePrivilege() throws Exception {
        Activity issue = route(ARouter.getInstance().build("/market/privilege/issue").withString("privilegeId", "P1"),
                PrivilegeIssueActivity.class);
        assertTrue(texts(issue).toString(), shows(issue, "新人专享特权金"));
    }

    @Test
    public void friendListsLoadTheirPeople() throws Exception {
        int before = Screens.requests().size();
        Activity friends = route("/market/privilege/friendList", FriendsListActivity.class);
        assertTrue(requested(before, "/rank/list.do"));
        List<String> rows = Screens.rowsShowing(friends, R.id.pullRecyclerView, "王五");
        assertTrue(rows.toString(), rows.contains("王五"));

        Activity known = route("/market/privilege/mayKnowList", AquaintanceListActivity.class);
        rows = Screens.rowsShowing(known, R.id.pullRecyclerView, "王五");
        assertTrue(rows.toString(), rows.contains("王五"));
    }

    @Test
    public void privilegeRedPacketLoadsItsDetail() throws Exception {
        int before = Screens.requests().size();
        Activity packet = route("/market/privilege/redPacket/detail", PrivilegeRedPacketDetailActivity.class);
        assertTrue(requested(before, "/receive/redPacket.do"));
        assertTrue(texts(packet).toString(), shows(packet, "红包"));
    }

    @Test
    public void floatLoginAsksForThePrivilegeOnceSignedIn() throws Exception {
        FloatLoginActivity.start(Screens.host(), "/account/login/main", "home");
        Activity host = run(started(FloatLoginActivity.class));
        int before = Screens.requests().size();

        // The login page answers; the user is signed in (Screens.start).
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(host, 1, Activity.RESULT_OK, null);
        settle();

        assertTrue(host.isFinishing());
        assertTrue(requested(before, "/privilege/send.do"));
    }
}
