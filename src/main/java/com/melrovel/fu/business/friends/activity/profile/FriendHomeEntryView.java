/*
 * A banner view that inflates a title and a button. After setData it shows the home-entry texts,
 * and tapping the button opens the given router URL and records a tracking event.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.profile.FriendHomeModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * 我的首页 去 Link 好友小程序View
 */

public class FriendHomeEntryView extends FrameLayout {

    private TextView titleView, buttonView;

    public FriendHomeEntryView(@NonNull Context context) {
        this(context, null);
    }

    public FriendHomeEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        // Inflating with this as the root attaches the layout to the view, so the finds below look
        // inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_friend_home_entry, this);

        titleView = findViewById(R.id.tv_home_entry_title);
        buttonView = findViewById(R.id.tv_home_entry_btn);

    }


    /**
     * Must run after construction and needs a non-null homeInfo. Each call replaces the button's
     * click listener.
     */
    public void setData(FriendHomeModel.LinkFriendHomeInfo homeInfo) {

        titleView.setText(homeInfo.friendHomeTitle);
        buttonView.setText(homeInfo.friendHomeBtnTitle);

        buttonView.setOnClickListener(v -> {

            Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(getContext()), homeInfo.friendHomeRouterUrl);

            // The hosting activity is cast to IBiParamSource, so it must implement that interface
            // or the tap throws ClassCastException.
            Utils.getBiUtils().getUbUtils().trackUb("friend_home_friendcircle",
                    null,
                    (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
        });

    }
}
