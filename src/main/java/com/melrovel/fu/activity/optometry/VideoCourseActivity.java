package com.melrovel.fu.activity.optometry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 验光视频教程：全屏播放 helpUrl 指向的视频，播完或出错时关闭页面。
 */
public class VideoCourseActivity extends BaseOptometryActivity {

    private VideoView videoView;

    public static void start(Context context, int measureType, String helpUrl) {
        Intent intent = new Intent(context, VideoCourseActivity.class);
        intent.putExtra("type_measure", measureType);
        intent.putExtra("help_url", helpUrl);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        measureType = getIntent().getIntExtra("type_measure", 0);
        videoView = new VideoView(this);
        setContentView(videoView);
    }

    @Override
    protected void setEvent() {
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnErrorListener((mp, what, extra) -> {
            finish();
            return true;
        });
    }

    @Override
    protected void setGlobalData() {
        String helpUrl = getIntent().getStringExtra("help_url");
        // Without a URL there is nothing to play.
        if (TextUtils.isEmpty(helpUrl)) {
            finish();
            return;
        }
        videoView.setVideoURI(Uri.parse(helpUrl));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
