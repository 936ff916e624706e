package com.melrovel.coffee.activity.shop;

import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.coffee.activity.design.CoffeeDesignActivity;
import com.melrovel.coffee.activity.design.DesignerAgreementActivity;
import com.melrovel.coffee.activity.design.GuideOfDesignForCoffeeActivity;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.coffee.CoffeeGoodsDetailActivity;
import com.melrovel.fu.business.coffee.view.CoffeePraiseContainer;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.view.crop.ClipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The coffee-shop jobs (issue 11): the shop owner's home, settings and coffee management, the
 * design guide, agreement and editor, the empty-shop page and the coffee detail, each opened by
 * its route (or the intent the personal center builds) and fed by the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelrovelApplication.class, shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CoffeeScreensTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    @Test
    public void shopHomeShowsTheShopAndItsCoffees() throws Exception {
        Activity home = route(ARouter.getInstance().build("/coffee/shop/bossShopHome").withString("coffeeShopId", "1"),
                MyCoffeeShopActivity.class);
        assertTrue(texts(home).toString(), shows(home, "刚刚点赞了你的咖啡"));
        assertEquals("小美的咖啡店", ((TextView) home.findViewById(R.id.tv_shop_name)).getText().toString());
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
    public void manageCoffeeListsTheShopsCoffees() throws Exception {
        Activity manage = route("/coffee/shop/manageCoffee", ManageCoffeeActivity.class);
        assertTrue(texts(manage).toString(), shows(manage, "焦糖玛奇朵"));
    }

    @Test
    public void designGuideShowsTheIntroduction() throws Exception {
        Activity guide = route("/coffee/design/guidePage", GuideOfDesignForCoffeeActivity.class);
        assertTrue(texts(guide).toString(), shows(guide, "定制你的专属咖啡"));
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

    @Test
    public void editorShowsTheErrorViewWhenTheTemplateFailsToLoad() throws Exception {
        // The stand-in has no template data (its fonts are downloaded from absolute addresses), so
        // the request fails as a server error does.
        Activity editor = route("/coffee/design/editorPage", CoffeeDesignActivity.class);
        assertTrue(Screens.requests().contains("/customCoffee/customize/getCoffeeModelInfo.do"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.netErrorView).getVisibility());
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
        Activity detail = route(ARouter.getInstance().build("/product/browse/coffeeDetail")
                .withString("suId", "5001").withString("customCoffeeId", "C1"), CoffeeGoodsDetailActivity.class);
        assertTrue(texts(detail).toString(), shows(detail, "焦糖玛奇朵定制杯"));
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
    public void cropShopImageTakesThePickedImageAndCancelGivesNoResult() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity crop = route(ARouter.getInstance().build("/coffee/shop/cropShopImage")
                .withString("imgPath", png.getPath()).withString("coffeeShopId", "1"), CropImageActivity.class);
        ClipView clip = crop.findViewById(R.id.cv_clip_layout);
        assertTrue("picked image in the clip view", ((ImageView) clip.getChildAt(0)).getDrawable() != null);

        crop.findViewById(R.id.tv_crop_cancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(0, shadowOf(crop).getResultCode());
    }
}
