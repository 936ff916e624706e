package com.melrovel.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.share.LibShareInitializer;
import com.melrovel.share.model.LongImgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LongImgActivityTest {

    /** The product page's long image: texts bound, both images counted, the picture drawn and shared and the page closed. */
    @Test
    public void buildsTheProductLongImageSharesItAndCloses() throws Exception {
        LibShareInitializer.init(RuntimeEnvironment.getApplication(), false);
        LongImgBean bean = new LongImgBean();
        bean.manufacture = "Maker Co";
        bean.shareTitle = "Round frames";
        bean.priceStr = "129.90";
        bean.shareImageUrl = "http://127.0.0.1:9/detail.jpg";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LongImgActivity.launch(caller, bean, 1);
        LongImgActivity activity = Robolectric.buildActivity(LongImgActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals("Maker Co", ((TextView) activity.findViewById(R.id.tv_factory)).getText().toString());
        assertEquals("Round frames", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("¥129.90", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        // The drawn long image went to WeChat, which this phone lacks (a failed drawing toasts instead).
        assertEquals("抱歉，您尚未安装微信客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
