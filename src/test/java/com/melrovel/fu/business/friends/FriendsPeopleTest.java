package com.melrovel.fu.business.friends;

import static com.melrovel.fu.business.friends.ScreenHost.find;
import static com.melrovel.fu.business.friends.ScreenHost.nextStarted;
import static com.melrovel.fu.business.friends.ScreenHost.open;
import static com.melrovel.fu.business.friends.ScreenHost.route;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.signIn;
import static com.melrovel.fu.business.friends.ScreenHost.texts;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.melrovel.constants.LoginUser;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity;
import com.melrovel.fu.business.friends.activity.BigVListActivity;
import com.melrovel.fu.business.friends.activity.BigVPreSearchActivity;
import com.melrovel.fu.business.friends.activity.BigVSearchResultActivity;
import com.melrovel.fu.business.friends.activity.FriendFollowsTaActivity;
import com.melrovel.fu.business.friends.activity.NewFriendsActivity;
import com.melrovel.fu.business.friends.activity.ProfileHisFansActivity;
import com.melrovel.fu.business.friends.activity.RecommendFriendsActivity;
import com.melrovel.fu.business.friends.activity.profile.FriendProfileHeaderView;
import com.melrovel.fu.business.friends.activity.profile.FriendsOtherProfileActivity;
import com.melrovel.fu.business.friends.activity.profile.FriendsProfileActivity;
import com.melrovel.fu.business.friends.bean.EventMessage;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The friends list and profile jobs: new and recommended friends, big V lists and search, fans, follows, profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsPeopleTest {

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
    public void newFriendsShowsRequestsAndAcceptsOne() throws Exception {
        Activity screen = route("/friend/moment/newFriends", NewFriendsActivity.class);
        List<String> texts = settleUntil(screen, "周八");
        assertTrue(texts.toString(), texts.contains("我是周八，加个好友吧"));
        assertTrue(texts.contains("等待验证"));
        assertEquals(1, Collections.frequency(texts, "已接受"));

        screen.findViewById(R.id.status_btn).performClick();
        List<String> requests = waitForRequest(server, "POST /accept/friend.do 200");
        assertTrue(requests.toString(), requests.contains("POST /accept/friend.do 200"));
        settle();
        assertEquals(texts(screen).toString(), 2, Collections.frequency(texts(screen), "已接受"));
    }

    @Test
    public void recommendFriendsShowsThePeople() throws Exception {
        Activity screen = route("/friend/moment/recommendFriends", RecommendFriendsActivity.class);
        List<String> texts = settleUntil(screen, "韩梅梅");
        assertTrue(texts.toString(), texts.contains("韩梅梅"));
        assertTrue(texts.contains("李雷"));
    }

    @Test
    public void addFriendSendsOneRequestWhenSendIsTappedTwice() throws Exception {
        Activity screen = route("/friend/moment/recommendFriends", RecommendFriendsActivity.class);
        settleUntil(screen, "韩梅梅");
        screen.findViewById(R.id.status_btn).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        int sent = Collections.frequency(server.getRequests(), "POST /friend/request.do 200");
        // Two quick taps on 发送 before the answer comes.
        View send = dialog.findViewById(R.id.tvSend);
        send.performClick();
        send.performClick();
        waitForRequest(server, "POST /friend/request.do 200");
        settle();
        assertEquals(server.getRequests().toString(), sent + 1,
                Collections.frequency(server.getRequests(), "POST /friend/request.do 200"));
    }

    @Test
    public void bigVListShowsTheListAndFollows() throws Exception {
        Activity screen = route("/friend/moment/bigVList", BigVListActivity.class);
        List<String> texts = settleUntil(screen, "眼镜达人小美");
        assertTrue(texts.toString(), texts.contains("设计师阿强"));
        assertEquals("推荐达人", ((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, Collections.frequency(texts, "取消关注"));

        find(screen, "关注").performClick();
        List<String> requests = waitForRequest(server, "POST /follow/friend.do 200");
        assertTrue(requests.toString(), requests.contains("POST /follow/friend.do 200"));
        settle();
        assertEquals(texts(screen).toString(), 2, Collections.frequency(texts(screen), "取消关注"));
    }

    @Test
    public void bigVSearchOpensTheResultsForTheKeyword() throws Exception {
        Activity search = route("/friend/moment/bigVSearch", BigVPreSearchActivity.class);
        EditText input = ScreenHost.first(search.getWindow().getDecorView(), EditText.class);
        input.setText("小美");
        search.findViewById(R.id.tv_big_v_pre_search_search).performClick();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(BigVSearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("小美", started.getStringExtra("query"));

        Activity results = open(started, BigVSearchResultActivity.class);
        List<String> requests = waitForRequest(server, "POST /big/vSearch.do 200");
        assertTrue(requests.toString(), requests.contains("POST /big/vSearch.do 200"));
        List<String> texts = settleUntil(results, "眼镜达人小美");
        assertTrue(texts.toString(), texts.contains("眼镜达人小美"));
    }

    @Test
    public void bigVSearchWithNoResultShowsTheTipWithoutNull() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigVSearchResultActivity.class).putExtra("query", "nobody");
        Activity results = open(intent, BigVSearchResultActivity.class);
        List<String> texts = settleUntil(results, "没有找到与相关的达人");
        assertTrue(texts.toString(), texts.contains("没有找到与相关的达人"));
    }

    @Test
    public void hisFansAndHisFollowsShowTheirLists() throws Exception {
        Activity fans = route(ARouter.getInstance().build("/friend/moment/hisFans").withString("friendId", "2001"),
                ProfileHisFansActivity.class);
        List<String> texts = settleUntil(fans, "钱二");
        assertTrue(texts.toString(), texts.contains("钱二"));

        Activity follows = route(ARouter.getInstance().build("/friend/moment/hisAttention").withString("friendId", "2001"),
                FriendFollowsTaActivity.class);
        List<String> requests = waitForRequest(server, "POST /friend/followList.do 200");
        assertTrue(requests.toString(), requests.contains("POST /friend/followList.do 200"));
        texts = settleUntil(follows, "赵六");
        assertTrue(texts.toString(), texts.contains("赵六"));
    }

    @Test
    public void profileShowsTheFriendsHeader() throws Exception {
        signIn(); // the login-channel interceptor holds /friend/moment/profile for a signed-out user
        Activity profile = route(ARouter.getInstance().build("/friend/moment/profile").withString("friendId", "2001"),
                FriendsProfileActivity.class);
        List<String> requests = waitForRequest(server, "POST /friend/homePage.do 200");
        assertTrue(requests.toString(), requests.contains("POST /friend/homePage.do 200"));
        List<String> texts = settleUntil(profile, "王五");
        assertTrue(texts.toString(), texts.contains("王五"));
        // The design, select and moment tabs the header asks for, each page with its list.
        assertTrue(texts.toString(), texts.contains("设计"));
        assertTrue(texts.toString(), texts.contains("精选"));
        assertTrue(texts.toString(), texts.contains("动态"));
        texts = settleUntil(profile, "王五的定制镜框");
        assertTrue(texts.toString(), texts.contains("王五的定制镜框"));
        assertTrue(server.getRequests().contains("POST /friend/profileDesignList.do 200"));
        // Tapping a design asks the server where it leads, then opens it.
        View design = find(profile, "王五的定制镜框");
        while (!(design.getParent() instanceof RecyclerView)) {
            design = (View) design.getParent();
        }
        design.performClick();
        List<String> routed = waitForRequest(server, "POST /design/productRouter.do 200");
        assertTrue(routed.toString(), routed.contains("POST /design/productRouter.do 200"));
        settle();
        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(DesignGoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The moment tab, last of the three, shows the friend's moments.
        find(profile, "动态").performClick();
        texts = settleUntil(profile, "这副眼镜戴着很舒服，推荐给大家。");
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(texts.toString(), texts.contains("这副眼镜戴着很舒服，推荐给大家。"));

        // A profile change reloads the header with its tabs reset; the pager keeps its three pages.
        int loads = Collections.frequency(server.getRequests(), "POST /friend/homePage.do 200");
        EventBusUtil.post(new EventMessage(1));
        settle();
        assertTrue(Collections.frequency(server.getRequests(), "POST /friend/homePage.do 200") > loads);
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(texts(profile).contains("王五的定制镜框"));
    }

    @Test
    public void profileDesignTabShowsItsListAgainAfterTheMoments() throws Exception {
        signIn();
        Activity profile = route(ARouter.getInstance().build("/friend/moment/profile").withString("friendId", "2001"),
                FriendsProfileActivity.class);
        settleUntil(profile, "王五的定制镜框");
        // Tab by tab, so the design page leaves the pager as 动态 shows (a jump keeps pages until its scroll is drawn).
        find(profile, "精选").performClick();
        settle();
        find(profile, "动态").performClick();
        settleUntil(profile, "这副眼镜戴着很舒服，推荐给大家。");
        // Back on 设计, the tab builds a new list, which takes the footer the old list held.
        find(profile, "设计").performClick();
        List<String> texts = settleUntil(profile, "王五的定制镜框");
        assertEquals(0, ((ViewPager) profile.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(texts.toString(), texts.contains("王五的定制镜框"));
    }

    @Test
    public void aCategoryTappedWhileThePageLoadsLoadsItsOwnPage() throws Exception {
        signIn();
        Activity profile = route(ARouter.getInstance().build("/friend/moment/profile").withString("friendId", "2001"),
                FriendsProfileActivity.class);
        settleUntil(profile, "王五的定制镜框");
        // A profile change reloads the categories and the first one's page; 镜框 is tapped as its tab
        // shows, before that page answers.
        ViewGroup tabs = profile.findViewById(R.id.categoryContainer);
        tabs.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (tabs.getChildCount() == 2) {
                    tabs.setOnHierarchyChangeListener(null);
                    tabs.post(child::performClick);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        int loads = Collections.frequency(server.getRequests(), "POST /friend/profileDesignList.do 200");
        EventBusUtil.post(new EventMessage(1));
        settle();
        assertEquals(loads + 2, Collections.frequency(server.getRequests(), "POST /friend/profileDesignList.do 200"));
    }

    @Test
    public void aLastPageWithNoGoodsEndsTheCategorysList() throws Exception {
        signIn();
        Activity profile = route(ARouter.getInstance().build("/friend/moment/profile").withString("friendId", "2001"),
                FriendsProfileActivity.class);
        settleUntil(profile, "王五的定制镜框");
        // 镜框 has two pages; the second answers with no goods list.
        ((ViewGroup) profile.findViewById(R.id.categoryContainer)).getChildAt(1).performClick();
        settleUntil(profile, "王五的镜框");
        ((PullRecyclerView) profile.findViewById(R.id.recyclerView)).checkLoadMore();
        List<String> texts = settleUntil(profile, "没有更多了");
        assertTrue(texts.toString(), texts.contains("没有更多了") && texts.contains("王五的镜框"));
    }

    @Test
    public void aMerchantsOwnHeaderOpensOnlyItsSupplierPage() throws Exception {
        signIn();
        Activity profile = route(ARouter.getInstance().build("/friend/moment/profile").withString("friendId", "2001"),
                FriendsProfileActivity.class);
        settleUntil(profile, "王五");
        FriendHomePageHeaderModel merchant = new Gson().fromJson("{\"name\": \"阿强的梦工厂\", \"identityType\": \"4\","
                + " \"profile\": {\"supplierRouterUrl\": \"/friend/moment/otherProfile?friendId=2002\"}}",
                FriendHomePageHeaderModel.class);
        FriendProfileHeaderView header = profile.findViewById(R.id.headerView);
        header.bindData(true, merchant);
        while (nextStarted() != null) {
            // drops the screens started so far
        }
        header.findViewById(R.id.avatar).performClick();
        settle();
        assertEquals(FriendsOtherProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void theHomeHeadersRankExplanationTapSendsCodeFour() {
        com.melrovel.fu.business.friends.activity.home.FriendProfileHeaderView header =
                new com.melrovel.fu.business.friends.activity.home.FriendProfileHeaderView(RuntimeEnvironment.getApplication());
        List<Integer> codes = new ArrayList<>();
        header.setOnActionClickListener(codes::add);
        header.findViewById(R.id.rank_explain).performClick();
        assertEquals(Collections.singletonList(4), codes);
    }

    @Test
    public void otherProfileOpensByItsRouteAndLeaves() throws Exception {
        ARouter.getInstance().build("/friend/moment/otherProfile").withString("friendId", "2002")
                .navigation(RuntimeEnvironment.getApplication());
        settle();
        ActivityController<FriendsOtherProfileActivity> screen = Robolectric.buildActivity(FriendsOtherProfileActivity.class,
                nextStarted()).setup();
        Activity profile = screen.get();
        List<String> requests = waitForRequest(server, "POST /friend/homePage.do 200");
        assertTrue(requests.toString(), requests.contains("POST /friend/homePage.do 200"));
        List<String> texts = settleUntil(profile, "王五");
        assertTrue(texts.toString(), texts.contains("王五"));
        // Back closes it; its live list cancels its requests by the tag the layout gives it.
        profile.findViewById(R.id.back_white).performClick();
        assertTrue(profile.isFinishing());
        screen.pause().stop().destroy();
    }
}
