package com.melrovel.fu.business.friends;

import static com.melrovel.fu.business.friends.ScreenHost.nextStarted;
import static com.melrovel.fu.business.friends.ScreenHost.open;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.business.friends.activity.profile.FriendsMomentListFragment;
import com.melrovel.fu.business.friends.fragment.SelectContentListFragment;
import com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgShowActivity;
import com.melrovel.fu.business.friends.imageShower.SelectDetailZoomImgViewFragment;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The friends fragments as their screens host them, and the image viewer of a select detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsFragmentsTest {

    private StubServer server;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
    }

    private FragmentActivity host(Fragment fragment) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return activity;
    }

    @Test
    public void momentListFragmentComesByRouteWithTheFriend() {
        // The profile screen takes its moments page from the route /friend/moment/listFragment.
        FriendsMomentListFragment fragment = FriendsMomentListFragment.newInstance("2001", "1");
        assertNotNull("routed fragment", fragment);
        assertEquals("2001", fragment.getArguments().getString("friendId"));
        assertEquals("1", fragment.getArguments().getString("identityType"));
    }

    @Test
    public void selectContentListShowsTheFriendsSelections() throws Exception {
        SelectContentListFragment fragment = new SelectContentListFragment();
        fragment.setFriendId("2001");
        fragment.setFromType("2");
        // As a friend's profile builds it: held at creation, loaded when it resumes.
        fragment.pauseLoading();
        FragmentActivity activity = host(fragment);
        List<String> requests = waitForRequest(server, "POST /select/contentList.do 200");
        assertTrue(requests.toString(), requests.contains("POST /select/contentList.do 200"));
        List<String> texts = settleUntil(activity.getWindow().getDecorView(), "周末去海边戴的新墨镜");
        assertTrue(texts.toString(), texts.contains("周末去海边戴的新墨镜"));
        assertTrue(texts.contains("王五"));
    }

    @Test
    public void zoomViewerOpensOnTheShownImage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(android.view.View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setId(position);
                container.addView(image);
                return image;
            }
        });
        activity.setContentView(pager);
        settle();
        SelectDetailZoomImgShowActivity.launch(activity, pager, Arrays.asList("a.jpg"), false, 1);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(SelectDetailZoomImgShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("key_index", -1));
        SelectDetailZoomImgShowActivity viewer = open(started, SelectDetailZoomImgShowActivity.class);
        assertFalse(viewer.isFinishing());
        boolean shown = false;
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof SelectDetailZoomImgViewFragment;
        }
        assertTrue(shown);
    }
}
