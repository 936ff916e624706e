package com.melrovel.fu.activity.privilege;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.host.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The received and sent privilege pages, hosted as a pager hosts them (under a tag, which
 * is their request tag), showing what the shop server's stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MyPrivilegeBoxesTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    private static FragmentActivity host(Fragment page, String tag) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, tag).commitNow();
        Screens.settle();
        return host;
    }

    @Test
    public void inboxListsTheReceivedPrivileges() throws Exception {
        int before = Screens.requests().size();
        FragmentActivity host = host(new MyPrivilegeInboxFragment(), "android:switcher:1:0");
        List<String> rows = Screens.rowsShowing(host, R.id.rv, "小B帮我省可节省10元");
        assertTrue(rows.toString(), rows.contains("小B帮我省可节省10元"));
        assertTrue(rows.contains("有效期至：20261231"));
        assertTrue(Screens.requested(before, "/my/privilegeInbox.do"));
    }

    @Test
    public void outboxShowsWhatWasGivenAndWhatCameBack() throws Exception {
        int before = Screens.requests().size();
        FragmentActivity host = host(new MyPrivilegeOutboxFragment(), "android:switcher:1:1");
        List<String> rows = Screens.rowsShowing(host, R.id.rv, "送给好友的镜框特权金");
        assertTrue(rows.toString(), rows.contains("送给好友的镜框特权金"));
        assertTrue(rows.toString(), rows.contains("已领取 5/20"));
        assertTrue(rows.contains("25"));
        assertTrue(Screens.requested(before, "/my/privilegeOutbox.do"));
    }
}
