package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.confirm.OrderConfirmActivity;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * Invoice job: order confirm's invoice row opens the invoice page with the order's invoice options
 * (/order/confirmInfo.do); a company invoice with its title and taxpayer number goes back to the order, which shows
 * it; a taxpayer number of the wrong length is refused with the page kept open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class InvoiceJobsTest {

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

    private OrderConfirmActivity confirm;

    /** Opens order confirm and, from its invoice row, the invoice page with a company invoice filled in. */
    private InvoiceActivity companyInvoice(String taxpayerNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("type", "0");
        confirm = OrderScreens.open(OrderConfirmActivity.class, intent);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_order_confirm_invoice).getVisibility());
        OrderScreens.clickId(confirm, R.id.layout_order_confirm_invoice);
        Intent opened = OrderScreens.started(InvoiceActivity.class.getName());
        assertNotNull("invoice page started", opened);
        InvoiceActivity page = OrderScreens.open(InvoiceActivity.class, opened);
        View form = page.findViewById(R.id.view_invoice);
        assertEquals(View.GONE, form.getVisibility());
        page.findViewById(R.id.cb_invoice_choose).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        OrderScreens.clickId(page, R.id.tv_invoice_company);
        ((EditText) form.findViewById(R.id.et_title).findViewById(R.id.et_content)).setText("明月眼镜有限公司");
        ((EditText) form.findViewById(R.id.et_number).findViewById(R.id.et_content)).setText(taxpayerNo);
        OrderScreens.click(page.getWindow().getDecorView(), "保存");
        return page;
    }

    @Test
    public void companyInvoiceGoesBackToTheOrder() {
        InvoiceActivity page = companyInvoice("91310115MA1H7GXQ2B");
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(1, result.getIntExtra("consumer_invoice_type", -1));
        String invoice = result.getStringExtra("consumer_invoice_user");
        assertTrue(invoice, invoice.contains("明月眼镜有限公司") && invoice.contains("91310115MA1H7GXQ2B"));
        shadowOf(confirm).receiveResult(page.getIntent(), Activity.RESULT_OK, result);
        OrderScreens.settle();
        assertEquals(confirm.getString(R.string.invoice_company),
                ((TextView) confirm.findViewById(R.id.tv_invoice_type)).getText().toString());
    }

    @Test
    public void taxpayerNumberOfAWrongLengthIsRefused() {
        InvoiceActivity page = companyInvoice("91310115MA1H7GXQ");
        assertEquals("纳税人识别号位数有误，请准确填写", OrderScreens.lastToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void giftInvoiceMissingItsTitleStaysOpenAfterTheAddressIsPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)
                .putExtra("consumer_invoice_info", "{\"invoiceOptionSupport\":\"2\"}")
                .putExtra("order_price", 1000.0).putExtra("from_page", 1);
        InvoiceActivity page = OrderScreens.open(InvoiceActivity.class, intent);
        page.findViewById(R.id.cb_invoice_choose).performClick();
        OrderScreens.clickId(page, R.id.tv_invoice_company);
        OrderScreens.click(page.getWindow().getDecorView(), "保存");
        Intent picker = OrderScreens.started(BYAddressManageActivity.class.getName());
        assertNotNull("address picker started", picker);
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("addressId", 7));
        assertEquals("请输入发票抬头", OrderScreens.lastToast());
        assertFalse(page.isFinishing());
    }
}
