package com.melrovel.fu.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.search.SearchResultItemWrapper;
import com.melrovel.fu.activity.search.TemplateViewProvider;
import com.melrovel.fu.activity.tag.model.TagProductResponseModel;
import com.melrovel.fu.domain.category.CategoryInfo;
import com.melrovel.fu.domain.category.SupplierBean;
import com.melrovel.fu.domain.middlepage.SupplierListInfo;
import com.melrovel.fu.domain.search.HotWordBean;
import com.melrovel.fu.domain.search.SearchAssociateBean;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.domain.topic.TopicDetailBean;
import com.melrovel.fu.domain.topic.TopicListBean;
import com.melrovel.fu.model.collection.GoodsCollectResult;
import com.melrovel.fu.model.collection.SupplierFollowResult;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Product part: the shop server stand-in's data for search, goods detail, category,
 * tag, topic and collection screens (src/main/stubdata) parses into the beans those screens read,
 * and the screens' own rules pick what they show from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductStubDataTest {

    private final Gson gson = new Gson();

    @Test
    public void searchGivesHotWordsSuggestionsAndOneRowPerTemplate() throws Exception {
        HotWordBean hot = gson.fromJson(data("fetch/hotWords.do.json"), HotWordBean.class);
        assertEquals("近视眼镜", hot.hotwordsNew.get(0).word);
        SearchAssociateBean suggest = gson.fromJson(data("querysuggestion.json"), SearchAssociateBean.class);
        assertEquals(3, suggest.suggestionwords.size());

        SearchResultBean result = gson.fromJson(data("newsearch.json"), SearchResultBean.class);
        assertTrue(result.isShowResult());
        SearchResultBean.BlockDataItem block = result.blockData.get(0);
        ArrayList<SearchResultItemWrapper> rows = SearchResultItemWrapper.buildWrappers(
                block.templates, block.pageIndex, block.hasMore);
        assertEquals(3, rows.size());
        assertEquals(TemplateViewProvider.TEMPLATE_STORE, rows.get(0).viewType);
        assertEquals(TemplateViewProvider.TEMPLATE_DOUBLE_PRODUCT, rows.get(1).viewType);
        assertEquals(TemplateViewProvider.TEMPLATE_SINGLE_PRODUCT, rows.get(2).viewType);
        assertTrue(rows.get(0).isFirst);
        assertEquals(3, result.topPanel.orderByList.size());

        SearchResultBean.BlockDataItem next = gson.fromJson(data("search/page.json"),
                SearchResultBean.BlockDataItem.class);
        assertEquals(block.blockId, next.blockId);
        assertEquals(0, next.hasMore);
    }

    @Test
    public void goodsDetailSelectsAnItemInStock() throws Exception {
        GoodsDetailModel detail = gson.fromJson(data("goods/detail.do.json"), GoodsDetailModel.class);
        String key = FilterSpecKeyUtil.buildSpecKey(detail.suData.specKey, detail.specList);
        assertEquals("11,21", key);
        assertEquals("100001", detail.suMap.get(key).suID);
        assertTrue(detail.hasStore());
        assertFalse(detail.showGrayButton());
        assertEquals("1", detail.designAR.designExistSign);
    }

    @Test
    public void categoryPageFlattensGroupsAndCountsProducts() throws Exception {
        CategoryInfo page = gson.fromJson(data("request/categoryProducts.do.json"), CategoryInfo.class);
        IntModel count = new IntModel();
        List<Object> rows = page.getShowData(new ArrayList<Object>(), count);
        assertEquals("眼镜", rows.get(0));
        assertEquals(3, rows.size());
        assertEquals(2, count.count);
        assertTrue(page.getPageCount() > 1);
        assertFalse(page.isShowShare());
    }

    @Test
    public void supplierPageHasItsHeaderAndProducts() throws Exception {
        SupplierListInfo info = gson.fromJson(data("get/supplierPageInfo.do.json"), SupplierListInfo.class);
        assertEquals("镜界眼镜", info.supplierInfo.getSupplierName());
        assertFalse(info.isShowSearch());
        assertTrue(info.categoryList.isEmpty());
        SupplierBean products = gson.fromJson(data("supplier/products.do.json"), SupplierBean.class);
        IntModel count = new IntModel();
        assertEquals(2, products.getShowData(new ArrayList<Object>(), count).size());
        assertEquals(2, count.count);
    }

    @Test
    public void tagTopicAndCollectionListsHaveItems() throws Exception {
        TagProductResponseModel tag = gson.fromJson(data("tag/products.do.json"), TagProductResponseModel.class);
        assertEquals(1, Integer.parseInt(tag.getPageCount()));
        assertEquals("doubleProduct", tag.getProductList().get(0).getType());
        assertEquals(2, tag.getProductList().get(0).getDataJsonArr().size());

        TopicListBean topics = gson.fromJson(data("page/content.do.json"), TopicListBean.class);
        assertEquals(2, topics.topicList.size());
        TopicDetailBean topic = gson.fromJson(data("topic/products.do.json"), TopicDetailBean.class);
        assertEquals("通勤眼镜指南", topic.topicArticle.title);
        assertEquals(2, topic.goodsList.size());

        GoodsCollectResult goods = gson.fromJson(data("goods/collectList.do.json"), GoodsCollectResult.class);
        assertEquals(2, goods.list.size());
        SupplierFollowResult suppliers = gson.fromJson(data("supplier/followList.do.json"),
                SupplierFollowResult.class);
        assertEquals("镜界眼镜", suppliers.list.get(0).mainTitle);
    }

    /** The data part of a stand-in response file, as the app's callbacks receive it. */
    public static String data(String path) throws IOException, JSONException {
        String file = new String(Files.readAllBytes(Paths.get("src/main/stubdata", path)), StandardCharsets.UTF_8);
        JSONObject envelope = new JSONObject(file);
        assertEquals(1, envelope.getInt("success"));
        return envelope.optString("data");
    }
}
