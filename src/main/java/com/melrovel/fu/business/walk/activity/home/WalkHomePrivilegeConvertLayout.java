/*
 * Shows the steps-for-coupon section: a tips line, an optional already-converted total, and one
 * row for each convertible privilege. For an empty list, bindData hides the whole section.
 * Otherwise it stores both listeners and rebuilds the rows. Each limited-time row runs its own
 * countdown timer, and all timers are kept in one list so that rebuilding, detaching and
 * reattaching can stop or resume them together. A row tap reports the row's bean, and a tap on the
 * converted total reports the converted ids string.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.ConvertPrivilegeBean;
import com.melrovel.utils.BYCountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class WalkHomePrivilegeConvertLayout extends FrameLayout {
    private Context context;
    private ConvertPrivilegeImp listener;
    private TotalConvertPrivilegeImp totalListener;

    private View convertView;
    //步子换券
    private TextView tvTips;
    //已经兑换的金额view
    private TextView tvConvertedPrivilege;
    //可兑换列表
    private LinearLayout llPrivilegeConvertList;
    //当前行的倒计时
    private final List<BYCountDownTimer> timers = new ArrayList<>();
    /**
     * Set to true after detaching stops the timers, so reattaching knows to resume them.
     */
    private boolean timersStopped = false;

    public WalkHomePrivilegeConvertLayout(@NonNull Context context) {
        this(context, null);
    }


    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_walk_home_privilege_convert, this, false);
        tvTips = convertView.findViewById(R.id.tvTips);
        tvConvertedPrivilege = convertView.findViewById(R.id.tvConvertedPrivilege);
        llPrivilegeConvertList = convertView.findViewById(R.id.llPrivilegeConvertList);
        addView(convertView);
    }

    public WalkHomePrivilegeConvertLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkHomePrivilegeConvertLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void bindData(String title, String subtitle, String convertedPrice, String convertedIds,
                         List<ConvertPrivilegeBean> list, ConvertPrivilegeImp listener,
                         TotalConvertPrivilegeImp totalListener) {
        // Returns before touching the listeners, tips or rows, so the previous rows and their
        // timers remain under the hidden view.
        if (list == null || list.isEmpty()) {
            convertView.setVisibility(GONE);
            return;
        } else {
            convertView.setVisibility(VISIBLE);
        }
        this.listener = listener;
        this.totalListener = totalListener;

        bindTips(title, subtitle);
        bindConvertedCount(convertedPrice, convertedIds);
        setPrivilegeList(list);


    }

    private void bindTips(String firstStr, String secondStr) {
        // For example, title A and subtitle B give A（B）.
        tvTips.setText(firstStr + "（" + secondStr + "）");
    }

    private void bindConvertedCount(String count, String convertedIds) {
        int price = 0;
        try {
            // A value that is not an integer, such as null or "12.5", throws and leaves price at
            // 0, which hides the total.
            price = Integer.valueOf(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (price > 0) {
            tvConvertedPrivilege.setVisibility(VISIBLE);
            // For example, "30" shows 已兑换 ¥30; the click passes convertedIds, not the price.
            tvConvertedPrivilege.setText("已兑换 ¥" + count);
            tvConvertedPrivilege.setOnClickListener(view -> {
                if (totalListener != null) {
                    totalListener.onTotalConvert(convertedIds);
                }
            });
        } else {
            tvConvertedPrivilege.setVisibility(GONE);
        }

    }

    private void setPrivilegeList(List<ConvertPrivilegeBean> list) {
        // Old timers are stopped before the list is dropped so that removed rows stop updating.
        // The flag is reset because nothing is left to resume.
        stopTimers();
        timers.clear();
        timersStopped = false;
        if (llPrivilegeConvertList.getChildCount() > 0) {
            llPrivilegeConvertList.removeAllViews();
        }
        if (list != null && list.size() > 0) {
            for (ConvertPrivilegeBean bean : list) {
                View child = createPrivilegeItem(bean);
                llPrivilegeConvertList.addView(child);
            }
        }
    }

    private View createPrivilegeItem(ConvertPrivilegeBean bean) {
        // Inflated without a parent, so the row's XML root layout params are dropped and addView
        // gives it the list's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_walk_home_convert_privilege, null);

        TextView tvPrice = view.findViewById(R.id.tvPrice);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubtitle = view.findViewById(R.id.tvSubtitle);
        TextView tvConvert = view.findViewById(R.id.tvConvert);
        TextView tvHint = view.findViewById(R.id.tvHint);
        tvPrice.setText(bean.price);
        tvTitle.setText(bean.title);
        //0为静态title，1为限时，以秒计时
        if ("0".equals(bean.type)) {
            tvSubtitle.setText(bean.subtitle);
            tvHint.setVisibility(GONE);
        } else if ("1".equals(bean.type)) {
            // leftTime is in seconds, so 90 becomes a 90000ms countdown.
            BYCountDownTimer timer = new BYCountDownTimer(bean.leftTime * 1000) {
                @Override
                protected void updateDisplay(String day, String hour, String min, String second, String ms) {
                    if (WalkHomePrivilegeConvertLayout.this.context == null) {
                        stop();
                        return;
                    }

                    // When less than a day remains, it shows hour:min:second as the timer supplies
                    // them; otherwise it shows only the day count, such as 仅剩3天.
                    if (TextUtils.isEmpty(day) || "0".equals(day)) {
                        tvSubtitle.setText(String.format("仅剩%1$s:%2$s:%3$s", hour, min, second));
                    } else {
                        tvSubtitle.setText(String.format("仅剩%1$d天", Integer.valueOf(day)));
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
            // Tracked so that setPrivilegeList and onDetachedFromWindow can stop it.
            timers.add(timer);

            tvHint.setVisibility(VISIBLE);
        }
        tvConvert.setText(bean.btnText);

        tvConvert.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onConvert(bean);
            }
        });
        return view;
    }

    private void stopTimers() {
        for (BYCountDownTimer timer : timers) {
            timer.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only timers that detaching had stopped, so a first attach leaves them alone.
        if (timersStopped) {
            timersStopped = false;
            for (BYCountDownTimer timer : timers) {
                timer.resume();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops every row timer while the view is off screen; they are resumed on the next attach.
        stopTimers();
        timersStopped = true;
        super.onDetachedFromWindow();
    }

    public interface ConvertPrivilegeImp {
        void onConvert(ConvertPrivilegeBean bean);
    }

    public interface TotalConvertPrivilegeImp {
        void onTotalConvert(String convertPrice);
    }
}
