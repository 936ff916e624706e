package com.melrovel.fu.business.answer;

import static com.melrovel.fu.business.lottery.GamesScreens.click;
import static com.melrovel.fu.business.lottery.GamesScreens.find;
import static com.melrovel.fu.business.lottery.GamesScreens.latestDialog;
import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.settle;
import static com.melrovel.fu.business.lottery.GamesScreens.texts;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static com.melrovel.fu.business.lottery.GamesScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * My questions and answers: the page and its three tabs (my questions, my answers,
 * questions I am invited to answer) show their lists, and an answer to an invitation is sent, against
 * the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MyQuestionAndAnswerTest {

    private static final String PAGE = "com.melrovel.fu.business.answer.activity.QuestionAndAnswerActivity";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void tabsShowMyQuestionsAndAnswers() throws Exception {
        Activity page = open("/product/questionAndAnswer/myQuestionAndAnswer", PAGE);
        List<String> texts = waitFor(page, "镜框会压鼻梁吗？");
        assertTrue(texts.toString(), texts.contains("镜框会压鼻梁吗？"));

        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        texts = waitFor(page, "我：能，偏光很清楚");
        assertTrue(texts.toString(), texts.contains("我：能，偏光很清楚"));
    }

    @Test
    public void answerToAnInvitationIsSent() throws Exception {
        Activity page = open("/product/questionAndAnswer/myQuestionAndAnswer", PAGE);
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        List<String> texts = waitFor(page, "看电脑眼睛会累吗？");
        assertTrue(texts.toString(), texts.contains("去回答"));

        click(page.getWindow().getDecorView(), "去回答");
        assertTrue(waitForRequest(server, "POST /answer/blackList.do 200"));
        settle();
        Dialog reply = latestDialog();
        assertNotNull("reply dialog", reply);
        ((EditText) reply.findViewById(R.id.edit)).setText("戴一天也不累");
        reply.findViewById(R.id.ensure).performClick();
        assertTrue(waitForRequest(server, "POST /submit/answer.do 200"));
        settle();
        assertEquals("回答成功，获得5金币", GamesScreens.latestToast());
        // The row now shows the question as answered.
        assertNotNull(find(page.getWindow().getDecorView(), "已回答"));
    }

    @Test
    public void tappingTheListHeaderKeepsMyQuestionsOpen() throws Exception {
        Activity page = open("/product/questionAndAnswer/myQuestionAndAnswer", PAGE);
        waitFor(page, "镜框会压鼻梁吗？");
        ListView list = page.findViewById(R.id.lv_my_question_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(texts(page.getWindow().getDecorView()).contains("镜框会压鼻梁吗？"));
    }
}
