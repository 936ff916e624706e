package com.melrovel.fu.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.order.apply_refund.RefoundActivity;
import com.melrovel.fu.activity.order.apply_refund.ShunFengTimeShowView;
import com.melrovel.fu.activity.order.mail.ActivityMailBySelf;
import com.melrovel.fu.activity.order.mail.ActivityMailByShunFeng;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.view.detail.RefundDetailTimerView;
import com.melrovel.fu.view.dialog.BYTipsDlg;
import com.melrovel.fu.view.dialog.ByListDlg;
import com.melrovel.fu.view.dialog.SFExpressTimePickDialog;
import com.melrovel.fu.view.wheelview.WheelView;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * After-sales jobs: the refund detail opens with the refund id its callers pass, shows the stand-in's
 * refund (/refund/detail.do), and a refund under review can be withdrawn (/cancel/refund.do); a refund application
 * (/refund/goodsMoney.do) is sent (/apply/refund.do) and opens the new refund; the refund list (/refund/list.do)
 * shows the refunds and opens one's detail; a refund awaiting its goods opens the mail-it-yourself page
 * (/refund/mailBySelfInfo.do), which sends the express number (/refund/submitExpress.do) and refuses a missing one;
 * a refused refund opens the appeal page (/rights/complaintInfo.do), which sends the appeal with its reason
 * (/rights/complaintSubmit.do) and refuses one without.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AfterSalesJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @Before
    public void signedIn() {
        OrderScreens.signIn();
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

    /** The refund loaded again with its time nearly out shows 0, and the earlier countdown does not write over it. */
    @Test
    public void reloadedCountdownIsNotOverwrittenByTheEarlierOne() {
        RefundDetailActivity page = openRefund();
        RefundDetailTimerView timer = page.findViewById(R.id.tv_refund_toast);
        timer.startWithStatus("259200", 1);
        timer.startWithStatus("20", 1);
        String shown = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(shown, timer.getText().toString());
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
        // The reason row shows with its word; the picked reason takes its place.
        OrderScreens.tap(page.getWindow().getDecorView(), "请选择退款原因");
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不想要了");
        assertTrue(OrderScreens.texts(page), OrderScreens.texts(page).contains("不想要了"));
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
    @Test
    public void refundListShowsTheRefundsAndOpensOne() {
        RefoundActivity page = OrderScreens.open(RefoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefoundActivity.class));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/refund/list.do"));
        ListView list = (ListView) page.findViewById(R.id.baseListView);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        String texts = OrderScreens.rowTexts(row);
        assertTrue(texts, texts.contains("明月眼镜旗舰店") && texts.contains("R20261214001")
                && texts.contains("¥198") && texts.contains("商家审核中"));
        row.findViewById(R.id.goodsContainer).performClick();
        Intent detail = OrderScreens.started(RefundDetailActivity.class.getName());
        assertNotNull("refund detail opened", detail);
        assertEquals("R20261214001", detail.getStringExtra("refundID"));
    }
    /** Opens the refund list and, by the return button of the refund awaiting its goods, the mail-it-yourself page. */
    private static ActivityMailBySelf mailBySelf() {
        RefoundActivity list = OrderScreens.open(RefoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefoundActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.baseListView);
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        TextView returnButton = (TextView) row.findViewById(R.id.tuiHuoView);
        assertEquals("自行邮寄", returnButton.getText().toString());
        returnButton.performClick();
        Intent mail = OrderScreens.started(ActivityMailBySelf.class.getName());
        assertNotNull("mail page opened", mail);
        ActivityMailBySelf page = OrderScreens.open(ActivityMailBySelf.class, mail);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/refund/mailBySelfInfo.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("清风镜片工坊售后部") && texts.contains("请在7天内寄回，不支持到付"));
        ((EditText) page.findViewById(R.id.companyName)).setText("顺丰速运");
        return page;
    }

    @Test
    public void returnedGoodsExpressIsSent() {
        ActivityMailBySelf page = mailBySelf();
        ((EditText) page.findViewById(R.id.expressNumber)).setText("SF1234567890");
        OrderScreens.clickId(page, R.id.submit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/refund/submitExpress.do"));
        assertEquals("退货申请提交成功,等待商家处理", OrderScreens.lastToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void returnWithoutAnExpressNumberIsRefused() {
        ActivityMailBySelf page = mailBySelf();
        OrderScreens.clickId(page, R.id.submit);
        assertEquals("请填写快递单号", OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/refund/submitExpress.do"));
        assertFalse(page.isFinishing());
    }
    @Test
    public void pickedPickupTimeIsShownOnTheShunFengPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMailByShunFeng.class);
        intent.putExtra("refund_id", "R20261213002");
        ActivityMailByShunFeng page = OrderScreens.open(ActivityMailByShunFeng.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/refund/mailInfo.do"));
        ShunFengTimeShowView orderTime = (ShunFengTimeShowView) page.findViewById(R.id.orderTimeShowView);
        assertEquals("2026-12-15 周二 09:00-11:00", orderTime.getTimeStr());
        OrderScreens.clickId(page, R.id.orderTimeQuJian);
        OrderScreens.clickId(page, R.id.orderTimeShowView);
        SFExpressTimePickDialog picker = SFExpressTimePickDialog.find(page);
        assertNotNull("time picker shown", picker);
        assertTrue(picker.isShowing());
        WheelView days = (WheelView) picker.findViewById(R.id.dateWheel);
        WheelView slots = (WheelView) picker.findViewById(R.id.timeAreaWheel);
        assertEquals("12-16 周三", ((TextView) days.getViewAdapter().getItem(1, null, picker)).getText().toString());
        // Turning to the second day shows that day's slots; its second slot is picked.
        days.setCurrentItem(1);
        assertEquals("15:00-17:00", ((TextView) slots.getViewAdapter().getItem(1, null, picker)).getText().toString());
        slots.setCurrentItem(1);
        picker.findViewById(R.id.sure).performClick();
        assertNull(SFExpressTimePickDialog.find(page));
        assertEquals("2026-12-16 周三 15:00-17:00", orderTime.getTimeStr());
    }

    /** Opens the refund list and, by the appeal button of the refused refund, the appeal page. */
    private static ActivityRightsComplaint appeal() {
        RefoundActivity list = OrderScreens.open(RefoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefoundActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.baseListView);
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 2, null, rows);
        assertTrue(OrderScreens.rowTexts(row).contains("商家拒绝退款"));
        row.findViewById(R.id.shenSuView).performClick();
        Intent opened = OrderScreens.started(ActivityRightsComplaint.class.getName());
        assertNotNull("appeal page opened", opened);
        ActivityRightsComplaint page = OrderScreens.open(ActivityRightsComplaint.class, opened);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/rights/complaintInfo.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("超轻钛架近视眼镜") && texts.contains("¥198"));
        return page;
    }

    @Test
    public void appealWithItsReasonIsSentAndConfirmed() {
        ActivityRightsComplaint page = appeal();
        OrderScreens.clickId(page, R.id.rightsReasonView);
        ListView reasons = (ListView) ByListDlg.find(page).findViewById(R.id.listView);
        reasons.performItemClick(null, 0, 0);
        OrderScreens.settle();
        assertEquals("商家拒绝退款理由不成立",
                ((TextView) page.findViewById(R.id.rightsReasonTV)).getText().toString());
        ((EditText) page.findViewById(R.id.lengthFixEditText).findViewById(R.id.editText)).setText("镜片有划痕，商家不认");
        OrderScreens.clickId(page, R.id.submit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/rights/complaintSubmit.do"));
        BYTipsDlg done = BYTipsDlg.find(page);
        assertNotNull("success dialog shown", done);
        done.findViewById(R.id.sureView).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void appealWithoutAReasonIsRefused() {
        ActivityRightsComplaint page = appeal();
        ((EditText) page.findViewById(R.id.lengthFixEditText).findViewById(R.id.editText)).setText("镜片有划痕，商家不认");
        OrderScreens.clickId(page, R.id.submit);
        assertEquals("请选择维权原因", OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/rights/complaintSubmit.do"));
    }
}
