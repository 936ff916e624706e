package com.melrovel.fu.business.coloramount.utils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.utils.WeakHandler;

import java.lang.ref.WeakReference;

/**
 * 满彩金请求: after a delay, asks the server for the color amount of a scene and hands a color amount
 * in force (status 2) to the page. The page is held weakly, and cancelRequest/cancelPending stop an
 * answer from reaching a stopped page.
 */
public class ColorAmountHelper {

    public static final String COLOR_AMOUNT_URL = API.buildAppApiUrl("/color/amountInfo.do");

    private final WeakReference<IColorAmountHelp> helpRef;
    private final String requestTag = "ColorAmountHelper@" + Integer.toHexString(System.identityHashCode(this));
    private WeakHandler handler;
    private Runnable pendingRequest;

    public ColorAmountHelper(IColorAmountHelp help) {
        this.helpRef = new WeakReference<>(help);
    }

    /**
     * Status 1: the server has a color amount to give out, to be requested after colorAmountDelay.
     */
    public static boolean isAvailable(ColorAmountInfoModel model) {
        return model != null && model.colorAmountStatus == 1;
    }

    /**
     * Replaces any request still waiting; a negative delay counts as 0.
     */
    public void scheduleRequest(final HandlerColorHelperModel model, long delayMillis) {
        cancelPending();
        if (handler == null) {
            handler = new WeakHandler();
        }
        pendingRequest = () -> {
            pendingRequest = null;
            request(model);
        };
        handler.postDelayed(pendingRequest, Math.max(0L, delayMillis));
    }

    private void request(HandlerColorHelperModel model) {
        TextSignParams params = new TextSignParams();
        if (model != null) {
            if (model.scene != null) {
                params.put("scene", model.scene);
            }
            if (model.suId != null) {
                params.put("suId", model.suId);
            }
        }
        Net.postWithTag(COLOR_AMOUNT_URL, params, new GsonCallback2<ColorAmountInfoModel>(ColorAmountInfoModel.class) {
            @Override
            public void onSuccess(ColorAmountInfoModel result) throws Exception {
                IColorAmountHelp help = helpRef.get();
                if (help != null && result != null && result.colorAmountStatus == 2) {
                    help.onAmountLoaded(result);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // No color amount this time; the page carries on without one.
            }
        }, requestTag);
    }

    /**
     * Cancels the request already sent.
     */
    public void cancelRequest() {
        Net.cancelRequests(requestTag);
    }

    /**
     * Drops the request still waiting for its delay.
     */
    public void cancelPending() {
        if (handler != null && pendingRequest != null) {
            handler.removeCallbacks(pendingRequest);
        }
        pendingRequest = null;
    }

    /**
     * What to ask for: the scene ("5" goods detail) and the SU shown.
     */
    public static class HandlerColorHelperModel {
        public String scene;
        public String suId;
    }

    public interface IColorAmountHelp {
        void onAmountLoaded(ColorAmountInfoModel colorAmountInfoModel);
    }
}
