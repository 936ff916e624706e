/*
 * A plain mutable holder for one playback: the play source string, the cloverImgUrl image URL and
 * an auto-play flag. Nothing is validated, so either string may be null.
 */
package com.melrovel.superplayer.manager;

/**
 * 播放调用
 */
public class BYPlayModel {
    /*是否自动播放*/
    private boolean isAutoPlay;

    private String playSource;
    private String cloverImgUrl;

    public String getCloverImgUrl() {
        return cloverImgUrl;
    }

    public String getPlaySource() {
        return playSource;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setCloverImgUrl(String cloverImgUrl) {
        this.cloverImgUrl = cloverImgUrl;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }
}
