/*
 * Top bar of the live room: it inflates its layout, hands out the back, recover-card and share
 * views for the host to wire up, and formats the online count and the recover-card count. The card
 * count is kept in recoverCardNum so that useRecoverCard can lower it through setRecoverCardNum.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.play.R;

/**
 * 直播间顶部bar view
 *
 */
public class LiveTitleBar extends FrameLayout {

    private ImageView backButton; //返回按钮
    private TextView recoverCardView;
    private ImageView logoView;
    private TextView onlineNumView; //观看人数
    private ImageView shareView; //分享认证

    private long recoverCardNum = 0;

    public LiveTitleBar(Context context) {
        super(context);
        initView();
    }

    public LiveTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_title_bar, this, true);

        backButton = (ImageView) findViewById(R.id.backButton);
        recoverCardView = (TextView) findViewById(R.id.recoverCardView);
        logoView = (ImageView) findViewById(R.id.melrovelIcon);
        onlineNumView = (TextView) findViewById(R.id.onlineNum);
        shareView = (ImageView) findViewById(R.id.shareView);
    }

    public void showNoRecoverIcon() {
        recoverCardView.setBackgroundResource(R.drawable.live_icon_no_recover);
    }

    /**
     * Does nothing at zero or below. Otherwise it lowers the count by one and then sets the
     * no-recover background, which replaces the background setRecoverCardNum chose even when cards
     * remain, e.g. 5 becomes "4" on the no-recover drawable.
     */
    public void useRecoverCard() {
        if (recoverCardNum <= 0) {
            return;
        }
        long nextNum = recoverCardNum - 1;
        setRecoverCardNum(nextNum);
        recoverCardView.setBackgroundResource(R.drawable.live_icon_no_recover);

    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getRecoverCardView() {
        return recoverCardView;
    }

    public ImageView getShareView() {
        return shareView;
    }

    /**
     * Counts above 99999 are shown in units of 10000 with one decimal, e.g. 123456 gives "12.3万"
     * and 100000 gives "10.0万"; 99999 and below are shown as plain digits. The view is made
     * visible on every call.
     */
    public void setOnlineNum(int num) {
        onlineNumView.setVisibility(VISIBLE);
        if (num > 99999) {
            double rounded = num / 10000.0;
            //仅1位小数
            String numStr = String.format("%.1f万", rounded);
            onlineNumView.setText(numStr);
        } else {
            onlineNumView.setText(num + "");
        }
    }

    /**
     * Counts above 99 show "99+", 1 to 99 show the number, and zero or negative show "0"; only
     * that last case uses the no-recover background.
     */
    public void setRecoverCardNum(long num) {
        recoverCardNum = num;
        if (recoverCardNum > 99) {
            recoverCardView.setText("99+");
            recoverCardView.setBackgroundResource(R.drawable.live_icon_recover);
        } else if (num > 0) {
            recoverCardView.setText(num + "");
            recoverCardView.setBackgroundResource(R.drawable.live_icon_recover);
        } else {
            recoverCardView.setText("0");
            recoverCardView.setBackgroundResource(R.drawable.live_icon_no_recover);
        }
    }
}
