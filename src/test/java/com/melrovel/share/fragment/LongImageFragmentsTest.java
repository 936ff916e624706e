package com.melrovel.share.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.domain.LotteryShareBean;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.share.LibShareInitializer;
import com.melrovel.share.activity.LongImgActivity;
import com.melrovel.share.model.LongImgBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.Collections;

/** Each long-image fragment opened with the bean its caller passes; "7" shares a QR code drawn here. */
@RunWith(RobolectricTestRunner.class)
public class LongImageFragmentsTest {

    private Activity caller;

    @Before
    public void setUp() {
        LibShareInitializer.init(RuntimeEnvironment.getApplication(), false);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LongImgActivity openLongImg() throws InterruptedException {
        LongImgActivity activity = Robolectric.buildActivity(LongImgActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return activity;
    }

    private View host(Fragment fragment, String key, Serializable bean) {
        Bundle args = new Bundle();
        args.putSerializable(key, bean);
        fragment.setArguments(args);
        caller.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertQrCode(View root, int id) {
        assertTrue(((ImageView) root.findViewById(id)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void privilegeRedPackageShowsItsTextsAndQrCodeThenShares() throws Exception {
        LongImgBean bean = new LongImgBean();
        bean.shareTitle = "Red packet";
        bean.secondContent = "Worth 20";
        bean.shareType = "7";
        bean.shareUrl = "https://shop.example/rp/1";
        bean.bgImgUrl = "http://127.0.0.1:9/bg.jpg";
        LongImgActivity.launch(caller, bean, 5);
        LongImgActivity activity = openLongImg();

        assertEquals("Red packet", text(activity.getWindow().getDecorView(), R.id.tv_privilege_redpackage_title));
        assertEquals("Worth 20", text(activity.getWindow().getDecorView(), R.id.tv_privilege_redpacket_long_img_content_2));
        assertEquals("微信识别二维码", text(activity.getWindow().getDecorView(), R.id.tv_privilege_redpacket_long_img_content_1));
        assertQrCode(activity.getWindow().getDecorView(), R.id.iv_privilege_redpackage_minicode);
        assertTrue(activity.isFinishing());
    }

    private static ShareSourceBean1 supplierShop() {
        ShareSourceBean1 bean = new ShareSourceBean1();
        bean.supplierName = "Lens Works";
        bean.shareType = "7";
        bean.shareUrl = "https://shop.example/s/9";
        return bean;
    }

    @Test
    public void supplierShopShowsTheShopAndOneImageTemplate() throws Exception {
        ShareSourceBean1 bean = supplierShop();
        bean.shareTitle = "New arrivals";
        bean.starNum = "4";
        bean.images = Collections.singletonList("http://127.0.0.1:9/1.jpg");
        LongImgActivity.launchFromShare(caller, bean);
        View root = openLongImg().getWindow().getDecorView();

        assertEquals("Lens Works", text(root, R.id.tvSupplierName));
        assertEquals("New arrivals", text(root, R.id.tvTitle));
        assertEquals(View.GONE, root.findViewById(R.id.tvManufacture).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutStyle1).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutStyle2).getVisibility());
        assertEquals("在微信中长按图片，识别二维码", text(root, R.id.tvQrHint));
        assertQrCode(root, R.id.imageQr);
    }

    @Test
    public void supplierShopWithoutPicturesStillSharesAndCloses() throws Exception {
        ShareSourceBean1 bean = supplierShop();
        bean.supplierIconUrl = "http://127.0.0.1:9/logo.jpg";
        LongImgActivity.launchFromShare(caller, bean);

        assertTrue(openLongImg().isFinishing());
    }

    @Test
    public void miniCodeLongImageWithoutALinkShowsTheDefaultCodeAndCloses() throws Exception {
        LongImgBean bean = new LongImgBean();
        bean.shareTitle = "Round frames";
        bean.shareType = "8";
        bean.shareImageUrl = "http://127.0.0.1:9/detail.jpg";
        LongImgActivity.launch(caller, bean, 1);

        assertTrue(openLongImg().isFinishing());
    }

    @Test
    public void faceMergeKeepsTheTitlesPlaceWhenItHasNone() {
        FaceMergeShareBean bean = new FaceMergeShareBean();
        bean.shareType = "7";
        bean.shareUrl = "https://shop.example/face/3";
        View root = host(new FaceMergeLongImgFragment(), "from_type_data", bean);

        assertEquals(View.INVISIBLE, root.findViewById(R.id.long_img_title).getVisibility());
        assertEquals("在微信中长按图片，识别二维码", text(root, R.id.qr_desc_tv));
        assertQrCode(root, R.id.qr_iv);
    }

    @Test
    public void faceMergeShowsItsBackground() throws Exception {
        java.io.File bg = new java.io.File(caller.getCacheDir(), "face_bg.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(bg)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceMergeShareBean bean = new FaceMergeShareBean();
        bean.bgImgUrl = bg.getAbsolutePath();
        View root = host(new FaceMergeLongImgFragment(), "from_type_data", bean);
        for (int i = 0; i < 50 && !(root.getBackground() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertTrue(root.getBackground() instanceof BitmapDrawable);
    }

    private static LotteryShareBean lottery(String isWin) {
        LotteryShareBean bean = new LotteryShareBean();
        bean.lotteryTitle = "Lucky draw";
        bean.lotteryName = "Sunglasses";
        bean.lotteryDes = "3 people joined";
        bean.isWin = isWin;
        bean.tips = "Help me win";
        bean.shareType = "7";
        bean.shareUrl = "https://shop.example/l/5";
        return bean;
    }

    @Test
    public void lotteryPersonShowsTheDrawAndTheTip() {
        View root = host(new LotteryPersonLongImageFragment(), "from_type_data", lottery("3"));

        assertEquals("Lucky draw", text(root, R.id.tvTitle));
        assertEquals("Sunglasses", text(root, R.id.tvLotteryProductName));
        assertEquals("3 people joined", text(root, R.id.tvPersonNum));
        assertEquals("Help me win", text(root, R.id.tvHintEncourage));
        assertQrCode(root, R.id.imageQr);
    }

    @Test
    public void lotteryNotPersonShowsTheTipOnlyForASecondPrize() {
        View won = host(new LotteryNotPersonLongImageFragment(), "from_type_data", lottery("1"));
        assertEquals("Lucky draw", text(won, R.id.tvTitle));
        assertEquals(View.VISIBLE, won.findViewById(R.id.tvHintEncourage).getVisibility());
        assertEquals("Help me win", text(won, R.id.tvHintEncourage));

        View lost = host(new LotteryNotPersonLongImageFragment(), "from_type_data", lottery("3"));
        assertEquals(View.GONE, lost.findViewById(R.id.tvHintEncourage).getVisibility());
    }
}
