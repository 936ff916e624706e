/*
 * Groups two enums: WindowType, for whether the player is shown as WINDOW, FULL_WINDOW, FLOAT or
 * UNKNOWN, and PlayStatus, for the stages of playback.
 */
package com.melrovel.superplayer.manager;

public class BYPlayViewType {

    /**
     * 窗口类型
     */
    public enum WindowType {
        WINDOW,
        FULL_WINDOW,
        FLOAT,
        UNKNOWN
    }

    /**
     * 播放状态
     */
    public enum PlayStatus {

        /*未知*/
        PLAY_UNKNOWN,
        /*播放中*/
        PLAYING,
        /*加载*/
        PLAY_LOADING,
        /*加载结束*/
        PLAY_LOADING_END,
        /*播放暂停*/
        PLAY_PAUSE,
        /*播放结束*/
        PLAY_END,
        /*播放错误*/
        PLAY_ERROR
    }
}
