package com.melrovel.coffee.activity.shop;

import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.coffee.activity.design.CoffeeDesignActivity;
import com.melrovel.coffee.activity.design.DesignerAgreementActivity;
import com.melrovel.coffee.activity.design.GuideOfDesignForCoffeeActivity;
import com.melrovel.coffee.customview.CoffeeShopTotalGuideView;
import com.melrovel.coffee.customview.RemindSettingDialog;
import com.melrovel.coffee.model.MessageSetModel;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.coffee.CoffeeGoodsDetailActivity;
import com.melrovel.fu.business.coffee.view.CoffeeDetailFunctionView;
import com.melrovel.fu.business.coffee.view.CoffeeGoodsDetailPagerView;
import com.melrovel.fu.business.coffee.view.CoffeePraiseContainer;
import com.melrovel.design.DesignRendererStandIn;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.view.crop.ClipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The coffee-shop jobs: the shop owner's home, settings and coffee management, the
 * design guide, agreement and editor, the empty-shop page and the coffee detail, each opened by
 * its route (or the intent the personal center builds) and fed by the shop server's stand-in. The
 * editor's template names its fonts and pictures on the stand-in; its picture uploads go to the
 * design part's cloud stand-in (DesignRendererStandIn.Cloud).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CoffeeScreensTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        // Every screen a test opened is taken through to onDestroy (stopping the timers and loops
        // it started), then what that posted runs, before the next test.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            screen.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.stop();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Runs a screen for an intent the app built, and lets its requests come back. */
    private <T extends Activity> T run(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        Screens.settle();
        return screen.get();
    }

    /** Navigates a route as the app's links do, and runs the screen it starts. */
    private <T extends Activity> T route(Postcard card, Class<T> expected) throws Exception {
        card.withString("_RouterOriURL", card.getPath());
        card.navigation(RuntimeEnvironment.getApplication());
        Screens.settle();
        return run(Screens.started(expected));
    }

    private <T extends Activity> T route(String path, Class<T> expected) throws Exception {
        return route(ARouter.getInstance().build(path), expected);
    }

    @Test
    public void shopHomeShowsTheShopAndItsCoffees() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        assertTrue(texts(home).toString(), shows(home, "刚刚点赞了你的咖啡"));
        assertEquals("小美的咖啡店", ((TextView) home.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void theOwnersGuideDrawsOverTheShop() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        // The owner's first visit (isShowGuideLayer "0") shows this guide; its hollow views have no
        // background of their own.
        CoffeeShopTotalGuideView guide = home.findViewById(R.id.coffeeShopTotalGuide);
        guide.showGuide(null);
        Screens.settle();
        View screen = home.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, guide.getVisibility());
    }

    @Test
    public void aCoffeeOfTheShopTakesALike() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        SortDetailFragment coffees = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof SortDetailFragment) {
                coffees = (SortDetailFragment) f;
            }
        }
        RecyclerView list = coffees.getView().findViewById(R.id.sortRecyclerView);
        List<String> rows = Screens.rowTexts(list);
        for (int i = 0; i < 60 && !rows.contains("焦糖玛奇朵"); i++) {
            Screens.settle();
            rows = Screens.rowTexts(list);
        }
        assertTrue(rows.toString(), rows.contains("焦糖玛奇朵"));

        int row = 0;
        while (coffees.getBeanList().get(row).isTitle) {
            row++;
        }
        RightBean coffee = coffees.getBeanList().get(row);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        int before = Screens.requests().size();
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        holder.itemView.findViewById(R.id.llPraiseLabel).performClick();
        Screens.settle();
        assertTrue(Screens.requested(before, "/customCoffee/thumbsUp.do"));
        assertEquals("1", coffee.hasLike);
        assertEquals("2", coffee.likeNumberLabel);
        assertEquals(View.GONE, home.findViewById(com.melrovel.coffee.R.id.byLoadingProgressBar).getVisibility());
    }

    @Test
    public void aCoffeePickedWithItsPlusIsSettledToTheOrderConfirm() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        assertTrue(texts(home).toString(), shows(home, "香草拿铁"));
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        shownPlus(home.getWindow().getDecorView()).performClick();
        Screens.settle();
        assertTrue(texts(home).toString(), shows(home, "已选 1"));
        assertTrue(home.findViewById(R.id.tvSettle).isEnabled());
        Thread.sleep(600);
        home.findViewById(R.id.tvSettle).performClick();
        Screens.settle();
        Screens.started(com.melrovel.fu.activity.order.confirm.OrderConfirmActivity.class);
    }

    /** The first plus of a coffee row that the user sees. */
    private static View shownPlus(View v) {
        if (v.getId() == R.id.img_right_add && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownPlus(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shopSettingShowsTheName() throws Exception {
        Activity setting = route(ARouter.getInstance().build("/coffee/shop/shopSetting").withString("coffeeShopId", "1"),
                ShopSettingActivity.class);
        assertTrue(texts(setting).toString(), shows(setting, "小美的咖啡店"));
    }

    @Test
    public void shopSettingRenamesTheShopAndRefusesABlankName() throws Exception {
        Activity setting = route(ARouter.getInstance().build("/coffee/shop/shopSetting").withString("coffeeShopId", "1"),
                ShopSettingActivity.class);
        assertTrue(shows(setting, "小美的咖啡店"));

        setting.findViewById(R.id.rl_shop_name_of_setting).performClick();
        android.app.Dialog rename = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_input);
        name.setText("   ");
        int before = Screens.requests().size();
        rename.findViewById(R.id.tv_modify_sure).performClick();
        Screens.settle();
        assertEquals("请至少输入一个汉字或英文字母", Screens.toast());
        assertFalse(Screens.requested(before, "/customCoffee/updateCoffeeShopName.do"));

        name.setText("小美的新店");
        rename.findViewById(R.id.tv_modify_sure).performClick();
        Screens.settle();
        assertTrue(Screens.requested(before, "/customCoffee/updateCoffeeShopName.do"));
        assertEquals("修改店铺名称成功", Screens.toast());
        assertFalse(rename.isShowing());
    }

    @Test
    public void manageCoffeeDeletesACoffeeAndTheEmptyShopLeadsToTheEditor() throws Exception {
        Activity manage = route("/coffee/shop/manageCoffee", ManageCoffeeActivity.class);
        assertTrue(texts(manage).toString(), shows(manage, "焦糖玛奇朵"));
        RecyclerView list = manage.findViewById(R.id.customCoffeeRecyclerView);
        assertEquals("each coffee listed once", 1, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        row.itemView.findViewById(R.id.del_tv).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int before = Screens.requests().size();
        ask.findViewById(R.id.posButton).performClick();
        Screens.settle();
        assertTrue(Screens.requested(before, "/customCoffee/customize/delCustomCoffee.do"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.vsEmptyView).getVisibility());

        Screens.clearStarted();
        manage.findViewById(R.id.tvGotoCustom).performClick();
        Screens.settle();
        assertTrue(Screens.requested(before, "/customCoffee/customizeCheck.do"));
        Screens.started(CoffeeDesignActivity.class);
    }

    @Test
    public void manageCoffeeMakesACoffeeOnlySelfLookAfterAsking() throws Exception {
        Activity manage = route("/coffee/shop/manageCoffee", ManageCoffeeActivity.class);
        assertTrue(texts(manage).toString(), shows(manage, "焦糖玛奇朵"));
        RecyclerView list = manage.findViewById(R.id.customCoffeeRecyclerView);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        Thread.sleep(600);
        row.itemView.findViewById(R.id.onlySelfLookView).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Thread.sleep(600);
        ask.findViewById(R.id.tvConfirm).performClick();
        Screens.settle();
        assertFalse(ask.isShowing());
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvSecretLabel).getVisibility());
    }

    @Test
    public void theOwnersNewsBarOpensTheShopsNews() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        assertTrue(texts(home).toString(), shows(home, "刚刚点赞了你的咖啡"));
        Thread.sleep(600);
        home.findViewById(R.id.flActionScrollBar).performClick();
        assertTrue(texts(home).toString(), shows(home, "咖啡馆动态 (2)"));
    }

    @Test
    public void remindSettingDialogShowsItsSettingsAndATapTurnsOneOn() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        MessageSetModel.MessageSetBean like = new MessageSetModel.MessageSetBean();
        like.messageName = "点赞提醒";
        like.messageType = "1";
        like.messageStatus = "0";
        RemindSettingDialog dialog = new RemindSettingDialog(home);
        dialog.requestKey = "1";
        dialog.messageSetBeans = new ArrayList<>(List.of(like));
        dialog.show();
        Screens.settle();
        Thread.sleep(600);
        dialog.findViewById(com.melrovel.coffee.R.id.vSwitchIcon).performClick();
        Screens.settle();
        assertEquals("1", like.messageStatus);
        dialog.dismiss();
    }

    @Test
    public void designGuideShowsTheIntroductionAndOpensTheEditor() throws Exception {
        Activity guide = route("/coffee/design/guidePage", GuideOfDesignForCoffeeActivity.class);
        assertTrue(texts(guide).toString(), shows(guide, "定制你的专属咖啡"));
        Screens.clearStarted();
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        guide.findViewById(R.id.immediateDesign).performClick();
        Intent editor = Screens.started(CoffeeDesignActivity.class);
        assertEquals("2", editor.getStringExtra("enterDesignScene"));
        // The design saved, the guide is done.
        shadowOf(guide).receiveResult(editor, Activity.RESULT_OK, null);
        assertTrue(guide.isFinishing());
    }

    /** Sets the phone's network (null takes it away) and returns the one it had, to put back. */
    private static android.net.NetworkInfo network(android.net.NetworkInfo info) {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo before = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(info);
        return before;
    }

    @Test
    public void designGuideWithoutNetworkShowsTheErrorViewAndItsRetryLoadsTheGuide() throws Exception {
        android.net.NetworkInfo online = network(null);
        Activity guide = route("/coffee/design/guidePage", GuideOfDesignForCoffeeActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.netErrorView).getVisibility());

        network(online);
        guide.findViewById(com.melrovel.ui.NetErrorView.rootViewId).performClick();
        assertTrue(texts(guide).toString(), shows(guide, "定制你的专属咖啡"));
    }

    @Test
    public void designGuideWithoutNetworkGoesBackWithoutTheRetryToast() throws Exception {
        android.net.NetworkInfo online = network(null);
        try {
            Activity guide = route("/coffee/design/guidePage", GuideOfDesignForCoffeeActivity.class);
            org.robolectric.shadows.ShadowToast.reset();
            guide.findViewById(R.id.imgNetErrorBack).performClick();
            assertTrue(guide.isFinishing());
            assertEquals(null, org.robolectric.shadows.ShadowToast.getLatestToast());
        } finally {
            network(online);
        }
    }

    @Test
    public void designGuidesAgreementLineOpensTheAgreementPage() throws Exception {
        Activity guide = route("/coffee/design/guidePage", GuideOfDesignForCoffeeActivity.class);
        assertTrue(texts(guide).toString(), shows(guide, "上传图片，打印在咖啡拉花上"));
        Screens.clearStarted();
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        guide.findViewById(R.id.agreementLabel).performClick();
        Screens.settle();
        Activity agreement = run(Screens.started(DesignerAgreementActivity.class));
        WebView web = agreement.findViewById(R.id.webView);
        assertEquals(System.getProperty("melrovel.api.base") + "/h5/designerAgreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void agreementShowsTheGivenPageAndTheCrossClosesIt() throws Exception {
        String page = System.getProperty("melrovel.api.base") + "/h5/designerAgreement.html";
        Activity agreement = route(ARouter.getInstance().build("/coffee/design/agreementPage").withString("url", page),
                DesignerAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        agreement.findViewById(R.id.iv_close).performClick();
        assertTrue(agreement.isFinishing());
    }

    /** The shop owner's "design a coffee" button, as a tap reaches it. */
    private CoffeeDesignActivity openEditorFromTheShop() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        assertTrue(shows(home, "小美的咖啡店"));
        View button = ((ViewGroup) home.findViewById(R.id.img_custom_shop)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Screens.settle();
        assertTrue(Screens.requests().toString(), Screens.requests().contains("/customCoffee/customizeCheck.do"));
        CoffeeDesignActivity editor = run(Screens.started(CoffeeDesignActivity.class));
        await(() -> editor.findViewById(R.id.fl_container) instanceof ViewGroup
                && ((ViewGroup) editor.findViewById(R.id.fl_container)).getChildCount() > 0, "template and fonts");
        return editor;
    }

    /** Lets time pass, up to 15 s, until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            Thread.sleep(250);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static List<String> served() throws Exception {
        return StubBackend.get().getRequests();
    }

    @Test
    @Config(shadows = {DesignRendererStandIn.Cloud.class, DesignRendererStandIn.FileDecoder.class})
    public void editorOpensFromTheShopWithItsTemplateAndFonts() throws Exception {
        CoffeeDesignActivity editor = openEditorFromTheShop();
        assertTrue(Screens.requests().contains("/customCoffee/customize/getCoffeeModelInfo.do"));
        assertTrue(served().toString(), served().contains("GET /font/DejaVuSansMono-Oblique.ttf 200"));
        assertTrue(served().toString(), served().contains("GET /font/DejaVuSansMono-BoldOblique.ttf 200"));
        assertEquals(View.GONE, editor.findViewById(R.id.netErrorView).getVisibility());
        await(() -> ((ImageView) editor.findViewById(R.id.coffeeLabel)).getDrawable() != null, "label picture");
        await(() -> ((ImageView) editor.findViewById(R.id.erCode)).getDrawable() != null, "QR picture");
    }

    @Test
    @Config(shadows = {DesignRendererStandIn.Cloud.class, DesignRendererStandIn.FileDecoder.class})
    public void editorTakesATextInTheTemplatesFontAndSavesIt() throws Exception {
        CoffeeDesignActivity editor = openEditorFromTheShop();
        editor.findViewById(R.id.ll_text).performClick();
        Screens.settle();
        EditText field = editor.findViewById(R.id.et_inputContent);
        assertTrue("input shown", field.isShown());
        assertFalse("the template's font loaded (else the editor closes)", editor.isFinishing());
        field.setText("Latte");
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        editor.findViewById(R.id.tv_confirm).performClick();
        ImageView content = editor.findViewById(R.id.ivContent);
        await(() -> content.getDrawable() != null && content.isShown(), "text drawn on the cup");
        await(() -> Screens.find(editor.getWindow().getDecorView(), "保存并分享") != null, "save panel");

        int before = Screens.requests().size();
        Thread.sleep(600);
        Screens.click(editor, "保存并分享");
        await(() -> Screens.requested(before, "/customCoffee/customize/saveCustomCoffeeInfo.do"), "design saved");
        assertTrue(Screens.requested(before, "/customCoffee/checkTextAndPicture.do"));
        Screens.settle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent detail = Screens.started(CoffeeGoodsDetailActivity.class);
        assertEquals("C9", detail.getStringExtra("customCoffeeId"));
    }

    @Test
    @Config(shadows = {DesignRendererStandIn.Cloud.class, DesignRendererStandIn.FileDecoder.class})
    public void editorTakesAPickedPicture() throws Exception {
        CoffeeDesignActivity editor = openEditorFromTheShop();
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cup.jpg");
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(photo, "jpg", jpg);
        pickFromTheAlbum(editor, jpg);
        ImageView content = editor.findViewById(R.id.ivContent);
        await(() -> content.getDrawable() != null && content.isShown(), "picture on the cup");
        await(() -> Screens.find(editor.getWindow().getDecorView(), "保存并分享") != null, "save panel");

        // With a design on the cup, leaving asks first; cancelling stays.
        editor.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(editor.isFinishing());

        // The picture covers the circle, so it is saved without asking, after the server passed it.
        int before = Screens.requests().size();
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        Screens.click(editor, "保存并分享");
        await(() -> Screens.requested(before, "/customCoffee/customize/saveCustomCoffeeInfo.do"), "design saved");
        assertTrue(Screens.requested(before, "/customCoffee/checkTextAndPicture.do"));
        Screens.settle();
        assertTrue(editor.isFinishing());
    }

    /** The album button, and the album handing back the file. */
    private static void pickFromTheAlbum(Activity editor, File file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.ll_album).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    @Test
    @Config(shadows = {DesignRendererStandIn.Cloud.class, DesignRendererStandIn.FileDecoder.class})
    public void editorRefusesAPickedFileThatIsNoPicture() throws Exception {
        CoffeeDesignActivity editor = openEditorFromTheShop();
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        pickFromTheAlbum(editor, text);
        assertEquals("系统当前仅支持png和jpg的图片", Screens.toast());
        assertEquals(null, ((ImageView) editor.findViewById(R.id.ivContent)).getDrawable());
    }

    @Test
    public void editorWithoutNetworkShowsTheErrorViewAndItsRetryLoadsTheTemplate() throws Exception {
        android.net.NetworkInfo online = network(null);
        int before = Screens.requests().size();
        Activity editor = route("/coffee/design/editorPage", CoffeeDesignActivity.class);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.netErrorView).getVisibility());
        assertFalse(Screens.requested(before, "/customCoffee/customize/getCoffeeModelInfo.do"));

        network(online);
        editor.findViewById(com.melrovel.ui.NetErrorView.rootViewId).performClick();
        await(() -> editor.findViewById(R.id.netErrorView).getVisibility() == View.GONE, "template loaded on retry");
        assertTrue(Screens.requested(before, "/customCoffee/customize/getCoffeeModelInfo.do"));
    }

    @Test
    public void aTemplateFontThatCannotBeFetchedFailsTheTemplate() throws Exception {
        String base = System.getProperty("melrovel.api.base");
        java.util.ArrayList<com.melrovel.coffee.model.CoffeeModelInfoBean.FontBean> fonts = new java.util.ArrayList<>();
        for (String name : new String[]{"DejaVuSansMono-Oblique", "NoSuchFont"}) {
            com.melrovel.coffee.model.CoffeeModelInfoBean.FontBean font = new com.melrovel.coffee.model.CoffeeModelInfoBean.FontBean();
            font.fontName = name;
            font.fontUrl = base + "/font/" + name + ".ttf";
            fonts.add(font);
        }
        com.melrovel.coffee.printutil.FontResourceDownload download = new com.melrovel.coffee.printutil.FontResourceDownload(fonts);
        java.util.concurrent.CompletableFuture<Boolean> result = new java.util.concurrent.CompletableFuture<>();
        download.listener = (d, ok) -> result.complete(ok);
        download.startDownload(RuntimeEnvironment.getApplication());
        assertFalse(result.get(15, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(new File(download.fontPaths.get("DejaVuSansMono-Oblique")).isFile());
        assertFalse(download.fontPaths.containsKey("NoSuchFont"));
    }

    @Test
    public void emptyShopPageClosesOnBack() throws Exception {
        Activity empty = run(new Intent(RuntimeEnvironment.getApplication(), CoffeeEmptyActivity.class));
        assertFalse(empty.isFinishing());
        empty.findViewById(R.id.title_bar_btn_back).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void coffeeDetailShowsTheCoffeeItsShopAndTakesALike() throws Exception {
        int before = Screens.requests().size();
        Activity detail = shownCoffeeDetail();
        assertTrue(texts(detail).toString(), shows(detail, "小美的咖啡店"));
        assertTrue(texts(detail).toString(), shows(detail, "¥28"));
        Screens.settle();
        assertTrue(Screens.requests().toString(), Screens.requested(before, "/customCoffee/getRecommendCoffeeInfo.do"));
        List<String> recommended = Screens.rowTexts(detail.findViewById(R.id.recommendView));
        assertTrue(recommended.toString(), recommended.contains("阿杰"));

        CoffeePraiseContainer praise = null;
        for (View v = Screens.find(detail.getWindow().getDecorView(), "5"); v != null; v = (View) v.getParent()) {
            if (v instanceof CoffeePraiseContainer) {
                praise = (CoffeePraiseContainer) v;
                break;
            }
        }
        assertTrue("like count shown", praise != null);
        before = Screens.requests().size();
        praise.performClick();
        Screens.settle();
        assertTrue(Screens.requested(before, "/customCoffee/thumbsUp.do"));
        assertTrue(texts(detail).toString(), shows(detail, "6"));
    }

    @Test
    public void aRecommendedCoffeeOpensItsDetail() throws Exception {
        Activity detail = shownCoffeeDetail();
        assertEquals(1, Screens.rowsOf(detail, R.id.recommendView));
        android.widget.AdapterView<?> grid = detail.findViewById(R.id.recommendView);
        Screens.clearStarted();
        grid.getAdapter().getView(0, null, grid).performClick();
        Screens.settle();
        assertEquals("C2", Screens.started(CoffeeGoodsDetailActivity.class).getStringExtra("customCoffeeId"));
    }

    @Test
    public void coffeeDetailsShopEntryOpensMyShop() throws Exception {
        Activity detail = shownCoffeeDetail();
        Screens.clearStarted();
        detail.findViewById(R.id.myCoffeeShopTitle).performClick();
        Screens.settle();
        assertEquals("1", Screens.started(MyCoffeeShopActivity.class).getStringExtra("coffeeShopId"));
    }

    @Test
    public void removingTheFunctionViewLeavesTheOtherViewsPosts() throws Exception {
        Activity detail = shownCoffeeDetail();
        View function = detail.findViewById(R.id.myCoffeeShopTitle);
        while (!(function instanceof CoffeeDetailFunctionView)) {
            function = (View) function.getParent();
        }
        boolean[] ran = {false};
        Screens.find(detail.getWindow().getDecorView(), "立即购买").post(() -> ran[0] = true);
        ((ViewGroup) function.getParent()).removeView(function);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the buy button's post ran", ran[0]);
    }

    @Test
    public void coffeeDetailsPagerTakesALaterDetailWithNoPictures() throws Exception {
        Activity detail = shownCoffeeDetail();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        ((CoffeeGoodsDetailPagerView) pager.getParent().getParent()).setData(new ArrayList<>());
        pager.requestLayout();
        Screens.settle();
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void coffeeDetailAddsTheCoffeeToTheCartAndOrdersIt() throws Exception {
        Activity detail = shownCoffeeDetail();
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        Screens.click(detail, "加入购物车");
        View spec = detail.findViewById(R.id.model_spec_selected_dialog);
        assertTrue("spec dialog shown", spec != null && spec.isShown());
        assertTrue(texts(detail).toString(), shows(detail, "大杯"));
        // The chosen size's name and price come from the su map.
        assertTrue(texts(detail).toString(), shows(detail, "已选择：大杯，1件"));
        int before = StubBackend.get().getRequests().size();
        Thread.sleep(600);
        spec.findViewById(R.id.addToShopCar).performClick();
        Screens.settle();
        List<String> sent = served().subList(before, served().size());
        assertTrue(sent.toString(), sent.contains("POST /add/shopCart.do 200"));

        // Buying now orders the coffee: the order confirmation opens.
        Screens.clearStarted();
        Thread.sleep(600);
        Screens.click(detail, "立即购买");
        spec = detail.findViewById(R.id.model_spec_selected_dialog);
        assertTrue("spec dialog shown", spec != null && spec.isShown());
        Thread.sleep(600);
        spec.findViewById(R.id.buyImmediately).performClick();
        Screens.settle();
        assertTrue(served().toString(), served().contains("POST /buy/now.do 200"));
        Screens.started(com.melrovel.fu.activity.BYOrderConfirmActivity.class);
    }

    @Test
    public void shopShareOpensThePanelAndItsFriendChannelReachesTheForwardStrategy() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        assertTrue(shows(home, "小美的咖啡店"));
        int before = Screens.requests().size();
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        // The title bar's share button (the last view it adds).
        ViewGroup titleBar = home.findViewById(R.id.coffeeShopTitleBar);
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        Screens.settle();
        assertTrue(Screens.requests().toString(), Screens.requested(before, "/customCoffee/getShareInfo.do"));
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("share panel shown", panel instanceof com.melrovel.share.ShareDialog && panel.isShowing());
        assertTrue(Screens.find(panel.getWindow().getDecorView(), "分享长图") != null);

        panel.findViewById(com.melrovel.share.ShareUtils.friendShareId).performClick();
        Screens.settle();
        android.app.Dialog forward = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("forward dialog of /grandRiver/share/melrovelFriendStrategyFactory shown",
                forward instanceof com.melrovel.fu.business.share.strategy.MelrovelFriend1303Strategy.Dialog
                        && forward.isShowing());
    }

    @Test
    public void shopShareDrawsItsPicturesAndEachPictureChannelReachesWechat() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        ViewGroup titleBar = home.findViewById(R.id.coffeeShopTitleBar);
        int[] channels = {com.melrovel.share.ShareUtils.wechatTimeLineShareId,
                com.melrovel.share.ShareUtils.wechatMiniShareId, com.melrovel.share.ShareUtils.qrLongShareId};
        for (int channel : channels) {
            org.robolectric.shadows.ShadowToast.reset();
            Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
            titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
            Screens.settle();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(channel).performClick();
            // The share picture is drawn at its template's size and handed to WeChat, which this phone lacks.
            await(() -> "抱歉，您尚未安装微信客户端".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                    "channel " + channel + " reached WeChat");
        }
    }

    @Test
    public void cropShopImageTakesThePickedImageAndCancelGivesNoResult() throws Exception {
        Activity crop = cropPickedShopImage();
        ClipView clip = crop.findViewById(R.id.cv_clip_layout);
        assertTrue("picked image in the clip view", ((ImageView) clip.getChildAt(0)).getDrawable() != null);

        crop.findViewById(R.id.tv_crop_cancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(0, shadowOf(crop).getResultCode());
    }

    @Test
    @Config(shadows = DesignRendererStandIn.Cloud.class)
    public void cropShopImageSureSetsItAsTheShopPicture() throws Exception {
        Activity crop = cropPickedShopImage();
        crop.findViewById(R.id.tv_crop_sure).performClick();
        for (int i = 0; i < 40 && !crop.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(Screens.requests().contains("/customCoffee/updateCoffeeShopPicture.do"));
        assertEquals(7001, shadowOf(crop).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropWindowIsClearOverTheSquareAndDimmedAroundIt() throws Exception {
        Activity crop = cropPickedShopImage();
        View border = ((ClipView) crop.findViewById(R.id.cv_clip_layout)).getChildAt(1);
        Bitmap shown = Bitmap.createBitmap(border.getWidth(), border.getHeight(), Bitmap.Config.ARGB_8888);
        border.draw(new Canvas(shown));
        int x = shown.getWidth() / 2, y = shown.getHeight() / 2, half = 281; // the 281dp square at xhdpi
        assertEquals("middle of the square", 0, Color.alpha(shown.getPixel(x, y)));
        assertEquals("top of the square", 0, Color.alpha(shown.getPixel(x, y - half + 6)));
        assertTrue("below the square", Color.alpha(shown.getPixel(x, y + half + 6)) > 0);
        assertTrue("left of the square", Color.alpha(shown.getPixel(x - half - 6, y)) > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWidePictureFillsTheWholeCropSquare() throws Exception {
        Bitmap wide = Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Activity crop = cropPickedShopImage(wide);
        Bitmap cropped = ((ClipView) crop.findViewById(R.id.cv_clip_layout)).getClippedBitmap();
        assertEquals(Color.RED, cropped.getPixel(2, 2));
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() - 3, cropped.getHeight() - 3));
    }

    private Activity cropPickedShopImage() throws Exception {
        return cropPickedShopImage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
    }

    private Activity cropPickedShopImage(Bitmap picture) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return route(ARouter.getInstance().build("/coffee/shop/cropShopImage")
                .withString("imgPath", png.getPath()).withString("coffeeShopId", "1"), CropImageActivity.class);
    }

    private Activity shownCoffeeDetail() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/product/browse/coffeeDetail")
                .withString("suId", "5001").withString("customCoffeeId", "C1"), CoffeeGoodsDetailActivity.class);
        assertTrue(texts(detail).toString(), shows(detail, "焦糖玛奇朵定制杯"));
        return detail;
    }
}
