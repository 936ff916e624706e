package com.melrovel.coffee.activity.shop;

import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.melrovel.host.ShadowClassUtils;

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
    public void agreementAndEditorOpen() throws Exception {
        Activity agreement = route(ARouter.getInstance().build("/coffee/design/agreementPage").withString("url", ""),
                DesignerAgreementActivity.class);
        assertFalse(agreement.isFinishing());

        Activity editor = route("/coffee/design/editorPage", CoffeeDesignActivity.class);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void emptyShopPageOpens() throws Exception {
        Activity empty = run(new Intent(RuntimeEnvironment.getApplication(), CoffeeEmptyActivity.class));
        assertFalse(texts(empty).toString(), empty.isFinishing());
    }

    @Test
    public void coffeeDetailOpens() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/product/browse/coffeeDetail")
                .withString("suId", "5001").withString("customCoffeeId", "C1"), CoffeeGoodsDetailActivity.class);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void cropShopImageOpensWithThePickedImage() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity crop = route(ARouter.getInstance().build("/coffee/shop/cropShopImage")
                .withString("imgPath", png.getPath()).withString("coffeeShopId", "1"), CropImageActivity.class);
        assertFalse(crop.isFinishing());
    }
}
