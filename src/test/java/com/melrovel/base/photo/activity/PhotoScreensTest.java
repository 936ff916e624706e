package com.melrovel.base.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo picker reads the device's images from the media store (a provider answering for it here) and returns the
 * chosen paths; the preview pages through pictures and deletes or picks them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static String[] images = new String[0];

    /** The media store of this device: one row per image path. */
    public static class MediaImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (String path : images) {
                cursor.addRow(new Object[]{path, "image/jpeg"});
            }
            return cursor;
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

    private Activity caller() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void chooserShowsTheAlbumOfTheDeviceImagesAndReturnsTheSelection() throws Exception {
        File album = folder.newFolder("Holiday");
        File one = new File(album, "a.jpg");
        File two = new File(album, "b.jpg");
        assertTrue(one.createNewFile() && two.createNewFile());
        images = new String[]{one.getPath(), two.getPath(), new File(album, "gone.jpg").getPath()};
        Robolectric.setupContentProvider(MediaImages.class, "media");

        Activity caller = caller();
        PhotoChooseActivity.start(caller, new ArrayList<>(Arrays.asList(one.getPath())), 3, 12);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PhotoChooseActivity chooser = Robolectric.buildActivity(PhotoChooseActivity.class, intent).setup().get();
        assertEquals("已选1/3", ((TextView) chooser.findViewById(R.id.tvSelect)).getText().toString());

        for (int i = 0; i < 50 && chooser.albumUtil.getAlbumItems().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Holiday", chooser.titleView.getText().toString());
        RecyclerView grid = chooser.findViewById(R.id.rvPhoto);
        assertTrue("the two existing images are listed", grid.getAdapter().getItemCount() >= 2);

        chooser.findViewById(R.id.tvComplete).performClick();
        ShadowActivity shadow = shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(one.getPath()), shadow.getResultIntent().getStringArrayListExtra("selectList"));
    }

    @Test
    public void chooserCancelReturnsNothing() {
        images = new String[0];
        Robolectric.setupContentProvider(MediaImages.class, "media");
        PhotoChooseActivity chooser = Robolectric.buildActivity(PhotoChooseActivity.class,
                new Intent(caller(), PhotoChooseActivity.class)).setup().get();
        chooser.findViewById(R.id.tvCancel).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }

    @Test
    public void previewDeletesTheLastPageAndStepsBackThenReturnsWhatIsLeft() {
        Activity caller = caller();
        PreviewActivity.startPreview(caller, new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg", "/p/3.jpg")), 2);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TextView indicator = preview.findViewById(R.id.tvIndicator);
        assertEquals("3/3", indicator.getText().toString());

        preview.findViewById(R.id.topImgLayout).performClick();
        assertEquals("2/2", indicator.getText().toString());

        preview.onBackPressed();
        assertEquals(Arrays.asList("/p/1.jpg", "/p/2.jpg"),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("select_list"));
    }

    @Test
    public void previewInChooseModeStopsAtTheLimitAndCompletesTheChoice() {
        Intent intent = new Intent(caller(), PreviewActivity.class);
        intent.putExtra("pic_list", new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg")));
        intent.putExtra("select_list", new ArrayList<>(Arrays.asList("/p/2.jpg")));
        intent.putExtra("preview_type", 1);
        intent.putExtra("maxNumber", 1);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TextView select = preview.findViewById(R.id.tvSelect);
        assertEquals("已选1/1", select.getText().toString());

        preview.findViewById(R.id.topImgLayout).performClick();
        assertEquals("the first picture is not added past the limit", "已选1/1", select.getText().toString());

        preview.findViewById(R.id.tvComplete).performClick();
        Intent result = shadowOf(preview).getResultIntent();
        assertTrue(result.getBooleanExtra("finishPhotoChoose", false));
        assertEquals(Arrays.asList("/p/2.jpg"), result.getStringArrayListExtra("select_list"));
        assertFalse(result.getStringArrayListExtra("select_list").contains("/p/1.jpg"));
    }
}
