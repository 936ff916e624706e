/*
 * A process-wide singleton that is created on first use and forwards each call unchanged to one
 * IPlayView, which PlayViewFactory chooses when the singleton is built. Most calls carry a Context
 * so the chosen implementation can decide which registered BYPlayView the call applies to. A view
 * must be registered with addPlayView before model, listener and playback calls have anything to
 * act on.
 */
package com.melrovel.superplayer.manager;

import android.content.Context;

import com.melrovel.superplayer.manager.factory.IPlayView;
import com.melrovel.superplayer.manager.factory.PlayViewFactory;
import com.melrovel.superplayer.ui.BYPlayView;

import java.util.List;

public class BYPlayController {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed controller.
     */
    private static volatile BYPlayController instance;

    private IPlayView playView;

    private BYPlayController() {
        // The implementation is picked once here and kept for the life of the process, so a later
        // change in the factory's condition has no effect.
        playView = PlayViewFactory.createPlayView();
    }

    public static BYPlayController getInstance() {
        if (null == instance) {
            synchronized (BYPlayController.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (null == instance) {
                    instance = new BYPlayController();
                }
            }
        }
        return instance;
    }

    public void setFullVoiceMuteBtnVisible(Context activity, boolean visible) {
        playView.setFullVoiceMuteBtnVisible(activity, visible);
    }

    public List<BYPlayInterface> getPlayInterfaces(Context context) {
        return playView.getPlayInterfaces(context);
    }

    public BYPlayModel getPlayModel(Context context) {
        return playView.getPlayModel(context);
    }

    public long getWatchTime(Context context) {
        return playView.getWatchTime(context);
    }

    public void pausePlay(Context context) {
        playView.pausePlay(context);
    }

    public void removePlayView(Context activity) {
        playView.removePlayView(activity);
    }

    public long getVideoDuration(Context context) {
        return playView.getVideoDuration(context);
    }

    public void setPlayModel(Context context, BYPlayModel playModel) {
        playView.setPlayModel(context, playModel);
    }

    public void startPlay(Context context) {
        playView.startPlay(context);
    }

    public void addPlayInterface(Context context, BYPlayInterface playInterface) {
        playView.addPlayInterface(context, playInterface);
    }

    public void addPlayView(BYPlayView byPlayView) {
        playView.addPlayView(byPlayView);
    }

    public BYPlayView getPlayView(String identityHex) {
        return playView.getPlayView(identityHex);
    }

    /**
     * 设置窗口类型
     */
    public void setWindowType(Context context, BYPlayViewType.WindowType windowType) {
        playView.setWindowType(context, windowType);
    }

    public void setAutoPlay(Context activity, boolean isAutoPlay) {
        playView.setAutoPlay(activity, isAutoPlay);
    }
}
