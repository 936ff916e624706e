package com.melrovel.fu.business.share;

import static com.melrovel.fu.business.friends.ScreenHost.latestToast;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.ScreenHost;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareService;
import com.melrovel.share.ShareUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The share strategies as the share dialogs use them: looked up by route as a ShareService, then asked to share
 * a channel's bean; each renders its card from the bean and hands the picture to the channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShareStrategiesTest {

    private StubServer server;
    private Activity activity;
    private final List<Integer> channels = new ArrayList<>();
    private final List<Bitmap> pictures = new ArrayList<>();
    /** The channel's loader: records what a strategy hands over to be sent. */
    private ShareDataLoaderV2 loader;

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader = new ShareDataLoaderV2(activity, null) {
            @Override
            public void shareWithBitmap(int pos, Bitmap loadedImage) {
                channels.add(pos);
                pictures.add(loadedImage);
            }
        };
    }

    private static ShareSourceSyntheticImgBean card(int type) {
        ShareSourceSyntheticImgBean bean = new ShareSourceSyntheticImgBean();
        bean.shareBusinessType = type;
        bean.bgImgUrl = "";
        bean.firstImgUrl = "";
        bean.firstContent = "眼镜达人小美";
        bean.secondContent = "时尚博主";
        bean.thirdContent = "关注我，看更多好物";
        bean.fourthContent = "3001";
        bean.fiveContent = "";
        bean.sixContent = "";
        bean.images = new ArrayList<>();
        return bean;
    }

    private static ShareService service(String path) {
        return (ShareService) ARouter.getInstance().build(path).navigation();
    }

    private void waitForShare() throws InterruptedException {
        for (int i = 0; i < 20 && channels.isEmpty(); i++) {
            settle();
        }
    }

    @Test
    public void wechatStrategyIsRoutedAndSharesTheRenderedCard() throws Exception {
        ShareService wechat = service("/grandRiver/share/wechatStrategyFactory");
        assertTrue(wechat instanceof WechatStrategyFactory);
        ShareSourceSyntheticImgBean bean = card(201);
        wechat.share(bean, activity, bean, ShareUtils.wechatShareId, loader, null, null);
        waitForShare();
        assertEquals("[" + ShareUtils.wechatShareId + "]", channels.toString());
        assertNotNull(pictures.get(0));
    }

    @Test
    public void weiboStrategyIsRoutedAndSharesThePosterWithoutCardData() throws Exception {
        ShareService weibo = service("/grandRiver/share/weiboStrategyFactory");
        assertTrue(weibo instanceof WeiboStrategyFactory);
        weibo.share(card(501), activity, null, ShareUtils.weiboShareId, loader, null, null);
        assertEquals("[" + ShareUtils.weiboShareId + "]", channels.toString());
        assertNotNull(pictures.get(0));
    }

    @Test
    public void weiboStrategyDrawsTheCardAtItsTemplatesWidth() throws Exception {
        ShareService weibo = service("/grandRiver/share/weiboStrategyFactory");
        ShareSourceSyntheticImgBean bean = card(501);
        weibo.share(bean, activity, bean, ShareUtils.weiboShareId, loader, null, null);
        waitForShare();
        assertEquals("[" + ShareUtils.weiboShareId + "]", channels.toString());
        // The card is drawn at its template's 360dp (720 px here), not at the unbounded measure.
        assertEquals(720, pictures.get(0).getWidth());
    }

    @Test
    public void timelineStrategyIsRoutedAndHandsThePosterToWechat() throws Exception {
        ShareService timeline = service("/grandRiver/share/timelineStrategyFactory");
        assertTrue(timeline instanceof TimelineStrategyFactory);
        // Without card data the bundled poster goes to the WeChat timeline, which this device lacks.
        timeline.share(card(801), activity, null, ShareUtils.wechatTimeLineShareId, loader, null, null);
        settle();
        assertEquals("抱歉，您尚未安装微信客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendStrategyForwardsTheCardWithTheMessage() throws Exception {
        ShareService friend = service("/grandRiver/share/melrovelFriendStrategyFactory");
        assertTrue(friend instanceof MelrovelFriendStrategyFactory);
        ShareSourceSyntheticImgBean bean = card(1301);
        friend.share(bean, activity, bean, 0, loader, null, null);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit)).setText("推荐你关注");
        dialog.findViewById(R.id.ensure).performClick();
        List<String> requests = waitForRequest(server, "POST /forward/moment.do 200");
        assertTrue(requests.toString(), requests.contains("POST /forward/moment.do 200"));
        settle();
        assertEquals("已发送给好友", latestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnknownTypeSharesNothing() throws Exception {
        ShareSourceSyntheticImgBean bean = card(299);
        service("/grandRiver/share/wechatStrategyFactory").share(bean, activity, bean, ShareUtils.wechatShareId, loader, null, null);
        service("/grandRiver/share/weiboStrategyFactory").share(bean, activity, bean, ShareUtils.weiboShareId, loader, null, null);
        settle();
        assertTrue(channels.isEmpty());
    }

    @Test
    public void withoutCardDataTheBundledPictureIsSharedAtOnce() {
        ShareService wechat = service("/grandRiver/share/wechatStrategyFactory");
        wechat.share(card(201), activity, null, ShareUtils.wechatShareId, loader, null, null);
        assertEquals("[" + ShareUtils.wechatShareId + "]", channels.toString());
        assertNotNull(pictures.get(0));
    }
}
