/*
 * Plays a live stream through Tencent's TXLivePlayer into a TXCloudVideoView. Instances come from
 * create, which binds the player to the view and applies fixed settings; the plain constructor
 * leaves player unset. Callers set the stream address with setUrl and then call play, and may
 * register a PlayEventCallback that receives connect, start and disconnect events. pause and stop
 * both halt the player, and onStart restarts playback from the stored address.
 */
package com.melrovel.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveVideo{

    private Context context;
    private TXLivePlayer player;
    private String url;
    private PlayEventCallback callback;


    public interface PlayEventCallback {
        void onPlayStarted();
        void onDisconnected();
        void onConnected();
    }

    public LiveVideo(Context ctx) {
        context = ctx;
    }



    /**
     * Use this rather than the bare constructor, because play, stop and setPlayCallback call the
     * player directly.
     */
    public static LiveVideo create(Context context, TXCloudVideoView videoView) {
        LiveVideo ret = new LiveVideo(context);
        ret.player = new TXLivePlayer(context);
        ret.player.setPlayerView(videoView);
        ret.configurePlayer();
        return ret;
    }

    /**
     * 判断播放类型
     * @param url 播放地址
     * @return 播放类型
     */
    private int resolvePlayType(String url) throws IllegalArgumentException {
        int playType = -1;
        if (url.endsWith("flv")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else if (url.startsWith("rtmp")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else {
            throw new IllegalArgumentException("播放地址错误");
        }

        return playType;
    }

    private void configurePlayer() {
        player.enableHardwareDecode(true);
        // This switches on the SDK console log globally, not just for this player.
        TXLiveBase.setConsoleEnabled(true);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_CONTAINER);
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
        TXLivePlayConfig _config = new TXLivePlayConfig();
        _config.setAutoAdjustCacheTime(true);
        // Cache time and both auto-adjust bounds are all 1.0, so the automatic adjustment has only
        // a single value to choose from.
        _config.setCacheTime(1.0f);
        _config.setMaxAutoAdjustCacheTime(1.0f);
        _config.setMinAutoAdjustCacheTime(1.0f);
        player.setConfig(_config);
    }

    public void play() {
        Log.d("clear", "mLiveStreamUrl " + url);
        try {
            // A null or empty address shows the error toast without calling resolvePlayType. An
            // unsupported address throws from resolvePlayType and reaches the catch below, which
            // shows the same toast.
            if (TextUtils.isEmpty(url) || resolvePlayType(url) < 0) {
                Toast.makeText(context, "播放地址错误", Toast.LENGTH_SHORT).show();
            } else {
                player.startPlay(url, resolvePlayType(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "播放地址错误", Toast.LENGTH_SHORT).show();
        }
    }


    public void setPlayCallback(PlayEventCallback callback) {
        this.callback = callback;
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int eventId, Bundle param) {
                // Only these three event ids are forwarded; every other event and all network
                // status updates are ignored.
                if (eventId == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    Log.d("clear", "视频服务器连接断开");
                    if (LiveVideo.this.callback != null) {
                        LiveVideo.this.callback.onDisconnected();
                    }

                } else if (eventId == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    Log.d("clear", "视频开始播放");
                    if (LiveVideo.this.callback != null) {
                        LiveVideo.this.callback.onPlayStarted();
                    }
                } else if (eventId == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {
                    Log.d("clear", "视频服务器连接成功");
                    if (LiveVideo.this.callback != null) {
                        LiveVideo.this.callback.onConnected();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void stop() {
        player.stopPlay(true);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Unlike stop, this checks player for null, and it passes false instead of true to
        // stopPlay.
        if (player != null) {
            player.stopPlay(false);
        }
    }

    public void onStart() {
        if (player != null) {
            if (!TextUtils.isEmpty(url)) {
                play();
            }
        }
    }
}
