package com.melrovel.fu.business.friends;

import static com.melrovel.fu.business.friends.ScreenHost.find;
import static com.melrovel.fu.business.friends.ScreenHost.signIn;
import static com.melrovel.fu.business.friends.ScreenHost.first;
import static com.melrovel.fu.business.friends.ScreenHost.latestToast;
import static com.melrovel.fu.business.friends.ScreenHost.nextStarted;
import static com.melrovel.fu.business.friends.ScreenHost.route;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.texts;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.melrovel.base.activity.WeiBoShareActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.yqp.YqpOperateProductForInteractAdapter;
import com.melrovel.fu.business.friends.activity.MessageListActivity;
import com.melrovel.fu.business.friends.activity.MomentDetailActivity;
import com.melrovel.fu.business.friends.activity.PostMomentsActivity;
import com.melrovel.fu.business.friends.activity.PostSelectContentActivity;
import com.melrovel.fu.business.friends.activity.SelectDetailActivity;
import com.melrovel.fu.business.friends.activity.interaction.InteractTrackActivity;
import com.melrovel.fu.business.friends.bean.MessageListModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.activity.moment.FriendMomentActivity;
import com.melrovel.fu.business.friends.activity.myfriends.MomentListActivity;
import com.melrovel.fu.business.friends.view.FriendsPraiseView;
import com.melrovel.fu.business.friends.view.MomentItemView;
import com.melrovel.fu.model.yqp.YqpOperateProductItemViewTypeModel;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The moments jobs: the friends' feed, a moment's detail with praise and comment, posting, messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MomentsTest {

    private static final String FIRST_MOMENT = "这副眼镜戴着很舒服，推荐给大家。";

    private StubServer server;

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
        // The app's own Application keeps itself as the context its screens read (BYApplication.onCreate).
        BYApplication.mContext = RuntimeEnvironment.getApplication();
        signIn(); // the login-channel interceptor holds the moment home and detail routes for a signed-out user
    }

    @After
    public void signOut() {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
    }

    @Test
    public void homeShowsTheFriendsMoments() throws Exception {
        Activity home = route("/friend/moment/home", FriendMomentActivity.class);
        List<String> texts = settleUntil(home, FIRST_MOMENT);
        assertTrue(texts.toString(), texts.contains(FIRST_MOMENT));
        assertTrue(texts.contains("分享一件好物"));
        assertTrue(server.getRequests().contains("POST /moment/list.do 200"));
    }

    @Test
    public void detailShowsTheMomentAndPraiseCountsIt() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/friend/moment/momentDetail").withString("momentId", "m1"),
                MomentDetailActivity.class);
        List<String> texts = settleUntil(detail, FIRST_MOMENT);
        assertTrue(texts.toString(), texts.contains(FIRST_MOMENT));

        FriendsPraiseView praise = first(detail.getWindow().getDecorView(), FriendsPraiseView.class);
        assertNotNull(praise);
        assertTrue(texts(praise).contains("2"));
        praise.performClick();
        List<String> requests = waitForRequest(server, "POST /moment/praise.do 200");
        assertTrue(requests.toString(), requests.contains("POST /moment/praise.do 200"));
        assertTrue(praise.isPraised());
        assertTrue(texts(praise).toString(), texts(praise).contains("3"));
    }

    @Test
    public void aSecondTapOnPraiseWhileItIsSentKeepsThePraise() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/friend/moment/momentDetail").withString("momentId", "m1"),
                MomentDetailActivity.class);
        settleUntil(detail, FIRST_MOMENT);
        FriendsPraiseView praise = first(detail.getWindow().getDecorView(), FriendsPraiseView.class);
        praise.performClick();
        praise.performClick();
        List<String> requests = waitForRequest(server, "POST /moment/praise.do 200");
        assertTrue(requests.toString(), requests.contains("POST /moment/praise.do 200"));
        settle();
        assertTrue(praise.isPraised());
        assertTrue(texts(praise).toString(), texts(praise).contains("3"));
    }

    @Test
    public void commentOnAMomentIsSentAndShown() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/friend/moment/momentDetail").withString("momentId", "m1"),
                MomentDetailActivity.class);
        settleUntil(detail, FIRST_MOMENT);
        MomentItemView moment = first(detail.getWindow().getDecorView(), MomentItemView.class);
        moment.findViewById(R.id.imgComment).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("comment dialog", dialog);
        EditText input = first(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("写得真好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        List<String> requests = waitForRequest(server, "POST /moment/addComment.do 200");
        assertTrue(requests.toString(), requests.contains("POST /moment/addComment.do 200"));
        settle();
        assertEquals("发送成功", latestToast());
        List<String> texts = settleUntil(detail, "体验用户：写得真好");
        assertTrue(texts.toString(), texts.contains("体验用户：写得真好"));
    }

    /** Taps share on the first moment of its detail screen and then the named channel of the share panel. */
    private void shareMomentTo(String channelName) throws Exception {
        Activity detail = route(ARouter.getInstance().build("/friend/moment/momentDetail").withString("momentId", "m1"),
                MomentDetailActivity.class);
        settleUntil(detail, FIRST_MOMENT);
        MomentItemView moment = first(detail.getWindow().getDecorView(), MomentItemView.class);
        moment.findViewById(R.id.imgShare).performClick();
        List<String> requests = waitForRequest(server, "POST /moment/shareList.do 200");
        assertTrue(requests.toString(), requests.contains("POST /moment/shareList.do 200"));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("share panel", dialog);
        assertTrue(dialog.isShowing());
        View channel = find(dialog.getWindow().getDecorView(), channelName);
        while (!channel.isClickable()) {
            channel = (View) channel.getParent(); // the channel's cell takes the tap
        }
        channel.performClick();
    }

    @Test
    public void shareOnAMomentOpensItsChannels() throws Exception {
        // The QR channel shows the moment's code picture under its title.
        shareMomentTo("二维码");
        Dialog qr = ShadowDialog.getLatestDialog();
        List<String> texts = settleUntil(qr.getWindow().getDecorView(), "扫码看王五的好友动态");
        assertTrue(texts.toString(), texts.contains("扫码看王五的好友动态"));
        assertTrue(server.getRequests().contains("GET /img/design_share_qr.png 200"));
        settle();
        assertNotNull(((ImageView) qr.findViewById(R.id.img_qr)).getDrawable());
    }

    @Test
    public void weiboAndFriendChannelsOfAMomentReachTheirShares() throws Exception {
        // 微博 draws the moment's Weibo picture and opens the Weibo share screen from the moment's screen.
        shareMomentTo("微博");
        Intent weibo = nextStarted();
        for (int i = 0; i < 30 && weibo == null; i++) {
            settle();
            weibo = nextStarted();
        }
        assertNotNull("Weibo share screen", weibo);
        assertEquals(WeiBoShareActivity.class.getName(), weibo.getComponent().getClassName());
        // 好友 forwards the moment to the user's friends.
        shareMomentTo("好友");
        settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        List<String> requests = waitForRequest(server, "POST /forward/moment.do 200");
        assertTrue(requests.toString(), requests.contains("POST /forward/moment.do 200"));
    }

    @Test
    public void postMomentSendsTheTextAndCloses() throws Exception {
        PostMomentsActivity post = route("/friend/moment/postMoment", PostMomentsActivity.class);
        EditText content = first(post.getWindow().getDecorView(), EditText.class);
        content.setText("  今天配了一副新眼镜  ");
        find(post, "发布").performClick();
        List<String> requests = waitForRequest(server, "POST /post/momentCardCheck.do 200");
        assertTrue(requests.toString(), requests.contains("POST /post/momentCardCheck.do 200"));
        settle();
        assertEquals("发布动态成功", latestToast());
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void postSelectContentShowsItsRuleAndReward() throws Exception {
        Activity post = route("/friend/moment/postSelectContent", PostSelectContentActivity.class);
        assertNotNull(find(post, "发布"));
        List<String> texts = settleUntil(post, "入选精选可得50金币");
        assertTrue(texts.toString(), texts.contains("精选内容需配图并关联定制商品"));
        assertTrue(texts.contains("入选精选可得50金币"));
        // Nothing chosen yet: publishing stays off.
        assertFalse(find(post, "发布").isEnabled());
    }

    @Test
    public void messageListShowsTheMessages() throws Exception {
        Activity messages = route("/friend/moment/messageList", MessageListActivity.class);
        List<String> texts = settleUntil(messages, "10分钟前");
        assertTrue(texts.toString(), texts.contains("王五"));
        assertTrue(texts.contains("赵六"));
        assertTrue(texts.contains("我的第一条动态"));
    }

    @Test
    public void aMessageRowReusedFromATypeEightRowKeepsNoNameTap() throws Exception {
        Activity messages = route("/friend/moment/messageList", MessageListActivity.class);
        settleUntil(messages, "10分钟前");
        ListView list = messages.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        ((MessageListModel.FriendNewsListBean) adapter.getItem(first)).msgType = "8";
        // The first row's view scrolls off and is reused for the second, a message of type 2.
        View row = adapter.getView(first, null, list);
        row = adapter.getView(first + 1, row, list);
        assertFalse(row.findViewById(R.id.name).performClick());
    }

    @Test
    public void selectDetailShowsItsContent() throws Exception {
        Activity select = route(ARouter.getInstance().build("/friend/moment/selectDetail").withString("selectId", "s1"),
                SelectDetailActivity.class);
        List<String> requests = waitForRequest(server, "POST /select/detail.do 200");
        assertTrue(requests.toString(), requests.contains("POST /select/detail.do 200"));
        assertNotNull(select.findViewById(R.id.commentReply));
        List<String> texts = settleUntil(select, "这款镜框的设计灵感来自老上海");
        assertTrue(texts.toString(), texts.contains("这款镜框的设计灵感来自老上海"));
        assertTrue(texts.contains("眼镜达人小美"));
    }

    /** A removed item (status 3) opened from a push goes back once to the page the push names. */
    @Test
    public void aRemovedSelectFromAPushOpensTheBackPageOnce() throws Exception {
        route(ARouter.getInstance().build("/friend/moment/selectDetail").withString("selectId", "s3")
                .withString("isFromPush", "1").withString("backRouterUrl", "L2ZyaWVuZC9tb21lbnQvZGV0YWls"), // /friend/moment/detail
                SelectDetailActivity.class);
        waitForRequest(server, "POST /select/detail.do 200");
        settle();
        Intent back = nextStarted();
        assertNotNull("back page", back);
        assertEquals(MomentListActivity.class.getName(), back.getComponent().getClassName());
        assertNull("a second back page", nextStarted());
    }

    @Test
    public void friendMomentListShowsTheMoments() throws Exception {
        Activity list = route("/friend/moment/detail", MomentListActivity.class);
        List<String> requests = waitForRequest(server, "POST /friend/momentList.do 200");
        assertTrue(requests.toString(), requests.contains("POST /friend/momentList.do 200"));
        List<String> texts = settleUntil(list, FIRST_MOMENT);
        assertTrue(texts.toString(), texts.contains(FIRST_MOMENT));
    }

    @Test
    public void interactTrackShowsTheFriendsHeader() throws Exception {
        Activity track = route(ARouter.getInstance().build("/friend/moment/interactTrack").withString("friendId", "2001").withString("from", "1"),
                InteractTrackActivity.class);
        List<String> requests = waitForRequest(server, "POST /interact/trackHeader.do 200");
        assertTrue(requests.toString(), requests.contains("POST /interact/trackHeader.do 200"));
        List<String> texts = settleUntil(track, "王五赞了你的动态");
        assertTrue(texts.toString(), texts.contains("王五"));
        assertTrue(texts.toString(), texts.contains("王五赞了你的动态"));
    }

    /** A guarded friend's countdown stops when the user leaves the track screen. */
    @Test
    public void interactTrackCountdownStopsWhenTheScreenCloses() throws Exception {
        ARouter.getInstance().build("/friend/moment/interactTrack").withString("friendId", "2002").navigation(RuntimeEnvironment.getApplication());
        settle();
        ActivityController<InteractTrackActivity> track = Robolectric.buildActivity(InteractTrackActivity.class, nextStarted()).setup();
        settleUntil(track.get(), "共 12 次互动");
        TextView seconds = track.get().findViewById(R.id.tvProctectSecond);
        track.pause().stop().destroy();
        String shown = seconds.getText().toString();
        settle(); // four seconds pass
        assertEquals(shown, seconds.getText().toString());
    }

    /** A product row of a kind this version does not know yet shows as an empty row. */
    @Test
    public void interactTrackProductRowOfAnUnknownKindShowsEmpty() {
        List<YqpOperateProductItemViewTypeModel> rows = new ArrayList<>();
        rows.add(new Gson().fromJson("{\"type\":\"tripleProduct\",\"data\":[]}", YqpOperateProductItemViewTypeModel.class));
        YqpOperateProductForInteractAdapter adapter = new YqpOperateProductForInteractAdapter(RuntimeEnvironment.getApplication(), rows);
        assertNotNull(adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication())));
    }

    /** A moment with a comment, a buy history, an ad and a live card can be passed on serialized, all of it kept. */
    @Test
    public void aMomentWithACommentSerializes() throws Exception {
        MomentInfoModel moment = new Gson().fromJson("{\"momentId\":\"m1\",\"commentList\":[{\"content\":\"好看\",\"commentUser\":{\"nickName\":\"阿强\"}}],"
                + "\"buyProductHistory\":{\"list\":[{\"suId\":\"1\"}]},\"advertisementInfo\":{\"title\":\"广告\"},\"vLiveInfo\":{\"routerUrl\":\"/live\"}}", MomentInfoModel.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(moment);
        MomentInfoModel copy = (MomentInfoModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("阿强", copy.commentList.get(0).commentUser.nickName);
        assertEquals("1", copy.buyProductHistory.list.get(0).suId);
        assertEquals("广告", copy.advertisementInfo.title);
        assertEquals("/live", copy.vLiveInfo.routerUrl);
    }
}
