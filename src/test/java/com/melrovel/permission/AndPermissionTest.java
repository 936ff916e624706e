package com.melrovel.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.melrovel.permission.bridge.BYPermissionBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndPermissionTest {

    /** A missing permission is asked for through the bridge screen; the answer decides which callback runs. */
    @Test
    public void runtimeRequestAsksForWhatIsMissingAndReportsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        AndPermission.withActivity(activity).runtimeOption()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(granted::addAll).onDenied(denied::addAll).start();

        Intent bridge = shadowOf(activity).getNextStartedActivity();
        assertEquals(BYPermissionBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        BYPermissionBridgeActivity screen = Robolectric.buildActivity(BYPermissionBridgeActivity.class, bridge).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(0x0B1D, new String[0], new int[0]);

        assertTrue(granted.isEmpty());
        assertEquals("[android.permission.RECORD_AUDIO]", denied.toString());
        assertTrue(screen.isFinishing());
    }

    /** Some systems take a granted permission back through its app-op: it then counts as denied. */
    @Test
    public void aGrantRevokedThroughItsAppOpCountsAsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AndPermission.isGranted(activity, Manifest.permission.CAMERA));
        assertFalse(AndPermission.hasDenied((Context) activity, Manifest.permission.CAMERA));

        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertFalse(AndPermission.isGranted(activity, Manifest.permission.CAMERA));
        assertTrue(AndPermission.hasDenied((Context) activity, Manifest.permission.CAMERA));
    }
}
