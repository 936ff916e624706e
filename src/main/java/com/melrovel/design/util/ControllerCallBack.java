package com.melrovel.design.util;

import com.valrovel.skindesigner.aeSDController;

/**
 * No-op handling of the controller events a design screen may ignore; subclasses implement the
 * rest (errors, loading, selection, model moves).
 */
public abstract class ControllerCallBack implements aeSDController.IAeControllerCallback {

    @Override
    public void doOnInitialState(boolean i) {
    }

    @Override
    public void doOnModelReset() {

    }

    @Override
    public void doOnNoLayer(boolean b, String viewType) {


    }

    @Override
    public void doOnOperated() {

    }

    @Override
    public void onChangePrintQuality(int i) {


    }

    @Override
    public void onChangeSideData(int oldside) {

    }

    @Override
    public void onSelectObject(boolean b) {

    }

    @Override
    public void onSelectSide(int newside, int oldside) {


    }

    /**
     * Both path conversions return the input unchanged, so server and local paths are treated as
     * the same string.
     */
    @Override
    public String onPicSeverToLocal(String s) {

        return s;
    }

    @Override
    public String onPicLocalToServer(String s) {

        return s;
    }

}
