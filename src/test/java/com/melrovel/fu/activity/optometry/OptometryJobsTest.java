package com.melrovel.fu.activity.optometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OptometryIntroduceActivity;
import com.melrovel.fu.activity.optometry.model.OptometryEvent;
import com.melrovel.fu.activity.optometry.view.dialog.DateChoosePopupWindow;
import com.melrovel.fu.activity.optometry.view.dialog.DegreeResultDialog;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;
import com.melrovel.utils.SharedPrefInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The eye-test jobs of part "ar", each opened as its caller opens it: the eye-test home
 * (from the product page) asks the server for the phone's camera data and then plays the course
 * video or opens the lens or pupil camera, whose first run shows its step course; a prescription
 * is edited from the prescriptions list and saved; the apply list hands the chosen prescription to
 * the glasses spec dialog; the result dialog's link opens the measuring notes; the prescription
 * notes page opens from the degree form. The camera is Robolectric's; the measuring engine
 * (optometrysdk) is a native library that is not here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.valrovel",
        "com.melrovel.fu.activity.ar", "com.melrovel.fu.activity.optometry", "com.melrovel.fu.helper"})
public class OptometryJobsTest {

    private static final String DEVICE = "{\"fov\":\"63.5\",\"deviceWidth\":\"68.1\",\"deviceHeight\":\"140.9\"}";

    private Application app;
    private final List<OptometryEvent> applied = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void phoneWithAFrontCamera() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void homeFirstMeasureAsksForThePhonesDataThenPlaysTheCourseVideo() throws Exception {
        Activity home = openHome();
        assertShows(home, "眼镜验光");
        home.findViewById(R.id.cv_left_measure).performClick();
        assertTrue(waitForRequest("POST /request/helpUrl.do 200"));
        assertTrue(StubBackend.get().getRequests().contains("POST /get/deviceParams.do 200"));

        Intent video = next(home);
        assertEquals(VideoCourseActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("course/optometry.mp4", video.getStringExtra("help_url"));
        assertEquals(1, video.getIntExtra("type_measure", 0));
        // The phone's data is kept, and the video shows once.
        assertTrue(SharedPrefInfo.getInstance(app).getDeviceInfo().contains("63.5"));
        assertFalse(SharedPrefInfo.getInstance(app).getVideoCourse());
    }

    @Test
    public void lensCameraOpensFromHomeAndShowsItsCourseSteps() throws Exception {
        SharedPrefInfo.getInstance(app).saveDeviceInfo(DEVICE);
        SharedPrefInfo.getInstance(app).setShowVideoCourse(false);
        Activity home = openHome();
        home.findViewById(R.id.cv_right_measure).performClick();
        Intent cameraIntent = next(home);
        assertEquals(OptometryCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        assertEquals(2, cameraIntent.getIntExtra("type_measure", 0));

        Activity camera = Robolectric.buildActivity(OptometryCameraActivity.class, cameraIntent).setup().get();
        surfaceCreated(camera);
        assertFalse(camera.isFinishing());
        // The first measure opens the course before the guide starts.
        Intent courseIntent = next(camera);
        assertEquals(CourseActivity.class.getName(), courseIntent.getComponent().getClassName());

        Activity course = Robolectric.buildActivity(CourseActivity.class, courseIntent).setup().get();
        TextView title = course.findViewById(R.id.tv_title);
        assertEquals("第一步：拍照", title.getText().toString());
        course.findViewById(R.id.tv_next_step).performClick();
        assertEquals("第二步：圈二维码", title.getText().toString());
        course.findViewById(R.id.tv_next).performClick();
        assertTrue(course.isFinishing());
        assertEquals(1, SharedPrefInfo.getInstance(app).getOptometryCourse());
    }

    @Test
    public void pupilCameraOpensFromHomeAndShowsItsCourse() throws Exception {
        SharedPrefInfo.getInstance(app).saveDeviceInfo(DEVICE);
        SharedPrefInfo.getInstance(app).setShowVideoPDCourse(false);
        Activity home = openHome();
        home.findViewById(R.id.cv_pd_measure).performClick();
        Intent cameraIntent = next(home);
        assertEquals(OptometryPDCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        Activity camera = Robolectric.buildActivity(OptometryPDCameraActivity.class, cameraIntent).setup().get();
        surfaceCreated(camera);
        assertFalse(camera.isFinishing());
        Intent courseIntent = next(camera);
        assertEquals(PDCourseActivity.class.getName(), courseIntent.getComponent().getClassName());

        Activity course = Robolectric.buildActivity(PDCourseActivity.class, courseIntent).setup().get();
        assertEquals("瞳距教程", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        course.findViewById(R.id.tv_next_step).performClick();
        assertEquals(View.GONE, course.findViewById(R.id.tv_next_step).getVisibility());
        course.findViewById(R.id.tv_next).performClick();
        assertTrue(course.isFinishing());
        assertEquals(1, SharedPrefInfo.getInstance(app).getOptometryPDCourse());
    }

    @Test
    public void prescriptionOpensFromTheListLoadsAndIsSaved() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.utils.Utils.getRouterUtils().openUrl(host, "/account/optometry/list/manage");
        settle();
        Activity manage = Robolectric.buildActivity(OptometryManageActivity.class, next(host)).setup().get();
        assertShows(manage, "2026年12月验光单");

        row(manage, 0).performClick();
        settle();
        Intent editIntent = next(manage);
        assertEquals(OptometryEditActivity.class.getName(), editIntent.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(OptometryEditActivity.class, editIntent).setup().get();
        assertShows(edit, "城东眼科中心");
        assertShows(edit, "-350度");
        assertShows(edit, "2026-12-02");
        assertEquals("12月验光单", ((EditText) edit.findViewById(R.id.name_eidt)).getText().toString());

        edit.findViewById(R.id.optometry_save).performClick();
        assertTrue(waitForRequest("POST /optometry/save.do 200"));
        settle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void historyRowIsDeletedAfterConfirming() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OptometryListActivity.launch(host);
        Activity history = Robolectric.buildActivity(OptometryListActivity.class, next(host)).setup().get();
        assertShows(history, "2026-10-15");
        AdapterView<?> rows = history.findViewById(R.id.lv_optometry);
        assertEquals(2, rows.getAdapter().getCount());

        View first = rows.getAdapter().getView(0, null, (ViewGroup) rows);
        first.findViewById(R.id.iv_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(waitForRequest("POST /optometry/delete.do 200"));
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** The date picker set to the 31st while a shorter month shows reports the 31st, not the 1st. */
    @Test
    public void datePickerKeepsTheDayPastTheShownMonthsLength() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DateChoosePopupWindow picker = new DateChoosePopupWindow(host, -1, -2, 0);
        String[] chosen = new String[1];
        picker.setOnDateChangedListener((date, mode) -> chosen[0] = date);
        View root = host.getWindow().getDecorView();
        picker.showAtTime(root, DateChoosePopupWindow.parseDateToMillis("2019-02-10", "yyyy-MM-dd"));
        picker.dismiss();
        picker.showAtTime(root, DateChoosePopupWindow.parseDateToMillis("2019-01-31", "yyyy-MM-dd"));
        picker.getContentView().findViewById(R.id.dcd_txt_finish).performClick();
        assertEquals("2019-1-31", chosen[0]);
    }

    @Test
    public void newPrescriptionWithoutNameOrDegreesIsNotSent() throws Exception {
        Activity edit = Robolectric.buildActivity(OptometryEditActivity.class,
                new Intent(app, OptometryEditActivity.class)).setup().get();
        int before = StubBackend.get().getRequests().size();
        edit.findViewById(R.id.optometry_save).performClick();
        settle();
        assertTrue(edit.findViewById(R.id.left_degree_layout).isSelected());
        assertTrue(edit.findViewById(R.id.right_degree_layout).isSelected());
        assertFalse(edit.isFinishing());
        List<String> requests = StubBackend.get().getRequests();
        assertFalse(requests.subList(before, requests.size()).contains("POST /optometry/save.do 200"));
    }

    @Test
    public void applyListHandsTheChosenPrescriptionToTheGlassesSpec() throws Exception {
        EventBus.getDefault().register(this);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            com.melrovel.utils.Utils.getRouterUtils().openUrl(host, "/account/optometry/list/apply");
            settle();
            Activity apply = Robolectric.buildActivity(OptometryApplyActivity.class, next(host)).setup().get();
            assertShows(apply, "家人的验光单");

            apply.findViewById(R.id.optometry_apply_apply).performClick();
            assertTrue(waitForRequest("POST /optometry/apply.do 200"));
            assertTrue(apply.isFinishing());
            assertEquals(1, applied.size());
            assertEquals("apply_optometry", applied.get(0).tag);
            assertEquals("左眼", applied.get(0).leftGlassSpecId);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onOptometry(OptometryEvent event) {
        applied.add(event);
    }

    @Test
    public void resultDialogLinkOpensTheMeasuringNotes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DegreeResultDialog dialog = new DegreeResultDialog(host, () -> { });
        dialog.showDegree("-300", "-50", "180", -50);
        dialog.show();
        dialog.findViewById(R.id.iv_know).performClick();
        Intent notesIntent = next(host);
        assertEquals(OptometryMoreActivity.class.getName(), notesIntent.getComponent().getClassName());

        Activity notes = Robolectric.buildActivity(OptometryMoreActivity.class, notesIntent).setup().get();
        assertShows(notes, "验光说明");
        // The notes picture lives on the maker's download host, which is not reachable here.
        View error = notes.findViewById(R.id.net_error_view);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void prescriptionNotesOpenWithTheirTitle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OptometryIntroduceActivity.start(host);
        Intent intent = next(host);
        assertEquals(OptometryIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        Activity notes = Robolectric.buildActivity(OptometryIntroduceActivity.class, intent).setup().get();
        assertShows(notes, "看懂验光单");
    }

    private Activity openHome() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OptometryHomeActivity.launch(host);
        Intent intent = next(host);
        assertEquals(OptometryHomeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(OptometryHomeActivity.class, intent).setup().get();
        settle();
        return home;
    }

    /** The screen a caller started, from the caller or (for routes) the application. */
    private Intent next(Activity caller) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("a screen is started", started);
        return started;
    }

    /** A row of the prescriptions list, as the list's own adapter makes it (the list keeps a header). */
    private static View row(Activity list, int position) {
        AdapterView<?> rows = list.findViewById(R.id.optometry_list);
        android.widget.Adapter adapter = rows.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, (ViewGroup) rows);
    }

    private static boolean waitForRequest(String line) throws Exception {
        StubServer server = StubBackend.get();
        for (int i = 0; i < 100; i++) {
            if (server.getRequests().contains(line)) {
                settle();
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return false;
    }

    /**
     * The window's surface comes up, as the system tells the SurfaceView's callbacks. This and the
     * helpers below serve ArJobsTest too.
     */
    public static void surfaceCreated(Activity camera) {
        SurfaceView surface = camera.findViewById(R.id.sv);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Waits (up to 5 s) for the stand-in's answer to show the text on the screen. */
    public static void assertShows(Activity activity, String text) throws InterruptedException {
        List<String> texts = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            texts = texts(activity.getWindow().getDecorView());
        }
        assertTrue(text + " not in " + texts, texts.contains(text));
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView && view.getVisibility() == View.VISIBLE
                && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
