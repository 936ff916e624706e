/*
 * Callbacks a caller registers through addPlayInterface to hear about playback start, pause,
 * completion and error, and about window type, mute and auto-play changes.
 */
package com.melrovel.superplayer.manager;

public interface BYPlayInterface {
    /**
     * 播放开始
     */
    void onStart();

    void onWindowEnter(BYPlayViewType.WindowType windowType);

    void onMuteChanged(boolean isMute);

    /**
     * 播放暂停
     */
    void onPause();

    void onWindowExit(BYPlayViewType.WindowType windowType);

    void onAutoPlayChanged(boolean isAutoPlay);

    /**
     * 播放结束
     */
    void onComplete();

    void onWindowModeChanged(BYPlayViewType.WindowType windowType);

    /**
     * 播放失败
     */
    void onError();

    void onWindowClose(BYPlayViewType.WindowType windowType);
}
