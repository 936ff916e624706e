/*
 * Plays a spoken countdown alert from clips preloaded into a SoundPool. playAlert maps the
 * intensity to an alert type, and queueCountdown rebuilds playQueue from soundIds entries.
 * startTicking then posts a Handler runnable that plays and removes the head of the queue on each
 * tick until the queue is empty. Handler() binds to the constructing thread's Looper, so the ticks
 * run on that thread. stopPlaying empties the shared queue, which ends the loop on its next tick.
 */
package com.melrovel.fu.business.earthquake.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.melrovel.fu.R;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放倒数语音
 */

public class PlaySound {

    private Handler handler;

    private Runnable tickRunnable;

    //上次播放音频ID
    private int streamId;

    //音钟轮训时间
    private int tickIntervalMs = 485;

    //音效池
    private SoundPool soundPool;

    private List<Integer> playQueue;

    /**
     * Maps small keys to SoundPool sample ids: keys 1 to 10 hold the clips one to ten, and 11 to
     * 15 hold non, di, didi, wu and dingdong. playQueue holds the sample ids, not the keys.
     */
    private HashMap<Integer, Integer> soundIds;

    public PlaySound(Context context) {
        handler = new Handler();
        playQueue = new ArrayList<>();
        soundIds = new HashMap<>();
        soundPool = new SoundPool(14, AudioManager.STREAM_MUSIC, 100);

        soundIds.put(15, soundPool.load(context, R.raw.dingdong, 1));

        soundIds.put(1, soundPool.load(context, R.raw.one, 1));

        soundIds.put(2, soundPool.load(context, R.raw.two, 1));

        soundIds.put(3, soundPool.load(context, R.raw.three, 1));

        soundIds.put(4, soundPool.load(context, R.raw.four, 1));

        soundIds.put(5, soundPool.load(context, R.raw.five, 1));

        soundIds.put(6, soundPool.load(context, R.raw.six, 1));

        soundIds.put(7, soundPool.load(context, R.raw.seven, 1));

        soundIds.put(8, soundPool.load(context, R.raw.eight, 1));

        soundIds.put(9, soundPool.load(context, R.raw.nine, 1));

        soundIds.put(10, soundPool.load(context, R.raw.ten, 1));

        soundIds.put(12, soundPool.load(context, R.raw.di, 1));


        soundIds.put(13, soundPool.load(context, R.raw.didi, 1));

        soundIds.put(11, soundPool.load(context, R.raw.non, 1));

        soundIds.put(14, soundPool.load(context, R.raw.wu, 1));
    }

    private void startTicking() {
        // Removing the earlier runnable first stops two tick loops from consuming the same queue.
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                //循环播放，并且清空播放列表
                int size = playQueue.size();
                if (size == 0) {
                    handler.removeCallbacks(tickRunnable);
                } else {
                    streamId = soundPool.play(playQueue.get(0), 1f, 1f,
                            0, 0, 1);

                    playQueue.remove(0);

                    // size is read before the removal, so the 485 ms spacing applies while more
                    // than eight clips are queued, and the last eight play 1280 ms apart. For a
                    // countdown starting at 0 or above, those last eight are the wu clips queued
                    // for i = 0 down to -7.
                    if (size > 8) {
                        handler.postDelayed(this, tickIntervalMs);
                    } else {
                        handler.postDelayed(this, tickIntervalMs + 795);
                    }
                }
            }
        };
        handler.postDelayed(tickRunnable, 0L);
    }

    public void playAlert(int countDown, float intensity, boolean alertIsSlowly) {
        // Below 3 gives type 0, 3 to under 5 gives type 1, and 5 or more gives type 2. The type
        // only decides which clip queueDrop adds after each number.
        if (intensity < 3) {
            queueCountdown(0, countDown, alertIsSlowly);
        } else if (intensity < 5) {
            queueCountdown(1, countDown, alertIsSlowly);
        } else {
            queueCountdown(2, countDown, alertIsSlowly);
        }
        startTicking();
    }

    public void stopPlaying() {
        // The next tick sees an empty queue and stops rescheduling; only the most recently started
        // stream is stopped here.
        playQueue.clear();
        soundPool.stop(streamId);
    }

    private void queueCountdown(int alertType, int countdown, boolean alertIsSlowly) {
        playQueue.clear();

        int initCountDown = countdown;

        // Slow mode prepends dingdong and non and starts the count one lower.
        if (alertIsSlowly) {
            playQueue.add(soundIds.get(15));
            playQueue.add(soundIds.get(11));
            initCountDown -= 1;
        }

        // The loop runs down to -7, so at the end one wu clip is queued for each i from 0 to -7.
        for (int i = initCountDown; i > -8; i--) {
            //三
            if (99 < i) {
                // Numbers above 99 are not spoken; each such step queues two non clips instead.
                playQueue.add(soundIds.get(11));
                playQueue.add(soundIds.get(11));
            }
            //二
            else if (10 < i && i <= 99) {
                int dec = i / 10;
                int sin = i % 10;

                // A tens digit of 1 uses the ten clip, and a units digit of 0 also uses it: 14
                // becomes ten, four, and 20 becomes two, ten.
                if (1 == dec) {
                    // 拾
                    playQueue.add(soundIds.get(10));
                } else {
                    playQueue.add(soundIds.get(dec));
                }

                if (sin == 0) {
                    playQueue.add(soundIds.get(10));
                } else {
                    playQueue.add(soundIds.get(sin));
                }

                if (i != 11) {
                    queueDrop(alertType);
                    playQueue.add(soundIds.get(11));
                    // Together with the loop's decrement, this skips every other number above 11.
                    // Starting at 14 queues 14, then 12, then falls to 10 without 11. Reaching 11
                    // directly, as from 13, queues ten, one with no drop clip and no skip.
                    i -= 1;
                }
            }
            //一
            else if (i > 0 && i <= 10) {
                playQueue.add(soundIds.get(i));
                queueDrop(alertType);
            }
            //零
            else if (i <= 0) {
                playQueue.add(soundIds.get(14));
            }
        }
    }

    /**
     * Alert types other than 0, 1 and 2 add no clip.
     */
    private void queueDrop(int alertType) {
        if (alertType == 0) {
            playQueue.add(soundIds.get(11));
            Utils.getLogUtils().logDebug("------------:~~");
        } else if (1 == alertType) {
            playQueue.add(soundIds.get(12));
            Utils.getLogUtils().logDebug("------------:滴");
        } else if (2 == alertType) {
            playQueue.add(soundIds.get(13));
            Utils.getLogUtils().logDebug("------------:滴滴");
        }
    }
}
