package com.melrovel.fu.business.cashback;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.cashback.cashbackchannel.CashbackChannelActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.CashbackChannelProductAdapter;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.host.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;


/**
 * The cashback channel, opened by its route: its title bar keeps a long title clear of
 * the right-hand buttons, and it asks the shop server's stand-in for its channel and card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CashbackChannelTest {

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
    public void channelOpensAndLoadsItsChannel() throws Exception {
        int before = Screens.requests().size();
        CashbackChannelActivity channel = route(ARouter.getInstance().build("/market/cashback/cashbackChannel")
                .withString("cashbackId", "1"), CashbackChannelActivity.class);
        Screens.settle();
        assertFalse(channel.isFinishing());
        TextView title = channel.getTitleBar().getmTxtTitle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        assertEquals(BYSystemHelper.dp2px(channel, 100), params.leftMargin);
        assertEquals(BYSystemHelper.dp2px(channel, 100), params.rightMargin);
        assertTrue(Screens.requests().toString(), requested(before, "/get/cashbackChannel.do"));
        assertTrue(requested(before, "/get/cashbackChannelCard.do"));
        // The channel names the page, its card shows, and the first sort tab lists its products.
        assertTrue(Screens.texts(channel).toString(), Screens.shows(channel, "助力返现专区"));
        assertTrue(Screens.shows(channel, "您有一张有效返现卡，即将到期"));
        assertTrue(Screens.texts(channel).toString(), Screens.shows(channel, "返现款钛架眼镜"));
    }

    @Test
    public void aChannelProductOpensItsGoods() throws Exception {
        CashbackChannelActivity channel = route(ARouter.getInstance().build("/market/cashback/cashbackChannel")
                .withString("cashbackId", "1"), CashbackChannelActivity.class);
        assertTrue(Screens.texts(channel).toString(), Screens.shows(channel, "返现款钛架眼镜"));
        View row = Screens.find(channel.getWindow().getDecorView(), "返现款钛架眼镜");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screens.settle();
        assertEquals("100001", Screens.started(GoodsDetailActivity.class).getStringExtra("goodsID"));
    }

    @Test
    public void aProductWithoutProgressIsListedAndTappable() throws Exception {
        CashbackChannelActivity channel = route(ARouter.getInstance().build("/market/cashback/cashbackChannel")
                .withString("cashbackId", "1"), CashbackChannelActivity.class);
        CashbackChannelProductBean product = new CashbackChannelProductBean();
        product.productStatus = "1";
        product.title = "返现款钛架眼镜";
        product.progressBar = "";
        product.routerUrl = "/product/browse/goodsDetail?goodsID=100001";
        ArrayList<CashbackChannelProductBean> items = new ArrayList<>();
        items.add(product);
        CashbackChannelProductAdapter adapter = new CashbackChannelProductAdapter(channel, items);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new RecyclerView(channel), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertTrue(row.itemView.hasOnClickListeners());
    }

    @Test
    public void aFailedFirstOrderLoadShowsItsMessageAndThePageStays() throws Exception {
        CashbackChannelActivity channel = route(ARouter.getInstance().build("/market/cashback/cashbackChannel")
                .withString("cashbackId", "1"), CashbackChannelActivity.class);
        Screens.settle();
        // The order entry's first page fails before its popup was ever built.
        BYError error = new BYError();
        error.setMessage("网络不给力");
        channel.onRecommendProductsFailed(error);
        Screens.settle();
        assertFalse(channel.isFinishing());
        assertEquals("网络不给力", Screens.toast());
    }
}
