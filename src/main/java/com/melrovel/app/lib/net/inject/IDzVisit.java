/*
 * Supplies a visit identifier for the given Context to the network layer.
 */
package com.melrovel.app.lib.net.inject;

import android.content.Context;

public interface IDzVisit {
    String getVisitId(Context context);
}
