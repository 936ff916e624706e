package com.melrovel.fu.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melrovel.fu.activity.product.ProductStubDataTest.data;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovel.base.net.inject.UtilsImpl;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.domain.goodsdetail.model.SupportDegree;
import com.melrovel.fu.domain.goodsdetail.model.disk.DiskData;
import com.melrovel.fu.domain.redpacket.ExchangeBean;
import com.melrovel.fu.domain.redpacket.RedPacketOrderBean;
import com.melrovel.fu.domain.shop.DesignShopProductListBean;
import com.melrovel.fu.domain.shopcar.BYShopCarInfo;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.template.TemplateDataProcessor;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.BYJsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Rules of the data classes that screens rest on, run on the shop server stand-in's own replies
 * (src/main/stubdata), each parsed with the parser its caller uses.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    /** The product page picks a size in stock; price, period, name, spec line and page links follow it; a sign adds its price. */
    @Test
    public void productPicksAStockedSizeAndPricesIt() throws Exception {
        ProductData p = product(data("product/detail.do.json"));
        assertEquals(0, p.selectPosition);
        assertEquals("199", p.getPrice());
        assertEquals("“黑色”  “1件”", p.getSpecExplain());

        p.sizeDetail.get(0).storeNum = 0; // the server's size (suId 3301) sold out: the next one on shelf with stock
        p.initSelectPosition();
        assertEquals(1, p.selectPosition);
        assertEquals("219", p.getPrice());
        assertEquals(9, p.getDuration());
        assertEquals("经典圆框眼镜 玳瑁色", p.getSuName());
        assertEquals("“玳瑁色”  “1件”", p.getSpecExplain());
        assertTrue(p.getCommentUrl(), p.getCommentUrl().endsWith("/products/3302.html?type=2"));

        p.signInfo = new SignInfo();
        p.signPrice = 12.5f;
        p.signDuration = 3;
        assertEquals("231.5", p.getPrice());
        assertEquals(12, p.getDuration());
    }

    /** The buy buttons (getIfCanBuy): off shelf comes first, then no size in stock; a model product's shelf state is its design's. */
    @Test
    public void buyStateFollowsShelfAndStock() throws Exception {
        ProductData p = product(data("product/detail.do.json"));
        assertNull(p.getIfCanBuy());
        p.sizeDetail.get(0).storeNum = 0;
        assertNull(p.getIfCanBuy()); // one size still in stock
        p.sizeDetail.get(1).storeNum = 0;
        assertEquals("原材料库存不足", p.getIfCanBuy());
        p.shelfStatus = 0;
        assertEquals("商品已下架", p.getIfCanBuy());
        assertTrue(p.isNotCanBuy());

        ProductData glasses = product(data("product/glassDetail.do.json"));
        glasses.shelfStatus = 0; // not read for a model product
        assertTrue(glasses.isSale());
        glasses.product.designDataDTO.shelf_status = 0;
        assertFalse(glasses.isSale());
    }

    /**
     * The glasses colour disk: frame colours in stock of all frames in tree order, the worn one's index counted
     * across them; leg colours only of the worn frame's legs.
     */
    @Test
    public void glassesColourDiskIndexesTheWornFrameAcrossFrames() throws Exception {
        JsonObject data = JsonParser.parseString(data("product/glassDetail.do.json")).getAsJsonObject();
        JsonObject model = data.getAsJsonObject("product");
        append(model, "childmodelList", "[{model_id:'9102',is_carve:0,sign_price:'0'},{model_id:'9202',is_carve:0,sign_price:'0'}]");
        append(model, "modelComponentList", "[{component_id:'c4',model_id:'9102',glassCmpType:2},"
                + "{component_id:'c5',model_id:'9202',glassCmpType:3}]");
        append(model, "materialDataInfo", "[{material_id:'m41',component_id:'c4',stock_num:5,is_online:1},"
                + "{material_id:'m43',component_id:'c4',stock_num:0,is_online:1},"
                + "{material_id:'m42',component_id:'c4',stock_num:5,is_online:1},"
                + "{material_id:'m51',component_id:'c5',stock_num:5,is_online:1},"
                + "{material_id:'m52',component_id:'c5',stock_num:5,is_online:1}]");
        JsonObject glass = model.getAsJsonObject("glassInfos");
        append(glass, "modelTreeInfos_glass", "[{frameId:'9102',legs:['9202']}]");
        JsonObject worn = glass.getAsJsonObject("designMaterials_glass");
        worn.addProperty("currentFrameId", "9102");
        worn.addProperty("currentFrameComponentId", "c4");
        worn.addProperty("currentFrameMaterialId", "m42");
        worn.addProperty("currentLegId", "9202");
        worn.addProperty("currentLegComponentId", "c5");
        worn.addProperty("currentLegMaterialId", "m52");

        ProductData p = product(data.toString());
        DiskData disk = p.diskData;
        assertEquals(Arrays.asList("镜框", "镜腿"), disk.names);
        assertEquals(Arrays.asList("m11", "m12", "m41", "m42"), ids(disk.materials.get(0)));
        assertEquals(Arrays.asList("m51", "m52"), ids(disk.materials.get(1)));
        assertEquals(Arrays.asList(3, 1), disk.indexs);
        assertTrue(p.isShowColorPicker());
    }

    /** The glasses colour option shows only while the frame can change to another colour in stock. */
    @Test
    public void glassesColourOptionNeedsAnotherFrameColour() throws Exception {
        ProductData wornLeft = product(withStock(data("product/glassDetail.do.json"), "m12", 0));
        assertEquals(Collections.singletonList("m11"), ids(wornLeft.diskData.materials.get(0)));
        assertFalse(wornLeft.isShowColorPicker()); // the one colour left is the worn one

        ProductData wornSoldOut = product(withStock(data("product/glassDetail.do.json"), "m11", 0));
        assertEquals(Collections.singletonList("m12"), ids(wornSoldOut.diskData.materials.get(0)));
        assertTrue(wornSoldOut.product.currentFrameConnotChoose);
        assertEquals("m11", wornSoldOut.product.currentFramematerialData.material_id);
        assertTrue(wornSoldOut.isShowColorPicker());
    }

    /** The degree range on the glasses shopping bar: the worn frame's bounds as 近视/远视 degrees, 平光 for zero bounds. */
    @Test
    public void glassesDegreeRangeOfTheWornFrame() throws Exception {
        ProductData p = product(data("product/glassDetail.do.json"));
        assertEquals("近视800度~远视200度", p.getCurrentGlassFrameSupportDegreeRange());
        SupportDegree range = p.product.glassInfos.supportDegreeList.get(0);
        range.minDegree = 0f;
        range.maxDegree = 0f;
        assertEquals("平光", p.getCurrentGlassFrameSupportDegreeRange());
        range.glassFrameModelId = "9102"; // no range for the worn frame
        assertEquals("", p.getCurrentGlassFrameSupportDegreeRange());
    }

    /** Cart: lines unchecked earlier stay unchecked, unsellable lines never count, and edit-all mode unchecks a shop with one. */
    @Test
    public void cartSelectionCountAndTotal() throws Exception {
        BYShopCarInfo cart = new UtilsImpl().fromJson(data("shopcar/list.do.json"), BYShopCarInfo.class);
        Supplier shop = cart.suppliers.get(0);
        cart.initSelectStatus(new HashSet<>(Collections.singletonList("p2")));
        assertTrue(shop.products.get(0).isCCheck);
        assertFalse(shop.products.get(1).isCCheck);
        assertFalse(shop.isBCheck);
        assertFalse(cart.isACheck);
        assertEquals("199", cart.updateTotalPrice());
        assertEquals(1, cart.getSelectedProductCount());

        shop.products.get(0).productType = "0"; // the glasses can no longer be bought
        cart.initSelectStatus(new HashSet<String>());
        assertTrue(shop.products.get(0).isNotSell);
        assertFalse(shop.products.get(0).isCCheck);
        assertTrue(shop.isBCheck);
        assertTrue(cart.isACheck);
        assertEquals("59", cart.updateTotalPrice());
        assertEquals(1, cart.getSelectedProductCount());

        cart.isshowEditAll = true;
        cart.updateCheckStatus();
        assertFalse(shop.isBCheck);
        assertFalse(cart.isACheck);
    }

    /** A design shop item's likes: up to 9999 as they are, above that in units of ten thousand (25000 reads "2.5w"). */
    @Test
    public void designShopLikesAboveTenThousandShowTheirValue() throws Exception {
        DesignShopProductListBean list = GsonUtils.fromJson(data("design/shopProductList.do.json"), DesignShopProductListBean.class);
        assertEquals("36", list.itemList.get(0).getPraiseCountStr());
        DesignShopProductListBean.Item liked = list.itemList.get(1);
        liked.praiseCount = "25000";
        assertEquals("2.5w", liked.getPraiseCountStr());
    }

    /** The group-buy bar's button grays for a group status other than "1" (可购买), a product off shelf, or no SU in stock. */
    @Test
    public void groupBuyButtonGrays() throws Exception {
        GoodsDetailModel goods = GsonUtils.fromJson(data("goods/detailYqp.do.json"), GoodsDetailModel.class);
        assertFalse(goods.showGrayButton());
        goods.yqpStatus = new GoodsDetailModel.ShoppingBarTip();
        goods.yqpStatus.yqpGoodsStatus = "1";
        assertFalse(goods.showGrayButton());
        goods.yqpStatus.yqpGoodsStatus = "0"; // not a group product
        assertTrue(goods.showGrayButton());
        goods.yqpStatus.yqpGoodsStatus = "2"; // group full
        assertTrue(goods.showGrayButton());
        goods.yqpStatus = null;
        goods.shelfStatus = "0";
        assertTrue(goods.showGrayButton());
        goods.shelfStatus = "1";
        List<SuItemModel> sus = new ArrayList<>(goods.suMap.values());
        sus.get(0).storeNum = "0";
        assertFalse(goods.showGrayButton()); // the other SU is in stock
        sus.get(1).storeNum = "0";
        assertTrue(goods.showGrayButton());
    }

    /**
     * Recommendation pages: a run of double-feed templates is repacked two items per template in order, and a
     * template left without items is dropped.
     */
    @Test
    public void doubleFeedTemplatesAreRepackedTwoPerTemplate() throws Exception {
        TemplateModel[] last = templates("feed/page.do.json"); // one template holding 1 item
        TemplateModel[] next = templates("goods/list.do.json"); // two templates holding 2 each
        List<TemplateModel> list = new ArrayList<>(Arrays.asList(last));
        list.addAll(Arrays.asList(next));
        list.add(new TemplateModel(TemplateModel.TEMPLATE_DOUBLE_ROWS_FOR_FEED, new JsonArray()));
        TemplateModel words = new TemplateModel(TemplateModel.TEMPLATE_WORDS, new JsonArray());
        list.add(words);
        List<JsonElement> pool = new ArrayList<>();
        for (TemplateModel m : list) {
            m.data.forEach(pool::add);
        }

        AtomicReference<List<TemplateModel>> result = new AtomicReference<>();
        TemplateDataProcessor.processAsync(list).subscribe(result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<TemplateModel> out = result.get();
        assertNotNull(out);
        assertEquals(Arrays.asList(last[0], next[0], next[1], words), out);
        assertEquals(pool.subList(0, 2), items(out.get(0)));
        assertEquals(pool.subList(2, 4), items(out.get(1)));
        assertEquals(pool.subList(4, 5), items(out.get(2)));
    }

    /** A double-feed template that arrives holding three items keeps two after the repack; the third moves on. */
    @Test
    public void doubleFeedTemplateWithThreeItemsKeepsTwo() throws Exception {
        TemplateModel[] next = templates("goods/list.do.json"); // two templates holding 2 each
        JsonArray three = new JsonArray();
        next[0].data.forEach(three::add);
        three.add(next[1].data.get(0));
        TemplateModel first = new TemplateModel(TemplateModel.TEMPLATE_DOUBLE_ROWS_FOR_FEED, three);
        TemplateModel second = new TemplateModel(TemplateModel.TEMPLATE_DOUBLE_ROWS_FOR_FEED, new JsonArray());
        second.data.add(next[1].data.get(1));
        List<JsonElement> pool = new ArrayList<>(items(first));
        pool.addAll(items(second));

        AtomicReference<List<TemplateModel>> result = new AtomicReference<>();
        TemplateDataProcessor.processAsync(new ArrayList<>(Arrays.asList(first, second))).subscribe(result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<TemplateModel> out = result.get();
        assertNotNull(out);
        assertEquals(Arrays.asList(first, second), out);
        assertEquals(pool.subList(0, 2), items(out.get(0)));
        assertEquals(pool.subList(2, 4), items(out.get(1)));
    }

    /** The red packet order's balance row: a reply without the limit flag counts as not reached, so the row can be ticked. */
    @Test
    public void redPacketOrderWithoutLimitFlagIsNotReached() throws Exception {
        JsonObject json = JsonParser.parseString(data("red/packetOrderConfirm.do.json")).getAsJsonObject();
        json.getAsJsonObject("remainder").remove("isReachLimit");
        RedPacketOrderBean order = new Gson().fromJson(json.toString(), RedPacketOrderBean.class);
        assertFalse(order.getRemainder().isReachLimit());
    }

    /** Red packet exchange: groups of one item merge and add their counts, also when a group comes without its packet list. */
    @Test
    public void exchangeGroupsMergeWhenOneHasNoPacketList() throws Exception {
        JsonObject json = JsonParser.parseString(data("redpacket/exchangeInfo.do.json")).getAsJsonObject();
        JsonArray groups = json.getAsJsonArray("redPacketGroupList");
        JsonObject bare = groups.get(0).getAsJsonObject().deepCopy();
        bare.remove("redPackets");
        groups.add(bare);
        List<ExchangeBean.RedPacketGroupItemBean> list = new Gson().fromJson(json.toString(), ExchangeBean.class)
                .getRedPacketGroupList();
        ExchangeBean.RedPacketGroupItemBean merged = new ExchangeBean.RedPacketGroupItemBean();
        merged.copy(list.get(0));
        merged.recombine(list.get(1));
        assertEquals(2, merged.getCount());
        assertEquals(1, merged.getRedPackets().size());
    }

    /** The glasses sign page gets the engraving texts whole, whatever characters they hold. */
    @Test
    public void signUrlCarriesTheWholeEngravingText() throws Exception {
        ProductData p = product(data("product/glassDetail.do.json"));
        p.signInfo = new SignInfo();
        p.signInfo.halitus_sign_left = "Tom & Amy";
        p.signInfo.leg_sign_left = "1+1=2";
        Uri url = Uri.parse(p.getSignUrl());
        assertEquals("Tom & Amy", url.getQueryParameter("hqtext"));
        assertEquals("1+1=2", url.getQueryParameter("cavtext"));
    }

    /** A province filled from the server's record through its relation map gets the record's name, not its id. */
    @Test
    public void provinceFromItsRelationMapTakesTheName() throws Exception {
        JSONObject record = new JSONObject(data("province/list.do.json")).getJSONArray("list").getJSONObject(0);
        BYAddressProvince province = BYJsonUtils.parserJson2Bean(record, BYAddressProvince.class);
        assertEquals("110000", province.getProvinceId());
        assertEquals("北京市", province.getProvinceName());
    }

    /** An express holding a tracking entry serializes whole, as a screen's result carries it. */
    @Test
    public void expressWithATrackingEntrySerializes() throws Exception {
        BYExpress express = new BYExpress();
        express.getFreightList().add(new BYFreightItem("已签收", "2020-05-01 10:00"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(express);
        BYExpress back = (BYExpress) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("已签收", back.getFreightList().get(0).getFreightContent());
    }

    // ---- helpers ----

    /**
     * ProductDetailPresenter's load of a degree-set goods id, as on the screens ("3301", "3401"): Gson, then the
     * size pick and, for a model product, the colour disk.
     */
    private static ProductData product(String data) {
        ProductData p = new Gson().fromJson(data, ProductData.class);
        p.initSelectPosition();
        if (p.product != null) {
            p.getDiskData();
            p.getDiskShowData();
        }
        return p;
    }

    private static String withStock(String data, String materialId, int stock) {
        JsonObject json = JsonParser.parseString(data).getAsJsonObject();
        for (JsonElement m : json.getAsJsonObject("product").getAsJsonArray("materialDataInfo")) {
            if (materialId.equals(m.getAsJsonObject().get("material_id").getAsString())) {
                m.getAsJsonObject().addProperty("stock_num", stock);
            }
        }
        return json.toString();
    }

    private static void append(JsonObject owner, String key, String items) {
        owner.getAsJsonArray(key).addAll(JsonParser.parseString(items).getAsJsonArray());
    }

    private static List<String> ids(List<MaterialDataInfo> materials) {
        List<String> ids = new ArrayList<>();
        for (MaterialDataInfo m : materials) {
            ids.add(m.material_id);
        }
        return ids;
    }

    private static TemplateModel[] templates(String path) throws Exception {
        String list = new JSONObject(data(path)).getJSONArray("templateProductList").toString();
        return new Gson().fromJson(list, TemplateModel[].class);
    }

    private static List<JsonElement> items(TemplateModel model) {
        List<JsonElement> items = new ArrayList<>();
        model.data.forEach(items::add);
        return items;
    }
}
