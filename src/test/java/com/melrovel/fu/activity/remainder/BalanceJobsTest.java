package com.melrovel.fu.activity.remainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.publiclib.web.H5WebActivity;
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

/**
 * Balance jobs: my balance shows /my/remainder.do and its withdraw button, once the server allows it
 * (/withdraw/check.do), opens the withdraw page its answer routes to; that page fills in the saved bank card
 * (/withdraw/remainder.do), checks the amount (/check/withdraw.do), takes the pay password on its keypad and
 * withdraws (/request/withdraw.do), opening the success page; its bank is chosen from /withdraw/bankList.do. The
 * balance records (/remainder/usageList.do) open their detail (/remainder/usageDetail.do by route); a pay password
 * typed twice alike is set (/verify/payPassword.do); a passed identity check (/id/cardAuth.do) lets my balance open
 * the withdraw page. A one-character Alipay name, a differing confirmation and a one-character name are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BalanceJobsTest {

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

    /** Opens my balance and, by its withdraw button, the withdraw page. */
    private static WithdrawActivity openWithdraw() {
        MyRemainderActivity balance = OrderScreens.open(MyRemainderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRemainderActivity.class));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/my/remainder.do"));
        TextView amount = (TextView) balance.findViewById(R.id.tv_my_reminder_amount);
        assertEquals("128.50", amount.getText().toString());
        OrderScreens.click(balance.getWindow().getDecorView(), "提现");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/withdraw/check.do"));
        Intent withdraw = OrderScreens.started(WithdrawActivity.class.getName());
        assertNotNull("withdraw page routed to", withdraw);
        WithdrawActivity page = OrderScreens.open(WithdrawActivity.class, withdraw);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/withdraw/remainder.do"));
        assertEquals("¥ 100.00", ((TextView) page.findViewById(R.id.tvWithdraw)).getText().toString());
        return page;
    }

    @Test
    public void balanceIsWithdrawnToTheSavedBankCard() {
        WithdrawActivity page = openWithdraw();
        assertEquals("王小明", ((EditText) page.findViewById(R.id.etBcName)).getText().toString());
        assertEquals("工商银行", ((TextView) page.findViewById(R.id.tvBankName)).getText().toString());
        assertTrue(page.findViewById(R.id.btnWithdraw).isEnabled());
        OrderScreens.clickId(page, R.id.btnWithdraw);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/check/withdraw.do"));
        GridView keypad = (GridView) page.findViewById(R.id.gvKeybord);
        assertNotNull("pay password keypad shown", keypad);
        for (int key = 0; key < 6; key++) {
            keypad.performItemClick(null, key, key);
        }
        OrderScreens.settle();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/request/withdraw.do"));
        Intent success = OrderScreens.started(WithdrawSuccessActivity.class.getName());
        assertNotNull("success page opened", success);
        assertEquals("提现申请已提交，预计1-3个工作日到账", success.getStringExtra("arg_success_tip"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void oneCharacterAlipayNameIsRefused() {
        WithdrawActivity page = openWithdraw();
        // The user picks Alipay by its word; its fields show what they take.
        OrderScreens.tap(page.getWindow().getDecorView(), "支付宝");
        assertTrue(((CheckBox) page.findViewById(R.id.cbZfb)).isChecked());
        assertEquals("支付宝账号", ((EditText) page.findViewById(R.id.etZfbAccount)).getHint().toString());
        ((EditText) page.findViewById(R.id.etZfbName)).setText("王");
        ((EditText) page.findViewById(R.id.etZfbAccount)).setText("wangxm@example.com");
        OrderScreens.clickId(page, R.id.btnWithdraw);
        assertEquals("支付宝姓名格式有误，请重新输入", OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/check/withdraw.do"));
        assertFalse(page.isFinishing());
    }
    @Test
    public void balanceQuestionsOpenTheirPage() throws Exception {
        MyRemainderActivity balance = OrderScreens.open(MyRemainderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRemainderActivity.class));
        OrderScreens.click(balance.getWindow().getDecorView(), "常见问题");
        Intent questions = OrderScreens.started(H5WebActivity.class.getName());
        assertNotNull("常见问题 opened its page", questions);
        String url = questions.getStringExtra("mUrl");
        assertEquals(System.getProperty("melrovel.api.base") + "/my/remainderQa.html", url);
        assertTrue(url, StubBackend.page(url).contains("余额怎么提现"));
    }

    @Test
    public void balanceRecordsAreListedAndOpenTheirDetail() {
        MyRemainderActivity balance = OrderScreens.open(MyRemainderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRemainderActivity.class));
        OrderScreens.clickId(balance, R.id.tv_my_reminder_detail);
        RemainderListActivity records = OrderScreens.open(RemainderListActivity.class,
                OrderScreens.started(RemainderListActivity.class.getName()));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/remainder/usageList.do"));
        ListView list = (ListView) records.findViewById(R.id.lvRemainder);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        String texts = OrderScreens.rowTexts(row);
        // The record's time is shown by its day only.
        assertTrue(texts, texts.contains("退款入账") && texts.contains("+59.00") && texts.contains("余额： 128.50")
                && texts.contains("2026-12-14") && !texts.contains("10:20"));
        assertTrue(OrderScreens.rowTexts(list.getAdapter().getView(first + 1, null, list)).contains("-20.00"));
        row.performClick();
        OrderScreens.settle();
        RemainderDetailActivity detail = OrderScreens.open(RemainderDetailActivity.class,
                OrderScreens.started(RemainderDetailActivity.class.getName()));
        assertEquals("RS20261214001", ((TextView) detail.findViewById(R.id.tvSerialNum)).getText().toString());
        assertEquals("202612140001", ((TextView) detail.findViewById(R.id.tvOrderId)).getText().toString());
        // Opened by its route with only the serial number, the detail asks the server for the record.
        Intent byRoute = new Intent(RuntimeEnvironment.getApplication(), RemainderDetailActivity.class);
        byRoute.putExtra("serialNumber", "RS20261214001");
        RemainderDetailActivity loaded = OrderScreens.open(RemainderDetailActivity.class, byRoute);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/remainder/usageDetail.do"));
        assertEquals("退款入账", ((TextView) loaded.findViewById(R.id.tvTypeName)).getText().toString());
    }

    @Test
    public void withdrawBankIsChosenFromTheServersBanks() {
        WithdrawActivity page = openWithdraw();
        OrderScreens.clickId(page, R.id.vSelectBank);
        Intent choose = OrderScreens.started(SelectBankActivity.class.getName());
        assertNotNull("bank list opened", choose);
        SelectBankActivity banks = OrderScreens.open(SelectBankActivity.class, choose);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/withdraw/bankList.do"));
        ListView list = (ListView) banks.findViewById(R.id.lvBank);
        int second = list.getHeaderViewsCount() + 1;
        assertEquals("招商银行", OrderScreens.rowTexts(list.getAdapter().getView(second, null, list)));
        list.performItemClick(null, second, 0);
        assertTrue(banks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("招商银行", ((TextView) page.findViewById(R.id.tvBankName)).getText().toString());
    }
    /** Types the digits on the screen's number pad (cells 0-8 are 1-9, cell 10 is 0) and presses its button. */
    private static void typePassword(Activity page, String digits) {
        GridView keypad = (GridView) page.findViewById(R.id.gvKeybord);
        for (char c : digits.toCharArray()) {
            int cell = c == '0' ? 10 : c - '1';
            keypad.performItemClick(null, cell, cell);
        }
        OrderScreens.clickId(page, R.id.btn_submit);
    }

    private static PayPwdConfirmActivity confirmAfterSetting(String password) {
        PayPwdSettingActivity first = OrderScreens.open(PayPwdSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPwdSettingActivity.class));
        typePassword(first, password);
        Intent confirm = OrderScreens.started(PayPwdConfirmActivity.class.getName());
        assertNotNull("confirm step opened", confirm);
        return OrderScreens.open(PayPwdConfirmActivity.class, confirm);
    }

    @Test
    public void payPasswordIsSetOnceTypedTwice() {
        PayPwdConfirmActivity page = confirmAfterSetting("246810");
        typePassword(page, "246810");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/verify/payPassword.do"));
        assertEquals("支付密码设置成功", OrderScreens.lastToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void differentPayPasswordConfirmationIsRefused() {
        PayPwdConfirmActivity page = confirmAfterSetting("246810");
        typePassword(page, "135790");
        assertEquals(page.getString(R.string.confirm_password_error), OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/verify/payPassword.do"));
        assertFalse(page.isFinishing());
    }
    private static IdCardAuthActivity idCardAuth(Intent intent, String name, String number) {
        IdCardAuthActivity page = OrderScreens.open(IdCardAuthActivity.class, intent);
        ((EditText) page.findViewById(R.id.etName)).setText(name);
        ((EditText) page.findViewById(R.id.etNumber)).setText(number);
        OrderScreens.clickId(page, R.id.btnConfirm);
        return page;
    }

    @Test
    public void identityCheckPassedLetsMyBalanceOpenTheWithdrawPage() {
        MyRemainderActivity balance = OrderScreens.open(MyRemainderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRemainderActivity.class));
        // My balance's call when the withdraw check answers 260014 (identity not checked yet).
        IdCardAuthActivity.startForResult(balance, 10912);
        Intent check = OrderScreens.started(IdCardAuthActivity.class.getName());
        IdCardAuthActivity page = idCardAuth(check, "王小明", "110105199001011234");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/id/cardAuth.do"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(balance).receiveResult(check, Activity.RESULT_OK, null);
        assertNotNull("withdraw page routed to", OrderScreens.started(WithdrawActivity.class.getName()));
    }

    @Test
    public void oneCharacterNameIsRefusedForTheIdentityCheck() {
        IdCardAuthActivity page = idCardAuth(new Intent(RuntimeEnvironment.getApplication(), IdCardAuthActivity.class),
                "王", "110105199001011234");
        assertEquals("姓名或身份证号格式有误，请重新输入", OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/id/cardAuth.do"));
        assertFalse(page.isFinishing());
    }
}
