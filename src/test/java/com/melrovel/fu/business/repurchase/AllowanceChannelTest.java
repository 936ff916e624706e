package com.melrovel.fu.business.repurchase;

import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The allowance channel reads the app's own context (BYApplication), so it runs under the
 * application the manifest names: the user's allowance and the goods it buys, from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AllowanceChannelTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.get();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void allowanceChannelShowsAllowanceAndGoods() throws Exception {
        Activity channel = open("/market/repurchase/allowances", "com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity");
        List<String> texts = waitFor(channel, "津贴可抵 钛架眼镜");
        assertTrue(texts.toString(), texts.contains("津贴可抵 钛架眼镜"));
        assertTrue(texts.contains("待生效津贴 \u00A510.00"));
        assertTrue(texts.contains("此笔津贴将在签收30天后生效"));
        // The expanded title bar shows its back and search controls with their words.
        assertTrue(texts.contains("搜索"));
        assertNotNull(((ImageView) channel.findViewById(R.id.back_white)).getDrawable());

        GamesScreens.click(channel.getWindow().getDecorView(), "津贴可抵 钛架眼镜");
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("100001", detail.getStringExtra("goodsID"));
    }

    @Test
    public void usableAllowancesListEachAllowanceWithItsCountdown() throws Exception {
        Activity channel = open("/market/repurchase/allowances", "com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity");
        waitFor(channel, "津贴可抵 钛架眼镜");
        channel.findViewById(R.id.usable).performClick();
        GamesScreens.settle();
        // 可用津贴 lists each allowance; the one lapsing within the day counts down its hours.
        List<String> texts = waitFor(GamesScreens.latestDialog().getWindow().getDecorView(), "\u00A516.50");
        assertTrue(texts.toString(), texts.contains("\u00A516.50"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("支付剩余时间 01:59:")));
    }

    @Test
    public void allowanceDetailShowsItsWordAndOpensTheBill() throws Exception {
        Activity channel = open("/market/repurchase/allowances", "com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity");
        List<String> texts = waitFor(channel, "综合");
        // 津贴明细 shows its word under the usable allowance, and its tap opens the allowance bill.
        assertTrue(texts.toString(), texts.contains("津贴明细"));
        GamesScreens.click(channel.getWindow().getDecorView(), "津贴明细");
        GamesScreens.settle();
        List<String> bill = waitFor(GamesScreens.latestDialog().getWindow().getDecorView(), "下单抵扣");
        assertTrue(bill.toString(), bill.contains("下单抵扣"));
    }

    @Test
    public void collapsedHeaderShowsTheTitleBarWhoseRuleOpensTheRules() throws Exception {
        Activity channel = open("/market/repurchase/allowances", "com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity");
        waitFor(channel, "综合");
        Dialog entryGuide = GamesScreens.latestDialog();
        assertFalse(channel.findViewById(R.id.rule_white).isShown());
        // A sort tab collapses the header; the bar then shows its title and 规则.
        GamesScreens.click(channel.getWindow().getDecorView(), "综合");
        GamesScreens.settle();
        assertTrue(channel.findViewById(R.id.rule_white).isShown());
        channel.findViewById(R.id.rule_white).performClick();
        GamesScreens.settle();
        Dialog rules = GamesScreens.latestDialog();
        assertNotSame(entryGuide, rules);
        assertTrue(rules.isShowing());
    }
}
