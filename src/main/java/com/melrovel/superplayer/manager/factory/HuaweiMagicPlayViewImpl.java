/*
 * Keeps one BYPlayView per key, where the key is the identity hex string that SuperPlayerUtils
 * derives from a Context, so several views can coexist and each call acts on the view matching the
 * caller's Context. Models and listener lists are stored per view object. Every operation does
 * nothing, or returns -1, null or an empty list, when no view is registered under the caller's
 * key.
 */
package com.melrovel.superplayer.manager.factory;

import android.content.Context;

import com.melrovel.superplayer.manager.BYPlayInterface;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;
import com.melrovel.utils.SuperPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HuaWei Magic implement
 */
public class HuaweiMagicPlayViewImpl implements IPlayView {

    /**
     * Putting a second view under an existing key replaces the first one here.
     */
    private HashMap<String, BYPlayView> playViewMap = new HashMap<>();


    private Map<BYPlayView, BYPlayModel> modelMap = new HashMap<>();
    private Map<BYPlayView, List<BYPlayInterface>> interfaceMap = new HashMap<>();

    @Override
    public void setPlayModel(Context context, BYPlayModel playModel) {
        BYPlayView byPlayView = getCurrentPlayView(context);
        // Without a view for this Context the model is dropped rather than stored, so setPlayModel
        // must follow addPlayView.
        if (null == byPlayView) return;
        modelMap.put(byPlayView, playModel);
    }

    @Override
    public void pausePlay(Context context) {
        BYPlayView playView = getCurrentPlayView(context);
        if (null != playView) {
            playView.pausePlayback();
        }
    }

    @Override
    public long getWatchTime(Context context) {
        BYPlayView playView = getCurrentPlayView(context);
        return null == playView ? -1 : playView.getWatchTime();
    }

    @Override
    public long getVideoDuration(Context context) {
        BYPlayView playView = getCurrentPlayView(context);
        return null == playView ? -1 : playView.getVideoDurationMs();
    }

    @Override
    public BYPlayModel getPlayModel(Context context) {
        BYPlayView playView = getCurrentPlayView(context);
        if (null == playView) {
            return null;
        }
        return modelMap.get(playView);
    }

    @Override
    public List<BYPlayInterface> getPlayInterfaces(Context context) {
        BYPlayView playView = getCurrentPlayView(context);
        if (null == playView) {
            return new ArrayList<>();
        }
        List<BYPlayInterface> byPlayInterfaceList = interfaceMap.get(playView);
        return null == byPlayInterfaceList ? new ArrayList<>() : byPlayInterfaceList;
    }

    @Override
    public void startPlay(Context context) {
        BYPlayView byPlayView = getCurrentPlayView(context);
        if (null == byPlayView) return;
        byPlayView.autoPlayIfNeeded();
    }

    /**
     * Reduces the Context to its identity hex, then looks that up in playViewMap; returns null
     * when nothing is registered under the key.
     */
    public BYPlayView getCurrentPlayView(Context context) {
        return getPlayView(SuperPlayerUtils.getIdentityHex(context));
    }

    /**
     * 为当前Context 添加Interface
     */
    @Override
    public void addPlayInterface(Context activity, BYPlayInterface playInterface) {
        addPlayInterface(SuperPlayerUtils.getIdentityHex(activity), playInterface);
    }

    @Override
    public void setFullVoiceMuteBtnVisible(Context activity, boolean visible) {
        BYPlayView playView = getPlayView(SuperPlayerUtils.getIdentityHex(activity));
        if (null != playView) {
            playView.setHasFullVoiceMuteBtn(visible);
        }
    }

    /**
     * A listener for an unknown key is discarded without notice; otherwise the list is created on
     * first use and appended to, so registering the same listener twice keeps both entries.
     */
    public void addPlayInterface(String identify, BYPlayInterface playInterface) {
        BYPlayView byPlayView = playViewMap.get(identify);
        if (null == byPlayView) {
            return;
        }
        List<BYPlayInterface> byPlayInterfaceList = interfaceMap.get(byPlayView);
        if (null == byPlayInterfaceList) {
            byPlayInterfaceList = new ArrayList<>();
        }
        byPlayInterfaceList.add(playInterface);
        interfaceMap.put(byPlayView, byPlayInterfaceList);
    }

    @Override
    public void addPlayView(BYPlayView byPlayView) {
        if (null == byPlayView) {
            return;
        }
        // Keyed by the view's own getContext(), not by a Context passed in, so later calls find
        // the view only when they pass a Context that yields the same hex.
        playViewMap.put(SuperPlayerUtils.getIdentityHex(byPlayView.getContext()), byPlayView);
    }

    @Override
    public BYPlayView getPlayView(String identityHex) {
        return playViewMap.get(identityHex);
    }

    @Override
    public void setWindowType(Context context, BYPlayViewType.WindowType windowType) {
        BYPlayView playView = getCurrentPlayView(context);
        if (null != playView) {
            playView.setWindowType(windowType);
        }
    }

    @Override
    public void setAutoPlay(Context activity, boolean visible) {
        BYPlayView playView = getCurrentPlayView(activity);
        if (null != playView) {
            playView.setMuted(visible);
        }
    }

    @Override
    public void removePlayView(Context activity) {
        BYPlayView byPlayView = getCurrentPlayView(activity);
        if (null == byPlayView) {
            return;
        }
        // The view object was captured before its key is removed, so its model and listener
        // entries can still be dropped and its player released afterwards.
        playViewMap.remove(SuperPlayerUtils.getIdentityHex(activity));
        modelMap.remove(byPlayView);
        interfaceMap.remove(byPlayView);
        byPlayView.releasePlayer();
    }
}
