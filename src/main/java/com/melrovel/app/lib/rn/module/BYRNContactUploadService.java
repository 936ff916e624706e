/*
 * Declares an ARouter provider that uploads contacts from an activity and takes a Callback that
 * declares no methods.
 */
package com.melrovel.app.lib.rn.module;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BYRNContactUploadService extends IProvider {
    public void uploadContacts(final Activity context, final Callback callback);

    public interface Callback {

    }
}
