/*
 * Supplies the network layer's visit id by delegating to Dzvisit.getDzvisit with the given
 * context.
 */
package com.melrovel.base.net.inject;

import android.content.Context;

import com.melrovel.app.lib.net.inject.IDzVisit;
import com.melrovel.domain.user.Dzvisit;

public class DzVisitImpl implements IDzVisit {

	@Override
	public String getVisitId(final Context context) {
		return Dzvisit.getDzvisit(context);
	}
}
