/*
 * Container for the live player: it inflates a layout holding the video surface, a default image
 * and a bottom edge background, and exposes them as public fields for the host to drive directly.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.play.R;

/**
 *
 * 直播播放器view
 *
 */
public class LiveVideoView extends FrameLayout {

    public FixTXVideoView txVideoView; //播放视频view
    public ImageView videoDefaultView; //播放默认图
    public ImageView bottomEdgeBg; //播放器下面的边框背景


    public LiveVideoView(Context context) {
        super(context);
        initView();
    }

    public LiveVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_video, this, true);

        // The view with this id in the inflated layout must be a FixTXVideoView, otherwise this
        // cast throws ClassCastException.
        txVideoView = (FixTXVideoView) findViewById(R.id.txVideoView);
        videoDefaultView = (ImageView) findViewById(R.id.videoDefautView);
        bottomEdgeBg = (ImageView) findViewById(R.id.bottomEdgeBg);
    }
}
