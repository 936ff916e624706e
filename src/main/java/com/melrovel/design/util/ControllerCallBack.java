/*
 * Lets a design screen override only the callbacks it needs. Eight event methods here have empty
 * bodies. The two picture-address conversions return their argument unchanged, so URI strings pass
 * through as given unless a subclass overrides them.
 */
package com.melrovel.design.util;

import com.valrovel.skindesigner.aeSDController;

/**
 * No-op handling of the controller events a design screen may ignore; subclasses implement the
 * rest (errors, loading, selection, model moves).
 */
public abstract class ControllerCallBack implements aeSDController.IAeControllerCallback {

    @Override
    public void doOnInitialState(boolean isInitialState) {
    }

    @Override
    public void doOnModelReset() {

    }

    @Override
    public void doOnNoLayer(boolean isNoLayer, String editSpaceName) {


    }

    @Override
    public void doOnOperated() {

    }

    @Override
    public void onChangePrintQuality(int printQuality) {


    }

    @Override
    public void onChangeSideData(int sideMode) {

    }

    @Override
    public void onSelectObject(boolean isObj) {

    }

    @Override
    public void onSelectSide(int sideNumber, int sameSide) {


    }

    @Override
    public String onPicSeverToLocal(String uriAsString) {

        return uriAsString;
    }

    @Override
    public String onPicLocalToServer(String uriAsString) {

        return uriAsString;
    }

}
