package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYAddress;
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

/**
 * Address book actions against the stand-in: a new address is added through the province, city and area
 * pickers (/province/list.do, /city/list.do, /area/list.do) and saved (/add/address.do); a listed address is edited
 * (/save/address.do) and deleted from its long-press menu (/delete/address.do), each followed by a fresh list; an
 * address with its doorplate over 120 characters is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AddressJobsTest {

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

    private static BYAddressManageActivity openBook() {
        return OrderScreens.open(BYAddressManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYAddressManageActivity.class));
    }

    /** Picks the row showing the text in the list dialog shown last (the address and option pickers). */
    private static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a picker is shown", dialog);
        ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull("picker list", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (OrderScreens.rowTexts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                OrderScreens.settle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in the picker");
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int countOf(String path) {
        int n = 0;
        for (String p : OrderScreens.requests()) {
            if (p.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void newAddressIsPickedAndSaved() {
        BYAddressManageActivity book = openBook();
        OrderScreens.clickId(book, R.id.tv_add_address);
        BYAddressModifyActivity page = (BYAddressModifyActivity) OrderScreens.open(BYAddressModifyActivity.class,
                OrderScreens.started(BYAddressModifyActivity.class.getName()));
        assertEquals(page.getString(R.string.address_manage_add), ((TextView) page.findViewById(R.id.tv_title)).getText());
        // The signed-in user's phone is filled in for a new address.
        assertEquals("13800138000", ((EditText) page.findViewById(R.id.editPhone)).getText().toString().replace(" ", ""));
        ((EditText) page.findViewById(R.id.editConsignee)).setText("赵小雨");
        OrderScreens.clickId(page, R.id.region);
        pick("北京市");
        pick("市辖区");
        pick("朝阳区");
        // A city named 市辖区 is left out of the region line.
        assertEquals("北京市  朝阳区", ((TextView) page.findViewById(R.id.region)).getText().toString());
        ((EditText) page.findViewById(R.id.address)).setText("光华路9号");
        ((EditText) page.findViewById(R.id.address_doorplate_edit)).setText("3单元501");
        assertTrue("a complete form enables Save", page.findViewById(R.id.bt_right).isEnabled());
        OrderScreens.clickId(page, R.id.bt_right);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/add/address.do"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void listedAddressIsEditedAndSaved() {
        BYAddressManageActivity book = openBook();
        ListView list = (ListView) book.findViewById(R.id.lv_address);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        OrderScreens.settle();
        Intent edit = OrderScreens.started(BYAddressModifyActivity.class.getName());
        assertNotNull("edit page started", edit);
        assertEquals("李小红", ((BYAddress) edit.getSerializableExtra("address")).getReceiverName());
        BYAddressModifyActivity page = OrderScreens.open(BYAddressModifyActivity.class, edit);
        assertEquals(page.getString(R.string.address_manage_modify), ((TextView) page.findViewById(R.id.tv_title)).getText());
        assertEquals("上海市  浦东新区", ((TextView) page.findViewById(R.id.region)).getText().toString());
        EditText name = (EditText) page.findViewById(R.id.editConsignee);
        assertEquals("李小红", name.getText().toString());
        name.setText("李红");
        OrderScreens.clickId(page, R.id.bt_right);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/save/address.do"));
        assertFalse(OrderScreens.requested("/add/address.do"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void addressIsDeletedFromItsMenuAndTheListReloads() {
        BYAddressManageActivity book = openBook();
        ListView list = (ListView) book.findViewById(R.id.lv_address);
        int second = list.getHeaderViewsCount() + 1;
        int loads = countOf("/address/list.do");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(second, null, list),
                second, 0);
        OrderScreens.settle();
        // 王小明's address is not the default one: its menu offers edit, delete and set default.
        pick(book.getString(R.string.delete));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/delete/address.do"));
        assertTrue("the list is fetched again", countOf("/address/list.do") > loads);
        assertEquals(View.VISIBLE, book.findViewById(R.id.ll_address_list).getVisibility());
    }

    @Test
    public void addressLongerThan120WithItsDoorplateIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYAddressModifyActivity.class);
        intent.putExtra("isEdit", false);
        BYAddressModifyActivity page = OrderScreens.open(BYAddressModifyActivity.class, intent);
        ((EditText) page.findViewById(R.id.editConsignee)).setText("赵小雨");
        OrderScreens.clickId(page, R.id.region);
        pick("北京市");
        pick("市辖区");
        pick("海淀区");
        StringBuilder street = new StringBuilder();
        for (int i = 0; i < 110; i++) {
            street.append('路');
        }
        ((EditText) page.findViewById(R.id.address)).setText(street);
        ((EditText) page.findViewById(R.id.address_doorplate_edit)).setText("12号楼3单元501室东户");
        assertTrue("the address field alone is in bounds", page.findViewById(R.id.bt_right).isEnabled());
        OrderScreens.clickId(page, R.id.bt_right);
        assertEquals(page.getString(R.string.address_err_too_long_address_add), OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/add/address.do"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void listDrawsItsRowsAndTheRegionPickerShowsEveryRow() {
        BYAddressManageActivity book = openBook();
        OrderScreens.tap(book.getWindow().getDecorView(), "王小明");
        BYAddressModifyActivity page = OrderScreens.open(BYAddressModifyActivity.class,
                OrderScreens.started(BYAddressModifyActivity.class.getName()));
        OrderScreens.clickId(page, R.id.region);
        // The picker's window holds all its rows: the last province is drawn and can be picked.
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上海市");
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "县");
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "海淀区");
        assertEquals("上海市  海淀区", ((TextView) page.findViewById(R.id.region)).getText().toString());
    }
}
