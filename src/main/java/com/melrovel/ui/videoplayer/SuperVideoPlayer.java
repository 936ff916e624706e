package com.melrovel.ui.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Video player view: a VideoView with a control bar. The page is told when playback starts and
 * completes and when the full-screen button is pressed (it switches the layout itself).
 */
public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onFullscreenToggle();

        void onPlayStart();

        void onPlayComplete();
    }

    private final VideoView videoView;
    private final MediaController controller;
    private VideoPlayCallbackImpl callback;
    private Uri currentUri;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        controller = new MediaController(context);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        controller.setControlListener(new MediaController.ControlListener() {
            @Override
            public void onPlayPauseClick() {
                if (videoView.isPlaying()) {
                    pausePlay(true);
                } else if (currentUri != null) {
                    videoView.start();
                    controller.setPlaying(true);
                }
            }

            @Override
            public void onPageTypeClick() {
                if (callback != null) {
                    callback.onFullscreenToggle();
                }
            }
        });
        videoView.setOnPreparedListener(mp -> {
            controller.setPlaying(true);
            if (callback != null) {
                callback.onPlayStart();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            controller.setPlaying(false);
            if (callback != null) {
                callback.onPlayComplete();
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * Plays the video from the given position (ms). The same video already loaded only resumes.
     */
    public void loadAndPlay(Uri uri, int seekTime) {
        if (uri == null) {
            return;
        }
        if (!uri.equals(currentUri)) {
            currentUri = uri;
            videoView.setVideoURI(uri);
        }
        if (seekTime > 0) {
            videoView.seekTo(seekTime);
        }
        videoView.start();
        controller.setPlaying(true);
        controller.setVisibility(VISIBLE);
    }

    /**
     * @param showController whether the control bar stays visible while paused
     */
    public void pausePlay(boolean showController) {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        controller.setPlaying(false);
        controller.setVisibility(showController ? VISIBLE : GONE);
    }

    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }
}
