package com.melrovel.fu.business.answer;

import static com.melrovel.fu.business.lottery.GamesScreens.latestDialog;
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
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.activity.QuestionListActivity;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.fu.constants.API;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The product questions jobs: the question list of a product shows its questions with the
 * latest answer, and a question asked from it is sent; a question's detail shows its answers and
 * sends an answer. Against
 * the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AnswerScreensTest {

    private static final String LIST = "com.melrovel.fu.business.answer.activity.QuestionListActivity";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void questionListShowsQuestionsAndSendsANewOne() throws Exception {
        Activity list = open("/product/questionAndAnswer/questionAndAnswerList?suid=s1&supplierID=sp1", LIST);
        List<String> texts = waitFor(list, "镜框会压鼻梁吗？");
        assertTrue(texts.toString(), texts.contains("镜框会压鼻梁吗？"));
        assertTrue(texts.contains("很轻，戴一天也不压"));

        Dialog ask = askDialog(list);
        ((EditText) ask.findViewById(R.id.edit)).setText("适合大脸吗？");
        ask.findViewById(R.id.ensure).performClick();
        assertTrue(waitForRequest(server, "POST /submit/question.do 200"));
        settle();
        assertEquals("提问成功，等待买家回答", GamesScreens.latestToast());
    }

    @Test
    public void questionDetailShowsItsAnswers() throws Exception {
        Activity detail = open("/product/questionAndAnswer/questionAndAnswerDetail?questionId=q1",
                "com.melrovel.fu.business.answer.activity.QuestionDetailListActivity");
        List<String> texts = waitFor(detail, "镜框会压鼻梁吗？");
        assertTrue(texts.toString(), texts.contains("镜框会压鼻梁吗？"));
        assertTrue(texts.contains("共2个回答"));
        assertTrue(texts.contains("很轻，戴一天也不压"));
    }

    @Test
    public void questionDetailSendsAnAnswer() throws Exception {
        Activity detail = open("/product/questionAndAnswer/questionAndAnswerDetail?questionId=q1",
                "com.melrovel.fu.business.answer.activity.QuestionDetailListActivity");
        waitFor(detail, "镜框会压鼻梁吗？");
        detail.findViewById(R.id.question_detail_list_button_click).performClick();
        assertTrue(waitForRequest(server, "POST /answer/blackList.do 200"));
        settle();
        Dialog answer = latestDialog();
        assertNotNull("answer dialog", answer);
        ((EditText) answer.findViewById(R.id.edit)).setText("不压，鼻托很软");
        answer.findViewById(R.id.ensure).performClick();
        assertTrue(waitForRequest(server, "POST /question/forward.do 200"));
        settle();
        assertEquals("回答成功，获得5金币", GamesScreens.latestToast());
        assertFalse(answer.isShowing());
    }

    @Test
    public void blankQuestionIsNotSent() throws Exception {
        Activity list = open("/product/questionAndAnswer/questionAndAnswerList?suid=s1&supplierID=sp1", LIST);
        waitFor(list, "镜框会压鼻梁吗？");
        Dialog ask = askDialog(list);
        ((EditText) ask.findViewById(R.id.edit)).setText("   ");
        int before = server.getRequests().size();
        ask.findViewById(R.id.ensure).performClick();
        settle();
        assertEquals("请输入有效字符", GamesScreens.latestToast());
        assertFalse(server.getRequests().subList(before, server.getRequests().size()).contains("POST /submit/question.do 200"));
    }

    @Test
    public void retryAfterAFailedLoadMoreAsksForTheFailedPage() throws Exception {
        Activity list = open("/product/questionAndAnswer/questionAndAnswerList?suid=s1&supplierID=sp1", LIST);
        waitFor(list, "镜框会压鼻梁吗？");
        String url = API.QUESTION_LIST;
        API.QUESTION_LIST = url.replace("/question/list.do", "/question/none.do");
        try {
            ((QuestionListActivity) list).onLoadMore();
            assertTrue(waitForRequest(server, "POST /question/none.do 404"));
            settle();
        } finally {
            API.QUESTION_LIST = url;
        }
        List<String> sent = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> watch = r -> {
            try {
                if (r.getUrl().endsWith("/question/list.do")) {
                    sent.add(new String(r.getBody(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        Net.getRequestQueue().addRequestFinishedListener(watch);
        list.findViewById(R.id.view_net_error_root).performClick();
        settle();
        Net.getRequestQueue().removeRequestFinishedListener(watch);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("pageIndex=2"));
    }

    private static Dialog askDialog(Activity list) throws InterruptedException {
        list.findViewById(R.id.question_list_button).performClick();
        settle();
        Dialog ask = latestDialog();
        assertNotNull("ask dialog", ask);
        assertTrue(ask.isShowing());
        return ask;
    }
}
