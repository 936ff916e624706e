package com.melrovel.fu.business.walk;

import static com.melrovel.fu.business.friends.ScreenHost.find;
import static com.melrovel.fu.business.friends.ScreenHost.nextStarted;
import static com.melrovel.fu.business.friends.ScreenHost.open;
import static com.melrovel.fu.business.friends.ScreenHost.route;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.signIn;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.ScreenHost;
import com.melrovel.fu.business.walk.activity.AllConvertedPrivilegeActivity;
import com.melrovel.fu.business.walk.activity.WalkGameDetailActivity;
import com.melrovel.fu.business.walk.activity.WalkRecordActivity;
import com.melrovel.fu.business.walk.activity.game.WalkGameHomepageActivity;
import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.business.walk.utils.WalkSharePreInfo;
import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The walk jobs, and today's steps read through the step counter the way a device reports them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WalkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Sensor stepCounter;

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
        // The day's first reading is kept in the walk preferences for the whole day; each test starts a new day.
        WalkSharePreInfo.getInstance(app).getSp(app).edit().clear().commit();
    }

    @After
    public void signOut() {
        LoginUser.getInstance(app).clearLogin();
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    private void addStepCounter() {
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors().addSensor(stepCounter);
    }

    /** The step counter reports its running total since the device started. */
    private void counterReads(int total) throws InterruptedException {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter).setValues(new float[]{total}).build());
        settle();
    }

    private List<Integer> todayWalk() {
        List<Integer> walks = new ArrayList<>();
        WalkUtil.getTodayWalk(app, walks::add);
        return walks;
    }

    @Test
    public void homeShowsTheWalksAndPrivileges() throws Exception {
        addStepCounter();
        ScreenHost.signIn();
        Activity home = route("/market/walk/home", WalkHomeActivity.class);
        counterReads(5000);
        counterReads(5000);
        List<String> requests = waitForRequest(server, "POST /walk/home.do 200");
        assertTrue(requests.toString(), requests.contains("POST /walk/home.do 200"));
        List<String> texts = settleUntil(home, "20元特权");
        assertTrue(texts.toString(), texts.contains("20元特权"));
    }

    @Test
    public void aTapOnASmallBubbleCollectsIt() throws Exception {
        addStepCounter();
        signIn();
        Activity home = route("/market/walk/home", WalkHomeActivity.class);
        counterReads(5000);
        counterReads(5000);
        List<String> texts = settleUntil(home, "昨日步数");
        assertTrue(texts.toString(), texts.contains("3000"));
        // A finger on the bubble's words.
        View words = find(home, "昨日步数");
        int[] at = new int[2];
        words.getLocationInWindow(at);
        float x = at[0] + words.getWidth() / 2f, y = at[1] + words.getHeight() / 2f;
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        List<String> requests = waitForRequest(server, "POST /walk/collectBubble.do 200");
        assertTrue(requests.toString(), requests.contains("POST /walk/collectBubble.do 200"));
    }

    @Test
    public void exchangeScrollsTheHomeToItsGoods() throws Exception {
        // A user taps with a finger, so the window is in touch mode: the list keeps no selected row, and a picture
        // that arrives after the scroll lays it out where it is (out of touch mode it goes back to its selected top row).
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        signIn();
        Activity home = route("/market/walk/home", WalkHomeActivity.class);
        List<String> texts = settleUntil(home, "综合");
        assertTrue(texts.toString(), texts.contains("20元特权"));
        // The goods rows show their pictures (the second loads as the scroll brings its row in).
        List<String> requests = waitForRequest(server, "GET /img/goods_1001_1.jpg 200");
        assertTrue(requests.toString(), requests.contains("GET /img/goods_1001_1.jpg 200"));
        ListView list = home.findViewById(R.id.xListView);
        assertEquals(0, list.getFirstVisiblePosition());
        // The privilege's 兑换 (type 1) scrolls down to the goods under their header, with no request.
        home.findViewById(R.id.tvConvert).performClick();
        settle();
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void walkRecordShowsTheRecords() throws Exception {
        Activity records = route("/market/walk/walkRecord", WalkRecordActivity.class);
        List<String> texts = settleUntil(records, "+6800");
        assertTrue(texts.toString(), texts.contains("+6800"));
        assertTrue(texts.contains("-10000"));
    }

    @Test
    public void convertedPrivilegesShowTheList() throws Exception {
        Activity list = route("/market/walk/convertedPrivilegeList", AllConvertedPrivilegeActivity.class);
        List<String> texts = settleUntil(list, "20元特权");
        assertTrue(texts.toString(), texts.contains("10元特权"));
    }

    @Test
    public void gameListOpensTheGameDetailOfItsPeriod() throws Exception {
        Activity games = route("/market/walk/gameList", WalkGameHomepageActivity.class);
        List<String> texts = settleUntil(games, "去挑战");
        assertTrue(texts.toString(), texts.contains("每天走满8000步瓜分步数池"));
        find(games, "去挑战").performClick();
        List<String> requests = waitForRequest(server, "POST /request/switchIsOpen.do 200");
        assertTrue(requests.toString(), requests.contains("POST /request/switchIsOpen.do 200"));
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(WalkGameDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p20", started.getStringExtra("periodId"));

        Activity detail = open(started, WalkGameDetailActivity.class);
        texts = settleUntil(detail, "今日挑战进行中");
        assertTrue(texts.toString(), texts.contains("今日挑战进行中"));
        assertTrue(texts.contains("6800"));
        assertTrue(texts.contains("8000"));
    }

    @Test
    public void gameDetailRefreshTakesTodaysStepsFromTheServer() throws Exception {
        Intent intent = new Intent(app, WalkGameDetailActivity.class).putExtra("periodId", "p20");
        Activity detail = open(intent, WalkGameDetailActivity.class);
        settleUntil(detail, "今日挑战进行中");
        TextView button = detail.findViewById(R.id.tv_walk_game_detail_btn);
        assertTrue(!button.isEnabled());
        detail.findViewById(R.id.tv_walk_game_detail_refresh).performClick();
        List<String> requests = waitForRequest(server, "POST /walk/gameTodayWalk.do 200");
        assertTrue(requests.toString(), requests.contains("POST /walk/gameTodayWalk.do 200"));
        List<String> texts = settleUntil(detail, "8200");
        assertTrue(texts.toString(), texts.contains("8200"));
        assertTrue(button.isEnabled());
    }

    @Test
    public void gameDetailWithoutAPeriodCloses() throws Exception {
        int before = server.getRequests().size();
        Activity detail = open(new Intent(app, WalkGameDetailActivity.class), WalkGameDetailActivity.class);
        assertTrue(detail.isFinishing());
        assertTrue(!server.getRequests().subList(before, server.getRequests().size()).contains("POST /walk/gameDetail.do 200"));
    }

    @Test
    public void todaysStepsCountFromTheDaysFirstReading() throws Exception {
        addStepCounter();
        WalkUtil.recordFirstWalkFromSensor(app);
        counterReads(1000);
        List<Integer> walks = todayWalk();
        counterReads(1500);
        assertEquals("[500]", walks.toString());
        // The listener is gone once it has its reading.
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void aResetCounterCountsFromZeroAndMiniProgramStepsAdd() throws Exception {
        addStepCounter();
        WalkUtil.recordFirstWalkFromSensor(app);
        counterReads(1000);
        assertTrue(WalkUtil.saveTodayWxWalk(app, 200));
        List<Integer> walks = todayWalk();
        counterReads(300);
        assertEquals("[500]", walks.toString());
    }

    @Test
    public void withoutAStepCounterTodaysStepsAreZero() {
        assertTrue(!WalkUtil.isStepSensorAvailable(app));
        assertEquals("[0]", todayWalk().toString());
    }
}
