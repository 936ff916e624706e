package com.melrovel.fu.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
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
 * Comment job: the publish page (route /comment/publish) lists the order's goods from
 * /get/commentProductInfo.do; a satisfied comment is sent (/submit/comment.do), the server's toast is shown, the
 * page closes and the success page the answer names opens; an unsatisfied comment without a reason is refused. The
 * append page shows the order's comment (/order/commentInfo.do) and sends a written addition (/feedback/comment.do),
 * but nothing when none is written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CommentJobsTest {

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

    private static BYBuyerCommentActivity openPublish() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYBuyerCommentActivity.class);
        intent.putExtra("orderId", "202612140001");
        BYBuyerCommentActivity page = OrderScreens.open(BYBuyerCommentActivity.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/get/commentProductInfo.do"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.lv_buyer_comment);
        assertEquals(1, list.getAdapter().getItemCount());
        return page;
    }

    /** The first goods row of the publish page, as its list binds it. */
    private static RecyclerView.ViewHolder firstRow(BYBuyerCommentActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.lv_buyer_comment);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row;
    }

    @Test
    public void satisfiedCommentIsSentAndOpensTheSuccessPage() {
        BYBuyerCommentActivity page = openPublish();
        // no dead 差评/中评/好评 buttons: only the left-out copy of the screen read them
        assertNull(page.findViewById(R.id.rankgp_serve));
        OrderScreens.clickId(page, R.id.tvCommentPublishCommit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/submit/comment.do"));
        assertEquals("评价成功", OrderScreens.lastToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent success = OrderScreens.started(CommentSuccessActivity.class.getName());
        assertNotNull("success page opened", success);
        assertEquals("202612140001", success.getStringExtra("orderId"));
    }

    /** A comment that puts a price in angle brackets is sent, with the brackets taken off. */
    @Test
    public void commentWithAPriceInBracketsIsSent() {
        BYBuyerCommentActivity page = openPublish();
        RecyclerView.ViewHolder row = firstRow(page);
        ((EditText) row.itemView.findViewById(R.id.et_comment_content)).setText("<$99>的镜框，戴着很值");
        OrderScreens.clickId(page, R.id.tvCommentPublishCommit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/submit/comment.do"));
        assertEquals("评价成功", OrderScreens.lastToast());
    }

    @Test
    public void successPageRecommendsTheShopsGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSuccessActivity.class);
        intent.putExtra("orderId", "202612140001");
        CommentSuccessActivity page = OrderScreens.open(CommentSuccessActivity.class, intent);
        OrderScreens.settle();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/supplier/dynamics.do"));
        View goods = OrderScreens.find(page.findViewById(R.id.recyclerViewCommentSuccess), "超轻钛架近视眼镜");
        assertNotNull(OrderScreens.texts(page), goods);
        assertTrue(goods.getHeight() > 0);
    }

    @Test
    public void unsatisfiedCommentWithoutAReasonIsRefused() {
        BYBuyerCommentActivity page = openPublish();
        RecyclerView.ViewHolder row = firstRow(page);
        row.itemView.findViewById(R.id.unsatisfiedSelectView).performClick();
        OrderScreens.settle();
        OrderScreens.clickId(page, R.id.tvCommentPublishCommit);
        assertEquals(page.getString(R.string.comment_verify_toast_unsatisfied_content), OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/submit/comment.do"));
        assertFalse(page.isFinishing());
    }
    /** Opens the append page (route /comment/checkOrAppand) of a commented order and binds its first row. */
    private static BYAddCommentActivity openAppend(String addition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYAddCommentActivity.class);
        intent.putExtra("orderId", "202612140001");
        BYAddCommentActivity page = OrderScreens.open(BYAddCommentActivity.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/order/commentInfo.do"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.lv_add_comment);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertTrue(OrderScreens.rowTexts(row.itemView), OrderScreens.rowTexts(row.itemView).contains("镜框很轻，戴着舒服"));
        // The first comment's two pictures fill its picture grid, one cell each.
        android.widget.GridView pictures = (android.widget.GridView) row.itemView.findViewById(R.id.gv_add_photo_show);
        assertEquals(2, pictures.getAdapter().getCount());
        assertNotNull(pictures.getAdapter().getView(1, null, pictures));
        ((EditText) row.itemView.findViewById(R.id.et_add_comment_content)).setText(addition);
        return page;
    }

    @Test
    public void checkPageShowsTheCommentWithItsActions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYAddCommentActivity.class);
        intent.putExtra("orderId", "202612140001");
        intent.putExtra("commentState", 20);
        BYAddCommentActivity page = OrderScreens.open(BYAddCommentActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.lv_add_comment);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(OrderScreens.rowTexts(row.itemView), OrderScreens.rowTexts(row.itemView).contains("镜框很轻，戴着舒服"));
        View actions = row.itemView.findViewById(R.id.top_action_layout);
        assertEquals(View.VISIBLE, actions.findViewById(R.id.share_text).getVisibility());
    }

    @Test
    public void appendedCommentIsSent() {
        BYAddCommentActivity page = openAppend("戴了一个月，鼻托依然很稳");
        OrderScreens.clickId(page, R.id.commit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/feedback/comment.do"));
        assertEquals("追评成功", OrderScreens.lastToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyAppendIsNotSent() {
        BYAddCommentActivity page = openAppend("");
        OrderScreens.clickId(page, R.id.commit);
        assertEquals(page.getString(R.string.commnet_submit_toast_add), OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/feedback/comment.do"));
        assertFalse(page.isFinishing());
    }
}
