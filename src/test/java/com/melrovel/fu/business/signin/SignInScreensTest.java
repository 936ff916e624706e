package com.melrovel.fu.business.signin;

import static com.melrovel.fu.business.lottery.GamesScreens.click;
import static com.melrovel.fu.business.lottery.GamesScreens.find;
import static com.melrovel.fu.business.lottery.GamesScreens.nextStarted;
import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.settle;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static com.melrovel.fu.business.lottery.GamesScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.Volley;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.fu.business.signin.view.GrabFriendLayout;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The sign-in jobs (daily treasure dig): home with its calendar and rewards, the dig
 * itself, the coin bill, feedback, and helping a friend dig, each opened by the router link the
 * app uses, against the shop server's stand-in (src/main/stubdata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SignInScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void homeShowsCalendarAndRewards() throws Exception {
        Activity home = open("/market/signIn/home", "com.melrovel.fu.business.signin.activity.SignInHomeActivity");
        List<String> texts = waitFor(home, "今天");
        assertTrue(texts.toString(), texts.contains("今天"));
        // A day already dug shows its coins; total and today's coins come from the same answer.
        assertTrue(texts.toString(), texts.contains("15"));
        assertTrue(texts.contains("368"));
        assertTrue(texts.toString(), texts.contains("300金币兑换"));
        // Below them, the goods that coins buy, in their sort tabs.
        texts = waitFor(home, "偏光太阳镜");
        assertTrue(texts.toString(), texts.contains("500金币抵5元"));
        assertTrue(texts.toString(), texts.contains("价格"));

        home.findViewById(R.id.ivSignInHomeCheckDetail).performClick();
        settle();
        Intent bill = nextStarted();
        assertNotNull(bill);
        assertEquals("com.melrovel.fu.business.signin.activity.BillListActivity", bill.getComponent().getClassName());
    }

    @Test
    public void helpDigSheetDimsThePageUnderItsWhitePanel() throws Exception {
        Activity home = open("/market/signIn/home", "com.melrovel.fu.business.signin.activity.SignInHomeActivity");
        waitFor(home, "今天");
        click(home.getWindow().getDecorView(), "好友助力");
        settle();
        // The sheet fills the screen with no window dim, so its layout draws the dim and stands
        // its content on a white panel at the foot.
        Dialog sheet = GamesScreens.latestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        View panel = root.getChildAt(0);
        assertTrue(root.getBackground() instanceof ColorDrawable);
        assertEquals(0x99000000, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) panel.getBackground()).getColor());
        assertTrue(panel.getTop() > 0);
        assertEquals(root.getHeight(), panel.getBottom());
        // A tap on the dim above the panel closes the sheet.
        sheet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sheet.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void digSendsTheCheckInAndOpensTheResult() throws Exception {
        Activity dig = open("/market/signIn/execute", "com.melrovel.fu.business.signin.activity.DigExecuteActivity");
        assertTrue(server.getRequests().contains("POST /dig/executePageData.do 200"));
        dig.findViewById(R.id.view_dig).performClick();
        assertTrue(waitForRequest(server, "POST /dig/execute.do 200"));
        settle();
        Intent result = nextStarted();
        assertNotNull("dig result opened", result);
        assertEquals("com.melrovel.fu.business.signin.activity.SignInHomeActivity", result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("isDigSuc"));
        assertTrue(dig.isFinishing());

        // Back on the home the dig's reward shows (after the grab rule, which shows once).
        GamesScreens.run(result);
        if (find(GamesScreens.latestDialog().getWindow().getDecorView(), "知道了") != null) {
            click(GamesScreens.latestDialog().getWindow().getDecorView(), "知道了");
            settle();
        }
        List<String> reward = waitFor(GamesScreens.latestDialog().getWindow().getDecorView(), "分享给好友");
        assertTrue(GamesScreens.latestDialog().isShowing());
        assertTrue(reward.toString(), reward.contains("12"));
        assertTrue(reward.toString(), reward.contains("分享给好友"));
    }

    @Test
    public void billShowsCoinsAndRecords() throws Exception {
        Activity bill = open("/market/signIn/bill", "com.melrovel.fu.business.signin.activity.BillListActivity");
        List<String> texts = waitFor(bill, "每日挖宝");
        assertTrue(texts.toString(), texts.contains("368"));
        assertTrue(texts.contains("每日挖宝"));
        assertTrue(texts.contains("+20"));

        click(bill.getWindow().getDecorView(), "反馈");
        settle();
        Intent feedback = nextStarted();
        assertNotNull(feedback);
        assertEquals("com.melrovel.fu.activity.BYFeedbackActivity", feedback.getComponent().getClassName());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity feedback = open("/market/signIn/feedback", "com.melrovel.fu.business.signin.activity.FeedbackActivity");
        ((EditText) feedback.findViewById(R.id.et_signIn_feedback_contont)).setText("挖宝动画太慢");
        feedback.findViewById(R.id.btn_signIn_feedback_submit).performClick();
        assertTrue(waitForRequest(server, "POST /sign/inFeedback.do 200"));
        settle();
        assertEquals("提交成功", GamesScreens.latestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void helpingAFriendDigsAndShowsTheResult() throws Exception {
        Activity help = open("/market/helpSignIn/execute?friendId=f1", "com.melrovel.fu.business.signin.activity.DigHelpActivity");
        List<String> texts = waitFor(help, "小明");
        assertTrue(texts.toString(), texts.contains("帮小明挖一下，你也能得金币"));
        help.findViewById(R.id.view_dig).performClick();
        assertTrue(waitForRequest(server, "POST /dig/help.do 200"));
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        Activity result = GamesScreens.run(started);
        texts = waitFor(result, "助攻成功，小明获得8金币");
        assertTrue(texts.toString(), texts.contains("8"));
        assertTrue(texts.contains("助攻成功，小明获得8金币"));

        // "Me too" takes the helper to their own dig.
        result.findViewById(R.id.digTogether).performClick();
        settle();
        Intent own = nextStarted();
        assertNotNull(own);
        assertEquals("com.melrovel.fu.business.signin.activity.DigExecuteActivity", own.getComponent().getClassName());
    }

    @Test
    public void aDoubleTapOnTheDigSendsOneCheckIn() throws Exception {
        Activity dig = open("/market/signIn/execute", "com.melrovel.fu.business.signin.activity.DigExecuteActivity");
        int before = server.getRequests().size();
        // The second tap lands while the dig loop waits out its start delay.
        dig.findViewById(R.id.view_dig).performClick();
        dig.findViewById(R.id.view_dig).performClick();
        assertTrue(waitForRequest(server, "POST /dig/execute.do 200"));
        settle();
        assertEquals(1, Collections.frequency(
                server.getRequests().subList(before, server.getRequests().size()), "POST /dig/execute.do 200"));
    }

    @Test
    public void aDoubleTapOnAFriendsDigSendsOneHelp() throws Exception {
        Activity help = open("/market/helpSignIn/execute?friendId=f1", "com.melrovel.fu.business.signin.activity.DigHelpActivity");
        waitFor(help, "小明");
        int before = server.getRequests().size();
        // The second tap lands while the dig loop waits out its start delay.
        help.findViewById(R.id.view_dig).performClick();
        help.findViewById(R.id.view_dig).performClick();
        assertTrue(waitForRequest(server, "POST /dig/help.do 200"));
        settle();
        assertEquals(1, Collections.frequency(
                server.getRequests().subList(before, server.getRequests().size()), "POST /dig/help.do 200"));
    }

    @Test
    public void aDigRefusedWithNoMessageStartsOver() throws Exception {
        Activity dig = open("/market/signIn/execute", "com.melrovel.fu.business.signin.activity.DigExecuteActivity");
        // The server refuses the dig with an error that carries no message.
        Net.setRequestQueue(Volley.newRequestQueue(dig, new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                byte[] body = "{\"success\":0,\"error\":{\"code\":100,\"message\":\"\"}}".getBytes(StandardCharsets.UTF_8);
                return new HttpResponse(200, Collections.emptyList(), body.length, new ByteArrayInputStream(body));
            }
        }));
        dig.findViewById(R.id.view_dig).performClick();
        settle();
        // The dig starts over: the hand is back, ready for the next tap.
        assertEquals(View.VISIBLE, dig.findViewById(R.id.iv_dig_tab_hand).getVisibility());
    }

    @Test
    public void aGrabbedFriendIsNotGrabbedAgain() throws Exception {
        Activity home = open("/market/signIn/home", "com.melrovel.fu.business.signin.activity.SignInHomeActivity");
        GrabFriendLayout grab = home.findViewById(R.id.view_signIn_earnCoin_grabFriends);
        SignInHomeModel.GrabFriendInfo friend = new SignInHomeModel.GrabFriendInfo();
        friend.friendId = "f1";
        friend.content = "5";
        grab.setData(Arrays.asList(friend, new SignInHomeModel.GrabFriendInfo()));
        int before = server.getRequests().size();
        grab.findViewById(R.id.gf_first).performClick();
        assertTrue(waitForRequest(server, "POST /grab/welfare.do 200"));
        settle();
        grab.findViewById(R.id.gf_first).performClick();
        settle();
        assertEquals(1, Collections.frequency(
                server.getRequests().subList(before, server.getRequests().size()), "POST /grab/welfare.do 200"));
    }

    // ---- rules the jobs rest on

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Activity feedback = open("/market/signIn/feedback", "com.melrovel.fu.business.signin.activity.FeedbackActivity");
        int before = server.getRequests().size();
        feedback.findViewById(R.id.btn_signIn_feedback_submit).performClick();
        settle();
        assertFalse(server.getRequests().subList(before, server.getRequests().size()).toString(),
                server.getRequests().subList(before, server.getRequests().size()).contains("POST /sign/inFeedback.do 200"));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackCountTurnsRedFrom300() throws Exception {
        Activity feedback = open("/market/signIn/feedback", "com.melrovel.fu.business.signin.activity.FeedbackActivity");
        EditText edit = feedback.findViewById(R.id.et_signIn_feedback_contont);
        TextView nums = feedback.findViewById(R.id.tv_signIn_feedback_nums);
        edit.setText(repeat(299));
        assertEquals("299", nums.getText().toString());
        assertEquals(0xFF666666, nums.getCurrentTextColor());
        edit.setText(repeat(300));
        assertEquals(0xFFFE1211, nums.getCurrentTextColor());
    }

    @Test
    public void digNeedsLogin() throws Exception {
        Activity dig = open("/market/signIn/execute", "com.melrovel.fu.business.signin.activity.DigExecuteActivity");
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        int before = server.getRequests().size();
        dig.findViewById(R.id.view_dig).performClick();
        settle();
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals("com.melrovel.fu.activity.LoginActivity", login.getComponent().getClassName());
        assertFalse(server.getRequests().subList(before, server.getRequests().size()).contains("POST /dig/execute.do 200"));
    }

    private static String repeat(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append('字');
        }
        return b.toString();
    }
}
