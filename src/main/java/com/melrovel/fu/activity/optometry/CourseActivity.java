/*
 * Walks the user through a two-step guide for uploading a picture: courseStep 0 is the photo step
 * and 1 is the QR-code step. setGlobalData takes the step from the "course_step" extra, and
 * updateStepView swaps the title, image and buttons to match. Next on step 1 closes the page;
 * otherwise next moves forward and back moves one step back. When started with "open_count",
 * setLayout also raises a stored counter that stops at 3, and "open_step" chooses which counter.
 */
package com.melrovel.fu.activity.optometry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * description: 用于说明上传图片的步骤
 *
 */

@NBSInstrumented
public class CourseActivity extends BaseOptometryActivity implements View.OnClickListener, TraceFieldInterface {

    protected ImageView courseImage;
    protected TextView nextStepView;
    protected LinearLayout buttonLayout;
    protected TextView nextView;
    protected TextView backView;
    /**
     * 0 shows the first step and 1 the second; updateStepView changes nothing for any other value.
     */
    protected int courseStep;
    private ImageView backButton;
    protected TextView titleView;

    /**
     * Sets both open_step and open_count, so opening this way raises the frame-course counter.
     */
    public static void startFromFirstStep(Context context) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("course_step", 1);
        intent.putExtra("open_step", true);
        intent.putExtra("open_count", true);
        BYPageJumpHelper.startActivityFromBottom(context,intent);
    }

    /**
     * Sets no open_count flag, so opening this way records no counter.
     */
    public static void startAtStep(Context context, int courseStep) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("course_step", courseStep);
        BYPageJumpHelper.startActivityFromBottom(context,intent);
    }

    /**
     * Starts for a result with request code 100. open_count is set but open_step is not, so the
     * optometry-course counter is the one raised.
     */
    public static void startAtStepForResult(Context context, int courseStep) {

        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("course_step", courseStep);
        intent.putExtra("open_count", true);
        BYPageJumpHelper.startActivityForResultFromBottom(context,intent,100);
    }

    /**
     * The second step hides the single next button and shows the layout with the back and next
     * pair.
     */
    private void showSecondStep(){
        titleView.setText("第二步：圈二维码");
        nextStepView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        courseImage.setImageResource(R.drawable.bg_course_step_2);
    }

    private void showFirstStep() {
        titleView.setText("第一步：拍照");
        buttonLayout.setVisibility(View.GONE);
        nextStepView.setVisibility(View.VISIBLE);
        courseImage.setImageResource(R.drawable.bg_course_step_1);
    }

    /**
     * There is no lower bound here. Going below 0 leaves the screen as it was, since
     * updateStepView has no branch for it.
     */
    private void previousStep() {
        --courseStep;
        updateStepView();
    }

    private void nextStep() {
        // On step 1, next closes the page instead of moving to step 2.
        if (isSecondStep()) {
            exitPage();
        } else {
            ++courseStep;
            updateStepView();
        }
    }

    /**
     * 记录页面打开次数
     */
    protected void recordOpenCount() {
        // open_step chooses the counter. Each counter is raised only while it is below 3, so it
        // stops at 3: a stored 2 becomes 3, and a stored 3 is left as is.
        boolean openStep = getIntent().getBooleanExtra("open_step",false);
        if (openStep) {
            int openCount = SharedPrefInfo.getInstance(ct).getOptometryFrameCourse();
            if (openCount < 3) {
                SharedPrefInfo.getInstance(ct).setShowOptometryFrameCourse(++openCount);
            }
        } else {
            int viewCount = SharedPrefInfo.getInstance(ct).getOptometryCourse();
            if (viewCount < 3) {
                SharedPrefInfo.getInstance(ct).setShowOptometryCourse(++viewCount);
            }
        }
    }

    protected void updateStepView(){
        if (courseStep == 0) {
            showFirstStep();
        } else if (courseStep == 1) {
            showSecondStep();
        }
    }

    protected boolean isSecondStep(){
        return (courseStep == 1);
    }

    protected void exitPage(){
        // Closes through BYPageJumpHelper, the same helper that starts the page from the bottom.
        BYPageJumpHelper.finishActivityBottom(ct);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // tv_next and tv_next_step both advance: one sits in the second step's button pair, the
        // other is the first step's lone button.
        switch (v.getId()) {
            case R.id.iv_back:
                exitPage();
                break;
            case R.id.tv_back:
                previousStep();
                break;
            case R.id.tv_next:
            case R.id.tv_next_step:
                nextStep();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // Without the extra the step defaults to 0, the photo step.
        courseStep = getIntent().getIntExtra("course_step", 0);
        updateStepView();
    }

    @Override
    protected void setLayout() {
        // Swipe-back is turned off, so the page closes only through its own back and next controls
        // or the system back key.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_optometry_course);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        courseImage = (ImageView) findViewById(R.id.iv_course);
        nextStepView = (TextView) findViewById(R.id.tv_next_step);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        nextView = (TextView) findViewById(R.id.tv_next);
        backView = (TextView) findViewById(R.id.tv_back);

        // The counter is raised only when the launch set open_count; startAtStep does not set it.
        boolean openCount = getIntent().getBooleanExtra("open_count", false);
        if (openCount) {
            recordOpenCount();
        }
    }

}
