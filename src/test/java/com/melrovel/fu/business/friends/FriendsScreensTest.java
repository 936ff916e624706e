package com.melrovel.fu.business.friends;

import static com.melrovel.fu.business.friends.ScreenHost.find;
import static com.melrovel.fu.business.friends.ScreenHost.route;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.signIn;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.friends.activity.FriendFansActivity;
import com.melrovel.fu.business.friends.activity.FriendFollowsActivity;
import com.melrovel.fu.business.friends.activity.myfriends.MyFriendsActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The friends jobs through the app's own code against the shop server's stand-in
 * (src/main/stubdata): each screen opens by its route and shows the items its endpoint serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsScreensTest {

    private StubServer server;

    @After
    public void signOut() {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
    }

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
    }

    @Test
    public void myFriendsShowsFriendsAndTakesCoins() throws Exception {
        signIn(); // the login-channel interceptor holds /friend/moment/friendsList for a signed-out user
        Activity screen = route("/friend/moment/friendsList", MyFriendsActivity.class);
        // The invite module's own title heads its address-book list.
        assertTrue(settleUntil(screen, "我的好友(3)").contains("邀请通讯录好友"));
        // The rows start below the list's headers: scrolled to, as a user does.
        ListView list = ScreenHost.first(screen.getWindow().getDecorView(), ListView.class);
        list.setSelection(list.getHeaderViewsCount());
        List<String> texts = settleUntil(screen, "今天可领10金币");
        assertTrue(texts.toString(), texts.contains("王五"));
        assertTrue(texts.contains("赵六"));
        assertTrue(texts.contains("今天可领10金币"));

        View take = find(screen, "领取");
        assertNotNull("take button", take);
        take.performClick();
        List<String> requests = waitForRequest(server, "POST /friends/pullFriend.do 200");
        assertTrue(requests.toString(), requests.contains("POST /friends/pullFriend.do 200"));
        settle();
        // The row's button now shows the server's text and no longer takes coins.
        assertEquals(null, find(screen, "领取"));
    }

    @Test
    public void fansAndFollowsShowTheirLists() throws Exception {
        Activity fans = route("/friend/moment/myFans", FriendFansActivity.class);
        List<String> texts = settleUntil(fans, "王五");
        assertTrue(texts.toString(), texts.contains("王五"));
        assertTrue(texts.contains("赵六"));

        Activity follows = route("/friend/moment/myAttention", FriendFollowsActivity.class);
        texts = settleUntil(follows, "赵六");
        assertTrue(texts.toString(), texts.contains("赵六"));
        assertTrue(texts.contains("取消关注"));
    }
}
