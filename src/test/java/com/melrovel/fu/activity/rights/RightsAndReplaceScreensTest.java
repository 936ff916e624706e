package com.melrovel.fu.activity.rights;

import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.started;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static com.melrovel.fu.activity.redpacket.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.MyDeductionActivity;
import com.melrovel.fu.activity.ReplaceApplyActivity;
import com.melrovel.fu.activity.ReplaceDetailActivity;
import com.melrovel.fu.activity.ReplaceRightsComplaintActivity;
import com.melrovel.fu.activity.RightsAndInterestDetailActivity;
import com.melrovel.fu.activity.UserLevelCenterActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.xbuy.XBuyActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ReplaceDetailInfo;
import com.melrovel.fu.domain.RightsAndInterestDetailBean;
import com.melrovel.fu.domain.replaceproduct.ReplaceApplyBean;
import com.melrovel.fu.publiclib.web.Live800H5WebActivity;
import com.melrovel.fu.view.detail.ReceiveAddressView;
import com.melrovel.fu.view.detail.ReplaceDetailView;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;
import com.melrovel.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The rights, replacement, deduction and member-level jobs: each screen opened by the
 * route or start method its callers use, showing what the shop server's stand-in serves; the
 * replacement flow's checks refuse incomplete input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RightsAndReplaceScreensTest {

    private static final String SUBMIT = "/submit/exchange.do";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    @Test
    public void replaceApplyShowsTheProductAndAddress() throws Exception {
        ReplaceApplyActivity.start(Screens.host(), "D100", 380);
        Activity apply = run(started(ReplaceApplyActivity.class));
        assertTrue(texts(apply).toString(), shows(apply, "超轻钛架近视眼镜"));
        assertTrue(shows(apply, "¥199.00"));
        assertTrue(shows(apply, "顺丰速运"));
    }

    /** An address without its detail part shows the area alone, not the word null. */
    @Test
    public void replaceApplyAddressWithoutADetailPartShowsNoNull() throws Exception {
        ReplaceApplyActivity.start(Screens.host(), "D100", 380);
        Activity apply = run(started(ReplaceApplyActivity.class));
        assertTrue(texts(apply).toString(), shows(apply, "超轻钛架近视眼镜"));
        ReplaceApplyBean.Address address = new ReplaceApplyBean.Address();
        address.addressID = "7";
        address.receiver = "王小明";
        address.mobile = "13800000000";
        address.address = "上海市浦东新区";
        ((ReceiveAddressView) apply.findViewById(R.id.rav_receive_address)).setData(address);
        assertTrue(texts(apply).toString(), texts(apply).contains("上海市浦东新区 "));
    }

    @Test
    public void replaceApplyWithoutAReasonIsRefused() throws Exception {
        ReplaceApplyActivity.start(Screens.host(), "D100", 380);
        Activity apply = run(started(ReplaceApplyActivity.class));
        shows(apply, "超轻钛架近视眼镜");
        int before = Screens.requests().size();
        apply.findViewById(R.id.txt_submit).performClick();
        settle();
        assertEquals("请填写换货说明", toast());
        assertTrue(Screens.requests().subList(before, Screens.requests().size()).stream()
                .noneMatch(r -> r.contains(SUBMIT)));
    }

    @Test
    public void replaceDetailOpensTheAppeal() throws Exception {
        ReplaceDetailActivity.start(Screens.host(), "RE1");
        Activity detail = run(started(ReplaceDetailActivity.class));
        assertTrue(texts(detail).toString(), shows(detail, "换货审核中"));

        detail.findViewById(R.id.bt_replace_operate_appeal).performClick();
        Intent appealIntent = started(ReplaceRightsComplaintActivity.class);
        assertEquals("1", appealIntent.getStringExtra("replace_id"));
        Activity appeal = run(appealIntent);
        assertTrue(texts(appeal).toString(), shows(appeal, "超轻钛架近视眼镜"));

        appeal.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("请选择维权原因", toast());
    }

    /** A replacement detail without supplier info: the contact button still opens the shop's chat. */
    @Test
    public void contactOnADetailWithoutSupplierInfoOpensTheChat() throws Exception {
        ReplaceDetailActivity.start(Screens.host(), "RE1");
        Activity detail = run(started(ReplaceDetailActivity.class));
        assertTrue(texts(detail).toString(), shows(detail, "换货审核中"));
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("src/main/stubdata/replace/info.do.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        data.remove("supplierInfo");
        View call = detail.findViewById(R.id.ib_call_supplier);
        ViewParent view = call.getParent();
        while (!(view instanceof ReplaceDetailView)) {
            view = view.getParent();
        }
        ((ReplaceDetailView) view).setData(new Gson().fromJson(data, ReplaceDetailInfo.class));

        call.performClick();
        settle();
        Intent chat = started(Live800H5WebActivity.class);
        assertTrue(chat.getStringExtra("mUrl"), chat.getStringExtra("mUrl").endsWith("/customer/live800.html"));
    }

    @Test
    public void deductionListShowsUnusedCards() throws Exception {
        int before = Screens.requests().size();
        Activity deductions = Screens.route("/market/welfare/deductionList", MyDeductionActivity.class);
        // An unused card shows its value and its countdown (not the server's time text).
        assertTrue(texts(deductions).toString(), shows(deductions, "￥10"));
        assertTrue(texts(deductions).toString(), shows(deductions, "￥20"));
        assertTrue(texts(deductions).toString(), texts(deductions).contains("X元购可抵5"));
        // The cards' countdowns run on, so the list is asked for once.
        settle();
        assertEquals(1, Screens.times(before, "/deduction/list.do"));
    }

    @Test
    public void aDeductionsUseButtonOpensTheXBuyPage() throws Exception {
        Activity deductions = Screens.route("/market/welfare/deductionList", MyDeductionActivity.class);
        assertTrue(texts(deductions).toString(), shows(deductions, "立即使用"));
        Screens.click(deductions, "立即使用");
        settle();
        started(XBuyActivity.class);
    }

    @Test
    public void memberCenterShowsTheLevel() throws Exception {
        Activity center = Screens.route("/account/member/details", UserLevelCenterActivity.class);
        assertTrue(texts(center).toString(), shows(center, "再消费100元升级为黄金会员"));
        assertTrue(shows(center, "小美"));
    }

    @Test
    public void rightsAndInterestDetailLoads() throws Exception {
        int before = Screens.requests().size();
        Activity detail = Screens.route("/market/rightsAndInterest/detail", RightsAndInterestDetailActivity.class);
        List<String> rows = Screens.rowsShowing(detail, R.id.recListView, "有效期至2026-12-31");
        assertTrue(rows.toString(), rows.contains("有效期至2026-12-31"));
        assertTrue(Screens.requested(before, "/request/rightsAndInterests.do"));
        // The header holds what the detail binds; the screen's one title bar (返回) stays on top.
        assertNull(detail.findViewById(R.id.recListView).findViewById(R.id.title_bar));
    }

    @Test
    public void rightsAndInterestDetailListsTheFeedsGoods() throws Exception {
        Activity detail = Screens.route("/market/rightsAndInterest/detail", RightsAndInterestDetailActivity.class);
        List<String> rows = Screens.rowsShowing(detail, R.id.recListView, "偏光太阳镜");
        assertTrue(rows.toString(), rows.contains("偏光太阳镜"));
        View goods = Screens.find(detail.findViewById(R.id.recListView), "偏光太阳镜");
        while (!goods.isClickable()) {
            goods = (View) goods.getParent();
        }
        goods.performClick();
        settle();
        assertEquals("100003", started(GoodsDetailActivity.class).getStringExtra("goodsID"));
    }

    @Test
    public void theRightsEntryOnMyPageOpensItsDetail() throws Exception {
        // 我的 → App激活权益金 opens the routerUrl of the same reply the entry was shown from.
        String[] url = new String[1];
        NetApi.requestRightsAndInterests(new GsonCallback2<RightsAndInterestDetailBean>(RightsAndInterestDetailBean.class) {
            @Override
            public void onSuccess(RightsAndInterestDetailBean bean) {
                url[0] = bean.rightsAndInterests.routerUrl;
            }

            @Override
            public void onFail(BYError error) {
            }
        }, "test");
        settle();
        Utils.getRouterUtils().openUrl(Screens.host(), url[0]);
        run(started(RightsAndInterestDetailActivity.class));
    }

    @Test
    public void myRightsLoadsTheList() throws Exception {
        int before = Screens.requests().size();
        Activity rights = Screens.route("/product/equity/list", MyRightsActivity.class);
        // The title and both rows show, and the list is asked for once while their countdowns run.
        assertTrue(texts(rights).toString(), shows(rights, "防蓝光平光镜"));
        assertTrue(texts(rights).toString(), texts(rights).containsAll(java.util.Arrays.asList(
                "我的权益", "超轻钛架近视眼镜", "权益：30天无忧换货", "查看商品")));
        settle();
        assertEquals(1, Screens.times(before, "/get/rightsList.do"));
    }
}
