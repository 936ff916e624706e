package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.message.NotReadMessageModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页tab
 */
public class HomeTabHost extends FrameLayout {

    private OnTabSelectedListener tabSelectedListener;
    private LinearLayout tabLayout;
    private ImageView centerRedDot;
    /**
     * -1 means no tab selected yet; setSelect then has no old tab to uncheck.
     */
    private int selectedIndex = -1;

    public HomeTabHost(@NonNull Context context) {
        this(context, null);
    }

    public HomeTabHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabHost(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_tab, this);
        tabLayout = (LinearLayout) findViewById(R.id.btnLayout);
        centerRedDot = (ImageView) findViewById(R.id.centerRedDot);
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            final int index = i;// 必须定义一个final类型的变量，不然无法使用其父类的变量值
            View view = tabLayout.getChildAt(i);
            // A click only reports the index to the listener. The checked state changes only
            // through setSelect, so the listener must call it.
            view.setOnClickListener(v -> {
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(index);
                }
            });
        }
        // Registration happens once, at construction, while unregistering runs on every detach.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtil.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Any RedDotEvent triggers a fresh unread-message request; the number passed to the event is
     * never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedDotEvent event) {
        NetApi.getT3(new GsonCallback2<NotReadMessageModel>(NotReadMessageModel.class) {
            @Override
            public void onSuccess(NotReadMessageModel model) {
                setCenterRedDot(model);
            }

            @Override
            public void onFail(BYError error) {

            }
        }, "");
    }

    public void setCenterRedDot(NotReadMessageModel model) {
        // A null model or any flag other than "1" hides the dot.
        if (model == null || !"1".equals(model.showUnreadIndicator)) {
            centerRedDot.setVisibility(View.GONE);
        } else {
            centerRedDot.setVisibility(View.VISIBLE);
        }
    }

    public static class RedDotEvent {

        public RedDotEvent(int redDotNum) {

        }

    }
    public static class FriendRedDotEvent {
    }

    public interface OnTabSelectedListener {

        void onTabSelected(int index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener selectedListener) {
        this.tabSelectedListener = selectedListener;
    }

    /**
     * Selecting the current index again is a no-op. The new tab is checked before the old one is
     * unchecked. An out-of-range index checks nothing but is still stored.
     */
    public void setSelect(int index) {

        if (selectedIndex == index) {
            return;
        }
        View current = tabLayout.getChildAt(index);
        setTabChecked(current, true);
        if (selectedIndex != -1) {
            View old = tabLayout.getChildAt(selectedIndex);
            setTabChecked(old, false);
        }
        selectedIndex = index;
    }

    /**
     * A tab is either a CheckedTextView itself or a RelativeLayout whose first child is one; any
     * other view is left unchanged.
     */
    private void setTabChecked(View view, boolean check) {
        if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(check);
        } else if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof CheckedTextView) {
                ((CheckedTextView) relativeLayout.getChildAt(0)).setChecked(check);
            }
        }
    }

}
