/*
 * Base for end-of-answer dialogs. setupContent wires continue to dismiss and share to the
 * subclass's listener. playSound loads a raw resource into a lazily created one-stream SoundPool
 * and plays it at the current music volume once loaded. The pool is released when the view leaves
 * the window.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import androidx.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import com.melrovel.play.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 *  答题结束状态弹层的基类
 */
public abstract class BaseAnswerStateDialog extends BaseStateDialog {
    /**
     * Set only by the Activity constructor; the share listeners read it.
     */
    public Activity activity;
    private TextView shareButton;
    private TextView continueButton;

    private SoundPool soundPool;

    public BaseAnswerStateDialog(Activity context) {
        super(context);
        activity = context;
    }

    public BaseAnswerStateDialog(Context context) {
        super(context);
    }

    @CallSuper
    @Override
    protected void setupContent() {
        shareButton = (TextView) findViewById(R.id.share);
        continueButton = (TextView) findViewById(R.id.continueSee);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // getShareClickListener is called during setupContent, so a subclass listener should read
        // its fields when clicked, not when created.
        shareButton.setOnClickListener(getShareClickListener());
    }

    protected void playSound(int sound) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // 第一个参数是Context //第二个参数是资源Id //第三个参数是优先级
        soundPool.load(getContext(), sound, 1);

        // Each call reloads the sound and replaces the pool's single load listener.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
            	playLoadedSound(sampleId);
            }
        });
    }

    public void playLoadedSound(int sound) {
        if (soundPool == null) {
            return;
        }
        // 获取当前系统的音量并算出系统的最大音量
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float volumnRatio = 1.0f;
        // Example: volume 5 of 15 gives a ratio of about 0.33 for both channels; without an
        // AudioManager the sound plays at 1.0.
        if (am != null) {
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // 音量调节比例
            volumnRatio = volumnCurrent / audioMaxVolumn;
        }

        // Priority 1, no loop (0) and normal rate 1.0.
        soundPool.play(sound, volumnRatio, volumnRatio, 1, 0, 1.0f);
    }

    protected abstract View.OnClickListener getShareClickListener();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
