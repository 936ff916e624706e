package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.designGoods.reportDesign.ReportDesignGoodsActivity;
import com.melrovel.fu.activity.product.designGoods.reward.RewardDesignerActivity;
import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Design goods jobs: reporting a design and tipping its designer, with the checks they
 * make before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DesignGoodsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void designGoodsCartButtonOpensTheCart() throws Exception {
        Activity goods = route("/product/customization/goodsDetail", "goodsID", "1001", "designID", "9");
        awaitShows(goods, "定制钛架");
        while (nextStarted() != null) {
            // the screens the page opened as it loaded
        }
        goods.findViewById(R.id.shoppingBar).findViewById(R.id.gotoShopCar).performClick();
        settle();
        Intent cart = nextStarted();
        assertTrue("the cart opened", cart != null && cart.getComponent().getClassName()
                .equals(com.melrovel.fu.activity.ShoppingCartActivity.class.getName()));
    }

    private static ReportDesignGoodsActivity openReport() {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        ReportDesignGoodsActivity.start(host, "100001", "9");
        Intent started = nextStarted();
        return open(ReportDesignGoodsActivity.class, started);
    }

    @Test
    public void reportSendsTheTickedReasonsAndCloses() throws Exception {
        ReportDesignGoodsActivity report = openReport();
        assertTrue(texts(report).toString(), awaitShows(report, "内容低俗"));
        tapItem(root(report), "内容低俗");
        ((EditText) report.findViewById(R.id.contentEditText)).setText("图案与他人作品相同");
        int before = requests("/report/designSubmit.do");
        report.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(before + 1, requests("/report/designSubmit.do"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportWithoutReasonOrRemarkIsRefused() throws Exception {
        ReportDesignGoodsActivity report = openReport();
        awaitShows(report, "内容低俗");
        int before = requests("/report/designSubmit.do");
        report.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(toastText(), toastText().contains("请勾选举报类型"));
        tapItem(root(report), "抄袭他人作品");
        ((EditText) report.findViewById(R.id.contentEditText)).setText("   ");
        report.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(toastText(), toastText().contains("请填写举报留言"));
        assertEquals(before, requests("/report/designSubmit.do"));
    }

    private static RewardDesignerActivity openReward() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDesignerActivity.class);
        intent.putExtra("suId", "100001");
        intent.putExtra("designId", "9");
        intent.putExtra("designerName", "星空设计师");
        intent.putExtra("tipId", "77");
        intent.putIntegerArrayListExtra("rewardMoney", new ArrayList<>(Arrays.asList(2, 5, 10)));
        return open(RewardDesignerActivity.class, intent);
    }

    @Test
    public void tipOfAPresetAmountAsksThePaymentOfIt() throws Exception {
        RewardDesignerActivity reward = openReward();
        assertTrue(texts(reward).toString(), shows(reward, "打赏星空设计师"));
        click(root(reward), "5元");
        assertTrue(texts(reward).toString(), shows(reward, "确认支付"));
        int before = requests("/reward/tipParameter.do");
        click(root(reward), "确认支付");
        assertEquals(before + 1, requests("/reward/tipParameter.do"));
    }

    @Test
    public void tipOfOtherAmountAboveTheLimitIsRefused() throws Exception {
        RewardDesignerActivity reward = openReward();
        reward.findViewById(R.id.otherMoney).performClick();
        settle();
        ((EditText) reward.findViewById(R.id.moneyEditText)).setText("200");
        int before = requests("/reward/tipParameter.do");
        click(root(reward), "打赏");
        assertTrue(toastText(), toastText().contains("每次最多可打赏100元"));
        assertEquals(before, requests("/reward/tipParameter.do"));
    }

    /** The texts of the latest toast (the app's toasts carry their own view). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        appendTexts(toast.getView(), out);
        return out.toString();
    }

    private static void appendTexts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append('|').append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                appendTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A design goods of the documented gallery (3) or 3D (4) type with a size in stock can be bought. */
    @Test
    public void galleryAnd3dDesignGoodsInStockCanBeBought() throws Exception {
        for (String type : new String[] {"3", "4"}) {
            com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel goods = new com.google.gson.Gson().fromJson(
                    ProductStubDataTest.data("design/goodsDetail.do.json"),
                    com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel.class);
            goods.modelType = type;
            assertTrue(type, goods.isHasStoreAndEnough(RuntimeEnvironment.getApplication()));
        }
    }
}
