package com.melrovel.play.activity;

import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.play.R;
import com.melrovel.play.protocol.PbGrabRedBagNotification;
import com.melrovel.play.protocol.PbLiveRoomStatus;
import com.melrovel.play.protocol.PbNotification;
import com.melrovel.play.protocol.PbShowAnswerNotification;
import com.melrovel.play.protocol.PbShowQuestionNotification;
import com.melrovel.play.room.RoomManager;
import com.melrovel.play.view.RedPacketsView;
import com.melrovel.stubserver.QuizStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

/**
 * The live quiz room against the room server's stand-in on this machine: the room
 * joins with the signed-in user, a pushed question shows as a card, the tapped answer goes to the
 * server; a right answer with a prize shows the award, a wrong one puts the player out; a player
 * who came in after the start only watches; leaving during the game asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayRoomTest {

    private static final long ROOM = 7;

    private QuizStubServer quiz;
    private ActivityController<PlayActivity> room;

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() throws Exception {
        if (room != null) {
            room.pause().stop().destroy();
        }
        Screens.settle();
        if (quiz != null) {
            quiz.stop();
        }
        System.clearProperty(RoomManager.SERVER_PROPERTY);
        Screens.stop();
    }

    @Test
    public void aQuestionArrivesAndTheTappedAnswerIsSent() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        quiz.push(question());
        assertTrue(texts(play).toString(), shows(play, "咖啡豆最早发现于哪里？"));

        tapAnswer(play, 1);
        assertTrue(quiz.getLog().toString(), serverLogs("answer 7 q=31 selected=2 uid=10001"));
    }

    @Test
    public void aWrongAnswerPutsThePlayerOut() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        quiz.push(question());
        assertTrue(shows(play, "咖啡豆最早发现于哪里？"));
        tapAnswer(play, 1);
        assertTrue(serverLogs("answer 7 q=31 selected=2 uid=10001"));

        quiz.push(answer(0));
        assertTrue(texts(play).toString(), shows(play, "你被淘汰了， 快求助好友！"));
    }

    @Test
    public void aRightAnswerWithAPrizeShowsTheAward() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        quiz.push(question());
        assertTrue(shows(play, "咖啡豆最早发现于哪里？"));
        tapAnswer(play, 1);
        assertTrue(serverLogs("answer 7 q=31 selected=2 uid=10001"));

        PbNotification.Notification right = answer(1);
        quiz.push(right.toBuilder().setShowAnswer(right.getShowAnswer().toBuilder().setAmount("8.8")).build());
        assertTrue(texts(play).toString(), shows(play, "¥8.8"));
        assertFalse(texts(play).contains("你被淘汰了， 快求助好友！"));
    }

    @Test
    public void aRedBagRainShowsAndATappedPacketWinsItsAmount() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        // Animation frames wait for the clock, as on a device, so the rain lasts while it is tapped.
        ShadowChoreographer.setPaused(true);
        quiz.redBag("1.88").push(PbNotification.Notification.newBuilder().setGrabRedBag(
                PbGrabRedBagNotification.GrabRedBagNotification.newBuilder().setActivityId(ROOM).setCountdownSeconds(5)).build());
        android.view.ViewGroup rain = null;
        // Six packets: a tap passes the rain's chance 99 times in 100, and packets that overlap
        // take each other's taps, so two or three could all miss it about once in a hundred runs.
        for (int i = 0; i < 50 && (rain == null || rain.getChildCount() < 8); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            rain = play.findViewById(R.id.red_packets_rain_dialog);
        }
        assertTrue(texts(play).toString(), rain.isShown());
        // Tapping the packets where they show sends a grab.
        for (int i = 0; i < rain.getChildCount(); i++) {
            if (rain.getChildAt(i) instanceof RedPacketsView) {
                touch(play, rain.getChildAt(i));
            }
        }
        assertTrue(texts(play).toString(), shows(play, "1.88"));
        assertTrue(quiz.getLog().toString(), serverLogs("grab 7"));
    }

    @Test
    public void theBarrageButtonOpensTheInputAndACommentIsSent() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        play.findViewById(R.id.toBarrageButton).performClick();
        android.widget.EditText input = (android.widget.EditText) play.getWindow().getDecorView().findFocus();
        assertTrue(input.isShown());
        input.setText("你好");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue(quiz.getLog().toString(), serverLogs("message uid=10001 你好"));
    }

    @Test
    public void theTitleBarShowsInARoomThatAllowsComments() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        assertTrue(play.findViewById(R.id.barrageListView).isShown());
        assertTrue(play.findViewById(R.id.backButton).isShown());
        assertTrue(play.findViewById(R.id.recoverCardView).isShown());
    }

    @Test
    public void leavingDuringTheGameAsksFirst() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED);
        play.onBackPressed();
        assertFalse(play.isFinishing());
        Screens.click(play, "继续答题");
        assertFalse(play.isFinishing());

        play.onBackPressed();
        Screens.click(play, "离开");
        assertTrue(play.isFinishing());
    }

    @Test
    public void aPlayerWhoCameLateOnlyWatches() throws Exception {
        Activity play = enter(PbLiveRoomStatus.LiveRoomStatus.STARTED);
        quiz.push(question());
        assertTrue(shows(play, "咖啡豆最早发现于哪里？"));
        tapAnswer(play, 1);
        Screens.settle();
        for (String line : quiz.getLog()) {
            assertFalse(line, line.startsWith("answer"));
        }
    }

    /** Opens the room as PlayActivity.start does and waits for the stand-in to hear the join. */
    private Activity enter(PbLiveRoomStatus.LiveRoomStatus status) throws Exception {
        quiz = new QuizStubServer(0).room(status, true, 0, "");
        quiz.start();
        System.setProperty(RoomManager.SERVER_PROPERTY, quiz.getAddress());
        PlayActivity.start(Screens.host(), ROOM, "咖啡知识竞赛");
        Intent intent = Screens.started(PlayActivity.class);
        room = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        assertTrue(quiz.getLog().toString(), serverLogs("join 7 uid=10001"));
        Screens.settle();
        return room.get();
    }

    private static PbNotification.Notification question() {
        return PbNotification.Notification.newBuilder().setShowQuestion(
                PbShowQuestionNotification.ShowQuestionNotification.newBuilder()
                        .setActivityId(ROOM).setQuestionId(31).setQuestionNumber(1).setCountdownSeconds(10)
                        .setQuestion("咖啡豆最早发现于哪里？")
                        .addAnswerItems("巴西").addAnswerItems("埃塞俄比亚").addAnswerItems("越南"))
                .build();
    }

    private static PbNotification.Notification answer(int correctRow) {
        PbShowAnswerNotification.ShowAnswerNotification.Builder shown =
                PbShowAnswerNotification.ShowAnswerNotification.newBuilder()
                        .setActivityId(ROOM).setQuestionId(31).setQuestionNumber(1).setQuestion("咖啡豆最早发现于哪里？");
        String[] items = {"巴西", "埃塞俄比亚", "越南"};
        for (int i = 0; i < items.length; i++) {
            shown.addAnswerItem(PbShowAnswerNotification.ShowAnswerNotification.AnswerItem.newBuilder()
                    .setAnswer(items[i]).setIsCorrectAnswer(i == correctRow));
        }
        return PbNotification.Notification.newBuilder().setShowAnswer(shown).build();
    }

    /** Taps a row of the question card, as the card's list makes it. */
    private static void tapAnswer(Activity play, int row) {
        ListView answers = play.findViewById(R.id.answerList);
        View item = answers.getAdapter().getView(row, null, answers);
        item.performClick();
    }

    /** Touches the middle of the view as it shows on the screen, as a finger does. */
    private static void touch(Activity play, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * view.getScaleX() / 2;
        float y = at[1] + view.getHeight() * view.getScaleY() / 2;
        long now = SystemClock.uptimeMillis();
        View window = play.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for the stand-in to log the line. */
    private boolean serverLogs(String line) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            List<String> log = quiz.getLog();
            if (log.contains(line)) {
                return true;
            }
            Screens.settle();
        }
        return false;
    }
}
