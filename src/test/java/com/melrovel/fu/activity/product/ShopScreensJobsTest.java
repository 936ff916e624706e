package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.shop.EditIdCardActivity;
import com.melrovel.fu.activity.shop.VerifySuccessActivity;
import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * More design shop jobs: the shop page, its income book, the withdraw account, the
 * sale result, opening a shop and the id card page open by their routes and show what the shop
 * server's stand-in sends; saving the withdraw account and submitting the id card reach the server,
 * the channel's search opens the design search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShopScreensJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static void assertShows(Activity screen, String text) {
        assertTrue(screen.getClass().getSimpleName() + " " + texts(screen), awaitShows(screen, text));
    }

    private static void signIn() {
        boolean ok = com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson(
                "{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                        + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                        + "\"token\":{\"token\":\"token-10001\"}}", 0);
        assertTrue("sign-in data refused", ok);
    }

    @Test
    public void designShopShowsTheKeeperAndProducts() throws Exception {
        Activity shop = route("/design/shop/shop", "designShopId", "1");
        assertShows(shop, "星空的店");
        assertShows(shop, "原创星空插画设计师");
        assertShows(shop, "银河渐变卫衣");
    }

    @Test
    public void incomeBookListsIncomes() throws Exception {
        Activity book = route("/account/designer/incomeWasteBook");
        assertShows(book, "88.60");
        assertShows(book, "粉丝打赏");
    }

    @Test
    public void withdrawAccountShowsTheSavedCardAndSavesIt() throws Exception {
        signIn();
        Activity add = route("/design/shop/addWithdrawAccount");
        assertShows(add, "工商银行");
        int before = requests("/save/withdrawAccount.do");
        add.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(before + 1, requests("/save/withdrawAccount.do"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void withdrawAccountRefusesAShortCardNumber() throws Exception {
        signIn();
        Activity add = route("/design/shop/addWithdrawAccount");
        assertShows(add, "工商银行");
        ((EditText) add.findViewById(R.id.etBcAccount)).setText("62220202");
        int before = requests("/save/withdrawAccount.do");
        add.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(before, requests("/save/withdrawAccount.do"));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void saleSuccessOpensTheSoldGoods() throws Exception {
        Activity sale = route("/design/designer/setGoodsInfoSuccess", "designId", "9");
        assertShows(sale, "查看商品");
        nextStarted();
        click(root(sale), "查看商品");
        Intent detail = nextStarted();
        assertNotNull("goods detail started", detail);
    }

    @Test
    public void openDesignShopListsWhatCanBeSold() throws Exception {
        assertShows(route("/design/designer/shopKeeper"), "星空图案纯棉T恤");
    }

    /** Without the front photo uploaded, submitting the id card asks for it and sends nothing. */
    @Test
    public void idCardSubmitAsksForTheFrontPhotoFirst() throws Exception {
        Activity edit = route("/account/account/editShopKeeperIdCardInfo");
        assertShows(edit, "上传身份证");
        int before = requests("/submit/idCard.do");
        edit.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals(before, requests("/submit/idCard.do"));
        assertTrue(!edit.isFinishing());
    }

    /**
     * The id card page as the personal info page opens it: each side's photo is taken, uploaded and
     * read (the front gives name and number), submit sends both, shows the verify result and hands
     * back OK.
     */
    @Test
    public void idCardPhotosAreReadSubmittedAndTheResultShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditIdCardActivity.start(host, 100);
        Intent started = nextStarted();
        assertNotNull("id card page started", started);
        EditIdCardActivity edit = open(EditIdCardActivity.class, started);

        takePhoto(edit, R.id.frontIdCareView);
        assertEquals("王小明", ((TextView) edit.findViewById(R.id.idCareNameTxt)).getText().toString());
        assertEquals("110105199001011234", ((TextView) edit.findViewById(R.id.idCareNumTxt)).getText().toString());
        takePhoto(edit, R.id.backIdCardView);

        while (nextStarted() != null) {
            // the camera's intents
        }
        int before = requests("/submit/idCard.do");
        edit.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals(before + 1, requests("/submit/idCard.do"));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent verified = nextStarted();
        assertNotNull("verify result started", verified);
        assertEquals(VerifySuccessActivity.class.getName(), verified.getComponent().getClassName());
        assertShows(open(VerifySuccessActivity.class, verified), "审核通过");
    }

    /** Taps the side's photo view, lets the camera write a picture and return OK, and waits for the upload. */
    private static void takePhoto(Activity edit, int side) throws Exception {
        Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(edit.getExternalCacheDir(), "id_card.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        edit.findViewById(side).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("camera started", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void designChannelSearchOpensTheDesignSearch() throws Exception {
        Activity channel = route("/design/designer/channel");
        assertShows(channel, "定制频道");
        nextStarted();
        android.view.View search = findClickable(root(channel), com.melrovel.app.lib.ui.R.id.title_bar_imgbtn_right);
        assertNotNull("search button", search);
        search.performClick();
        settle();
        Intent started = nextStarted();
        assertNotNull("design search started", started);
        assertEquals(com.melrovel.fu.activity.search.DesignSearchActivity.class.getName(),
                started.getComponent().getClassName());
    }

    /** The channel's header shows its pictures; the open-shop picture opens the shopkeeper page. */
    @Test
    public void designChannelHeaderPictureOpensTheShopkeeperPage() throws Exception {
        Activity channel = route("/design/designer/channel");
        assertShows(channel, "定制频道");
        while (nextStarted() != null) {
            // screens asked for while the page loaded are not under test
        }
        android.view.View banner = root(channel).findViewById(R.id.designImage);
        assertTrue("header banner shown", banner.isShown());
        android.view.View openShop = findClickable(root(channel), R.id.openShopIcon);
        assertNotNull("open-shop picture", openShop);
        openShop.performClick();
        settle();
        Intent started = nextStarted();
        assertNotNull("shopkeeper page started", started);
        assertEquals(com.melrovel.fu.activity.shop.OpenDesignShopActivity.class.getName(), started.getComponent().getClassName());
    }
}
