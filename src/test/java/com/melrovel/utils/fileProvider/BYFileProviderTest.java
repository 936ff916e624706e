package com.melrovel.utils.fileProvider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BYFileProviderTest {

    /** One test: FileProvider keeps its paths per authority for the process, and each test has its own data dir. */
    @Test
    public void createUriServesTheFileThroughTheAppsProviderAndGrantsWhatIsAsked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "photo.jpg");
        file.createNewFile();

        Intent readWrite = new Intent(Intent.ACTION_VIEW);
        Uri uri = BYFileProviderUtils.createUri(context, readWrite, file, true);
        assertEquals("content", uri.getScheme());
        assertEquals("com.melrovel.fu.byfileprovider", uri.getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                readWrite.getFlags());

        Intent readOnly = new Intent(Intent.ACTION_VIEW);
        BYFileProviderUtils.createUri(context, readOnly, file, false);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, readOnly.getFlags());
    }
}
