/*
 * A two-step pupil-distance tutorial built on CourseActivity and slid in from the bottom. open
 * shows the tutorial at a given step. openForResult also sets open_count and uses request code
 * 100, which the camera page waits for before starting its voice guide.
 */
package com.melrovel.fu.activity.optometry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.utils.SharedPrefInfo;

/**
 * 瞳距教程
 */

public class PDCourseActivity extends CourseActivity implements View.OnClickListener {

    public static void open(Context ctx, int step) {
        Intent intent = new Intent(ctx, PDCourseActivity.class);
        intent.putExtra("course_step", step);
        BYPageJumpHelper.startActivityFromBottom(ctx, intent);
    }

    public static void openForResult(Context ctx, int step) {
        Intent intent = new Intent(ctx, PDCourseActivity.class);
        intent.putExtra("course_step", step);
        intent.putExtra("open_count", true);
        BYPageJumpHelper.startActivityForResultFromBottom(ctx, intent, 100);
    }

    /**
     * The count stops at 3, which matches the "< 3" check in the camera page that decides whether
     * to open this tutorial on its own.
     */
    @Override
    protected void recordOpenCount() {
        int count = SharedPrefInfo.getInstance(ct).getOptometryPDCourse();
        if (count < 3) {
            count++;
            SharedPrefInfo.getInstance(ct).setShowOptometryPDCourse(count);
        }
    }

    @Override
    protected void updateStepView() {
        titleView.setText("瞳距教程");
        // A step other than 0 or 1 sets only the title and leaves the rest of the view unchanged.
        if (courseStep == 0) {
            showFirstStep();
        } else if (courseStep == 1) {
            showSecondStep();
        }
    }

    private void showFirstStep() {
        buttonLayout.setVisibility(View.GONE);
        nextStepView.setVisibility(View.VISIBLE);
        courseImage.setImageResource(R.drawable.bg_course_pd_step_1);
    }

    private void showSecondStep() {
        nextStepView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        courseImage.setImageResource(R.drawable.bg_course_pd_step_2);
    }

    @Override
    protected void exitPage() {
        BYPageJumpHelper.finishActivityBottom(ct);
    }
}
