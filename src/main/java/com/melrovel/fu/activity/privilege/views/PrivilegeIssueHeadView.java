/*
 * Renders the header of a privilege-issuing page. setData inflates a common section from a
 * ViewStub on the first call. It then sizes that section and a notice flipper from the screen
 * width, and fills in the price, a description chosen by privilege type, and the friend tips.
 * setValidTime then runs a countdown to the valid time and shows days, hours, minutes, seconds and
 * tenths, so setData must be called first. The timer is stopped and dropped when the view leaves
 * the window.
 */
package com.melrovel.fu.activity.privilege.views;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;

public class PrivilegeIssueHeadView extends LinearLayout {
    private Context context;
    private PrivilegeIssueBean data;
    private View commonView;
    private TextView priceText;
    private TextView validText;
    private TextView dayText;
    private TextView dayTipText;
    private TextView hourText;
    private TextView minText;
    private TextView secText;
    private TextView milText;
    private PrivilegeIssueViewFlipper flipper;
    private BYCountDownTimer countDown;

    public PrivilegeIssueHeadView(Context context) {
        this(context, null);
    }

    public PrivilegeIssueHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout(){
        LayoutInflater.from(context).inflate(R.layout.layout_privilege_issue_head, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped and the field cleared, so the next setValidTime always builds a
        // fresh timer.
        super.onDetachedFromWindow();
        if(countDown != null){
            countDown.stop();
            countDown = null;
        }
    }

    public void setData(PrivilegeIssueBean bindData){
        // A null bean is ignored, and any earlier data stays on screen.
        if(bindData == null){
            return;
        }
        data = bindData;
        bindData();
    }

    /**
     * validTime is on the SystemClock.elapsedRealtime clock, and the timer runs for its difference
     * from now. For example, elapsedRealtime plus 90000 gives a 90000 ms count. A time that has
     * already passed first resets the display to zeros. Nothing happens until setData has inflated
     * the common section.
     */
    public void setValidTime(long validTime){
        if(commonView == null){
            return;
        }
        if(validTime <= SystemClock.elapsedRealtime()){
            updateCountDown(null, null, null, null, null);
        }
        // Any running timer is stopped before it is replaced, so two timers never write to the
        // same fields.
        if(countDown != null){
            countDown.stop();
        }
        countDown = new BYCountDownTimer(validTime - SystemClock.elapsedRealtime()) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String tenth) {
                updateCountDown(day, hour, minute, second, tenth);
            }

            @Override
            public void onFinish() {
                // Passing nulls shows "00" for each unit and "0" for tenths, and hides the day
                // field.
                updateCountDown(null, null, null, null, null);
            }
        };
        countDown.start();
    }

    private void bindData(){
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards. The guard
        // keeps repeated setData calls from looking the stub up again.
        if(commonView == null){
            ViewStub commonStub = findViewById(R.id.stub_privilege_issue_head_common);
            commonStub.setLayoutResource(R.layout.layout_privilege_issue_head_common);
            commonView = commonStub.inflate();
        }
        priceText = findViewById(R.id.tv_privilege_issue_price);
        validText = findViewById(R.id.tv_privilege_issue_valid);
        dayText = findViewById(R.id.tv_privilege_issue_day);
        dayTipText = findViewById(R.id.tv_privilege_issue_day_tip);
        hourText = findViewById(R.id.tv_privilege_issue_hour);
        minText = findViewById(R.id.tv_privilege_issue_min);
        secText = findViewById(R.id.tv_privilege_issue_sec);
        milText = findViewById(R.id.tv_privilege_issue_mil);

        flipper = findViewById(R.id.privilegeViewFlipper);
        ViewGroup headContent = findViewById(R.id.layout_privilege_issue_head_common);
        ViewGroup.LayoutParams lp = headContent.getLayoutParams();
        // Both heights are fractions of the screen width minus 28dp. For example, on a 1080px
        // screen with 28dp equal to 84px, the base is 996, so the section height is (int)(996 *
        // 0.23054755) = 229 and the flipper height is (int)(996 * 0.09221902) = 91.
        lp.height = (int) ((BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dp2px(getContext(), 28)) * 0.23054755F);
        headContent.setLayoutParams(lp);
        ViewGroup.LayoutParams lp2 = flipper.getLayoutParams();
        lp2.height = (int) ((BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dp2px(getContext(), 28)) * 0.09221902F);
        flipper.setLayoutParams(lp2);

        priceText.setText(PriceUtils.getInstance().formatPrice(data.privilegePriceStr, 0.4f));
        //特权类型：0普通特权；1新人特权
        if("0".equals(data.privilegeType)){
            // An empty description from the bean falls back to built-in text. Any other
            // privilegeType leaves the previous text in place.
            validText.setText(TextUtils.isEmpty(data.commonPrivilegeDes) ? "特权金可与一起拼叠加使用 购买更超值" : data.commonPrivilegeDes);
        }else if("1".equals(data.privilegeType)){
            validText.setText(TextUtils.isEmpty(data.newManPrivilegeDes) ? "新手福利仅限首单 （不可与拼团叠加）" : data.newManPrivilegeDes);
        }

        // Without friend tips the flipper is hidden and the section uses the drawable background.
        // With tips, it switches to the mipmap background and hands the list to the flipper.
        if(data.friendTipList == null || data.friendTipList.size() < 1){
            flipper.setVisibility(GONE);
            headContent.setBackgroundResource(R.drawable.bg_common_privilege_issue_head);
        }else {
            headContent.setBackgroundResource(R.mipmap.bg_common_privilege_issue_head_more);
            flipper.setVisibility(VISIBLE);
            flipper.setPrivilegeListData(data.friendTipList);
        }
    }

    private void updateCountDown(String day, String hour, String minute, String second, String tenth){
        // A "00" day hides the day field just like an empty one, so counts under a day show only
        // hours and smaller units. Empty units fall back to "00", and empty tenths fall back to
        // "0".
        if(TextUtils.isEmpty(day) || "00".equals(day)) {
            dayText.setVisibility(GONE);
            dayTipText.setVisibility(GONE);
        }else {
            dayText.setVisibility(VISIBLE);
            dayTipText.setVisibility(VISIBLE);
            dayText.setText(day);
        }
        hourText.setText(TextUtils.isEmpty(hour) ? "00" : hour);
        minText.setText(TextUtils.isEmpty(minute) ? "00" : minute);
        secText.setText(TextUtils.isEmpty(second) ? "00" : second);
        milText.setText(TextUtils.isEmpty(tenth) ? "0" : tenth);
    }
}
