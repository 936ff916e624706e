package com.melrovel.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.activity.ChoosePictureActivity;
import com.melrovel.design.activity.CropImageActivity;
import com.melrovel.design.module.PhotoBean;
import com.melrovel.design.personalinfo.DesignPersonalInfoActivity;
import com.melrovel.fu.activity.designer.DesignerListActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.activity.shop.DesignShopActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/**
 * Part "design": the designers' list, a custom shop's personal data (its name changed through the
 * name dialog, its picture taken from the album, cropped, uploaded and saved), and the album
 * picker, each loading from the shop server's stand-in (or the phone's album) and acting as the
 * app's callers open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        instrumentedPackages = {"com.valrovel", "com.melrovel.design"},
        shadows = {ShadowClassUtils.class, DesignRendererStandIn.Cloud.class, DesignRendererStandIn.FileDecoder.class})
public class DesignProfileJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    @Test
    public void designerListShowsTheDesignersAndARowOpensTheDesignersShop() throws Exception {
        DesignerListActivity list = Screens.route("/design/designer/designerList", DesignerListActivity.class);
        String rowTexts = String.join("\n", Screens.rowsShowing(list, com.melrovel.fu.R.id.mListView, "阿木设计"));
        assertTrue(rowTexts, rowTexts.contains("插画师小舟") && rowTexts.contains("专注手绘插画十年") && rowTexts.contains("阿木设计"));

        android.widget.ListView rows = list.findViewById(com.melrovel.fu.R.id.mListView);
        // The list's first row is its banner header; the designers follow.
        int first = rows.getHeaderViewsCount();
        rows.getAdapter().getView(first, null, rows).performClick();
        Screens.settle();
        Intent shop = Screens.started(DesignShopActivity.class);
        assertEquals("77", shop.getStringExtra("designShopId"));
    }

    @Test
    public void personalInfoShowsTheShopsNameAndANewNameIsSaved() throws Exception {
        DesignPersonalInfoActivity.start(Screens.host(), "7");
        Screens.settle();
        DesignPersonalInfoActivity info = Screens.run(Screens.started(DesignPersonalInfoActivity.class));
        assertTrue(Screens.shows(info, "小舟的定制店"));

        int since = Screens.requests().size();
        info.findViewById(R.id.tv_design_personal_info_nickname).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("小舟工作室");
        dialog.findViewById(R.id.tv_modify_sure).performClick();
        Screens.settle();
        assertTrue(Screens.requested(since, "/customization/updateCustomShopNickNameInfo.do"));
        assertEquals("修改成功", Screens.toast());
        assertFalse(dialog.isShowing());
        // The page reloads the shop's data after the change.
        assertTrue(Screens.requested(since, "/customization/getCustomShopInfo.do"));
    }

    @Test
    public void anEmptyNameIsRefusedWithoutAskingTheServer() throws Exception {
        DesignPersonalInfoActivity.start(Screens.host(), "7");
        Screens.settle();
        DesignPersonalInfoActivity info = Screens.run(Screens.started(DesignPersonalInfoActivity.class));
        assertTrue(Screens.shows(info, "小舟的定制店"));

        int since = Screens.requests().size();
        info.findViewById(R.id.tv_design_personal_info_nickname).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("");
        dialog.findViewById(R.id.tv_modify_sure).performClick();
        Screens.settle();
        assertEquals("请输入你的昵称", Screens.toast());
        assertFalse(Screens.requested(since, "/customization/updateCustomShopNickNameInfo.do"));
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndSavedAsTheShopsAvatar() throws Exception {
        DesignPersonalInfoActivity.start(Screens.host(), "7");
        Screens.settle();
        DesignPersonalInfoActivity info = Screens.run(Screens.started(DesignPersonalInfoActivity.class));
        assertTrue(Screens.shows(info, "小舟的定制店"));
        int since = Screens.requests().size();

        // The avatar opens the photo popup; its album button opens the phone's album.
        info.findViewById(R.id.iv_design_personal_info_avatar).performClick();
        PopupWindow popup = ReflectionHelpers.getField(info, "photoPopup");
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.btn_pop_album).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(info).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new java.io.File(DesignTestFiles.png("album.png")))));

        // The picture goes to the crop screen (its route, for a result); confirming the crop returns its file.
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivity crop = Screens.run(cropIntent);
        crop.findViewById(R.id.tv_crop_sure).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(7001, shadowOf(crop).getResultCode());
        String cropped = CropImageActivity.getImagePath(shadowOf(crop).getResultIntent());
        assertTrue(cropped, new java.io.File(cropped).isFile());

        // The cropped picture is uploaded and the shop's new avatar is saved, then the page reloads.
        shadowOf(info).receiveResult(cropIntent, 7001, shadowOf(crop).getResultIntent());
        for (int i = 0; i < 10 && !Screens.requested(since, "/customization/updateCustomShopAvatarInfo.do"); i++) {
            Screens.settle();
        }
        assertTrue(Screens.requests().toString(), Screens.requested(since, "/customization/updateCustomShopAvatarInfo.do"));
        Screens.settle();
        assertTrue(Screens.requested(since, "/customization/getCustomShopInfo.do"));
    }

    @Test
    public void choosePictureListsTheAlbumNewestFirstAndReturnsTheTappedPicture() throws Exception {
        String older = DesignTestFiles.png("older.png");
        String newer = DesignTestFiles.png("newer.png");
        new java.io.File(older).setLastModified(1700000000000L);
        new java.io.File(newer).setLastModified(1700000500000L);
        StartApp.Album.PHOTOS.clear();
        StartApp.Album.PHOTOS.add(new java.io.File(older));
        StartApp.Album.PHOTOS.add(new java.io.File(newer));
        Robolectric.setupContentProvider(StartApp.Album.class, MediaStore.AUTHORITY);

        ChoosePictureActivity picker = Screens.run(new Intent(RuntimeEnvironment.getApplication(), ChoosePictureActivity.class));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        for (int i = 0; i < 10 && grid.getAdapter() == null; i++) {
            Screens.settle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(0));
        grid.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoBean chosen = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoBean.KEY_NAME);
        assertEquals(newer, chosen.data);
    }
}
