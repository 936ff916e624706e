/*
 * Base dialog for the privacy prompts. It applies the transparent dialog style, forwards button
 * clicks to an optional listener and uploads an exposure statistic for a given route URL.
 * Subclasses wire their buttons to notifyPositiveClick and notifyNegativeClick, and call
 * reportStatistics when shown.
 */
package com.melrovel.fu.business.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class PrivacyBaseDialog extends Dialog {

    protected Activity activity;
    protected OnEventListener listener;

    public PrivacyBaseDialog(@NonNull Activity activity) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
    }

    /**
     * Null is allowed, in which case the notify methods do nothing.
     */
    public void setEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    protected void notifyPositiveClick() {
        if (listener != null) {
            listener.onPositiveClick();
        }
    }

    protected void notifyNegativeClick() {
        if (listener != null) {
            listener.onNegativeClick();
        }
    }

    protected void reportStatistics(String url) {
        IBiParamSource paramSource = null;
        // The activity supplies the parameters only if it implements IBiParamSource. Otherwise
        // null is passed along with the URL.
        if (activity instanceof IBiParamSource) {
            paramSource = (IBiParamSource) activity;
        }
        Utils.getBiUtils().getExpUtils().uploadParams(paramSource, url);
    }

    public interface OnEventListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
