package com.melrovel.fu.business.contact;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.contact.processor.ContactPullNewContactsProcessor;
import com.melrovel.host.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact upload: the phone's contacts are read from the contacts provider (Robolectric's
 * stands in for the phone's), new numbers are sent to the server once, and nothing is read without
 * the contacts permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class)
public class ContactsUploadTest {

    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    private ContactsUploader uploader() {
        return new ContactsUploader(new ContactPullNewContactsProcessor(app, new ContactPullNewContactsProcessor.Listener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        }));
    }

    @Test
    public void newNumbersAreSentOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        int before = Screens.requests().size();
        uploader().upload();
        settle();
        assertEquals("[start, complete]", events.toString());
        assertTrue(requested(before, "/contacts/upload.do"));

        // Both numbers are now known: a second upload sends nothing.
        assertEquals(2, ContactsUploader.readContacts(app.getContentResolver()).size());
        events.clear();
        int second = Screens.requests().size();
        uploader().upload();
        settle();
        assertEquals("[start, complete]", events.toString());
        assertFalse(requested(second, "/contacts/upload.do"));
    }

    @Test
    public void withoutThePermissionNothingIsRead() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        int before = Screens.requests().size();
        uploader().upload();
        settle();
        assertEquals("[error]", events.toString());
        assertFalse(requested(before, "/contacts/upload.do"));
    }

    /** The phone book: three entries, two of them one number written two ways. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            phones.addRow(new Object[]{"王五", "138 0000 0001"});
            phones.addRow(new Object[]{"老王", "138-0000-0001"});
            phones.addRow(new Object[]{"赵六", "13900000002"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
