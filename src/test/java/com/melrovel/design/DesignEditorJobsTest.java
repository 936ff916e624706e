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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.designedit.EditPictureGuideActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.utils.MD5Utils;
import com.melrovel.utils.Utils;
import com.valrovel.skindesigner.aeSDController;
import com.valrovel.skindesigner.aeSDPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Part "design": the routed design editor (designedit.DesignActivity) opened as the app opens it
 * (RouterUtils.openXgDesign). With the design resource bag on the phone, it loads the product's
 * model data from the shop server's stand-in into the renderer (a stand-in, DesignRendererStandIn),
 * its picture and text tools put layers on the model, and saving uploads the pictures and sends
 * the design to the server, whose answer opens the saved screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        instrumentedPackages = {"com.valrovel", "com.melrovel.design"},
        shadows = {ShadowClassUtils.class, DesignRendererStandIn.Player.class, DesignRendererStandIn.Controller.class,
                DesignRendererStandIn.EditSpace.class, DesignRendererStandIn.Cloud.class,
                DesignRendererStandIn.FileDecoder.class})
public class DesignEditorJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Utils.getRouterUtils().initRouter(app, false);
    }

    @After
    public void tearDown() {
        Screens.stop();
    }


    private static DesignActivity openEditor() throws Exception {
        return openEditor("1001");
    }

    private static DesignActivity openEditor(String suId) throws Exception {
        Utils.getRouterUtils().openXgDesign(Screens.host(), suId, null);
        Screens.settle();
        Intent intent = Screens.started(DesignActivity.class);
        assertEquals(suId, intent.getStringExtra("suId"));
        return Screens.run(intent);
    }

    /** The editor with its model loaded and its first-use guide, if shown, closed. */
    private static DesignActivity openEditorPastItsGuide(String suId) throws Exception {
        DesignActivity editor = openEditor(suId);
        waitFor(editor.findViewById(R.id.bottomOperationView), View.VISIBLE);
        View guideNext = editor.getWindow().getDecorView().findViewById(R.id.tv_design_guide_next);
        if (guideNext != null) {
            guideNext.performClick();
        }
        return editor;
    }

    /** The laser mug's editor with a photo from the album placed on its part. */
    private static DesignActivity pictureOnTheMug() throws Exception {
        DesignActivity editor = openEditorPastItsGuide("1102");
        editor.findViewById(R.id.addSingleImageToModelView).performClick();
        Screens.settle();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(DesignTestFiles.png("chosen.png"));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectList", chosen));
        waitFor(editor.findViewById(R.id.ivDeleteImage), View.VISIBLE);
        return editor;
    }

    private static void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 30 && view.getVisibility() != visibility; i++) {
            Screens.settle();
        }
        assertEquals("toast: " + Screens.toast(), visibility, view.getVisibility());
    }

    private static DesignRendererStandIn.EditSpace space(DesignActivity editor, String name) {
        aeSDPlayer player = ReflectionHelpers.getField(editor, "player");
        DesignRendererStandIn.Controller controller = Shadow.extract(player.getController());
        return controller.space(name);
    }

    @Test
    public void editorLoadsTheModelItsToolsPutPictureAndTextOnItAndSavingReachesTheSavedScreen() throws Exception {
        int since = Screens.requests().size();
        DesignActivity editor = openEditor();

        // The model data arrived and the renderer loaded the scene: the tools come up.
        waitFor(editor.findViewById(R.id.bottomOperationView), View.VISIBLE);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.addSingleImageToModelView).getVisibility());
        // No part is bound yet: its invert tab, which acts on the bound part, is not offered.
        assertEquals(View.GONE, editor.findViewById(R.id.editColorTab).getVisibility());
        // The first-use guide lies over the model until its next button is tapped; the server is told it was seen.
        View guideNext = editor.getWindow().getDecorView().findViewById(R.id.tv_design_guide_next);
        assertNotNull("first guide shown", guideNext);
        guideNext.performClick();
        assertEquals(null, editor.getWindow().getDecorView().findViewById(R.id.tv_design_guide_next));
        assertTrue(Screens.requested(since, "/customization/guidCallBack.do"));

        // Picture tool: the add button selects the part on the model, which opens the photo picker.
        editor.findViewById(R.id.addSingleImageToModelView).performClick();
        Screens.settle();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(com.melrovel.base.photo.activity.PhotoChooseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(DesignTestFiles.png("chosen.png"));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectList", chosen));
        waitFor(editor.findViewById(R.id.ivDeleteImage), View.VISIBLE);
        assertEquals(1, space(editor, "front").layers.size());
        assertEquals(2, space(editor, "front").layers.get(0).intType);
        // The first picture brings the editing guide, a screen of its own that a tap closes.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (guide != null && !EditPictureGuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
            guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("editing guide started", guide);
        assertEquals("https://img.shop.example/design/guide_edit.png", guide.getStringExtra("imageUrlKey"));
        Activity guideScreen = Screens.run(guide);
        guideScreen.findViewById(R.id.rootView).performClick();
        assertTrue(guideScreen.isFinishing());

        // Text tool: the text tab adds the default text and shows the text panel.
        editor.findViewById(R.id.editTextTab).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomPreinstallTextOperationView).getVisibility());
        assertEquals(2, space(editor, "front").layers.size());
        assertEquals("示例文字", new JSONObject(space(editor, "front").layers.get(1).json).getString("content"));
        // The panel's first page sets the text upright: the text layer changes in place.
        View vertical = editor.findViewById(R.id.rb_verticaltx);
        assertNotNull("text panel's layout page", vertical);
        vertical.performClick();
        assertEquals(2, space(editor, "front").layers.size());
        assertTrue(new JSONObject(space(editor, "front").layers.get(1).json).getBoolean("vertical"));
        // Its last page restores the preset text once the user confirms.
        ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.bottomPreinstallTextOperationView)
                .findViewById(R.id.viewpager)).setCurrentItem(3, false);
        Screens.settle();
        editor.findViewById(R.id.resetDesignText).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认恢复文字预设，恢复后所有设置将回到初始状态",
                ((android.widget.TextView) confirm.findViewById(R.id.tvTipContent)).getText().toString());
        confirm.findViewById(R.id.tvLeftBtn).performClick();
        assertEquals(2, space(editor, "front").layers.size());
        assertFalse(new JSONObject(space(editor, "front").layers.get(1).json).getBoolean("vertical"));
        // Its font page offers the phone's font; "more fonts" brings the server's fonts beside it.
        ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.bottomPreinstallTextOperationView)
                .findViewById(R.id.viewpager)).setCurrentItem(2, false);
        Screens.settle();
        editor.findViewById(R.id.llLoadMoreFont).performClick();
        RecyclerView fonts = editor.findViewById(R.id.fontRecyclerView);
        for (int i = 0; i < 10 && fonts.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        assertTrue(Screens.requested(since, "/userDesign/design/getFontList.do"));
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(2, fonts.getAdapter().getItemCount());

        // Save: pictures are uploaded, the design goes to the server, its answer opens the saved screen.
        editor.titleBar.findViewById(R.id.tvSave).performClick();
        waitFor(editor.findViewById(R.id.saveSucView), View.VISIBLE);
        assertTrue(Screens.requests().toString(),
                Screens.requested(since, "/userDesign/design/saveTextureDesignV4.do"));
        assertTrue(Screens.shows(editor, "作品已保存"));
        assertTrue(DesignRendererStandIn.Cloud.PUT_KEYS.size() >= 2);
    }

    @Test
    public void aLaserGoodsPartInvertsItsPictureAndItsLaserPanelSetsWhereTheLaserBurns() throws Exception {
        // The mug (goods 1102) is laser engraved: its model data gives technology 5.
        DesignActivity editor = pictureOnTheMug();
        aeSDPlayer player = ReflectionHelpers.getField(editor, "player");
        DesignRendererStandIn.Controller renderer = Shadow.extract(player.getController());
        assertEquals("5", renderer.technology);

        // The bound laser part offers both tabs; invert has the renderer burn the picture the other way round.
        View invert = editor.findViewById(R.id.editColorTab);
        View laser = editor.findViewById(R.id.laserImageTab);
        assertEquals(View.VISIBLE, invert.getVisibility());
        assertEquals(View.VISIBLE, laser.getVisibility());
        Thread.sleep(600);
        invert.performClick();
        assertEquals("6", renderer.technology);

        // The laser tab opens the panel whose slider sets the brightness under which the laser burns.
        Thread.sleep(600);
        laser.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjustLaserView).getVisibility());
        ((android.widget.SeekBar) editor.findViewById(R.id.seekBar)).setProgress(80);
        assertEquals(0.8f, space(editor, "wrap").laserThreshold, 0.001f);
    }

    @Test
    public void onTheLaserMugThePlacedPicturesButtonsAndItsRisenTabsLieApart() throws Exception {
        DesignActivity editor = pictureOnTheMug();
        Screens.settle();
        // The bound part slid the tools up: each shown control keeps its own place on the screen.
        int[] ids = {R.id.tvEditSingleView, R.id.tvEditSingleTipImage, R.id.ivDeleteImage, R.id.ivReUploadImage,
                R.id.editColorTab, R.id.editTextTab, R.id.laserImageTab, R.id.tvCompleteEdit};
        List<android.graphics.Rect> shown = new ArrayList<>();
        for (int id : ids) {
            View v = editor.findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            android.graphics.Rect r = new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            for (int i = 0; v.isShown() && i < shown.size(); i++) {
                assertFalse(editor.getResources().getResourceEntryName(id) + " " + r + " over " + shown.get(i),
                        android.graphics.Rect.intersects(r, shown.get(i)));
            }
            if (v.isShown()) {
                shown.add(r);
            }
        }
        assertEquals(ids.length, shown.size());
    }

    @Test
    public void deletingThePlacedPictureAsksAQuestionAboveItsButtonsAndClearsThePart() throws Exception {
        DesignActivity editor = pictureOnTheMug();
        assertEquals(1, space(editor, "wrap").layers.size());
        Thread.sleep(600);
        editor.findViewById(R.id.ivDeleteImage).performClick();
        Screens.settle();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int[] question = new int[2], cancel = new int[2];
        Screens.find(ask.getWindow().getDecorView(), "确定删除此定制区域图片？").getLocationOnScreen(question);
        ask.findViewById(R.id.tvLeftBtn).getLocationOnScreen(cancel);
        assertTrue(question[1] + " above " + cancel[1], question[1] < cancel[1]);
        ask.findViewById(R.id.tvRightBtn).performClick();
        assertEquals(0, space(editor, "wrap").layers.size());
        Screens.settle();
        assertFalse(editor.findViewById(R.id.ivDeleteImage).isShown());
        assertFalse(editor.findViewById(R.id.tvEditSingleTipImage).isShown());
    }

    @Test
    public void theTextPanelsColourAndAServerFontChangeTheTextOnTheModel() throws Exception {
        int since = Screens.requests().size();
        DesignActivity editor = openEditorPastItsGuide("1001");
        editor.findViewById(R.id.editTextTab).performClick();
        Screens.settle();
        androidx.viewpager.widget.ViewPager pages = editor.findViewById(R.id.bottomPreinstallTextOperationView)
                .findViewById(R.id.viewpager);
        // With no picture on the part, the colour page offers its own colours once the preset text
        // is restored (the "more" page).
        pages.setCurrentItem(3, false);
        Screens.settle();
        editor.findViewById(R.id.resetDesignText).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvLeftBtn).performClick();

        // Colour page: a tapped colour becomes the text's colour, opaque.
        pages.setCurrentItem(1, false);
        Screens.settle();
        RecyclerView colours = editor.findViewById(R.id.rv_colors);
        RecyclerView.Adapter colourAdapter = colours.getAdapter();
        int last = colourAdapter.getItemCount() - 1;
        RecyclerView.ViewHolder colour = colourAdapter.createViewHolder(colours, colourAdapter.getItemViewType(last));
        colourAdapter.bindViewHolder(colour, last);
        colour.itemView.findViewById(R.id.colorItemView).performClick();
        assertEquals("#8D72FEFF", new JSONObject(space(editor, "front").layers.get(0).json).getString("color"));

        // Font page: the server's font is checked, downloaded from its address and put on the text.
        pages.setCurrentItem(2, false);
        Screens.settle();
        editor.findViewById(R.id.llLoadMoreFont).performClick();
        RecyclerView fonts = editor.findViewById(R.id.fontRecyclerView);
        for (int i = 0; i < 10 && fonts.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        Thread.sleep(600);
        fonts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 720, 200);
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        String fontName = "";
        for (int i = 0; i < 20 && !"站酷快乐体".equals(fontName); i++) {
            Screens.settle();
            fontName = new JSONObject(space(editor, "front").layers.get(0).json).getString("fontName");
        }
        assertTrue(Screens.requested(since, "/userDesign/design/checkDesignTextFontStatus.do"));
        assertEquals("站酷快乐体", fontName);
        File font = new File(new com.melrovel.design.util.DownloadFontUtil().getFontDir(editor), MD5Utils.getStringMd5("f101"));
        assertEquals("68251ecf9eea94cc4696d5ae91fbed28", MD5Utils.getFileMd5(font));
    }

    @Test
    public void theSavedScreensPicturesGivenAgainAsNoneLeaveItsPagerEmpty() throws Exception {
        DesignActivity editor = openEditor();
        com.melrovel.design.view.PagerViewImgView pictures = editor.findViewById(R.id.saveSucTopPagerViewImgView);
        androidx.viewpager.widget.ViewPager pager = pictures.findViewById(R.id.viewPager);
        pictures.setData(java.util.Arrays.asList("https://img.shop.example/design/9001_1.jpg",
                "https://img.shop.example/design/9001_2.jpg"));
        pictures.setData(new ArrayList<String>());
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void editorOfflineAfterTheBagIsReadyShowsTheErrorViewAndLoadsNoModel() throws Exception {
        // The base and design bags the resource list names, downloaded and unpacked before.
        com.melrovel.fu.activity.ar.ArJobsTest.bagsOnPhone("1", "resource_base_v1.zip", "4", "resource_design_v3.zip");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DesignActivity editor = openEditor();
        waitFor(editor.findViewById(R.id.net_error_view), View.VISIBLE);
        assertEquals(View.GONE, editor.findViewById(R.id.bottomOperationView).getVisibility());
        assertTrue(Screens.toast(), Screens.toast().contains(editor.getString(R.string.net_error_check_msg)));
    }

    @Test
    public void theDesignersPictureCacheKeepsItsTotalWhenTheGcClearsAPictureAndItIsReadAgain() throws Exception {
        // A 512 px mask, read at 1/16: 32 x 32 px, 4 KB in the cache.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "mask.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(512, 512, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.valrovel.BitmapCacheUtils cache = com.valrovel.BitmapCacheUtils.getInstance();
        assertNotNull(cache.getBitmap(file.getPath()));
        android.util.LruCache<String, java.lang.ref.SoftReference<?>> pictures = ReflectionHelpers.getField(cache, "lruCache");
        int once = pictures.size();
        pictures.get(file.getPath()).clear(); // as the GC does under memory pressure
        assertNotNull(cache.getBitmap(file.getPath()));
        assertEquals(once, pictures.size());
        pictures.evictAll();
        assertEquals(0, pictures.size());
    }

    @Test
    public void theTextTemplatePanelsCancelCancelsAndItsOkConfirms() {
        com.melrovel.fu.design.text.ChooseTextTemplateView panel =
                new com.melrovel.fu.design.text.ChooseTextTemplateView(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        panel.setOnActionListener(new com.melrovel.fu.design.text.ChooseTextTemplateView.OnActionListener() {
            public void onTemplateSelected(com.melrovel.fu.design.model.TextBean.Templates template) {}
            public void onConfirm() { heard.add("confirm"); }
            public void onCancel() { heard.add("cancel"); }
            public void onMaskTouched() {}
        });
        panel.findViewById(com.melrovel.fu.R.id.cancelView).performClick();
        panel.findViewById(com.melrovel.fu.R.id.okView).performClick();
        assertEquals(java.util.Arrays.asList("cancel", "confirm"), heard);
    }
}
