/*
 * Full-screen transparent dialog that asks the user to set a reminder hour, showing the Alert's
 * title, subtitle and round image. The chosen hour lives in selectedHour: renderAlert seeds it
 * with the current hour, and the time row opens a WalkRemindDatePickDialog whose callback
 * overwrites both it and the shown text. Confirming posts that hour to WALK_SET_REMIND with 0
 * mapped to 24, and skipping posts 0. Each of the two buttons also logs its own tap event and then
 * dismisses.
 */
package com.melrovel.fu.business.walk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.CollectBubbleModel;
import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.Calendar;

public class WalkSetRemindDialog extends Dialog {
    private View rootView;
    private ImageView closeButton;
    private ImageView imageBg;
    private TextView titleText;
    private TextView subtitleText;
    private TextView skipText;
    private TextView timeText;
    private TextView confirmButton;

    private Context context;
    private CollectBubbleModel.Alert alert;
    private int selectedHour;

    private View setTimeLayout;

    /**
     * context is later cast to IBiParamSource for tap tracking, so it must implement that
     * interface.
     */
    public WalkSetRemindDialog(@NonNull Context context, CollectBubbleModel.Alert alert) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.alert = alert;
    }

    private void bindViews(View rootView){
        closeButton = rootView.findViewById(R.id.imgClose);
        imageBg = rootView.findViewById(R.id.imageBg);
        titleText = rootView.findViewById(R.id.tvTitle);
        subtitleText = rootView.findViewById(R.id.tvSubtitle);
        timeText = rootView.findViewById(R.id.tvTime);
        confirmButton = rootView.findViewById(R.id.tvBtn);
        skipText = rootView.findViewById(R.id.tvNotNeedTips);
        setTimeLayout = rootView.findViewById(R.id.layoutSetTime);
    }

    private void bindListeners(){
        rootView.setOnClickListener(v->{
            dismiss();
        });
        closeButton.setOnClickListener(v->{
            dismiss();
        });
        setTimeLayout.setOnClickListener(v->{
            WalkRemindDatePickDialog dialog = new WalkRemindDatePickDialog(context, new WalkRemindDatePickDialog.GetTimeImp() {
                @Override
                public void onTimeSelected(int hour, String timeText) {
                    // Stores the picker's wheel index as the hour, replacing the value that
                    // renderAlert seeded.
                    selectedHour = hour;
                    // Qualified with the outer class because the callback's timeText parameter
                    // shadows the field.
                    WalkSetRemindDialog.this.timeText.setText(timeText);
                }
            });
            dialog.show();
        });
        confirmButton.setOnClickListener(v->{
            TextSignParams params = new TextSignParams();
            params.put("time",formatSelectedTime());
            // Passes null as the third argument and dismisses at once, without waiting on the
            // request.
            Net.post(API.WALK_SET_REMIND,params,null);
            Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_remind_popup_tap_yes", null,(IBiParamSource) context);
            dismiss();
        });
        skipText.setOnClickListener(v->{
            TextSignParams params = new TextSignParams();
            // 0 is the opt-out value; a chosen midnight never collides with it because
            // formatSelectedTime sends midnight as "24".
            params.put("time",String.valueOf(0));
            Net.post(API.WALK_SET_REMIND,params,null);
            Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_remind_popup_tap_no", null,(IBiParamSource) context);
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.dialog_walk_set_remind,null);
        setContentView(rootView);
        getWindow().setDimAmount(0.0f);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        bindViews(rootView);
        bindListeners();
        renderAlert();
        NetApi.fetchB5();
    }

    private void renderAlert(){
        if (alert == null) {
            return;
        }
        titleText.setText(alert.alertTitle);
        subtitleText.setText(alert.alertSubtitle);
        GlideUtil.loadCircleImage(context,alert.alertImgUrl,imageBg,0);
        // Defaults to the current hour, so confirming without opening the picker submits it. When
        // alert is null this never runs, selectedHour stays 0, and confirming sends "24".
        selectedHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        timeText.setText(WalkUtil.formatHour(selectedHour));
    }

    /**
     * Builds a two-digit hour string for the request: 0 becomes "24" and 1 to 9 get a leading
     * zero, so 7 gives "07" and 15 gives "15".
     */
    private String formatSelectedTime(){
        int hour = selectedHour;
        // 0 点提交为 24
        if (hour == 0) {
            hour = 24;
        }
        return hour >= 10 ? ""+hour : "0"+hour;
    }
}
