package com.melrovel.fu.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.activity.message.activity.ActivityMessageActivity;
import com.melrovel.fu.activity.message.chat.ChatMessageActivity;
import com.melrovel.fu.activity.message.income.IncomeMessageActivity;
import com.melrovel.fu.activity.message.order.OrderMessageActivity;
import com.melrovel.fu.activity.message.order.OrderMessageItemViewHolder;
import com.melrovel.fu.activity.message.sns.SnsMessageActivity;
import com.melrovel.fu.business.friends.activity.MomentDetailActivity;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Message jobs: the message center marks the kinds with unread messages from /message/number.do, and the
 * order messages list shows /get/orderMessageList.do, the activity, income and social lists theirs; an error answer
 * shows the server's message and the retry view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MessageJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @Before
    public void signedIn() {
        OrderScreens.signIn();
        // The host's media player: a new message count plays the app's push sound (res/raw/push_sound).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.push_sound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    @Test
    public void messageCenterMarksKindsWithUnreadMessages() {
        MainMessageActivity page = OrderScreens.open(MainMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMessageActivity.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.orderDotView).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activityDotView).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.chatDotView).getVisibility());
    }

    @Test
    public void orderMessagesAreListed() {
        OrderMessageActivity page = OrderScreens.open(OrderMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMessageActivity.class));
        ListView list = (ListView) page.findViewById(R.id.messageList);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(OrderScreens.rowTexts(adapter.getView(i, null, list))).append('\n');
        }
        assertTrue(rows.toString(), rows.toString().contains("您的订单202612140001已发货"));
        assertTrue(rows.toString(), rows.toString().contains("商家正在审核"));
    }

    @Test
    public void orderMessageRowReusedForAMessageWithoutTimeShowsNoTime() {
        OrderMessageActivity page = OrderScreens.open(OrderMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMessageActivity.class));
        ListView list = (ListView) page.findViewById(R.id.messageList);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView time = (TextView) row.findViewById(R.id.time);
        assertFalse(time.getText().toString().isEmpty());
        MessageItemModel untimed = new MessageItemModel();
        untimed.content = "您的订单202612140002已签收";
        ((OrderMessageItemViewHolder) row.getTag()).bind(untimed);
        assertEquals("", time.getText().toString());
    }

    @Test
    public void shippedOrderMessageOpensItsOrder() {
        OrderMessageActivity page = OrderScreens.open(OrderMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMessageActivity.class));
        OrderScreens.tap(page.getWindow().getDecorView(), "您的订单202612140001已发货");
        Intent detail = OrderScreens.started(com.melrovel.fu.activity.OrderDetailActivity.class.getName());
        assertTrue(OrderScreens.lastToast(), detail != null && "202612140001".equals(detail.getStringExtra("orderID")));
    }

    @Test
    public void chatMessagesListEachShop() {
        ChatMessageActivity page = OrderScreens.open(ChatMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class));
        assertTrue(OrderScreens.requested("/chat/messageList.do"));
        OrderScreens.settle();
        String shown = OrderScreens.texts(page);
        assertTrue(shown, shown.contains("明月眼镜旗舰店") && shown.contains("清风镜片工坊"));
        assertEquals(View.GONE, page.findViewById(R.id.net_error_view).getVisibility());
    }

    @Test
    public void oldMessageCentreShowsItsMessagesWithoutTheRetryButton() {
        com.melrovel.fu.activity.BYMessageCenterActivity page = OrderScreens.open(
                com.melrovel.fu.activity.BYMessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        com.melrovel.fu.activity.BYMessageCenterActivity.class));
        OrderScreens.settle();
        String shown = OrderScreens.texts(page);
        assertTrue(shown, shown.contains("发货通知") && shown.contains("退款进度") && !shown.contains("重试"));
    }

    @Test
    public void signedOutMessageCenterAsksNothingAndMarksNothing() {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        MainMessageActivity page = OrderScreens.open(MainMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMessageActivity.class));
        assertFalse(OrderScreens.requested("/message/number.do"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.orderDotView).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.chatDotView).getVisibility());
    }
    /** The texts of the rows the screen's message list shows. */
    private static String listed(android.app.Activity page) {
        ListView list = (ListView) page.findViewById(R.id.messageList);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(OrderScreens.rowTexts(adapter.getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void activityIncomeAndSocialMessagesAreListed() {
        String activities = listed(OrderScreens.open(ActivityMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMessageActivity.class)));
        assertTrue(activities, activities.contains("双十二镜框限时五折，今晚零点开抢"));
        String income = listed(OrderScreens.open(IncomeMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeMessageActivity.class)));
        assertTrue(income, income.contains("好友下单成功，您获得返现收益5.00元"));
        String social = listed(OrderScreens.open(SnsMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsMessageActivity.class)));
        assertTrue(social, social.contains("小红赞了你的镜框搭配"));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/activity/messageList.do")
                && OrderScreens.requested("/get/nb.do") && OrderScreens.requested("/get/snsMessageList.do"));
    }

    @Test
    public void socialMessageOpensTheUsersMoment() {
        SnsMessageActivity page = OrderScreens.open(SnsMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsMessageActivity.class));
        OrderScreens.tap(page.getWindow().getDecorView(), "小红赞了你的镜框搭配");
        Intent detail = OrderScreens.started(MomentDetailActivity.class.getName());
        assertTrue(OrderScreens.lastToast(), detail != null && "m3".equals(detail.getStringExtra("momentId")));
    }
}
