/*
 * Shows a warning window for an incoming earthquake, with a countdown to the wave's arrival, an
 * alert sound and vibration. Intent extras carry the model under "data", plus the intensity,
 * distance, signature and time as separate values. showQuakeInfo reads these to fill the title,
 * distance, intensity, signature rows and demo badge, and starts the countdown when time is
 * positive. A main-looper Handler drives the countdown: message 3 reschedules itself each second
 * and queues message 1, which decrements remainingSeconds and redraws through refreshTimeUi. A new
 * intent clears pending messages, may stop the sound, and redraws from the new extras.
 */
package com.melrovel.fu.business.earthquake.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.business.earthquake.model.EarthquakeInfoModel;
import com.melrovel.fu.business.earthquake.utils.EarthSharedferenceUtils;
import com.melrovel.fu.business.earthquake.utils.PlaySound;
import com.melrovel.helper.BYNumberHelper;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class EarthquakeWarnActivity extends Activity {

    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView distanceView;
    private TextView levelView;
    private TextView timeView;
    private TextView timeTipView;
    private TextView timeTip2View;
    private TextView signatureView;
    private TextView signature2View;
    private ImageView closeButton;
    private ImageView demoImage;
    private View timeTipLayout;
    private EarthquakeInfoModel quakeInfo;
    /**
     * Read from the "liedu" extra, defaulting to 0. It picks both the feeling text shown during
     * the countdown and the tip shown after arrival.
     */
    float intensity;

    private PlaySound player;
    /**
     * Seconds left until the wave arrives, taken from the "time" extra. Message 1 lowers it by one
     * each second, and a value of zero or less switches the UI to the arrived state.
     */
    int remainingSeconds;
    /**
     * True after onCreate and false after onNewIntent. It is passed to playAlert to tell a first
     * alert from a repeated one.
     */
    private boolean firstLaunch = true;
    /**
     * Keeps the count from before onNewIntent overwrote remainingSeconds, so the sound rule there
     * can compare old and new.
     */
    int previousSeconds;

    /**
     * Runs on the main looper so handlers can update views directly. Message 1 ticks, message 2
     * only redraws, and message 3 schedules the next tick.
     */
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    remainingSeconds--;

                    refreshTimeUi();

                    // Once the count reaches 0, the pending message 3 is removed and the loop
                    // ends. For example, starting at 2, the ticks give 1 and then 0, and the 0
                    // tick cancels the message 3 queued just before it.
                    if (remainingSeconds <= 0) {
                        countdownHandler.removeMessages(3);
                    }
                    break;

                case 2:
                    refreshTimeUi();

                    break;

                case 3:
                    if (remainingSeconds >= 0) {
                        countdownHandler.sendEmptyMessage(1);
                        countdownHandler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        // Message 2 is sent only when message 3 finds a negative count, and it
                        // redraws without changing the count.
                        countdownHandler.sendEmptyMessage(2);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EarthquakeWarnActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_earthquake_warn);
        contentLayout = findViewById(R.id.rlContent);
        titleView = findViewById(R.id.title);
        distanceView = findViewById(R.id.distance);
        levelView = findViewById(R.id.liedu);
        timeView = findViewById(R.id.time);
        timeTipView = findViewById(R.id.time_tip);
        timeTip2View = findViewById(R.id.time_tip2);
        signatureView = findViewById(R.id.signature);
        signature2View = findViewById(R.id.signature2);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v -> onBackPressed());
        demoImage = findViewById(R.id.img_demo);
        timeTipLayout = findViewById(R.id.time_tip_layout);

        // When the "data" extra is missing, quakeInfo is null and showQuakeInfo returns without
        // filling anything.
        quakeInfo = (EarthquakeInfoModel) getIntent().getSerializableExtra("data");
        intensity = getIntent().getFloatExtra("liedu", 0);
        firstLaunch = true;
        showQuakeInfo();
        // Touches outside the window do not close it; only the close button or back does.
        setFinishOnTouchOutside(false);

        // The warning id is stored only when it is present and not "-1".
        if (quakeInfo != null && !TextUtils.isEmpty(quakeInfo.eventId) && !"-1".equals(quakeInfo.eventId)) {
            EarthSharedferenceUtils.putString(EarthSharedferenceUtils.warningIdKey, quakeInfo.eventId);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        previousSeconds = remainingSeconds;
        quakeInfo = (EarthquakeInfoModel) intent.getSerializableExtra("data");
        intensity = intent.getFloatExtra("liedu", 0);
        remainingSeconds = intent.getIntExtra("time", 0);

        // setIntent is needed because showQuakeInfo reads distance, signature and time through
        // getIntent(). Without it, the old extras would be shown.
        setIntent(intent);

        // The sound stops when the new count is positive, or when it is negative after a running
        // countdown. For example, old 10 with new -1 stops it, while a new count of exactly 0
        // never stops it here.
        if (player != null) {
            if (remainingSeconds > 0) {
                player.stopPlaying();
            } else if (remainingSeconds < 0 && previousSeconds > 0) {
                player.stopPlaying();
            }
        }
        // Removes pending ticks and the delayed playAlert runnable before showQuakeInfo schedules
        // new ones, so two countdowns never run at once.
        countdownHandler.removeCallbacksAndMessages(null);

        firstLaunch = false;
        showQuakeInfo();
    }

    @Override
    public void finish() {
        super.finish();
        if(quakeInfo != null){
            // The id stored on closing goes under eventIdKey, a different key from the
            // warningIdKey written in onCreate.
            EarthSharedferenceUtils.putString(EarthSharedferenceUtils.eventIdKey,quakeInfo.eventId);
        }

        if (player != null) {
            player.stopPlaying();
        }

        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Repeats the stop and clean-up from finish for the case where the activity is destroyed
        // without finish being called.
        if (player != null) {
            player.stopPlaying();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showQuakeInfo() {
        if(quakeInfo == null){
            return;
        }

        // Float.parseFloat throws on null or non-numeric text, so magnitude must hold a number.
        String magnitude = BYNumberHelper.formatFloat(Float.parseFloat(quakeInfo.magnitude), "0.0");
        String tip = quakeInfo.epicenter+"\n发生"+magnitude+"级左右地震";
        SpannableString spannableString = new SpannableString(tip);
        if(!TextUtils.isEmpty(magnitude)){
            // Both spans cover the first place the formatted magnitude appears in tip, colouring
            // it and setting it to 21 dp.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f7d694)),
                    tip.indexOf(magnitude), tip.indexOf(magnitude)+ magnitude.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(21, true),
                    tip.indexOf(magnitude), tip.indexOf(magnitude)+ magnitude.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(spannableString);
        // The distance is rounded to whole kilometres, so 120.4 shows as 120.
        distanceView.setText(Math.round(getIntent().getFloatExtra("distance", 0)) + "公里");

        levelView.setText(BYNumberHelper.formatFloat(intensity, "0.0") + "度");
        String sign = getIntent().getStringExtra("signature");
        // getStringExtra returns null when the extra is absent, and trim then throws, so
        // "signature" must always be supplied.
        sign = sign.trim();
        String[] signs = new String[]{};
        if(!TextUtils.isEmpty(sign)){
            // Splits on single spaces and shows at most the first two parts. Two or more parts
            // switch to the taller 397 dp layout and its background.
            signs = sign.split(" ");
        }
        if(signs.length == 0){
            signatureView.setVisibility(View.GONE);
            signature2View.setVisibility(View.GONE);
            contentLayout.getLayoutParams().height = ConvertUtils.dp2px(377);
            contentLayout.setBackgroundResource(R.drawable.img_earthquake_popup_red);
        }else if(signs.length == 1){
            signatureView.setText(signs[0]);
            signatureView.setVisibility(View.VISIBLE);
            signature2View.setVisibility(View.GONE);
            contentLayout.getLayoutParams().height = ConvertUtils.dp2px(377);
            contentLayout.setBackgroundResource(R.drawable.img_earthquake_popup_red);
        }else if(signs.length > 1){
            signatureView.setText(signs[0]);
            signature2View.setText(signs[1]);
            signatureView.setVisibility(View.VISIBLE);
            signature2View.setVisibility(View.VISIBLE);
            contentLayout.getLayoutParams().height = ConvertUtils.dp2px(397);
            contentLayout.setBackgroundResource(R.drawable.img_earthquake_popup_red_2);
        }
        closeButton.setOnClickListener(v -> onBackPressed());

        // A demo image is always shown. Which of the two appears depends on whether isDemo is "1"
        // or "1000".
        if("1".equals(quakeInfo.isDemo) || "1000".equals(quakeInfo.isDemo)){
            demoImage.setImageResource(R.drawable.img_warning_demonstration_tip);
            demoImage.setVisibility(View.VISIBLE);
        }else{
            demoImage.setImageResource(R.drawable.img_warning_demonstration_tip_2);
            demoImage.setVisibility(View.VISIBLE);
        }

        remainingSeconds = getIntent().getIntExtra("time", 0);

        refreshTimeUi();

        // The countdown, sound, volume and vibration start only when the count is positive. A zero
        // or negative time goes straight to the arrived state in silence.
        if (remainingSeconds > 0) {
            player = new PlaySound(this);

            countdownHandler.sendEmptyMessageDelayed(3, 1000);

            // The lambda reads remainingSeconds when it runs, one second later, not when it is
            // posted.
            countdownHandler.postDelayed(() -> player.playAlert(remainingSeconds - 1, intensity, firstLaunch),
                    1000);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Volume is raised to the maximum and the phone vibrates for 3 seconds only when
            // silent mode is off and no wired headset is plugged in.
            boolean changeVolume = !MelrovelApplication.isSilentMode() && !audioManager.isWiredHeadsetOn();

            if (changeVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);

                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(3000);
            }
        }
    }

    /**
     * Launches a sample warning with fixed extras. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it. The two-part signature fills both rows, and time 36 starts a countdown
     * with sound.
     */
    public static void startDemo(Context context){
        Intent intent = new Intent(context, EarthquakeWarnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("liedu", 5f);
        intent.putExtra("distance", 120f);
        intent.putExtra("signature", "成都高新减灾研究所 大陆地震预警中心");
        intent.putExtra("time", 36);
        intent.putExtra("type", 1);

        intent.putExtra("data", EarthquakeInfoModel.getDemoData());

        context.startActivity(intent);
    }

    /**
     * Maps intensity onto bands: below 2, 2 to 3, 3 to 5, 5 to 7, and 7 or more. For example, 4.6
     * falls in the 3 to 5 band. NaN fails every comparison and reaches the final else.
     */
    private String feelingText() {
        if (intensity < 2) {
            return "可能有震感";
        } else if (intensity >= 2 && intensity < 3) {
            return "有轻微震感";
        } else if (intensity >= 3 && intensity < 5) {
            return "有强烈震感";
        } else if (intensity >= 5 && intensity < 7) {
            return "可能有破坏性震感";
        } else if (intensity >= 7) {
            return "有破坏性震感";
        } else {
            return "可能有震感";
        }
    }

    /**
     * Rounds the intensity, so 4.6 becomes 5 and falls in the 4 to 6 band. When the model has
     * intensity texts, that band's text is used, and a blank text gives "" with no built-in
     * fallback. A rounded value of 0 or less skips the server texts, and the built-ins then return
     * "".
     */
    private String buildTipText() {
        int intensityI = Math.round(intensity);
        if(quakeInfo != null && quakeInfo.intersityDTO != null){
                 if (intensityI == 1 || intensityI == 2 || intensityI == 3) {
                    return withTipPrefix(quakeInfo.intersityDTO.intensityTip1);
                } else if (intensityI == 4 || intensityI == 5 || intensityI == 6) {
                    return withTipPrefix(quakeInfo.intersityDTO.intensityTip2);
                } else if (intensityI == 7 || intensityI == 8 || intensityI == 9) {
                    return withTipPrefix(quakeInfo.intersityDTO.intensityTip3);
                } else if (intensityI > 9) {
                    return withTipPrefix(quakeInfo.intersityDTO.intensityTip4);
                }
        }

        if (intensityI == 1 || intensityI == 2 || intensityI == 3) {
            return "";
        } else if (intensityI == 4 || intensityI == 5 || intensityI == 6) {
            return "提示：建议做好风险规避";
        } else if (intensityI == 7 || intensityI == 8 || intensityI == 9) {
            return "提示：请快速进行风险规避";
        } else if (intensityI > 9) {
            return "提示：请立即远离危险区域";
        } else {
            return "";
        }
    }

    private String withTipPrefix(String intensityTip) {
        if(TextUtils.isEmpty(intensityTip)){
            return "";
        }
        return "提示："+intensityTip;
    }

    /**
     * Counts up to 99 stay in plain seconds, so 99 gives 99 seconds. Above that, minutes and
     * seconds are used, so 100 gives 1 minute 40 seconds and 125 gives 2 minutes 5 seconds.
     */
    private String formatCountdown(int seconds){
        if(seconds > 99){
            int minute = seconds/60;
            int remainingMinute = seconds%60;

            StringBuilder sb = new StringBuilder();
            if(minute > 0){
                sb.append(minute).append("分");
            }
            sb.append(remainingMinute).append("秒");

            return sb.toString();
        }else{
            return seconds + "秒";
        }
    }

    /**
     * A positive count shows the countdown and the feeling text. Otherwise it shows the arrived
     * message and the tip, and hides the tip row when the tip is empty.
     */
    private void refreshTimeUi() {
        if (remainingSeconds > 0) {
            timeView.setText(formatCountdown(remainingSeconds));
            timeTipView.setText("您的地点预计");
            timeTip2View.setText(feelingText());
            timeTipLayout.setVisibility(View.VISIBLE);
        } else {
            timeView.setText("地震波已到达您的地点");
            String tipText = buildTipText();
            if(TextUtils.isEmpty(tipText)){
                timeTipLayout.setVisibility(View.GONE);
            }else{
                timeTipLayout.setVisibility(View.VISIBLE);
            }
            timeTipView.setText(tipText);
            timeTip2View.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported for monitoring before the default handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode,EarthquakeWarnActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EarthquakeWarnActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EarthquakeWarnActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EarthquakeWarnActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EarthquakeWarnActivity.class.getName());
        super.onStop();
    }
}
