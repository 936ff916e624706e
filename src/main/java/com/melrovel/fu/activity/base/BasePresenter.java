/*
 * Holds the view a presenter drives. It rejects a null view with NullPointerException and a view
 * that is not a BYBaseActivity with IllegalArgumentException.
 */
package com.melrovel.fu.activity.base;

import com.melrovel.base.activity.BYBaseActivity;

public class BasePresenter<V> {

    protected V view;

    public BasePresenter(V view) {
        if (view == null) {
            throw new NullPointerException("view is null");
        }
        if (!(view instanceof BYBaseActivity)) {
            throw new IllegalArgumentException("view should be subclass of BYBaseActivity");
        }
        this.view = view;
    }

    protected BYBaseActivity getActivity() {
        return (BYBaseActivity) view;
    }

    protected String getActivityTag() {
        return ((BYBaseActivity) view).getTag();
    }

    /**
     * After this call, getActivity returns null and getActivityTag would dereference null.
     */
    protected void detachView() {
        this.view = null;
    }
}
