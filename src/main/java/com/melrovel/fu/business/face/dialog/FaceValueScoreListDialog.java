/*
 * Displays the user's face-value score and its money amount, an optional privilege card with a
 * countdown, and a list of score-raising entries, all taken from one info bean passed to setInfo
 * before show(). show() binds everything only after super.show() has built the views, and it
 * closes the dialog if the current or needed score will not parse. The privilege button either
 * asks the listener to exchange score or to use a privilege already exchanged. The choice depends
 * on whether privilegeId is empty, the same test that picks the button's label. A single
 * CountDownTimer updates the privilege subtitle and is cancelled on dismiss and on detach.
 */
package com.melrovel.fu.business.face.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.adapter.FaceValueScoreAdapter;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

@NBSInstrumented
public class FaceValueScoreListDialog extends Dialog implements View.OnClickListener {

    /**
     * Callbacks for the three actions; the dialog checks listener for null before each call.
     */
    public interface FaceScoreListDialogListener {
        void onUsePrivilege(FaceValueScoreInfoBean info);

        void onRuleLinkClick(@NonNull String url);

        void onExchangeScore(FaceValueScoreInfoBean info);
    }

    public FaceScoreListDialogListener listener;

    private ImageView closeButton;
    private FrameLayout topBgLayout;

    private TextView scoreView;
    private TextView scoreUnitView;
    private TextView amountView;

    private LinearLayout privilegeLayout;
    private TextView privilegePriceView;
    private TextView privilegeTitleView;
    private TextView privilegeSubtitleView;

    private TextView exchangeUseButton;

    private TextView scoreAddTitleView;
    private TextView ruleView;

    private FaceValueScoreAdapter adapter;
    private RecyclerView scoreListView;

    private TextView bottomTipsView;

    /**
     * Replaced by setInfo and bound only on the next show(); the countdown also reads its
     * obtainDataTime through this.info.
     */
    private FaceValueScoreInfoBean info;

    /**
     * Pixel heights for the top background, computed in onCreate from 167.5 dp and 90.5 dp; the
     * big one is used when a privilege card is shown, the small one otherwise.
     */
    private int bigTopHeight = 0;
    private int smallTopHeight = 0;

    /**
     * Placed before the HH:MM:SS countdown text, including the all-zero text.
     */
    private String remainPrefix = "仅剩 ";

    /**
     * At most one timer runs at a time, because bindPrivilege cancels the previous one before
     * starting another.
     */
    private CountDownTimer countDownTimer;

    public FaceValueScoreListDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    private FaceValueScoreListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setInfo(FaceValueScoreInfoBean info) {
        this.info = info;
    }

    /**
     * Cancelling after dismissing stops a running countdown from writing to the subtitle of a
     * closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close://顶部关闭按钮
                this.dismiss();
                break;
            case R.id.tv_rule:
                if (ReClickHelper.canClick()) {
                    // The dialog closes on a rule tap even when no listener or URL is set; the
                    // callback fires only with a non-empty likeQaRouterUrl.
                    this.dismiss();
                    if (listener != null) {
                        if (info != null) {
                            if (!TextUtils.isEmpty(info.likeQaRouterUrl)) {
                                listener.onRuleLinkClick(info.likeQaRouterUrl);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_exchangeUse:
                if (ReClickHelper.canClick()) {
                    if (listener != null) {
                        if (info != null && info.privilegeExchangeObject != null) {
                            // An empty privilegeId means the privilege has not been exchanged yet,
                            // which matches the label chosen in show(). When the score is too low
                            // the button is disabled, so a tap never reaches this branch.
                            if (TextUtils.isEmpty(info.privilegeExchangeObject.privilegeId)) {//兑换
                                listener.onExchangeScore(info);
                            } else {
                                listener.onUsePrivilege(info);
                            }
                        }
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_value_score_list);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.iv_close);
        topBgLayout = findViewById(R.id.fl_top_bg);
        //score
        scoreView = findViewById(R.id.tv_scoreTitle);
        scoreUnitView = findViewById(R.id.tv_scoreUnitTitle);
        amountView = findViewById(R.id.tv_priceTitle);
        //privilege
        privilegeLayout = findViewById(R.id.ll_privilege);
        privilegePriceView = findViewById(R.id.tv_PrivilegePrice);
        privilegeTitleView = findViewById(R.id.tv_privilegeTitle);
        privilegeSubtitleView = findViewById(R.id.tv_privilegeSubtitle);
        exchangeUseButton = findViewById(R.id.tv_exchangeUse);
        //add list
        scoreAddTitleView = findViewById(R.id.tv_scoreAddTitle);
        ruleView = findViewById(R.id.tv_rule);
        scoreListView = findViewById(R.id.recyclerView);

        //bottom tips
        bottomTipsView = findViewById(R.id.tv_bottomTips);

        scoreListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new FaceValueScoreAdapter(getContext());
        scoreListView.setAdapter(adapter);

        closeButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        exchangeUseButton.setOnClickListener(this);

        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
        // example, 167.5 dp at density 2 is 335 px, and 335 + 0.5 cast to int stays 335, while
        // 335.6 would become 336.
        bigTopHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 167.5f, getContext().getResources().getDisplayMetrics()) + 0.5f);
        smallTopHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.5f, getContext().getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on the first call, so every view used below has already
        // been found.
        super.show();
        if (info != null) {
            int currentScore = 0;
            try {
                // A null or non-numeric currentScore throws here, and the dialog closes without
                // binding anything.
                currentScore = Integer.parseInt(info.currentScore);
            } catch (Exception e) {
                this.dismiss();
                return;
            }

            // Scores above 10000 are shown in units of ten thousand with two decimals, dropping
            // everything below the hundreds: 123456 / 100 = 1234, times 100 = 123400, divided by
            // 10000f gives "12.34". A score of exactly 10000 takes the else branch and is shown
            // raw.
            if (currentScore > 10000) {
                String format = String.format(Locale.CHINA, "%.2f", (currentScore / 100) * 100 / 10000f);
                SpannableString spannableString = SpannableString.valueOf(format);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getContext().getResources().getDisplayMetrics()) + 0.5f));
                // %.2f always ends with a point and two digits, so the last three characters, such
                // as ".34" in "12.34", are drawn at 16 sp.
                spannableString.setSpan(span, format.length() - 3, format.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreView.setText(spannableString);

                scoreUnitView.setText("万分");
            } else {
                scoreView.setText(info.currentScore);
                scoreUnitView.setText("分");
            }

            if (!TextUtils.isEmpty(info.currentAmount)) {
                // For "12.50" the smaller span starts at index 2 and covers ".50". An amount with
                // no point is shown as is, and an empty amount leaves the view unchanged.
                if (info.currentAmount.contains(".")) {
                    SpannableString spannableString = new SpannableString(info.currentAmount);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getContext().getResources().getDisplayMetrics()) + 0.5f));
                    spannableString.setSpan(span, info.currentAmount.indexOf("."), info.currentAmount.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    amountView.setText(spannableString);
                } else {
                    amountView.setText(info.currentAmount);
                }
            }

            if (info.privilegeExchangeObject != null) {
                privilegeLayout.setVisibility(View.VISIBLE);
                // The top background's parent must be a LinearLayout, because its layout params
                // are cast to that type.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topBgLayout.getLayoutParams();
                lp.height = bigTopHeight;
                topBgLayout.setLayoutParams(lp);
                topBgLayout.setBackgroundResource(R.mipmap.img_facevalue_scorelist_bigbg);

                bindPrivilege(info.privilegeExchangeObject);
                //Button
                if (TextUtils.isEmpty(info.privilegeExchangeObject.privilegeId)) {//兑换
                    int neededScore;
                    try {
                        // A non-numeric needFaceScore closes the dialog after the privilege card
                        // has already been bound.
                        neededScore = Integer.parseInt(info.privilegeExchangeObject.needFaceScore);
                    } catch (Exception e) {
                        this.dismiss();
                        return;
                    }

                    updateExchangeButton(currentScore, neededScore);
                } else {//已兑换
                    // For a privilege already exchanged, the button always reads use-now and stays
                    // enabled, whatever the score.
                    exchangeUseButton.setText("立即使用");
                    exchangeUseButton.setEnabled(true);
                    exchangeUseButton.setTextColor(0xFFF16551);
                }
            } else {
                // Without a privilege card, the top background switches to the short height and
                // the small image. The branch above sets both back when a later show() has a
                // privilege.
                privilegeLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topBgLayout.getLayoutParams();
                lp.height = smallTopHeight;
                topBgLayout.setLayoutParams(lp);
                topBgLayout.setBackgroundResource(R.mipmap.img_facevalue_scorelist_smallbg);
            }

            scoreAddTitleView.setText(info.scoreAddTitle);

            bottomTipsView.setText(info.bottomHint);

            // The adapter's list is replaced by reference and then redrawn in full.
            adapter.items = info.faceScoreAddList;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the info field, so this.info below is the dialog's bean, read for its
     * obtainDataTime.
     */
    private void bindPrivilege(@NonNull FaceValueScoreInfoBean.PrivilegeExchangeObject info) {
        privilegePriceView.setText(info.priceStr);
        privilegeTitleView.setText(String.format("%s元特权金", info.priceStr));

        // An empty subtitle keeps what the view showed before; a countdown below then overwrites
        // it.
        if (!TextUtils.isEmpty(info.subtitle)) {
            privilegeSubtitleView.setText(info.subtitle);
        }

        if (!TextUtils.isEmpty(info.remindTime)) {
            long remindTime = -1L;
            try {
                // A non-numeric remindTime leaves the value at -1, which skips the countdown and
                // keeps the subtitle as set above.
                remindTime = Long.parseLong(info.remindTime);
            } catch (Exception ignore) {
            }

            if (remindTime != -1) {
                // Subtracts the time elapsed since info.obtainDataTime on the elapsedRealtime
                // clock, so reopening the dialog later shows correspondingly less time left.
                long diff = (SystemClock.elapsedRealtime() - this.info.obtainDataTime);
                long limitTime = remindTime - diff;
                // With less than one second left, the subtitle shows all zeros at once instead of
                // starting a timer.
                if (limitTime >= 1000) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(limitTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Splits the remaining milliseconds into hours, minutes and seconds:
                            // 3,725,000 ms is 3725 s, so sec is 5, there are 62 whole minutes, min
                            // is 2 and hour is 1, shown as "01:02:05". Hours are not capped at 24.
                            long second = millisUntilFinished / 1000;
                            int sec = (int) (second % 60);

                            long minuet = second / 60;
                            int min = (int) (minuet % 60);

                            int hour = (int) (minuet / 60);

                            String hourStr;
                            String minStr;
                            String secStr;
                            // Values under 10 get a leading zero so each part is at least two
                            // digits.
                            if (sec >= 10) {
                                secStr = Integer.toString(sec);
                            } else {
                                secStr = String.format(Locale.getDefault(), "0%d", sec);
                            }
                            if (min >= 10) {
                                minStr = Integer.toString(min);
                            } else {
                                minStr = String.format(Locale.getDefault(), "0%d", min);
                            }

                            if (hour >= 10) {
                                hourStr = Integer.toString(hour);
                            } else {
                                hourStr = String.format(Locale.getDefault(), "0%d", hour);
                            }

                            privilegeSubtitleView.setText(String.format("%s%s:%s:%s", remainPrefix, hourStr, minStr, secStr));
                        }

                        @Override
                        public void onFinish() {
                            // Leaves the subtitle at zeros once the countdown ends.
                            privilegeSubtitleView.setText(String.format("%s00:00:00", remainPrefix));
                        }
                    }.start();
                } else {
                    privilegeSubtitleView.setText(String.format("%s00:00:00", remainPrefix));
                }
            }
        }
    }

    /**
     * Called only for a privilege not yet exchanged, after both scores have parsed, so the label
     * is always the exchange text.
     */
    private void updateExchangeButton(int currentScore, int neededScore) {
        exchangeUseButton.setText("兑换使用");

        // The button stays grey and disabled unless the current score is at least the needed
        // score.
        if (currentScore >= neededScore) {
            exchangeUseButton.setEnabled(true);
            exchangeUseButton.setTextColor(0xFFF16551);
        } else {
            exchangeUseButton.setEnabled(false);
            exchangeUseButton.setTextColor(0xFFBBBBBB);
        }
    }
}
