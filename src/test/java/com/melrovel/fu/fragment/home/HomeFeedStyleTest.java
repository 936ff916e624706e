package com.melrovel.fu.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.melrovel.fu.StartChainTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.home.RecommendFragmentNewAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.home.HomeItemModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's feed style: when the home index answers testStyle 2, HomeRecommendFragment
 * shows the index's template blocks, and paging goes to the new feed, not to the module list.
 * The stand-in answers the style-2 index from home/index_style2.do.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedStyleTest {

    private static final String MAIN = "com.melrovel.fu.activity.ActivityMain";

    private StubServer server;
    private String index;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.get();
        Class.forName(MAIN).getField("currentTab").setInt(null, 0);
        index = API.HOME_INDEX;
        API.HOME_INDEX = index.replace("/home/index.do", "/home/index_style2.do");
    }

    @After
    public void tearDown() throws InterruptedException {
        API.HOME_INDEX = index;
        settle();
    }

    @Test
    public void feedStyleShowsTheIndexTemplatesAndPagesTheNewFeed() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                new Intent()).setup().get();
        settle();
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("为你精选") && shown.contains("每日好物推荐"));
        assertTrue(shown.toString(), shown.contains("镜框专场"));
        assertTrue(!shown.contains("本周热卖"));

        HomeRecommendFragment home = find(((FragmentActivity) main).getSupportFragmentManager());
        int before = server.getRequests().size();
        home.onLoadMore();
        settle();
        List<String> asked = server.getRequests().subList(before, server.getRequests().size());
        assertTrue(asked.toString(), asked.contains("POST /home/newFeed.do 200"));
        assertTrue(asked.toString(), !asked.contains("POST /home/list.do 200"));
    }

    /** A block of a template type this version does not know yet (above 34) is left out, and the list lays out. */
    @Test
    public void feedBlockOfAnUnknownTemplateTypeIsLeftOut() {
        List<TemplateModel> blocks = new ArrayList<>();
        blocks.add(new TemplateModel(40, null));
        RecommendFragmentNewAdapter adapter = new RecommendFragmentNewAdapter(RuntimeEnvironment.getApplication(), blocks);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            layOut(list);
        }
        assertEquals(0, adapter.getCount());
    }

    /** A blank-space block whose colour is a short hex code ("#fff") is bound and the list lays out. */
    @Test
    public void spaceBlockWithAShortHexColourLaysOut() {
        List<TemplateModel> blocks = new ArrayList<>();
        blocks.add(new TemplateModel(11, JsonParser.parseString("[{\"height\":\"10\",\"color\":\"#fff\"}]").getAsJsonArray()));
        RecommendFragmentNewAdapter adapter = new RecommendFragmentNewAdapter(RuntimeEnvironment.getApplication(), blocks);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        layOut(list);
        assertEquals(1, list.getChildCount());
    }

    /** A six-to-a-page floor of seven goods gets a second page for the seventh. */
    @Test
    public void sixToAPageFloorShowsItsLastPartPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeItemModel model = new HomeItemModel();
        model.moduleType = 5;
        model.moduleInfo = new HomeItemModel.ModelInfo();
        model.moduleInfo.moduleTitle = "每日好物推荐";
        model.moduleInfo.moduleItems = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            model.moduleInfo.moduleItems.add(new ClickInfoModel());
        }
        HomeItemViewFive floor = new HomeItemViewFive(activity);
        floor.bindModel(model, 0);
        assertEquals(2, ((ViewPager) floor.findViewById(R.id.moduleFiveViewPager)).getAdapter().getCount());
    }

    /** Measures and lays the list out on a 720 x 1280 screen. */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private static HomeRecommendFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HomeRecommendFragment) {
                return (HomeRecommendFragment) f;
            }
            HomeRecommendFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }
}
