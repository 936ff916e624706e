/*
 * Sends user-behaviour events through the BiUtils ub tracker. The extra object is passed as
 * IBiParamSource only when it implements that interface, and null otherwise. reportWhenAttached
 * holds the event back until the view is attached to a window.
 */
package com.melrovel.utils;

import android.view.View;

import com.melrovel.statistics.pv.IBiParamSource;

public class UBReportUtils {

	public static void reportWhenAttached(View view, final String eventName, final String businessName, final Object object) {
		final IBiParamSource paramSource = object instanceof IBiParamSource ? (IBiParamSource) object : null;
		if (view.isAttachedToWindow()) {
			Utils.getBiUtils().getUbUtils().trackUb(eventName, businessName, paramSource);
		} else {
			// The listener reports on the first attach and removes itself on the following detach,
			// so a deferred event fires once.
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					Utils.getBiUtils().getUbUtils().trackUb(eventName, businessName, paramSource);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					v.removeOnAttachStateChangeListener(this);
				}
			});
		}
	}

	/**
	 * Behaves the same as reportEvent.
	 */
	public static void reportEventWithSource(String eventName, String businessName, Object object) {
		IBiParamSource paramSource = object instanceof IBiParamSource ? (IBiParamSource) object : null;
		Utils.getBiUtils().getUbUtils().trackUb(eventName, businessName, paramSource);
	}

	public static void reportEvent(final String eventName, final String businessName, final Object object) {
		IBiParamSource paramSource = object instanceof IBiParamSource ? (IBiParamSource) object : null;
		Utils.getBiUtils().getUbUtils().trackUb(eventName, businessName, paramSource);
	}
}
