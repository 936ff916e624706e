/*
 * Keeps registered BYPlayView instances as a stack whose most recently added view is the current
 * one, and applies calls to that view regardless of the Context passed in. Models and listener
 * lists are stored per view in maps, so they stay with whichever view was current when they were
 * set. Removing the current view releases its player and makes the previously added view current
 * again.
 */
package com.melrovel.superplayer.manager.factory;

import android.content.Context;

import com.melrovel.superplayer.manager.BYPlayInterface;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认实现
 */
public class DefaultPlayViewImpl implements IPlayView {

    private BYPlayView playView;
    private List<BYPlayView> playViews = new ArrayList<>();

    private BYPlayModel playModel;
    private Map<BYPlayView, BYPlayModel> playModelMap = new HashMap<>();
    private Map<BYPlayView, List<BYPlayInterface>> interfaceMap = new HashMap<>();

    public DefaultPlayViewImpl() {

    }

    @Override
    public void setPlayModel(Context context, BYPlayModel playModel) {
        // The field is kept beside the map entry because startPlay checks it, and removePlayView
        // does not clear it. With no current view, the model is stored under a null key, which
        // HashMap allows.
        this.playModel = playModel;
        playModelMap.put(playView, playModel);
    }

    @Override
    public void pausePlay(Context context) {
        if (null != playView) {
            playView.pausePlayback();
        }
    }

    @Override
    public long getWatchTime(Context context) {
        // -1 means no view is current; otherwise the view's own value is returned.
        return null == playView ? -1 : playView.getWatchTime();
    }

    @Override
    public long getVideoDuration(Context context) {
        return null == playView ? -1 : playView.getVideoDurationMs();
    }

    @Override
    public BYPlayModel getPlayModel(Context context) {
        return playModelMap.get(playView);
    }

    @Override
    public List<BYPlayInterface> getPlayInterfaces(Context context) {
        List<BYPlayInterface> byPlayInterfaceList = interfaceMap.get(playView);
        // Returns the stored list itself, so adding to it changes the registered listeners; the
        // empty list returned for a view without listeners is not stored.
        return null == byPlayInterfaceList ? new ArrayList<>() : byPlayInterfaceList;
    }

    @Override
    public void startPlay(Context context) {
        // Both a model and a current view are needed; the model itself is not passed on, and the
        // view's autoPlayIfNeeded does the rest.
        if (null == playModel || null == playView) {
            return;
        }
        playView.autoPlayIfNeeded();
    }

    @Override
    public void addPlayInterface(Context context, BYPlayInterface playInterface) {
        List<BYPlayInterface> byPlayInterfaceList = interfaceMap.get(playView);
        if (null == byPlayInterfaceList) {
            byPlayInterfaceList = new ArrayList<>();
        }
        byPlayInterfaceList.add(playInterface);
        interfaceMap.put(playView, byPlayInterfaceList);
    }

    @Override
    public void setFullVoiceMuteBtnVisible(Context activity, boolean visible) {
        if (null != playView) {
            playView.setHasFullVoiceMuteBtn(visible);
        }
    }

    @Override
    public void addPlayView(BYPlayView byPlayView) {
        this.playView = byPlayView;
        playViews.add(byPlayView);
    }

    @Override
    public BYPlayView getPlayView(String identityHex) {
        return playViews.get(playViews.size() - 1);
    }

    @Override
    public void setWindowType(Context context, BYPlayViewType.WindowType windowType) {
        if (null != playView) {
            playView.setWindowType(windowType);
        }
    }

    @Override
    public void setAutoPlay(Context activity, boolean visible) {
        if (null != playView) {
            playView.setMuted(visible);
        }
    }

    @Override
    public void removePlayView(Context activity) {
        // Example: after adding A then B, B is current; removing it drops B's model and listeners,
        // releases B's player and makes A current; a second removal leaves no current view.
        playViews.remove(playView);
        playModelMap.remove(playView);
        interfaceMap.remove(playView);
        if (null != playView) {
            playView.releasePlayer();
        }
        if (!playViews.isEmpty()) {
            playView = playViews.get(playViews.size() - 1);
        } else {
            playView = null;
        }
    }
}
