package com.melrovel.fu.business.reactnative;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.rn.module.BYRNContactUploadService;
import com.melrovel.fu.business.contact.ContactsUploader;

/**
 * Contact upload for React Native pages (BYDevice.friendContactsUpload), found by ARouter path.
 */
@Route(path = "/product/RN/module/contactUpload")
public class BYRNContactUploadServiceImpl implements BYRNContactUploadService {
    @Override
    public void init(Context context) {
    }

    /**
     * Uploads the contacts not sent before; without the contacts permission nothing is read. The
     * callback declares no methods, so the outcome is not reported.
     */
    @Override
    public void uploadContacts(final Activity context, final Callback callback) {
        new ContactsUploader(context).upload();
    }
}
