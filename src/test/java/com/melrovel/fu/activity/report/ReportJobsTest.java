package com.melrovel.fu.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import com.melrovel.fu.R;
import com.melrovel.base.net.Net;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Report jobs: the report center lists the report types (/report/types.do) and a chosen type opens the
 * report form by its route, as the product report's type list opens the product report; my reports
 * (/report/list.do) open a report's detail (/report/detail.do) and, where it may be edited again, the edit page,
 * which loads the report; with the reasons written out it is sent (/report/save.do), the server's message is shown
 * and the page closes for the page the answer names. Reasons under 50 characters are refused before any request.
 * The product report (chosen from the product's type list) uploads a photo from the album (/upload/imageA.do) and is
 * sent (/quality/report.do); the server's message shows and closes the page. Without a proof photo it is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReportJobsTest {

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

    /** Opens my reports, taps the given button of the first report offering it and opens the page it routes to. */
    private static <T extends android.app.Activity> T fromMyReports(int button, Class<T> opens) {
        ReportListActivity list = OrderScreens.open(ReportListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/report/list.do"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvReportList);
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            View tap = row.itemView.findViewById(button);
            if (tap != null && tap.getVisibility() == View.VISIBLE) {
                assertTrue(OrderScreens.rowTexts(row.itemView), OrderScreens.rowTexts(row.itemView).contains("超轻钛架近视眼镜"));
                assertTrue("the tapped control shows its word", ((android.widget.TextView) tap).length() > 0);
                tap.performClick();
                OrderScreens.settle();
                Intent routed = OrderScreens.started(opens.getName());
                assertNotNull(opens.getSimpleName() + " routed to", routed);
                return OrderScreens.open(opens, routed);
            }
        }
        throw new AssertionError("no report offers that button");
    }

    private static ReportEditActivity editFromMyReports() {
        return fromMyReports(R.id.tvItemReportReEdit, ReportEditActivity.class);
    }

    @Test
    public void reportDetailShowsTheReportAndItsFeedback() {
        ReportDetailActivity page = fromMyReports(R.id.tvItemReportDetail, ReportDetailActivity.class);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/report/detail.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("产品内容"));
        assertTrue(texts, texts.contains("镜片与描述不符"));
        assertTrue(texts, texts.contains("请补充商品实拍图"));
    }

    @Test
    public void reportCenterOpensTheFormForTheChosenType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportCenterActivity.class);
        intent.putExtra("detailRouterUrl", "/product/detail?suId=100001");
        ReportCenterActivity center = OrderScreens.open(ReportCenterActivity.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/report/types.do"));
        RecyclerView types = (RecyclerView) center.findViewById(R.id.frt_recycler_type);
        RecyclerView.Adapter adapter = types.getAdapter();
        String shown = OrderScreens.texts(center);
        assertTrue("both types are rows a user sees: " + shown, shown.contains("产品内容") && shown.contains("产品价格"));
        RecyclerView.ViewHolder row = adapter.createViewHolder(types, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("产品内容", OrderScreens.rowTexts(row.itemView));
        row.itemView.performClick();
        OrderScreens.settle();
        Intent form = OrderScreens.started(ReportEditActivity.class.getName());
        assertNotNull("report form routed to", form);
        assertEquals("4", form.getStringExtra("typeId"));
        assertEquals("/product/detail?suId=100001", form.getStringExtra("detailRouterUrl"));
        ReportEditActivity page = OrderScreens.open(ReportEditActivity.class, form);
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("产品内容") && texts.contains("超轻钛架近视眼镜"));
    }

    @Test
    public void reportCenterStoppedUnderMyReportsGoesBackToTheTopTypesOnReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportCenterActivity.class);
        intent.putExtra("detailRouterUrl", "/product/detail?suId=100001");
        ActivityController<ReportCenterActivity> c = Robolectric.buildActivity(ReportCenterActivity.class, intent).setup();
        try {
            ReportCenterActivity center = c.get();
            OrderScreens.settle();
            // a sub-level of types, as a type with sub-types adds it
            center.getSupportFragmentManager().beginTransaction().add(R.id.arc_fl_content,
                    ReportTypeFragment.newInstance("/product/detail?suId=100001", null, "产品内容", "4"), null)
                    .addToBackStack("").commit();
            OrderScreens.settle();
            assertEquals(1, center.getSupportFragmentManager().getBackStackEntryCount());
            c.pause().saveInstanceState(new Bundle()).stop();
            ReportListActivity list = OrderScreens.open(ReportListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class));
            list.finish();
            OrderScreens.settle();
            c.restart().resume();
            OrderScreens.settle();
            assertEquals(0, center.getSupportFragmentManager().getBackStackEntryCount());
        } finally {
            c.pause().stop().destroy();
            BYActivityManager.getInstance().removeActivity(c.get());
        }
    }

    @Test
    public void editedReportIsSentAndThePageCloses() throws Exception {
        ReportEditActivity page = editFromMyReports();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/report/detail.do"));
        String texts = OrderScreens.texts(page);
        for (String word : new String[]{"举报人姓名", "手机号", "商品名称", "举报类型"}) {
            assertTrue(texts, texts.contains(word));
        }
        EditText reasons = (EditText) page.findViewById(R.id.edittReportLeaveWord);
        assertEquals("镜片与描述不符", reasons.getText().toString());
        reasons.setText("收到的镜片与商品页描述不符，页面写的是防蓝光非球面镜片，实际到手的是普通球面镜片，"
                + "包装上也没有任何防蓝光标识，请平台核实处理。");
        setInput(page, R.id.itemReportName, "李华");
        List<String> sent = submit(page);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("reportName=李华"));
        assertEquals("举报已提交", OrderScreens.lastToast());
        assertTrue(page.isFinishing());
        assertNotNull("the answer's page opened", OrderScreens.started(ReportListActivity.class.getName()));
    }

    /** Taps 提交 and returns the bodies that report/save.do got. */
    private static List<String> submit(ReportEditActivity page) {
        List<String> sent = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> watch = r -> {
            if (r.getUrl().endsWith("/report/save.do")) {
                try {
                    sent.add(URLDecoder.decode(new String(r.getBody(), StandardCharsets.UTF_8), "UTF-8"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        Net.getRequestQueue().addRequestFinishedListener(watch);
        OrderScreens.clickId(page, R.id.txtSubmit);
        Net.getRequestQueue().removeRequestFinishedListener(watch);
        return sent;
    }

    @Test
    public void aReportsVideoIsSentAgainWhenTheReportIsEdited() throws Exception {
        // R1003 carries a video: editing only the reasons keeps it in what report/save.do gets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportEditActivity.class);
        intent.putExtra("reportId", "R1003");
        ReportEditActivity page = OrderScreens.open(ReportEditActivity.class, intent);
        ((EditText) page.findViewById(R.id.edittReportLeaveWord)).setText("收到的镜片与商品页描述不符，页面写的是防蓝光非球面镜片，"
                + "实际到手的是普通球面镜片，包装上也没有任何防蓝光标识，请平台核实处理。");
        List<String> sent = submit(page);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("reportVideo=" + System.getProperty("melrovel.api.base") + "/video/report_proof.mp4"));
    }

    @Test
    public void reasonsUnderFiftyCharactersAreRefused() {
        ReportEditActivity page = editFromMyReports();
        OrderScreens.clickId(page, R.id.txtSubmit);
        assertEquals("事由与诉求最少输入50字", OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/report/save.do"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void productReportTypesOpenTheReportForTheChosenType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportTypeActivity.class);
        intent.putExtra("suId", "100001");
        ReportTypeActivity page = OrderScreens.open(ReportTypeActivity.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/report/types.do"));
        ListView types = (ListView) page.findViewById(R.id.listView);
        assertEquals("产品价格", OrderScreens.rowTexts(types.getAdapter().getView(1, null, types)));
        types.performItemClick(null, 1, 1);
        Intent report = OrderScreens.started(ReportActivty.class.getName());
        assertNotNull("report page opened", report);
        assertEquals("6", report.getStringExtra("type"));
        assertEquals("产品价格", report.getStringExtra("typeName"));
        assertEquals("超轻钛架近视眼镜", report.getStringExtra("productName"));
    }
    /** Opens the product report for the first type of the product's report type list, as that list opens it. */
    private static ReportActivty productReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportTypeActivity.class);
        intent.putExtra("suId", "100001");
        ReportTypeActivity types = OrderScreens.open(ReportTypeActivity.class, intent);
        ListView list = (ListView) types.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        Intent report = OrderScreens.started(ReportActivty.class.getName());
        assertNotNull("report page opened", report);
        ReportActivty page = OrderScreens.open(ReportActivty.class, report);
        setInput(page, R.id.itemReportPerson, "王小明");
        setInput(page, R.id.itemReportConnect, "13800138000");
        ((EditText) page.findViewById(R.id.edtReportIdcard)).setText("110101199003071234");
        return page;
    }

    private static void setInput(Activity page, int item, String text) {
        ((EditText) page.findViewById(item).findViewById(R.id.edtValue)).setText(text);
    }

    @Test
    public void productReportUploadsTheChosenPhotoAndIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReportActivty page = productReport();
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("产品内容") && texts.contains("超轻钛架近视眼镜"));

        // The proof picker's add button opens the photo dialog; its album row opens the phone's album.
        AdapterView<?> proof = (AdapterView<?>) ((android.view.ViewGroup) page.findViewById(R.id.pickViewImageProof)).getChildAt(0);
        proof.performItemClick(null, 0, 0);
        Dialog photos = ShadowDialog.getLatestDialog();
        ListView rows = org.robolectric.util.ReflectionHelpers.getField(photos, "listView");
        rows.performItemClick(null, 1, 1);
        OrderScreens.settle();
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(page.getCacheDir(), "report_proof.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        OrderScreens.settle();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/upload/imageA.do"));
        assertEquals(System.getProperty("melrovel.api.base") + "/img/report_proof.jpg",
                ((com.melrovel.fu.activity.report.view.ImagePickView) page.findViewById(R.id.pickViewImageProof)).getImageArrayString());

        OrderScreens.clickId(page, R.id.txtSubmit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/quality/report.do"));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("举报已提交，平台将在3个工作日内核实处理",
                ((android.widget.TextView) answer.findViewById(R.id.txt_content)).getText().toString());
        answer.findViewById(R.id.txt_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void productReportWithoutAProofPhotoIsRefused() {
        ReportActivty page = productReport();
        OrderScreens.clickId(page, R.id.txtSubmit);
        assertEquals("您有未填写的必填项目", OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/quality/report.do"));
    }
}
