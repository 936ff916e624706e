package com.melrovel.fu.business.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.fu.business.contact.processor.ContactPullNewContactsProcessor;
import com.melrovel.utils.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传通讯录: reads the phone's contacts (name and number) from the contacts provider off the main
 * thread, lets the processor pick the ones to send, and posts them to the server. Without the
 * contacts permission nothing is read or sent.
 */
public class ContactsUploader {

    public static final String UPLOAD_CONTACTS_URL = API.buildAppApiUrl("/contacts/upload.do");

    private final ContactPullNewContactsProcessor processor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactsUploader(Context context) {
        this(new ContactPullNewContactsProcessor(context, null));
    }

    public ContactsUploader(ContactPullNewContactsProcessor processor) {
        this.processor = processor;
    }

    public void upload() {
        final Context context = processor.getContext();
        if (context == null || !PermissionUtils.hasContactsPermission(context)) {
            processor.onError();
            return;
        }
        processor.onStart();
        Net.getExecutor().execute(() -> {
            List<Contact> contacts;
            try {
                contacts = processor.process(readContacts(context.getContentResolver()));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(processor::onError);
                return;
            }
            mainHandler.post(() -> send(contacts));
        });
    }

    private void send(final List<Contact> contacts) {
        if (contacts.isEmpty()) {
            // Nothing new since the last upload.
            processor.onComplete(contacts);
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("contacts", toJson(contacts));
        Net.postWithTag(UPLOAD_CONTACTS_URL, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                processor.onComplete(contacts);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                processor.onError();
            }
        }, ContactsUploader.class.getName());
    }

    /**
     * One entry per phone number (digits and a leading +, spaces and dashes dropped); the first
     * name seen for a number is kept.
     */
    static List<Contact> readContacts(ContentResolver resolver) {
        Map<String, Contact> byPhone = new LinkedHashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = normalizePhone(cursor.getString(1));
                if (TextUtils.isEmpty(phone) || byPhone.containsKey(phone)) {
                    continue;
                }
                byPhone.put(phone, new Contact(name == null ? "" : name, phone));
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(byPhone.values());
    }

    static String normalizePhone(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    static String toJson(List<Contact> contacts) {
        JSONArray array = new JSONArray();
        try {
            for (Contact contact : contacts) {
                JSONObject item = new JSONObject();
                item.put("name", contact.name);
                item.put("phoneStr", contact.phone);
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public static class Contact {
        public final String name;
        public final String phone;

        public Contact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }
}
