/*
 * Hosts a ViewFlipper from its layout and fills it from one of three lists: entries as floating
 * entrance views, entries as bottom entrance cards, or rotate bar items. Each fill hides the whole
 * view when its list is null or empty, and sets the flipper to auto-start when it ends up with
 * more than one child. The two entry methods also stop any running flip first, clear old children
 * even on the hide path, and take the flip interval from a string.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpChannelFloatEntranceView;
import com.melrovel.fu.model.home.RotateBarItemModel;
import com.melrovel.fu.model.yqp.YqpHomeEntryBean;

import java.util.List;

public class HomeADViewFlipper extends FrameLayout {
    ViewFlipper flipper;
    public HomeADViewFlipper(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeADViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeADViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_ad_viewflipper,this,true);
        flipper =  findViewById(R.id.marquee_viewFlipper);
    }


    /**
     * 设置入口数据，flipTimeS 为翻页间隔（毫秒）
     */
    public void setYqpEntries(List<YqpHomeEntryBean.YqpEntryBean> entries, String flipTimeS) {
        // Stops the current flip and drops the old children before the list is checked, so hiding
        // also leaves the flipper empty.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (entries == null || entries.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        flipper.setBackgroundColor(getResources().getColor(R.color.transparent));
        for (int i = 0; i < entries.size(); i++) {
            YqpChannelFloatEntranceView view = new YqpChannelFloatEntranceView(this.getContext());
            view.setData(entries.get(i));
            flipper.addView(view);
            // A single entry is added twice, so the flipper has two children and keeps flipping,
            // showing the same card each time.
            if(entries.size() == 1){
                YqpChannelFloatEntranceView view1 = new YqpChannelFloatEntranceView(this.getContext());
                view1.setData(entries.get(i));
                flipper.addView(view1);
            }

        }
        if (flipper.getChildCount() > 1) {
            flipper.setAutoStart(true);
            // Defaults to 3400 ms, and a given value gets 400 added, so "3000" becomes 3400. A
            // string that fails to parse keeps the default.
            int interval = 3400;
            if (!TextUtils.isEmpty(flipTimeS)){
                try {
                    interval = Integer.parseInt(flipTimeS) + 400;
                } catch (Exception e) {
                    // interval异常,采用默认值
                }
            }
            flipper.setFlipInterval(interval);
            flipper.startFlipping();
        } else {
            flipper.setAutoStart(false);
        }
    }

    public ViewFlipper getMarqueeViewFlipper() {
        return flipper;
    }

    /**
     * A null or empty list returns before removeAllViews, so the previous children stay in place
     * while the view is hidden.
     */
    public void setData(List<RotateBarItemModel> dataList){
        if (dataList == null || dataList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        flipper.removeAllViews();
        setVisibility(VISIBLE);
        for (int i = 0; i < dataList.size(); i++) {
            HomeRotateBarView view = new HomeRotateBarView(this.getContext());
            // Each bar view also receives its position in the list.
            view.bind(dataList.get(i),i);
            flipper.addView(view);
        }
        if (dataList.size() > 1) {
            // With auto-start set, ViewFlipper starts flipping once attached to a window, at its
            // own interval.
            flipper.setAutoStart(true);
        } else {
            flipper.setAutoStart(false);
        }
    }


    /**
     * Follows the same flow as setYqpEntries but builds bottom entrance cards, and a single entry
     * is likewise doubled.
     */
    public void setHomeEntries(List<YqpHomeEntryBean.YqpEntryBean> entries, String flipTimeS) {
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (entries == null || entries.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        flipper.setBackgroundColor(getResources().getColor(R.color.transparent));
        for (int i = 0; i < entries.size(); i++) {
            HomeBottomEntranceView view = new HomeBottomEntranceView(this.getContext());
            view.setData(entries.get(i));
            flipper.addView(view);
            if(entries.size() == 1){
                HomeBottomEntranceView homeBottomEntranceView = new HomeBottomEntranceView(this.getContext());
                homeBottomEntranceView.setData(entries.get(i));
                flipper.addView(homeBottomEntranceView);
            }

        }
        if (flipper.getChildCount() > 1) {
            flipper.setAutoStart(true);
            int interval = 3400;
            if (!TextUtils.isEmpty(flipTimeS)){
                try {
                    interval = Integer.parseInt(flipTimeS) + 400;
                } catch (Exception e) {
                    // interval异常,采用默认值
                }
            }
            flipper.setFlipInterval(interval);
            flipper.startFlipping();
        } else {
            flipper.setAutoStart(false);
        }
    }

    /**
     * 是否有子view
     */
    public boolean hasChildren(){
        // Counts the flipper's children, so after a single-entry fill it sees two.
        return flipper.getChildCount() > 0;
    }
}
