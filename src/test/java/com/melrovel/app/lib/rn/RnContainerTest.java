package com.melrovel.app.lib.rn;

import static com.melrovel.fu.business.friends.ScreenHost.find;
import static com.melrovel.fu.business.friends.ScreenHost.latestToast;
import static com.melrovel.fu.business.friends.ScreenHost.nextStarted;
import static com.melrovel.fu.business.friends.ScreenHost.open;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.melrovel.app.lib.rn.hot.LatestHotUpdateInfoBean;
import com.melrovel.app.lib.rn.module.BYDeviceModule;
import com.melrovel.app.lib.rn.module.BYEditorModule;
import com.melrovel.app.lib.rn.module.BYPermissionModule;
import com.melrovel.app.lib.rn.module.BYShareModule;
import com.melrovel.fu.business.friends.ScreenHost;
import com.melrovel.fu.business.reactnative.BYEditorModuleServiceImpl;
import com.melrovel.fu.business.reactnative.BYRNContactUploadServiceImpl;
import com.melrovel.fu.business.reactnative.BYShareModuleServiceImpl;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The React Native container as the app opens it (its route), under the app's own application class, and the
 * modules whose work runs through services the app registers by route (share, editor, contact upload).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RnContainerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private final Promise promise = results::add;
    private ReactApplicationContext context;
    private Activity page;

    @Before
    public void startApp() throws Exception {
        ScreenHost.start();
        context = new ReactApplicationContext(app);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(page);
    }

    private Activity openContainer(String rnPage) throws Exception {
        // As a link opens it: the route interceptors hand the link on to the container (bi_arg_router_url).
        Utils.getRouterUtils().openUrl(page, "melrovel://app.c8la6jmt/RN/container/page?from=home&RNPage=" + Uri.encode(rnPage));
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(ReactNativeContainerActivity.class.getName(), started.getComponent().getClassName());
        Activity container = open(started, ReactNativeContainerActivity.class);
        settle();
        return container;
    }

    @Test
    public void containerOfAnUnknownPageOpensEmpty() throws Exception {
        Activity container = openContainer("{\"bundleId\":\"nowhere\"}");
        assertFalse(container.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void aPageOfTheBundledPackageWithoutItsScriptOpensTheDegradeScreen() throws Exception {
        for (int i = 0; i < 50 && RNConfig.appInfo == null; i++) {
            settle(); // the hot load at start unpacks the package the app carries, whose app.json names the pages
        }
        Activity container = openContainer("{bundleId:friendProfile}");
        Intent degrade = nextStarted();
        assertNotNull("degrade screen", degrade);
        assertEquals(ReactNativeDegradeErrorActivity.class.getName(), degrade.getComponent().getClassName());
        assertTrue(container.isFinishing());
    }

    @Test
    public void jsCallsReachTheAppsModulesByName() throws Exception {
        ReactInstanceManager manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        manager.onHostResume(page);
        manager.createReactContextInBackground();
        settle();
        WritableNativeMap to = new WritableNativeMap();
        to.putString("url", "/friend/moment/newFriends");
        manager.getCurrentReactContext().invokeFromJs("BYRouter", "navigateTo", to, promise);
        settle();
        assertEquals("com.melrovel.fu.business.friends.activity.NewFriendsActivity", nextStarted().getComponent().getClassName());
        assertEquals("{data=null, success=1.0}", results.get(0).toString());
    }

    @Test
    public void aDegradedHotUpdateWithoutADegradeRouteOpensTheDegradeScreen() throws Exception {
        LatestHotUpdateInfoBean latest = new LatestHotUpdateInfoBean();
        latest.isDegrade = "1";
        RNConfig.latestHotUpdate = latest;
        try {
            Activity container = openContainer("{\"bundleId\":\"cart\"}");
            Intent degrade = nextStarted();
            assertNotNull("degrade screen", degrade);
            assertEquals(ReactNativeDegradeErrorActivity.class.getName(), degrade.getComponent().getClassName());
            assertTrue(container.isFinishing());
            Activity screen = open(degrade, ReactNativeDegradeErrorActivity.class);
            assertFalse(screen.isFinishing());
        } finally {
            RNConfig.latestHotUpdate = null;
        }
    }

    @Test
    public void aDegradedHotUpdateOpensTheDegradeRouteInstead() throws Exception {
        LatestHotUpdateInfoBean latest = new LatestHotUpdateInfoBean();
        latest.isDegrade = "1";
        RNConfig.latestHotUpdate = latest;
        try {
            Activity container = openContainer("{\"bundleId\":\"cart\",\"degradeUrl\":\"/friend/moment/newFriends\"}");
            Intent started = nextStarted();
            assertNotNull(started);
            assertEquals("com.melrovel.fu.business.friends.activity.NewFriendsActivity", started.getComponent().getClassName());
            assertTrue(container.isFinishing());
        } finally {
            RNConfig.latestHotUpdate = null;
        }
    }

    @Test
    public void deviceToastAndClipboard() {
        BYDeviceModule device = new BYDeviceModule(context);
        WritableNativeMap toast = new WritableNativeMap();
        toast.putString("message", "已保存");
        device.toast(toast, promise);
        WritableNativeMap copy = new WritableNativeMap();
        copy.putString("text", "MELROVEL2026");
        device.addClipboard(copy, promise);
        assertEquals("已保存", latestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MELROVEL2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("{data=null, success=1.0}", results.get(0).toString());
        assertEquals("{data=null, success=1.0}", results.get(1).toString());
    }

    @Test
    public void deviceContactsUploadGoesThroughTheRoutedService() {
        assertTrue(ARouter.getInstance().build("/product/RN/module/contactUpload").navigation() instanceof BYRNContactUploadServiceImpl);
        new BYDeviceModule(context).friendContactsUpload(promise);
        assertEquals("{data=1, success=1.0}", results.get(0).toString());
    }

    @Test
    public void permissionCheckWithoutTheGrantAnswersNoAndUnknownCodesAreRefused() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[0]; // Robolectric counts each permission the manifest asks for as held
        BYPermissionModule permissions = new BYPermissionModule(context);
        WritableNativeMap contacts = new WritableNativeMap();
        contacts.putString("permission", "1");
        permissions.checkPermission(contacts, promise);
        permissions.isContactAuthorized(promise);
        WritableNativeMap unknown = new WritableNativeMap();
        unknown.putString("permission", "9");
        permissions.requestPermission(unknown, promise);
        assertEquals("{data=0, success=1.0}", results.get(0).toString());
        assertEquals("{data=0, success=1.0}", results.get(1).toString());
        assertTrue(results.get(2).toString(), results.get(2).toString().startsWith("{success=0.0"));
    }

    @Test
    public void shareMenuOpensTheShareDialogAndCancelSettlesThePromise() throws Exception {
        assertTrue(ARouter.getInstance().build("/product/RN/module/byshare").navigation() instanceof BYShareModuleServiceImpl);
        WritableNativeMap title = new WritableNativeMap();
        title.putString("titleContent", "");
        title.putString("titleIcon", "");
        WritableNativeMap entry = new WritableNativeMap();
        entry.putString("shareType", "1");
        entry.putString("shareTitle", "好物推荐");
        WritableNativeMap weibo = new WritableNativeMap();
        weibo.putString("shareType", "5");
        weibo.putString("shareTitle", "好物推荐");
        WritableNativeArray list = new WritableNativeArray();
        list.pushMap(entry);
        list.pushMap(weibo);
        WritableNativeMap params = new WritableNativeMap();
        params.putMap("titleInfo", title);
        params.putInt("type", 1);
        params.putArray("shareInfoList", list);
        new BYShareModule(context).openShareMenu(params, promise);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.melrovel.share.R.id.tvCancel).performClick();
        settle();
        assertEquals(results.toString(), "{success=0.0, error={code=0, message=取消}}", results.get(0).toString());
    }

    @Test
    public void editorSecondCustomDialogIsShownByTheRoutedService() throws Exception {
        assertTrue(ARouter.getInstance().build("/product/RN/module/byeditor").navigation() instanceof BYEditorModuleServiceImpl);
        new BYEditorModule(context).showSecondCustomDialog(new WritableNativeMap(), promise);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
