package com.melrovel.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.design.activity.DesignCommentListActivity;
import com.melrovel.fu.activity.BYMyDesignActivity;
import com.melrovel.fu.design.activity.DesignRankActivity;
import com.melrovel.fu.design.activity.ImageLibActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Part "design": the screens that show designs and what people say of them load their data from
 * the shop server's stand-in (src/main/stubdata) and show it: the design ranking with its month
 * tabs and ranked designs, a design's comments (opened the way the ranking opens them, through
 * the route), the image library's categories, my works, and the design search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi",
        instrumentedPackages = {"com.valrovel", "com.melrovel.design"})
public class DesignBrowseJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Test
    public void rankShowsMonthTabsAndRankedDesigns() throws Exception {
        Activity rank = open(new Intent(RuntimeEnvironment.getApplication(), DesignRankActivity.class)
                .putExtra("categoryType", "1"));
        assertShows(rank, "十二月榜");
        assertShows(rank, "插画师小舟");
        assertShows(rank, "配色很好看，想要同款");
    }

    @Test
    public void aRankedDesignsLikeIsCountedAndSentAndItsCommentButtonOpensItsComments() throws Exception {
        Activity rank = open(new Intent(RuntimeEnvironment.getApplication(), DesignRankActivity.class)
                .putExtra("categoryType", "1"));
        assertShows(rank, "设计师阿木");
        android.widget.ListView list = rank.findViewById(com.melrovel.design.R.id.id_stickynavlayout_innerscrollview);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertTrue(texts(row).contains("88"));
        int since = StubBackend.get().getRequests().size();

        row.findViewById(com.melrovel.design.R.id.likeView).performClick();
        assertTrue(texts(list.getAdapter().getView(first, null, list)).contains("89"));
        for (int i = 0; i < 10 && !StubBackend.get().getRequests().subList(since, StubBackend.get().getRequests().size())
                .contains("POST /design/praise.do 200"); i++) {
            settle();
        }
        assertTrue(StubBackend.get().getRequests().subList(since, StubBackend.get().getRequests().size())
                .contains("POST /design/praise.do 200"));

        row.findViewById(com.melrovel.design.R.id.commentView).performClick();
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && !DesignCommentListActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("comment list started", started);
        assertEquals("501", started.getStringExtra("designID"));
    }

    @Test
    public void sharingARankedDesignComposesItsPictureWithTheQrCodeAndOffersTheChannels() throws Exception {
        Activity rank = open(new Intent(RuntimeEnvironment.getApplication(), DesignRankActivity.class)
                .putExtra("categoryType", "1"));
        assertShows(rank, "设计师阿木");
        android.widget.ListView list = rank.findViewById(com.melrovel.design.R.id.id_stickynavlayout_innerscrollview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        int since = StubBackend.get().getRequests().size();

        row.findViewById(com.melrovel.design.R.id.shareBtn).performClick();
        for (int i = 0; i < 10 && !(ShadowDialog.getLatestDialog() instanceof com.melrovel.ui.ShareDialog); i++) {
            settle();
        }
        List<String> requests = StubBackend.get().getRequests().subList(since, StubBackend.get().getRequests().size());
        assertTrue(requests.toString(), requests.contains("POST /design/shareInfo.do 200"));
        assertTrue(requests.toString(), requests.contains("GET /img/design_share_qr.png 200"));
        assertTrue("share dialog shown", ShadowDialog.getLatestDialog() instanceof com.melrovel.ui.ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No share app is on the phone: the sheet says so in place of the channels.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(com.melrovel.base.R.id.tip);
        assertTrue(tip.isShown() && tip.getText().toString().contains("没有安装"));
    }

    @Test
    public void commentListOpensByRouteAndShowsComments() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route of the comment list (DesignCommentListActivity.launch asks for its old path
        // /design/browse/commentList, which the path-replace provider maps to this one).
        ARouter.getInstance().build("/designModule/design/browse/commentList").withString("designID", "501")
                .navigation(host);
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("comment list started", started);
        assertEquals(DesignCommentListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("501", started.getStringExtra("designID"));

        Activity comments = open(started);
        assertShows(comments, "配色很好看，想要同款");
        assertShows(comments, "图案再大一点就更好了");
    }

    @Test
    public void imageLibraryShowsCategories() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLibActivity.start5(host, "1001");
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity lib = open(started);
        assertShows(lib, "萌宠");
        assertShows(lib, "风景");
    }

    @Test
    public void imageLibrarysFirstCategoryListsItsPictures() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLibActivity.start5(host, "1001");
        Activity lib = open(shadowOf(host).getNextStartedActivity());
        android.widget.ListView pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        for (int i = 0; i < 5 && (pictures == null || pictures.getAdapter() == null); i++) {
            settle();
            pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        }
        assertNotNull("the first category's page", pictures);
        assertNotNull("its pictures arrived", pictures.getAdapter());
        int rows = pictures.getAdapter().getCount() - pictures.getHeaderViewsCount() - pictures.getFooterViewsCount();
        assertTrue("rows " + rows, rows > 0);
    }

    @Test
    public void aLibraryRowsEmptyCellTappedDoesNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLibActivity.start5(host, "1001");
        Activity lib = open(shadowOf(host).getNextStartedActivity());
        android.widget.ListView pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        for (int i = 0; i < 5 && (pictures == null || pictures.getAdapter() == null); i++) {
            settle();
            pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        }
        // The category has two pictures, so its row's third cell is empty.
        View row = pictures.getAdapter().getView(pictures.getHeaderViewsCount(), null, pictures);
        row.findViewById(com.melrovel.design.R.id.rl_right).performClick();
        settle();
        assertTrue(!lib.isFinishing());
    }

    @Test
    public void aLibraryPictureIsDownloadedFromTheServerAndTappedAgainGoesBackToTheCaller() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLibActivity.start5(host, "1001");
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity lib = open(started);
        android.widget.ListView pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        for (int i = 0; i < 5 && (pictures == null || pictures.getAdapter() == null); i++) {
            settle();
            pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        }
        View row = pictures.getAdapter().getView(pictures.getHeaderViewsCount(), null, pictures);
        View first = row.findViewById(com.melrovel.design.R.id.rl_left);

        // The first tap downloads the picture from the address the library names (the stand-in's file).
        first.performClick();
        java.io.File file = new java.io.File(com.melrovel.design.util.MapFileUtil.getDownloadDir(lib), "texture_cat1.png");
        for (int i = 0; i < 10 && (!file.exists() || !ImageLibActivity.downloadingItems.isEmpty()); i++) {
            settle();
        }
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(
                new java.io.File("src/main/stubdata/img/texture_cat1.png").toPath()),
                java.nio.file.Files.readAllBytes(file.toPath())));
        assertEquals(View.GONE, row.findViewById(com.melrovel.design.R.id.iv_download_left).getVisibility());
        assertTrue(!lib.isFinishing());

        // Tapped again, the downloaded picture goes back to the screen that opened the library.
        Thread.sleep(600);
        first.performClick();
        assertTrue(lib.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        assertEquals(file.getAbsolutePath(), shadowOf(lib).getResultIntent().getStringExtra("image_file"));
    }

    @Test
    public void aLibraryPictureTappedOfflineIsNotDownloadedAndTheLibraryStays() throws Exception {
        Activity lib = open(new Intent(RuntimeEnvironment.getApplication(), ImageLibActivity.class)
                .putExtra("goodsID", "1001"));
        android.widget.ListView pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        for (int i = 0; i < 5 && (pictures == null || pictures.getAdapter() == null); i++) {
            settle();
            pictures = lib.findViewById(com.melrovel.design.R.id.lv_category);
        }
        View row = pictures.getAdapter().getView(pictures.getHeaderViewsCount(), null, pictures);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        row.findViewById(com.melrovel.design.R.id.rl_middle).performClick();
        settle();
        assertEquals("网络异常，请稍后重试", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(ImageLibActivity.downloadingItems.isEmpty());
        assertTrue(!new java.io.File(com.melrovel.design.util.MapFileUtil.getDownloadDir(lib), "texture_cat2.png").exists());
        assertTrue(!lib.isFinishing());
    }

    @Test
    public void myWorksShowsSavedDesigns() throws Exception {
        Activity works = open(new Intent(RuntimeEnvironment.getApplication(), BYMyDesignActivity.class));
        assertShows(works, "星空T恤");
        assertShows(works, "猫咪马克杯");
    }

    /** The channel's search button opens the design search; a keyword lists products, then designers, whose rows open their pages. */
    @Test
    public void designSearchFromTheChannelListsProductsAndDesignersAndARowOpensItsPage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity channel = open(new Intent(app, com.melrovel.fu.activity.shop.DesignChannelActivity.class));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        channel.findViewById(com.melrovel.app.lib.ui.R.id.title_bar_imgbtn_right).performClick();
        Activity search = open(shadowOf(app).getNextStartedActivity());
        android.widget.EditText input = ((com.melrovel.fu.activity.search.view.SearchInputView)
                search.findViewById(com.melrovel.fu.R.id.searchView)).getEditText();
        assertTrue("search box on screen", input.getGlobalVisibleRect(new android.graphics.Rect()));
        input.setText("定制");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Rows as laid out on the screen: a list with no height has none.
        View productRow = shownRow(search.getWindow().getDecorView());
        assertTrue(texts(productRow).toString(), texts(productRow).contains("星空图案纯棉T恤"));
        productRow.findViewById(com.melrovel.fu.R.id.rl_product_left).performClick();
        assertEquals(com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TextView designerTab = search.findViewById(com.melrovel.fu.R.id.designerBtn);
        assertEquals("设计师", designerTab.getText().toString());
        designerTab.performClick();
        settle();
        View designerRow = shownRow(search.getWindow().getDecorView());
        assertTrue(texts(designerRow).toString(), texts(designerRow).contains("插画师小舟"));
        designerRow.performClick();
        assertEquals(com.melrovel.fu.activity.shop.DesignShopActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first row of the list shown on screen, or null. */
    private static View shownRow(View view) {
        if (view instanceof android.widget.ListView && view.isShown()) {
            android.widget.ListView list = (android.widget.ListView) view;
            return list.getChildAt(list.getHeaderViewsCount());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = shownRow(((ViewGroup) view).getChildAt(i));
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void myDesignOpensByItsRouteAndShowsTheShopsTabsAndProducts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.design.mydesign.activity.MyDesignActivity.start(host, "7");
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.melrovel.design.mydesign.activity.MyDesignActivity.class.getName(),
                started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("customId"));
        Activity mine = open(started);
        assertShows(mine, "在售");
        assertShows(mine, "星空帆布包");
        assertShows(mine, "¥69");
    }

    @Test
    public void channelShowsItsTabsAndTheFirstTabsProducts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.design.mydesign.activity.DesignProductChannelActivity.start(host);
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.melrovel.design.mydesign.activity.DesignProductChannelActivity.class.getName(),
                started.getComponent().getClassName());
        Activity channel = open(started);
        assertShows(channel, "家居");
        assertShows(channel, "定制印花T恤");
        assertShows(channel, "去定制");
    }

    @Test
    public void aChannelProductTappedOpensTheDesignEditorForIt() throws Exception {
        Activity channel = open(new Intent(RuntimeEnvironment.getApplication(),
                com.melrovel.design.mydesign.activity.DesignProductChannelActivity.class));
        assertShows(channel, "定制印花T恤");
        firstRow(channel.getWindow().getDecorView(), "定制印花T恤").performClick();
        settle();
        Intent started = shadowOf(channel).getNextStartedActivity();
        assertEquals(com.melrovel.design.designedit.DesignActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theChannelsShareControlReadsShareAndOffersTheChannels() throws Exception {
        Activity channel = open(new Intent(RuntimeEnvironment.getApplication(),
                com.melrovel.design.mydesign.activity.DesignProductChannelActivity.class));
        assertShows(channel, "定制印花T恤");
        android.widget.ImageView share = channel.findViewById(com.melrovel.app.lib.ui.R.id.title_bar_imgbtn_right);
        // The word picture 分享, not a bare square.
        assertEquals(channel.getDrawable(com.melrovel.fu.R.drawable.word_share).getIntrinsicWidth(),
                share.getDrawable().getIntrinsicWidth());
        share.performClick();
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("朋友圈"));
    }

    @Test
    public void aRowOfMyDesignOpensItsGoodsAndGoDesignOpensTheChannel() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity mine = open(new Intent(app, com.melrovel.design.mydesign.activity.MyDesignActivity.class)
                .putExtra("customId", "7"));
        assertShows(mine, "星空帆布包");
        firstRow(mine.getWindow().getDecorView(), "星空帆布包").performClick();
        settle();
        Intent goods = shadowOf(mine).getNextStartedActivity();
        assertEquals(com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity.class.getName(),
                goods.getComponent().getClassName());
        assertEquals("601", goods.getStringExtra("designID"));
        mine.findViewById(com.melrovel.design.R.id.iv_go_design).performClick();
        settle();
        assertEquals(com.melrovel.design.mydesign.activity.DesignProductChannelActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first row of a shown recycler that holds the text, bound as it shows once scrolled into view. */
    private static View firstRow(View view, String text) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            androidx.recyclerview.widget.RecyclerView.Adapter adapter = ((androidx.recyclerview.widget.RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                        adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (texts(holder.itemView).contains(text)) {
                    return holder.itemView;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = firstRow(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void deletingAWorkAsksTheServerAfterConfirmation() throws Exception {
        Activity works = open(new Intent(RuntimeEnvironment.getApplication(), BYMyDesignActivity.class));
        assertShows(works, "星空T恤");
        works.findViewById(com.melrovel.fu.R.id.ib_delete).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("confirmation asked", confirm);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否删除所选的作品？"));

        confirm.findViewById(com.melrovel.fu.R.id.btn_positive).performClick();
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
            settle();
        }
        // The app's toast draws its text in its own view.
        assertEquals(works.getString(com.melrovel.fu.R.string.my_works_delete_succ),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The page reloads from the server after the deletion.
        assertShows(works, "猫咪马克杯");
    }

    @Test
    public void aSignedInUsersCommentIsSentAndShownFirstUnderAllCommentsButAnEmptyOneIsRefused() throws Exception {
        com.melrovel.constants.LoginUser user = com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(user.loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                + "\"token\":{\"token\":\"token-10001\"}}", 0));
        try {
            Activity comments = open(new Intent(RuntimeEnvironment.getApplication(), DesignCommentListActivity.class)
                    .putExtra("designID", "501"));
            assertShows(comments, "图案再大一点就更好了");
            int since = StubBackend.get().getRequests().size();

            comments.findViewById(com.melrovel.design.R.id.commentView).performClick();
            View dialog = comments.findViewById(com.melrovel.design.R.id.comment_design_dialog);
            assertNotNull("comment dialog shown", dialog);
            android.widget.EditText input = dialog.findViewById(com.melrovel.design.R.id.contentEditText);
            Thread.sleep(600);
            input.setText("   ");
            dialog.findViewById(com.melrovel.design.R.id.commentDesignRightView).performClick();
            assertEquals("评论内容不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

            Thread.sleep(600);
            input.setText("很喜欢这个图案");
            dialog.findViewById(com.melrovel.design.R.id.commentDesignRightView).performClick();
            View list = comments.findViewById(com.melrovel.design.R.id.commentList);
            for (int i = 0; i < 10 && !texts(list).contains("很喜欢这个图案"); i++) {
                settle();
            }
            List<String> requests = StubBackend.get().getRequests();
            assertTrue(requests.subList(since, requests.size()).toString(),
                    requests.subList(since, requests.size()).contains("POST /userDesign/comment/addComment.do 200"));
            List<String> texts = texts(list);
            int allTitle = texts.indexOf("全部评论");
            assertTrue(texts.toString(), allTitle >= 0 && texts.indexOf("很喜欢这个图案") > allTitle
                    && texts.indexOf("很喜欢这个图案") < texts.indexOf("图案再大一点就更好了"));
            assertTrue(texts.contains("小****明"));
        } finally {
            user.clearLogin();
        }
    }

    @Test
    public void commentListPutsHotCommentsUnderTheirTitleBeforeAllComments() throws Exception {
        Activity comments = open(new Intent(RuntimeEnvironment.getApplication(), DesignCommentListActivity.class)
                .putExtra("designID", "501"));
        assertShows(comments, "图案再大一点就更好了");
        List<String> texts = texts(comments.getWindow().getDecorView());
        int hotTitle = texts.indexOf("热门评论");
        int hot = texts.indexOf("配色很好看，想要同款");
        int allTitle = texts.indexOf("全部评论");
        int all = texts.indexOf("图案再大一点就更好了");
        assertTrue(texts.toString(), hotTitle >= 0 && hotTitle < hot && hot < allTitle && allTitle < all);
    }

    @Test
    public void saveSuccessShowsThePriceAndBuyingOpensTheDesignedGoods() throws Exception {
        Activity saved = open(new Intent(RuntimeEnvironment.getApplication(),
                com.melrovel.design.activity.DesignSaveSuccessActivity.class)
                .putExtra(com.melrovel.design.activity.DesignSaveSuccessActivity.designIdExtra, "501")
                .putExtra(com.melrovel.design.activity.DesignSaveSuccessActivity.suIdExtra, "1001"));
        assertShows(saved, "¥219.50");
        assertShows(saved, "生产周期18天");
        assertShows(saved, "立即购买");

        saved.findViewById(com.melrovel.design.R.id.buy).performClick();
        settle();
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("goods page started", goods);
        assertEquals(com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity.class.getName(),
                goods.getComponent().getClassName());
        assertEquals("501", goods.getStringExtra("designID"));
        assertTrue(saved.isFinishing());
    }

    @Test
    public void imageLibraryOfflineShowsTheErrorViewAndNoCategories() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity lib = open(new Intent(RuntimeEnvironment.getApplication(), ImageLibActivity.class)
                .putExtra("goodsID", "1001"));
        // The screen's own error view (its base's), not a hidden one of the same id in its content.
        assertTrue("error view shown", shown(lib.getWindow().getDecorView(), com.melrovel.fu.R.id.net_error_view));
        assertTrue(!texts(lib.getWindow().getDecorView()).contains("萌宠"));
    }

    static boolean shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits (up to 5 s) for the stand-in's answer to show the text on the screen. */
    static void assertShows(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !texts(activity.getWindow().getDecorView()).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(text + " not in " + texts, texts.contains(text));
    }

    /** Lets the stand-in's answers arrive and the main thread handle them. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.widget.AdapterView && view.getVisibility() == View.VISIBLE
                && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            // The rows the list holds, as it would draw them once laid out.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.getVisibility() == View.VISIBLE
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            // The same for a recycler: each row bound as it would be once scrolled into view.
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                        adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                collect(holder.itemView, out);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
