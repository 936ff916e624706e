/*
 * Implements every BYPlayInterface callback with an empty body, so a listener can extend it and
 * override only the events it needs, or be registered where no reaction is wanted.
 */
package com.melrovel.superplayer.manager;

public class BYEmptyPlayInterface implements BYPlayInterface {

    @Override
    public void onStart() {

    }

    @Override
    public void onWindowEnter(BYPlayViewType.WindowType windowType) {

    }

    @Override
    public void onMuteChanged(boolean isMute) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onWindowExit(BYPlayViewType.WindowType windowType) {

    }

    @Override
    public void onAutoPlayChanged(boolean isAutoPlay) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onWindowModeChanged(BYPlayViewType.WindowType windowType) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onWindowClose(BYPlayViewType.WindowType windowType) {

    }
}
