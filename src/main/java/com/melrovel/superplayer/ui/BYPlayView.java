/*
 * A RelativeLayout that plays one on-demand video through a Tencent TXVodPlayer and redraws its
 * own controls for three window types: WINDOW, FULL_WINDOW and FLOAT. Player events, button taps
 * and the public play methods write two separate status fields, playStatus and loadStatus, and the
 * update*Layout methods read them to decide what is visible. Each transition is also reported to
 * every BYPlayInterface that BYPlayController returns for this context. Play time is summed into
 * watchTime from playStartTime. The constructors run initView before initPlayer, because the
 * player's listeners are attached to the inflated child views.
 */
package com.melrovel.superplayer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.superplayer.manager.BYPlayInterface;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType.PlayStatus;
import com.melrovel.superplayer.manager.BYPlayViewType.WindowType;
import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.liteav.demo.superplayer.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class BYPlayView extends RelativeLayout {
    private Context context;
    private ViewGroup rootContainer;
    private TXVodPlayer player;
    private ImageView bannerVoiceButton;
    private ImageView fullVoiceButton;
    private ImageView playButton;
    private TXCloudVideoView videoView;
    private CircleView loadingView;
    private PointNoActionSeekBar bannerSeekBar;
    private PointSeekBar fullSeekBar;
    private ImageView coverImage;
    private long videoDurationMs;
    private TextView costTimeView;
    private TextView allTimeView;
    /**
     * Playback state: PLAY_UNKNOWN before the first start or after resetPlayback, then PLAYING,
     * PLAY_PAUSE or PLAY_END. It only becomes PLAYING after PLAY_EVT_PLAY_BEGIN, after a resume,
     * or after a replay tap.
     */
    private PlayStatus playStatus = PlayStatus.PLAY_UNKNOWN;
    /**
     * Tracked apart from playStatus, so a view can be PLAY_UNKNOWN and PLAY_LOADING at once while
     * the first start is pending. The layout methods check that pair to hide the play button
     * during loading.
     */
    private PlayStatus loadStatus = PlayStatus.PLAY_LOADING_END;
    private boolean muted = false;
    private WindowType windowType = WindowType.WINDOW;
    private ImageView closeButton;
    private TextView toastView;
    /**
     * Milliseconds of playback summed so far. Each pause, loading, end or reset path adds now
     * minus playStartTime to it.
     */
    private long watchTime = 0;
    private long playStartTime;
    /**
     * Set true only by pausePlayback or setCanResumePlay, and cleared by a user pause.
     * resumePlayback only resumes while it is true.
     */
    private boolean canResumePlay = false;
    /**
     * Holds a cover bitmap that arrived before coverImage existed; initView hands it back to
     * setBackground.
     */
    private Bitmap pendingBackground;
    private boolean hasFullVoiceMuteBtn = true;
    private boolean controlsVisible = true;
    /**
     * Lets the mobile-data toast appear at most once for the life of this view, whether a tap,
     * startPlayback or a network change triggers it.
     */
    private boolean wifiTipShown = false;
    private NetworkUtils.OnNetworkStatusChangedListener networkListener;
    /**
     * Posted 2000 ms after the last touch or playback event in FULL_WINDOW. Every scheduler
     * removes it first, so only one hide is ever pending.
     */
    protected Runnable hideControlsRunnable = () -> hideControls();

    /**
     * Does nothing in WINDOW mode. In FULL_WINDOW and FLOAT it hides the full-window controls and
     * tells listeners onAutoPlayChanged(false).
     */
    private void hideControls() {
        if (isWindowMode()) {
            return;
        }
        playButton.setVisibility(GONE);
        fullSeekBar.setVisibility(GONE);
        costTimeView.setVisibility(GONE);
        allTimeView.setVisibility(GONE);
        fullVoiceButton.setVisibility(GONE);
        controlsVisible = false;
        for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
            bypi.onAutoPlayChanged(false);
        }
    }

    @Override @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // A finger down cancels the pending auto-hide, so the controls stay on screen while the
        // user touches the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(hideControlsRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(hideControlsRunnable);
            // On release the hide is rescheduled 2000 ms out. Click handling still happens in
            // super.onTouchEvent.
            postDelayed(hideControlsRunnable, 2000);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Needs the views from initView, because it calls setPlayerView with videoView and attaches
     * listeners to the buttons and seek bars.
     */
    private void initPlayer() {
        player = new TXVodPlayer(context);
        player.setPlayerView(videoView);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.enableHardwareDecode(true);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // The SDK caches played media in a folder under the app's external cache directory and
        // keeps at most 10 items.
        config.setCacheFolderPath(getContext().getExternalCacheDir().getPath() + "/melroVelVideoCache");
        config.setMaxCacheItems(10);
        player.setConfig(config);
        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                // First frame rendered: both statuses become settled, the play-time clock starts,
                // the cover and spinner are hidden, and the auto-hide is armed in FULL_WINDOW.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_EVT_PLAY_BEGIN");
                    playStatus = PlayStatus.PLAYING;
                    loadStatus = PlayStatus.PLAY_LOADING_END;
                    playStartTime = System.currentTimeMillis();
                    updatePlayButton(true);
                    if (isWindowMode()) {
                        updateWindowModeLayout();
                        playButton.setVisibility(GONE);
                    }
                    coverImage.setVisibility(GONE);
                    if (isFullWindow()) {
                        BYPlayView.this.removeCallbacks(hideControlsRunnable);
                        BYPlayView.this.postDelayed(hideControlsRunnable, 2000);
                    }
                    loadingView.setVisibility(GONE);
                    videoView.setVisibility(VISIBLE);
                    // Listeners are told onWindowClose with the current window type when playback
                    // begins.
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowClose(windowType);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    loadStatus = PlayStatus.PLAY_LOADING;
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_EVT_PLAY_LOADING");
                    loadingView.setVisibility(VISIBLE);
                    // watchTime grows by the span since playStartTime, and playStartTime is set
                    // on PLAY_EVT_PLAY_BEGIN, on resume and here. The pause, end, loading and reset
                    // paths all add to watchTime this way.
                    if (playStatus == PlayStatus.PLAYING) {
                        watchTime += System.currentTimeMillis() - playStartTime;
                    }
                    playStartTime = System.currentTimeMillis();
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowExit(windowType);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    int playableDurationMs = bundle.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                    int progressMs = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    int durationMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    // Both ratios are fractions of the duration. For example, progressMs 30000,
                    // playableDurationMs 45000 and durationMs 120000 give 0.25 and 0.375. A
                    // durationMs of 0 makes these float divisions yield NaN or Infinity rather
                    // than throw.
                    float playProgress = progressMs * 1.0f / durationMs;
                    float loadProgress = (float) playableDurationMs * 1.0f / durationMs;
                    videoDurationMs = durationMs;
                    // Once ended, the banner bar is pinned full while the full-window bar is put
                    // back to 0. The full bar uses whole percents, 0 to 100, to match setMax(100).
                    if (isPlayEnded()) {
                        bannerSeekBar.setProgress(1.0f, 1.0f);
                        fullSeekBar.setProgress(0, loadProgress);
                    } else {
                        bannerSeekBar.setProgress(playProgress, loadProgress);
                        fullSeekBar.setProgress((int)(playProgress * 100), loadProgress);
                    }
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_EVT_PLAY_PROGRESS --> " + playableDurationMs + "  -->> " + progressMs + "  -->> " + durationMs);
                    int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    // Show at least one second once playback has started
                    if (progressMs < 1000 && progressMs > 0) {
                        // For example, progressMs 400 makes the label read 00:01 instead of 00:00.
                        progress = 1;
                    }
                    // After the end the elapsed label reads 00:00, which matches the full seek bar
                    // reset above.
                    costTimeView.setText(isPlayEnded() ? "00:00" : formatTime(progress));
                    allTimeView.setText(formatTime(duration));
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_EVT_PLAY_END");
                    playStatus = PlayStatus.PLAY_END;
                    loadStatus = PlayStatus.PLAY_LOADING_END;
                    watchTime += System.currentTimeMillis() - playStartTime;
                    if (isFullWindow()) {
                        BYPlayView.this.removeCallbacks(hideControlsRunnable);
                        BYPlayView.this.postDelayed(hideControlsRunnable, 2000);
                    }
                    updatePlayButton(false);
                    if (isWindowMode()) {
                        updateWindowModeLayout();
                    } else if (isFullWindow()) {
                        updateFullWindowLayout();
                    }
                    loadingView.setVisibility(GONE);
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowEnter(windowType);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_EVT_VOD_LOADING_END");
                    loadStatus = PlayStatus.PLAY_LOADING_END;
                    loadingView.setVisibility(GONE);
                } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_EVT_VOD_PLAY_PREPARED");
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    Log.i(TXVodPlayer.class.getSimpleName(), "TXVodPlayer -->> PLAY_ERR_NET_DISCONNECT");
                    // A network disconnect only shows a one-second toast; playStatus and
                    // loadStatus are left unchanged.
                    showToast("视频加载异常");
                }
            }
            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
            }
        });
        // A cover tap in WINDOW asks listeners to change window mode, and in FULL_WINDOW it
        // toggles the controls. Unlike the video tap below, a FLOAT cover tap does nothing.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowType == WindowType.WINDOW) {
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowModeChanged(windowType);
                    }
                } else if (windowType == WindowType.FULL_WINDOW) {
                    toggleControls();
                }
            }
        });
        // In WINDOW and FLOAT a video tap passes the current window type to onWindowModeChanged.
        // In FULL_WINDOW it toggles the controls.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowType == WindowType.WINDOW || windowType == WindowType.FLOAT) {
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowModeChanged(windowType);
                    }
                } else if (windowType == WindowType.FULL_WINDOW) {
                    toggleControls();
                }
            }
        });
        // The play button drives the state machine: PLAYING pauses, PLAY_PAUSE resumes, PLAY_END
        // replays from 0, and PLAY_UNKNOWN starts for the first time. Afterwards listeners always
        // get onComplete.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowType == WindowType.WINDOW) {
                    playButton.setVisibility(GONE);
                } else if (windowType == WindowType.FULL_WINDOW) {
                    BYPlayView.this.removeCallbacks(hideControlsRunnable);
                    BYPlayView.this.postDelayed(hideControlsRunnable, 2000);
                }
                if (playStatus == PlayStatus.PLAYING) {
                    playStatus = PlayStatus.PLAY_PAUSE;
                    updatePlayButton(false);
                    player.pause();
                    // A user pause clears canResumePlay, so a later resumePlayback call does not
                    // undo the user's choice; only resumeAndShow(true) would.
                    canResumePlay = false;
                    watchTime += System.currentTimeMillis() - playStartTime;
                } else if (playStatus == PlayStatus.PLAY_PAUSE) {
                    playStatus = PlayStatus.PLAYING;
                    updatePlayButton(true);
                    player.resume();
                    playStartTime = System.currentTimeMillis();
                } else if (playStatus == PlayStatus.PLAY_END) {
                    loadStatus = PlayStatus.PLAY_LOADING;
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowExit(windowType);
                    }
                    updateWindowLayout();
                    playStatus = PlayStatus.PLAYING;
                    playStartTime = System.currentTimeMillis();
                    loadingView.setVisibility(VISIBLE);
                    updatePlayButton(true);
                    player.seek(0);
                    player.startPlay(BYPlayController.getInstance().getPlayModel(getContext()).getPlaySource());
                } else if (playStatus == PlayStatus.PLAY_UNKNOWN) {
                    loadStatus = PlayStatus.PLAY_LOADING;
                    for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                        bypi.onWindowExit(windowType);
                    }
                    updateWindowLayout();
                    loadingView.setVisibility(VISIBLE);
                    player.startPlay(BYPlayController.getInstance().getPlayModel(getContext()).getPlaySource());
                    updatePlayButton(true);
                }
                // Shows a data-usage toast when the device is connected but not on Wi-Fi, only
                // once per view.
                if (NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected() && !wifiTipShown) {
                    showToast("非WIFI环境，请注意流量消耗");
                    wifiTipShown = true;
                }
                for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                    bypi.onComplete();
                }
            }
        });
        bannerVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute();
            }
        });
        fullVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute();
            }
        });
        // The full seek bar runs in whole percent steps, from 0 to 100.
        fullSeekBar.setMax(100);
        fullSeekBar.setProgress(0, 0);
        fullSeekBar.setOnSeekBarChangeListener(new PointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(PointSeekBar seekView, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(PointSeekBar seekBar) {
                removeCallbacks(hideControlsRunnable);
                // The player is paused while dragging, but playStatus is not changed. That is why
                // the stop handler can check isPlaying to decide whether to resume.
                player.pause();
                for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                    bypi.onPause();
                }
            }

            @Override
            public void onStopTrackingTouch(PointSeekBar seekBar) {
                // Converts percent to seconds for seek. For example, 50 of 100 with
                // videoDurationMs 120000 gives 0.5 × 120000 / 1000 = 60 s. Before the first
                // progress event videoDurationMs is 0, so every drag seeks to 0.
                float progress = (float) seekBar.getProgress() * 1.0f / 100 * videoDurationMs / 1000;
                player.seek(progress);
                if (isPlaying()) {
                    player.resume();
                }
                if (isFullWindow()) {
                    BYPlayView.this.removeCallbacks(hideControlsRunnable);
                    BYPlayView.this.postDelayed(hideControlsRunnable, 2000);
                }
                for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                    bypi.onStart();
                }
            }
        });
        // The float close button only reports onError to listeners; it does not stop the player
        // itself.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
                    bypi.onError();
                }
            }
        });

        // Fires the data-usage toast when a non-Wi-Fi network connects during playback. It is
        // skipped in FLOAT mode and after the tip has been shown once.
        networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI && !isFloat() && !wifiTipShown && isPlaying()) {
                    showToast("非WIFI环境，注意流量消耗");
                    wifiTipShown = true;
                }
            }

            @Override
            public void onDisconnected() {
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener only receives network changes while the view is attached, since it is
        // registered here and unregistered on detach.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the layout and looks up every child view that the other methods use. Until this
     * runs, all of those fields are null.
     */
    private void initView() {
        rootContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.by_vod_view, null);
        addView(rootContainer);
        bannerVoiceButton = rootContainer.findViewById(R.id.ivSuperPlayerBannerVoiceBtn);
        fullVoiceButton = rootContainer.findViewById(R.id.ivSuperPlayerFullVoiceBtn);
        playButton = rootContainer.findViewById(R.id.ivSuperPlayerPlayBtn);
        videoView = rootContainer.findViewById(R.id.video_view);
        loadingView = rootContainer.findViewById(R.id.play_circle_view);
        bannerSeekBar = rootContainer.findViewById(R.id.seekbarPlayerBanner);
        fullSeekBar = rootContainer.findViewById(R.id.seekbarPlayerFull);
        coverImage = rootContainer.findViewById(R.id.ivSuperPlayerCover);
        costTimeView = rootContainer.findViewById(R.id.play_cost_time);
        allTimeView = rootContainer.findViewById(R.id.play_all_time);
        closeButton = rootContainer.findViewById(R.id.ivPlayerFloatCloseBtn);
        toastView = rootContainer.findViewById(R.id.tvSuperPlayerToast);
        // Calls this class's Bitmap overload, not View.setBackground(Drawable), so it only sets
        // the cover image. A null pendingBackground is ignored.
        setBackground(pendingBackground);
    }

    /**
     * When controls are shown again, the auto-hide is armed only if playback has started, paused
     * or ended. Before the first play they stay visible.
     */
    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
            if (hideControlsRunnable != null && (isPlaying() || isPaused() || isPlayEnded())) {
                removeCallbacks(hideControlsRunnable);
                postDelayed(hideControlsRunnable, 2000);
            }
        }
    }

    /**
     * Flips the stored flag and reapplies it. Listeners receive the negation of the new muted
     * value.
     */
    private void toggleMute() {
        muted = !muted;
        updateMuteState(muted);
        for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
            bypi.onMuteChanged(!muted);
        }
    }

    /**
     * The icons follow the argument, while the player gets setMute with its negation. For example,
     * true shows the open-voice icon and calls setMute(false).
     */
    private void updateMuteState(boolean muted) {
        if (muted) {
            fullVoiceButton.setImageResource(R.mipmap.img_player_voice_open);
            bannerVoiceButton.setImageResource(R.mipmap.img_player_voice_open);
        } else {
            fullVoiceButton.setImageResource(R.mipmap.img_player_voice_close);
            bannerVoiceButton.setImageResource(R.mipmap.img_player_voice_close);
        }
        player.setMute(!muted);
    }

    public boolean isPaused() {
        return playStatus == PlayStatus.PLAY_PAUSE;
    }

    public boolean isPlaying() {
        return playStatus == PlayStatus.PLAYING;
    }

    /**
     * True while playing, or while any start or buffering is pending, even from PLAY_UNKNOWN.
     */
    public boolean isPlayingOrLoading() {
        return playStatus == PlayStatus.PLAYING || loadStatus == PlayStatus.PLAY_LOADING;
    }

    /**
     * Also counts a paused view as active, unlike isPlayingOrLoading.
     */
    public boolean isActive() {
        return playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PLAY_PAUSE || loadStatus == PlayStatus.PLAY_LOADING;
    }

    public boolean isPlayEnded() {
        return PlayStatus.PLAY_END == playStatus;
    }

    public boolean isIdle() {
        return PlayStatus.PLAY_UNKNOWN.equals(playStatus);
    }

    /**
     * Performs the same check as isIdle.
     */
    public boolean isUnstarted() {
        return PlayStatus.PLAY_UNKNOWN.equals(playStatus);
    }

    public boolean isLoading() {
        return loadStatus == PlayStatus.PLAY_LOADING;
    }

    public boolean isWindowMode() {
        return WindowType.WINDOW.equals(windowType);
    }

    public boolean isFullWindow() {
        return WindowType.FULL_WINDOW.equals(windowType);
    }

    public boolean isFloat() {
        return WindowType.FLOAT.equals(windowType);
    }
    public long getVideoDurationMs() {
        return videoDurationMs;
    }


    public void setMuted(boolean isMute) {
        updateMuteState(isMute);
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }
    public WindowType getShowType() {
        return windowType;
    }

    public long getWatchTime() {
        return watchTime;
    }

    /**
     * Lets a caller allow or block the next resumePlayback without pausing through pausePlayback.
     */
    public void setCanResumePlay(boolean canResumePlay) {
        this.canResumePlay = canResumePlay;
    }

    public void setHasFullVoiceMuteBtn(boolean hasFullVoiceMuteBtn) {
        this.hasFullVoiceMuteBtn = hasFullVoiceMuteBtn;
    }

    /**
     * Shows the full-window controls whatever the current window type is. The full-window voice
     * button is only shown when hasFullVoiceMuteBtn is set.
     */
    public void showControls() {
        playButton.setVisibility(VISIBLE);
        fullSeekBar.setVisibility(VISIBLE);
        costTimeView.setVisibility(VISIBLE);
        allTimeView.setVisibility(VISIBLE);
        if (hasFullVoiceMuteBtn) {
            fullVoiceButton.setVisibility(VISIBLE);
        }
        controlsVisible = true;
        for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
            bypi.onAutoPlayChanged(true);
        }
    }

    public void setBackground(Bitmap bitmap) {
        // The work is posted to the view's message queue, so it runs later on the UI thread. A
        // null bitmap is dropped without clearing the current cover.
        post(() -> {
            if (bitmap == null) {
                return;
            }
            if (coverImage == null) {
                pendingBackground = bitmap;
            } else {
                setCoverBitmap(coverImage, bitmap);
            }
        });
    }

    /**
     * Stops the current stream and detaches the player from TRTC. Status fields and watchTime are
     * left unchanged.
     */
    public void releasePlayer() {
        player.stopPlay(false);
        player.detachTRTC();
    }

    /**
     * An external pause, which unlike a user pause sets canResumePlay so resumePlayback can undo
     * it. watchTime is added even if the view was not playing.
     */
    public void pausePlayback() {
        playStatus = PlayStatus.PLAY_PAUSE;
        player.pause();
        canResumePlay = true;
        if (isWindowMode()) {
            updateWindowModeLayout();
        }
        watchTime += System.currentTimeMillis() - playStartTime;
    }

    public void resumePlayback() {
        resumeAndShow(false);
    }

    /**
     * Starts only when a model exists and it requests autoplay. A missing model is ignored here,
     * though startPlayback itself expects one.
     */
    public void autoPlayIfNeeded() {
        BYPlayModel model = BYPlayController.getInstance().getPlayModel(getContext());
        if (model != null && model.isAutoPlay()) {
            startPlayback();
        }
    }

    /**
     * Returns to PLAY_UNKNOWN so the next play tap takes the first-start path. The player is only
     * paused, and loadStatus is not touched.
     */
    public void resetPlayback() {
        player.pause();
        bannerSeekBar.setProgress(0, 0);
        playStatus = PlayStatus.PLAY_UNKNOWN;
        watchTime += System.currentTimeMillis() - playStartTime;
    }

    /**
     * Marks loading and redraws before startPlay, so the spinner and hidden play button are
     * applied at once. playStatus becomes PLAYING later, on PLAY_EVT_PLAY_BEGIN.
     */
    public void startPlayback() {
        loadStatus = PlayStatus.PLAY_LOADING;
        for (BYPlayInterface bypi : BYPlayController.getInstance().getPlayInterfaces(getContext())) {
            bypi.onWindowExit(windowType);
        }
        updateWindowLayout();
        videoView.setVisibility(VISIBLE);
        BYPlayModel videoInfo = BYPlayController.getInstance().getPlayModel(getContext());
        player.startPlay(videoInfo.getPlaySource());
        loadingView.setVisibility(VISIBLE);
        if (NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected() && !wifiTipShown) {
            showToast("非WIFI环境，请注意流量消耗");
            wifiTipShown = true;
        }
    }

    /**
     * With force, or after pausePlayback, the player is resumed whatever its status. Status, clock
     * and icons only change when playStatus was PLAY_PAUSE. The video surface is made visible in
     * every case.
     */
    public void resumeAndShow(boolean force) {
        if (canResumePlay || force) {
            player.resume();
            if (playStatus == PlayStatus.PLAY_PAUSE) {
                playStatus = PlayStatus.PLAYING;
                playStartTime = System.currentTimeMillis();
                updatePlayButton(true);
                if (isWindowMode()) {
                    updateWindowModeLayout();
                }
            }
        }
        videoView.setVisibility(VISIBLE);
    }

    /**
     * Redraws for the current window type. Any value other than the three shown throws
     * RuntimeException.
     */
    public void updateWindowLayout() {
        switch (windowType) {
            case WINDOW: {
                updateWindowModeLayout();
                updateMuteState(muted);
                break;
            }
            case FULL_WINDOW: {
                updateFullWindowLayout();
                break;
            }
            case FLOAT: {
                // The float layout keeps only the banner seek bar and the close button. The
                // spinner follows loadStatus, and the banner voice button and play button are
                // hidden.
                closeButton.setVisibility(VISIBLE);
                costTimeView.setVisibility(GONE);
                allTimeView.setVisibility(GONE);
                fullSeekBar.setVisibility(GONE);
                bannerSeekBar.setVisibility(VISIBLE);
                bannerVoiceButton.setVisibility(GONE);
                playButton.setVisibility(GONE);
                ViewGroup.LayoutParams layoutParams3 = coverImage.getLayoutParams();
                layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams3.height = ViewGroup.LayoutParams.MATCH_PARENT;
                loadingView.setVisibility(isLoading() ? VISIBLE : GONE);
                updateMuteState(muted);
                break;
            }
            default: {
                throw new RuntimeException("不支持的显示类型");
            }
        }
    }

    /**
     * Derives every control's visibility from the two status fields. For example, after an end the
     * cover and play button are shown and the video surface becomes INVISIBLE.
     */
    public void updateWindowModeLayout() {
        loadingView.setVisibility(isLoading() ? VISIBLE : GONE);
        closeButton.setVisibility(GONE);
        costTimeView.setVisibility(GONE);
        allTimeView.setVisibility(GONE);
        fullSeekBar.setVisibility(GONE);
        fullVoiceButton.setVisibility(GONE);
        ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
        coverLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        coverImage.setVisibility(isIdle() || isPlayEnded() ? VISIBLE : GONE);
        videoView.setVisibility(!isIdle() && !isPlayEnded() ? VISIBLE : INVISIBLE);
        // The banner voice button is shown while loading, playing or paused, and hidden when idle
        // or ended without a pending load.
        boolean shouldShowVoiceBtn = isLoading();
        if (!shouldShowVoiceBtn && !isPlaying() && !isPaused()) {
            shouldShowVoiceBtn = false;
        } else {
            shouldShowVoiceBtn = true;
        }
        bannerVoiceButton.setVisibility(shouldShowVoiceBtn ? VISIBLE : GONE);
        // Once playback has ever started the banner bar is shown. When idle it is INVISIBLE while
        // loading, so it keeps its space, and GONE otherwise.
        bannerSeekBar.setVisibility(!isIdle() ? VISIBLE : (isLoading() ? INVISIBLE : GONE));
        // Idle, paused or ended views show the play icon, unless a load is pending; then the
        // button stays hidden until playback settles.
        if (isIdle() || isPaused() || isPlayEnded()) {
            if (!isLoading()) {
                playButton.setImageResource(R.mipmap.img_by_player_play);
                playButton.setVisibility(VISIBLE);
            } else {
                playButton.setImageResource(R.mipmap.img_by_player_pause);
                playButton.setVisibility(GONE);
            }
        } else {
            playButton.setImageResource(R.mipmap.img_by_player_pause);
            playButton.setVisibility(GONE);
        }
    }

    /**
     * Matches the window-mode rules for cover, video and play button, but always shows the time
     * labels and full seek bar. The full voice button follows hasFullVoiceMuteBtn.
     */
    public void updateFullWindowLayout() {
        loadingView.setVisibility(isLoading() ? VISIBLE : GONE);
        closeButton.setVisibility(GONE);
        bannerVoiceButton.setVisibility(GONE);
        bannerSeekBar.setVisibility(GONE);
        costTimeView.setVisibility(VISIBLE);
        allTimeView.setVisibility(VISIBLE);
        fullSeekBar.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams3 = coverImage.getLayoutParams();
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        coverImage.setVisibility(isIdle() || isPlayEnded() ? VISIBLE : GONE);
        videoView.setVisibility(!isIdle() && !isPlayEnded() ? VISIBLE : INVISIBLE);
        fullVoiceButton.setVisibility(hasFullVoiceMuteBtn ? VISIBLE : GONE);
        if (isIdle() || isPaused() || isPlayEnded()) {
            if (!isLoading()) {
                playButton.setImageResource(R.mipmap.img_by_player_play);
                playButton.setVisibility(VISIBLE);
            } else {
                playButton.setImageResource(R.mipmap.img_by_player_pause);
                playButton.setVisibility(GONE);
            }
        } else {
            playButton.setImageResource(R.mipmap.img_by_player_pause);
            playButton.setVisibility(GONE);
        }
    }

    /**
     * Only swaps the icon; visibility is left to the layout methods.
     */
    private void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.mipmap.img_by_player_pause);
        } else {
            playButton.setImageResource(R.mipmap.img_by_player_play);
        }
    }

    /**
     * Minutes are not wrapped into hours. For example, 125 gives "02:05" and 3725 gives "62:05".
     */
    private String formatTime(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds - minutes * 60;
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    private String twoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Shows the text and hides the toast view 1000 ms later.
     */
    private void showToast(String text) {
        toastView.setText(text);
        toastView.setVisibility(VISIBLE);
        BYPlayView.this.postDelayed(() -> toastView.setVisibility(GONE), 1000);
    }

    public void switchToWindow() {
        // Leaving full-window cancels the pending auto-hide, since hideControls would do nothing
        // in WINDOW mode anyway.
        BYPlayView.this.removeCallbacks(hideControlsRunnable);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        setWindowType(WindowType.WINDOW);
    }

    public void switchToFloat() {
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        setWindowType(WindowType.FLOAT);
    }

    public void switchToFullWindow() {
        // Full-window renders with aspect-preserving RENDER_MODE_ADJUST_RESOLUTION, while the
        // other modes fill and crop.
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        setWindowType(WindowType.FULL_WINDOW);
    }

    /**
     * Every window change redraws immediately, so the new type's visibility rules apply at once.
     */
    public void setWindowType(WindowType windowType) {
        this.windowType = windowType;
        updateWindowLayout();
    }

    /**
     * Ignores a null view or a null bitmap, so the current image stays.
     */
    private void setCoverBitmap(ImageView view, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        view.setImageBitmap(bitmap);
    }

    public BYPlayView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The order matters: views must exist before the player binds to them. setMuted and
     * setWindowType then apply the default unmuted, WINDOW state to the new views.
     */
    private void init(Context context) {
        this.context = context;
        initView();
        initExtras();
        initPlayer();
        setMuted(muted);
        setWindowType(windowType);
    }

    private void initExtras() {
    }

    public BYPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BYPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
