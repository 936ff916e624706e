package com.melrovel.fu.activity.privilege;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.started;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeIssueSuccessDialog;
import com.melrovel.fu.activity.privilege.privilegeissue.AquaintanceListActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.FriendsListActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.PrivilegeIssueActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.PrivilegeIssueFragment;
import com.melrovel.fu.activity.privilege.redpacketdetail.PrivilegeRedPacketDetailActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.CommonActivityLifecycleCallbacksImp;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The privilege jobs: the privilege list and its tabs, the obtained, friend-help and
 * issue pages, the friend lists, the privilege red packet and the floating login host, each opened
 * by the route RouterUtils builds for it and fed by the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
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
        // The received privileges' rows show under the friends' red packet.
        assertTrue(texts(list).toString(), shows(list, "好友助力特权金"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("拼团特权金", "好友红包", "立即使用")));
    }

    @Test
    public void aFriendsRedPacketOpensItsDetail() throws Exception {
        Activity list = route(ARouter.getInstance().build("/market/privilege/allList")
                .withBoolean("isFromPush", false).withString("type", ""), MyPrivilegeActivity.class);
        assertTrue(texts(list).toString(), shows(list, "好友红包"));
        Screens.clearStarted();
        int before = Screens.requests().size();
        list.findViewById(R.id.layout_privilege_received_red_packet).performClick();
        settle();
        assertTrue(Screens.requests().toString(), requested(before, "/open/redPacket.do"));
        Activity packet = run(started(PrivilegeRedPacketDetailActivity.class));
        assertTrue(texts(packet).toString(), shows(packet, "已有1位好友领取"));
    }

    @Test
    public void obtainedPrivilegeShowsItsValue() throws Exception {
        int before = Screens.requests().size();
        Activity obtained = route(ARouter.getInstance().build("/market/privilege/obtainSuc").withString("sn", "SN1"),
                PrivilegeObtainSucActivity.class);
        assertTrue(texts(obtained).toString(), shows(obtained, "恭喜你领到 10 特权金"));
        // The goods it can be used on show under its sort tabs; while its time runs, it is asked for once.
        assertTrue(texts(obtained).toString(), shows(obtained, "特权金可抵防蓝光眼镜"));
        assertTrue(texts(obtained).containsAll(java.util.Arrays.asList("综合", "销量", "价格", "去使用")));
        Screens.settle();
        assertEquals(1, Screens.times(before, "/privilege/obtain.do"));
    }

    @Test
    public void aSortTabWithNoSortOfItsOwnLeavesThePageUsable() throws Exception {
        // The stand-in's detail for SN2 has two sorts, but the page always offers three tabs.
        Activity obtained = route(ARouter.getInstance().build("/market/privilege/obtainSuc").withString("sn", "SN2"),
                PrivilegeObtainSucActivity.class);
        assertTrue(texts(obtained).toString(), shows(obtained, "特权金可抵防蓝光眼镜"));
        obtained.findViewById(R.id.rb_sorted_tab03).performClick();
        settle();
        // A touch on the first tab still reaches it.
        View first = obtained.findViewById(R.id.rb_sorted_tab01);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + first.getWidth() / 2f, at[1] + first.getHeight() / 2f, 0);
        assertTrue(obtained.dispatchTouchEvent(down));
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
    public void aNewUsersPrivilegeShowsItsPopUpWhoseConfirmClosesIt() throws Exception {
        // The stand-in's privilege is type 1 and its new-user reply says isShowNewPop 1.
        Activity issue = route(ARouter.getInstance().build("/market/privilege/issue").withString("privilegeId", "P1"),
                PrivilegeIssueActivity.class);
        assertTrue(shows(issue, "新人专享特权金"));
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(popUp), popUp instanceof PrivilegeIssueSuccessDialog && popUp.isShowing());
        assertEquals("新人专享折扣", ((TextView) popUp.findViewById(R.id.tvTitle)).getText().toString());
        View confirm = popUp.findViewById(R.id.btnConfirm);
        for (int i = 0; i < 10 && !confirm.isEnabled(); i++) {
            settle();
        }
        // The pop-up reads top down: its title above 收下了.
        int[] title = new int[2], button = new int[2];
        popUp.findViewById(R.id.tvTitle).getLocationOnScreen(title);
        confirm.getLocationOnScreen(button);
        assertTrue(title[1] + " above " + button[1], title[1] < button[1]);
        // Its cards spread sideways, left to right, on one row (the flip moves them along x only).
        int[] left = new int[2], center = new int[2], right = new int[2];
        popUp.findViewById(R.id.ivCardLeft).getLocationOnScreen(left);
        popUp.findViewById(R.id.ivCardCenter).getLocationOnScreen(center);
        popUp.findViewById(R.id.ivCardRight).getLocationOnScreen(right);
        assertTrue(left[0] + " < " + center[0] + " < " + right[0], left[0] < center[0] && center[0] < right[0]);
        assertEquals(left[1], right[1]);
        confirm.performClick();
        settle();
        assertFalse(popUp.isShowing());
    }

    @Test
    public void issuePageListsTheProductsUnderItsPageTag() throws Exception {
        int before = Screens.requests().size();
        Activity issue = route(ARouter.getInstance().build("/market/privilege/issue").withString("privilegeId", "P1"),
                PrivilegeIssueActivity.class);
        assertTrue(shows(issue, "新人专享特权金"));
        PrivilegeIssueFragment page = null;
        for (Fragment f : ((FragmentActivity) issue).getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivilegeIssueFragment) {
                page = (PrivilegeIssueFragment) f;
            }
        }
        assertNotNull("the tag's page", page);
        // The page's requests go under the tag the pager adds it with, so they can be cancelled.
        assertTrue(String.valueOf(page.getTag()), String.valueOf(page.getTag()).startsWith("android:switcher:"));
        List<String> rows = Screens.rowsShowing(issue, R.id.recyclerViewPrivilegeIssueProducts, "特权金可抵钛架眼镜");
        assertTrue(rows.toString(), rows.contains("特权金可抵钛架眼镜"));
        assertTrue(requested(before, "/privilege/productList.do"));
        // Each goods row draws its product picture.
        for (int i = 0; i < 10 && !server.getRequests().contains("GET /img/goods_1001_1.jpg 200"); i++) {
            Screens.settle();
        }
        assertTrue(server.getRequests().toString(), server.getRequests().contains("GET /img/goods_1001_1.jpg 200"));
    }

    @Test
    public void aPageComingUpAsksForItsFloats() throws Exception {
        // The app registers these callbacks at start (ActivityLifecycleCallbackShip); each page
        // that comes up asks for the float privilege (signed in) or float login (signed out).
        Application app = RuntimeEnvironment.getApplication();
        Application.ActivityLifecycleCallbacks callbacks = new CommonActivityLifecycleCallbacksImp();
        app.registerActivityLifecycleCallbacks(callbacks);
        try {
            int before = Screens.requests().size();
            route(ARouter.getInstance().build("/market/privilege/allList")
                    .withBoolean("isFromPush", false).withString("type", ""), MyPrivilegeActivity.class);
            assertTrue(Screens.requests().toString(), requested(before, "/float/privilegeInfo.do"));

            Screens.stop();
            before = Screens.requests().size();
            route(ARouter.getInstance().build("/market/privilege/obtainSuc").withString("sn", "SN1"),
                    PrivilegeObtainSucActivity.class);
            assertTrue(Screens.requests().toString(), requested(before, "/float/loginInfo.do"));
        } finally {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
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
        // Who opened the packet, and the button to share it on.
        assertTrue(texts(packet).toString(), shows(packet, "已有1位好友领取"));
        assertTrue(shows(packet, "继续分享给好友"));
        List<String> rows = Screens.rowsShowing(packet, R.id.rvGetList, "王五");
        assertTrue(rows.toString(), rows.contains("王五"));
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
