package com.melrovel.fu.business.contact.processor;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.fu.business.contact.ContactsUploader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends only the contacts not uploaded before: the numbers sent are remembered once the server
 * takes them, and the next upload leaves them out. The listener (may be null) hears the start, the
 * end and a failure.
 */
public class ContactPullNewContactsProcessor {

    private static final String PREF_NAME = "contact_upload";
    private static final String KEY_UPLOADED = "uploaded_phones";

    private final Context context;
    private final Listener listener;

    public ContactPullNewContactsProcessor(Context context, Listener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the contacts whose number has not been uploaded yet. Runs off the main thread.
     */
    public List<ContactsUploader.Contact> process(List<ContactsUploader.Contact> contacts) {
        Set<String> uploaded = prefs().getStringSet(KEY_UPLOADED, new HashSet<>());
        List<ContactsUploader.Contact> fresh = new ArrayList<>();
        for (ContactsUploader.Contact contact : contacts) {
            if (!uploaded.contains(contact.phone)) {
                fresh.add(contact);
            }
        }
        return fresh;
    }

    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void onComplete(List<ContactsUploader.Contact> sent) {
        if (!sent.isEmpty()) {
            Set<String> uploaded = new HashSet<>(prefs().getStringSet(KEY_UPLOADED, new HashSet<>()));
            for (ContactsUploader.Contact contact : sent) {
                uploaded.add(contact.phone);
            }
            prefs().edit().putStringSet(KEY_UPLOADED, uploaded).apply();
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void onError() {
        if (listener != null) {
            listener.onError();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public interface Listener {
        void onStart();

        void onComplete();

        void onError();
    }
}
