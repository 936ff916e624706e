/*
 * Shows an overlay in which red packets fall and can be tapped, and keeps a running total of
 * amounts passed in from outside. show() builds the overlay, adds it to the given parent and
 * starts a handler loop that drops one RedPacketsView every 80 ms until 50 have been released,
 * reusing views whose fall has finished. A tap plays a sound, queues the packet in activePackets
 * and may fire onPacketMissed. addAmountTo later gives the earliest queued packet its amount and
 * animates the total. When the packet numbered 50 finishes falling, the callback hears onRainEnd
 * and the overlay removes itself from the parent.
 */
package com.melrovel.play.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class RedPacketsRainDialog extends RelativeLayout {
    private ViewGroup parentGroup;
    private double totalAmount;
    private RelativeLayout.LayoutParams rainLayoutParams;
    private ArrayList<RedPacketsView> activePackets;
    private int dropIntervalMs = 100;
    /**
     * Packets whose fall has ended wait here for reuse by dropPacket; each keeps the listener it
     * was given when it was created.
     */
    private LinkedBlockingQueue<View> recycledViews = new LinkedBlockingQueue<>();
    /**
     * Each message drops one packet and schedules the next, so drops repeat at dropIntervalMs
     * spacing; detaching the view removes pending messages, which stops a rain that has not
     * finished.
     */
    private Handler dropHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Positions 1 to 50 are dropped; the message sent after the 50th drop finds dropCount
            // at 50 and ends the chain without scheduling another.
            if (dropCount < 50) {
                dropCount++;
                dropPacket(dropCount);
                dropHandler.sendEmptyMessageDelayed(1, dropIntervalMs);
            }
        }
    };
    /**
     * Counts the packets dropped so far and is also the position handed to each packet, so the
     * last packet carries 50.
     */
    private int dropCount;
    private SoundPool soundPool;
    private boolean soundLoaded;
    private ValueAnimator totalScaleAnimator;
    private ValueAnimator addScaleAnimator;
    private TextView totalPriceText;
    private TextView addNumText;
    private long dialogId;
    /**
     * Threshold compared against a roll from 0 to 99 in rollMiss.
     */
    private int missChance;
    private Random random;
    private RainCallback callback;

    public interface RainCallback {
        /**
         * 红包雨结束回调
         */
        void onRainEnd();

        /**
         * 点击红包后按概率触发的回调
         *
         * @param packetId 红包雨ID
         */
        void onPacketMissed(long packetId);
    }

    public RedPacketsRainDialog(Context context) {
        super(context);
        initViews();
    }

    public RedPacketsRainDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedPacketsRainDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Adds itself to the parent straight away and sets a fixed id so findDialog and addAmountTo
     * can find it later; the sound is loaded only on this path, so instances built by the other
     * constructors never play it.
     */
    public RedPacketsRainDialog(ViewGroup parent, long packetId, int chance, RainCallback callback) {
        this(parent.getContext());
        this.parentGroup = parent;
        this.dialogId = packetId;
        this.missChance = chance;
        this.callback = callback;
        setId(R.id.red_packets_rain_dialog);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.parentGroup.addView(this);
        initSound();
    }

    /**
     * 查询红包雨 Dialog
     *
     * @param group
     * @return
     */
    public static RedPacketsRainDialog findDialog(ViewGroup group) {
        // Returns null when no view with that id exists under group.
        return (RedPacketsRainDialog) group.findViewById(R.id.red_packets_rain_dialog);
    }

    /**
     * 创建并显示红包雨 Dialog
     *
     * @param group
     * @param packetId
     * @param mChance
     * @param callback
     * @return
     */
    public static RedPacketsRainDialog show(ViewGroup group, long packetId, int mChance, RainCallback callback) {
        // Construction already attaches the overlay to group, so the rain starts with the view in
        // place; the first drop comes 80 ms later.
        RedPacketsRainDialog dialog = new RedPacketsRainDialog(group, packetId, mChance, callback);
        dialog.startRain();
        return dialog;
    }

    private void dropPacket(int position) {
        // A recycled view is used only when it has no parent; a view that is still attached is
        // taken off the queue and a new one is built instead.
        RedPacketsView packet = recycledViews.isEmpty() ? null : (RedPacketsView) recycledViews.poll();
        if (null != packet && null == packet.getParent()) {
        } else {
            packet = null;
        }
        if (null == packet) {
            // New views share rainLayoutParams and get a listener that reports taps, fall ends and
            // the final rain end back to this overlay.
            packet = new RedPacketsView(getContext());
            packet.setLayoutParams(rainLayoutParams);
            packet.setUpdateListener(new RedPacketsView.PacketListener() {
                @Override
                public void onRainEnd() {
                    finishRain();
                }

                @Override
                public void onPacketFallEnd(RedPacketsView redPacketsView) {
                    // A fall end also takes the view off the pending-amount list, so a tapped
                    // packet that lands before its amount arrives no longer receives one; the view
                    // is detached before it is queued, which is what lets dropPacket reuse it.
                    removeActivePacket(redPacketsView);
                    removeView(redPacketsView);
                    recycledViews.add(redPacketsView);
                }

                @Override
                public void onPacketClicked(RedPacketsView redPacketsView) {
                    if (soundLoaded) {
                        playSound();
                    }
                    // Tapped packets queue in tap order, and applyAmount gives each arriving
                    // amount to the earliest one.
                    addActivePacket(redPacketsView);
                    rollMiss();
                }
            });
        }
        packet.setPosition(position);
        // Inserting below the current last child keeps that child drawn above every falling
        // packet.
        addView(packet, getChildCount() - 1);
        // Width and height are read again for each packet, falling back to screen-based sizes
        // while the overlay has not been measured.
        packet.start(getRainWidth(), getRainHeight());
    }

    /**
     * 应答者加入金额
     *
     * @param parentGroup
     * @param price
     */
    public static void addAmountTo(ViewGroup parentGroup, String price) {
        // Does nothing when no overlay is attached under parentGroup, for example after the rain
        // has ended and removed itself.
        RedPacketsRainDialog rainDialog = findDialog(parentGroup);
        if (null != rainDialog) {
            rainDialog.addAmount(price);
        }
    }

    /**
     * 记录被点击、等待显示金额的红包。金额显示后或红包下落完成时都会移除
     *
     * @param redPacketsView
     */
    private void addActivePacket(RedPacketsView redPacketsView) {
        if (null == activePackets) {
            activePackets = new ArrayList<>();
        }
        activePackets.add(redPacketsView);
    }

    private synchronized void removeActivePacket(RedPacketsView redPacketsView) {
        if (null != activePackets && activePackets.contains(redPacketsView)) {
            activePackets.remove(redPacketsView);
        }
    }

    /**
     * First in, first out: the amount goes to the earliest tapped packet that is still falling,
     * which then leaves the list; with no such packet, only the total is updated by addAmount.
     */
    private void applyAmount(String amount) {
        if (null != activePackets && 0 != activePackets.size()) {
            RedPacketsView view = activePackets.get(0);
            if (null != view) {
                view.setPrice(amount);
                removeActivePacket(view);
            }
        }
    }

    /**
     * Any text Double.valueOf rejects, null included, counts as 0, and addAmount then skips the
     * display update.
     */
    private double parseAmount(String data) {
        double value = 0;
        try {
            value = Double.valueOf(data);
        } catch (Exception e) {
        }
        return value;
    }

    private void initSound() {
        if (null == soundPool) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // soundLoaded turns true from the listener once loading completes; taps before that play
        // nothing.
        soundPool.load(getContext(), R.raw.open_red_packet, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packets, this);
        totalPriceText = (TextView) findViewById(R.id.totalPrice);
        addNumText = (TextView) findViewById(R.id.addNum);
        // One params object shared by all packets pins each packet to the top edge; the horizontal
        // spot comes from the packet's own setX.
        rainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        initAnimators();
    }

    private void initAnimators() {
        totalScaleAnimator = ValueAnimator.ofFloat(0.5f, 1.3f, 1.0f);
        totalScaleAnimator.setDuration(500);
        addScaleAnimator = ValueAnimator.ofFloat(0.5f, 1.3f, 1.0f);
        addScaleAnimator.setDuration(500);
        // Left pivots make both texts grow rightward from their start; the vertical pivots are
        // reset to each view's height in addAmount, once layout has given them a height.
        totalPriceText.setPivotX(0);
        addNumText.setPivotX(0);
        addNumText.setPivotY(1);
        totalScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                totalPriceText.setScaleX(value);
                totalPriceText.setScaleY(value);
            }
        });
        addScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                addNumText.setScaleX(value);
                addNumText.setScaleY(value);
            }
        });
        // Chains the two animations, so the increment pops in only after the total has finished
        // its 500 ms scale from 0.5 through 1.3 to 1.0.
        totalScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addScaleAnimator.start();
            }
        });
    }

    private void rollMiss() {
        if (missChance < 100) {
            if (null == random) {
                random = new Random();
            }
            // The callback fires when the roll exceeds missChance: with missChance 70, rolls 71 to
            // 99 fire it, 29 in 100 taps; at 100 or more no roll is made, and any value below 0
            // fires it on every tap.
            int value = random.nextInt(100);
            if (value > missChance) {
                if (null != callback) {
                    callback.onPacketMissed(dialogId);
                }
            }
        }
    }

    private void finishRain() {
        if (null != callback) {
            callback.onRainEnd();
        }
        // Removing the overlay from the parent detaches it, and onDetachedFromWindow then clears
        // pending drops and releases the sound pool.
        parentGroup.removeView(this);
    }

    private int getRainHeight() {
        int height = DensityUtil.dpToPx(getContext(), 190f);
        // Fall distance is the measured height less 190 dp; 1600 px at density 2 gives 1600 - 380
        // = 1220. If the result is zero or negative, the screen height less 50 dp and 190 dp is
        // used instead.
        int h1 = getMeasuredHeight() - height;
        if (h1 <= 0) {
            h1 = DensityUtil.getScreenHeight(getContext()) - DensityUtil.dpToPx(getContext(), 50f) - height;
        }
        return h1;
    }

    private int getRainWidth() {
        int width = getMeasuredWidth();
        if (width == 0) {
            width = DensityUtil.getScreenWidth(getContext());
        }
        return width;
    }

    public void startRain() {
        // Drops start 80 ms after this call and keep that spacing, so the 50 packets are released
        // over about 4 seconds.
        dropIntervalMs = 80;
        if (dropIntervalMs == 0) {
            dropIntervalMs = 100;
        }
        dropHandler.sendEmptyMessageDelayed(1, dropIntervalMs);
    }

    /**
     * Amounts are decimal text. A zero or unparsable amount still uses up a tapped packet through
     * applyAmount, but it leaves the total unchanged.
     */
    public synchronized void addAmount(String amount) {
        applyAmount(amount);
        double value = parseAmount(amount);
        if (value != 0) {
            // The first non-zero amount only sets the total; from the second amount on, the
            // increment is shown as well. For example, a total of 1.50 plus "2.3" shows +2.30 and
            // 3.80.
            if (totalAmount != 0) {
                String addAmount = "+" + String.format(Locale.getDefault(), "%.2f", value);
                addNumText.setText(addAmount);
            }
            totalAmount += value;
            totalPriceText.setText(String.format(Locale.getDefault(), "%.2f", totalAmount));
            // The increment stays at scale 0 until addScaleAnimator starts after the total's
            // animation, and both vertical pivots move to the bottom edge so the texts grow
            // upward.
            addNumText.setScaleX(0);
            addNumText.setScaleY(0);
            totalPriceText.setPivotY(totalPriceText.getHeight());
            addNumText.setPivotY(addNumText.getHeight());
            totalScaleAnimator.start();
        }
    }

    public void playSound() {
        if (null != soundPool) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            float volume = 1;
            if (null != audioManager) {
                float actualVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Volume follows the music stream's level: current 6 of max 15 plays at 0.4, and
                // without an AudioManager it plays at full volume.
                volume = currentVolume / actualVolume;
            }
            // Plays sound id 1 once, with no loop and at normal rate.
            soundPool.play(1, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs when finishRain, or anything else, detaches the overlay: pending drop messages are
        // discarded so no packet is added afterwards, and the sound pool is released.
        super.onDetachedFromWindow();
        if (null != dropHandler) {
            dropHandler.removeCallbacksAndMessages(null);
        }
        if (null != soundPool) soundPool.release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
