/*
 * The contract the controller delegates to: adding and removing BYPlayView instances, attaching a
 * model and listeners to them, and controlling playback, window type and the mute button. Each
 * implementation decides from the Context argument which registered view a call applies to, and
 * may ignore it.
 */
package com.melrovel.superplayer.manager.factory;

import android.content.Context;

import com.melrovel.superplayer.manager.BYPlayInterface;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;

import java.util.List;

/**
 * interface for PlayView
 */
public interface IPlayView {

    BYPlayView getPlayView(String identityHex);

    void removePlayView(Context activity);

    void addPlayInterface(Context context, BYPlayInterface playInterface);

    void setPlayModel(Context context, BYPlayModel playModel);

    void setWindowType(Context context, BYPlayViewType.WindowType windowType);

    void setAutoPlay(Context activity, boolean visible);

    void addPlayView(BYPlayView byPlayView);

    void pausePlay(Context context);

    void setFullVoiceMuteBtnVisible(Context activity, boolean visible);

    long getWatchTime(Context context);

    long getVideoDuration(Context context);

    BYPlayModel getPlayModel(Context context);

    List<BYPlayInterface> getPlayInterfaces(Context context);

    void startPlay(Context context);
}
