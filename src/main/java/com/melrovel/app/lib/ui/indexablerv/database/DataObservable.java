package com.melrovel.app.lib.ui.indexablerv.database;

import android.database.Observable;

/**
 * Tells the registered observers that the adapter's data changed.
 */
public class DataObservable extends Observable<DataObserver> {

    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}
