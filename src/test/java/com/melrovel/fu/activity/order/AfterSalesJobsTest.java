package com.melrovel.fu.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * After-sales jobs (issue 5): the refund detail opens with the refund id its callers pass, shows the stand-in's
 * refund (/refund/detail.do), and a refund under review can be withdrawn (/cancel/refund.do); a refund application
 * (/refund/goodsMoney.do) is sent (/apply/refund.do) and opens the new refund.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AfterSalesJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    private static RefundDetailActivity openRefund() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivity.class);
        intent.putExtra("refundID", "R20261214001");
        return OrderScreens.open(RefundDetailActivity.class, intent);
    }

    @Test
    public void refundDetailShowsTheRefund() {
        RefundDetailActivity page = openRefund();
        String texts = OrderScreens.texts(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_refund_detail).getVisibility());
        assertTrue(texts, texts.contains("R20261214001"));
        assertTrue(texts, texts.contains("尺寸不合适"));
        assertTrue(texts, texts.contains("¥198.00"));
    }

    @Test
    public void refundUnderReviewCanBeWithdrawn() {
        RefundDetailActivity page = openRefund();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_refund_operate).getVisibility());
        OrderScreens.clickId(page, R.id.bt_refund_operate);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("confirm dialog", confirm);
        confirm.findViewById(R.id.btn_positive).performClick();
        OrderScreens.settle();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/cancel/refund.do"));
        assertEquals(page.getString(R.string.refund_cancel_refund_success), OrderScreens.lastToast());
    }

    @Test
    public void refundApplicationIsSentAndOpensTheRefund() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyRefund.class);
        intent.putExtra("refund_id", "9001");
        ActivityApplyRefund page = OrderScreens.open(ActivityApplyRefund.class, intent);
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("超轻钛架近视眼镜"));
        OrderScreens.clickId(page, R.id.submit);
        assertTrue(OrderScreens.lastToast() + " " + OrderScreens.requests(), OrderScreens.requested("/apply/refund.do"));
        // The server's tip is shown; confirming it opens the new refund's detail and closes the form.
        TextView tip = (TextView) page.findViewById(R.id.tipContent);
        assertEquals("退款申请已提交，商家将在24小时内处理", tip.getText().toString());
        OrderScreens.clickId(page, R.id.sureView);
        Intent detail = OrderScreens.started(RefundDetailActivity.class.getName());
        assertNotNull("refund detail started", detail);
        assertEquals("R20261214001", detail.getStringExtra("refundID"));
        assertTrue(page.isFinishing());
    }
}
