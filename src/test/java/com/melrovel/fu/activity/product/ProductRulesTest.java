package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.host.ShadowClassUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The rules and error paths the product jobs rest on: spec keys are matched in numeric order, the
 * detail page falls back to an item in stock, a blank search is not run, and a server refusal shows
 * the server's message and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ProductRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void specKeysAreMatchedInNumericOrder() {
        assertEquals("5,12,30", SortSpecKeyUtil.sortSpecKey("30,5,12"));
        assertEquals("0,0,5", SortSpecKeyUtil.sortSpecKey("5,,x"));
        assertEquals("7", SortSpecKeyUtil.sortSpecKey("7"));
        assertNull(SortSpecKeyUtil.sortSpecKey(""));
    }

    @Test
    public void soldOutSelectionFallsBackToAnItemInStock() throws Exception {
        String file = new String(Files.readAllBytes(Paths.get("src/main/stubdata/goods/detail.do.json")),
                StandardCharsets.UTF_8);
        GoodsDetailModel detail = new Gson().fromJson(new JSONObject(file).getString("data"), GoodsDetailModel.class);
        detail.suMap.get("11,21").storeNum = "0";

        String key = FilterSpecKeyUtil.findAvailableSpecKey("21,11", "0", detail.specList, detail.suMap);

        assertEquals("12,21", key);
        // The sold-out colour is no longer offered.
        assertEquals(1, detail.specList.get(0).detailList.size());
        assertEquals("12", detail.specList.get(0).detailList.get(0).specID);
    }

    @Test
    public void blankSearchIsNotRun() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("isFromHome", true);
        SearchActivity search = open(SearchActivity.class, intent);
        search.findViewById(R.id.tvSearch).performClick();
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void serverRefusalOfASaleChangeShowsItsMessageAndKeepsThePage() throws Exception {
        Activity manage = route("/design/shop/productManage", "designId", "9");
        for (int i = 0; i < 30 && !shows(manage, "¥99.00"); i++) {
            settle();
        }
        int loads = requests("/design/productManage.do");
        manage.findViewById(R.id.btnStop).performClick();
        settle();
        click(dialogRoot(), "确定");
        for (int i = 0; i < 30 && ShadowToast.getLatestToast() == null; i++) {
            settle();
        }
        assertTrue(toastText(), toastText().contains("商品审核中，暂不能改动销售状态"));
        assertEquals(loads, requests("/design/productManage.do"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.btnStop).getVisibility());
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
}
