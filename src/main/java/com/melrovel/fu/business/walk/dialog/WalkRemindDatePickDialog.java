/*
 * Bottom-sheet dialog with one non-cyclic wheel whose adapter is built over the range 0 to 23 for
 * choosing an hour. onCreate styles the window, binds the views and listeners, then builds the
 * wheel preset to the current hour. Confirming reads the wheel position and its label, passes both
 * to the GetTimeImp listener when one was given, and then dismisses.
 */
package com.melrovel.fu.business.walk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.adapter.WalkHourWheelAdapter;
import com.melrovel.ui.wheelview.view.WheelView;

import java.util.Calendar;

public class WalkRemindDatePickDialog extends Dialog {

    private TextView cancelText;
    private TextView enterText;
    private WalkHourWheelAdapter hourAdapter;
    private GetTimeImp timeListener;
    private WheelView hourWheel;

    public WalkRemindDatePickDialog(@NonNull Context context, GetTimeImp listener) {
        super(context);
        this.timeListener = listener;

    }

    private void bindViews(){
        cancelText = findViewById(R.id.tvCancel);
        enterText = findViewById(R.id.tvEnter);
        hourWheel = (WheelView)findViewById(R.id.wvHour);
        hourWheel.setCyclic(false);
    }

    private void bindListeners(){
        cancelText.setOnClickListener(v->{
            dismiss();
        });
        enterText.setOnClickListener(v -> {
            confirmSelection();
            dismiss();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_walk_remind_date_pick);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.anim_dialog_bottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity= Gravity.BOTTOM;
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's default padding lets the sheet span the full screen width.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        dialogWindow.setAttributes(lp);
        bindViews();
        bindListeners();
        setupWheel();

    }

    /**
     * Relies on setupWheel having run, since before onCreate both hourAdapter and hourWheel are
     * still null.
     */
    public void confirmSelection(){
        String selectedHour = hourAdapter.getItem(hourWheel.getCurrentItem());
        // The wheel index, not the parsed label, is what callers get as hour; WalkSetRemindDialog
        // stores it directly as selectedHour.
        int selectedIndex = hourWheel.getCurrentItem();
        if (timeListener != null){
            timeListener.onTimeSelected(selectedIndex, selectedHour);
        }
    }

    private void setupWheel(){
        /**
         * Adapter 设置
         */
        hourAdapter = new WalkHourWheelAdapter(0,23);
        hourWheel.setAdapter(hourAdapter);
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        // The current hour of day, 0 to 23, is used as the index, so at 14:30 the wheel lands on
        // index 14.
        hourWheel.setCurrentItem(h);

    }

    public interface GetTimeImp{
        void onTimeSelected(int hour,String timeText);
    }
}
