/*
 * Drives FirstActivity under Robolectric: grants permissions on the application's shadow, taps its
 * buttons, answers its permission requests by calling onRequestPermissionsResult directly, and
 * reads what it started from the activity's shadow. startOpensMainData is the shared path for the
 * Start tests and also sets askedAllFilesAccess as a side effect, so a test reads that field only
 * after calling it. JUnit makes a new instance for each test, so the field starts false every
 * time.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.FirstActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.MainDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The entry screen: permissions, Start and More. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * The pair Start must request, in this order; assertArrayEquals compares order too.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Whether the last Start opened the all-files access settings. */
    boolean askedAllFilesAccess;

    /** Launches the app, grants what is given, taps Start and answers its request as the user did. */
    boolean startOpensMainData(String[] granted, int[] answers) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // Gives the shadow environment an external storage directory before the screen is created.
        ShadowEnvironment.addExternalDir("sdcard");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        activity.findViewById(R.id.bStart).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Start uses request code 14; the request made at launch, code 100, is checked separately.
        assertEquals(14, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Answers match requestedPermissions by index, so {granted, denied} refuses the second
        // one, WRITE_EXTERNAL_STORAGE.
        activity.onRequestPermissionsResult(14, request.requestedPermissions, answers);
        boolean opened = false;
        // Drains every started activity rather than just the first, since Start may open the
        // settings screen and MainDataActivity together; |= keeps a true seen earlier.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            askedAllFilesAccess |= "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION".equals(started.getAction());
            opened |= started.getComponent() != null && started.getComponent().getClassName().equals(MainDataActivity.class.getName());
        }
        return opened;
    }

    @Test
    public void startWithBothStoragePermissionsOpensMainData() {
        int granted = PackageManager.PERMISSION_GRANTED;
        assertTrue(startOpensMainData(STORAGE, new int[]{granted, granted}));
        // The host grants all-files access, so its settings screen stays closed.
        assertFalse(askedAllFilesAccess);
    }

    @Test
    public void startAsksForAllFilesAccessWhileItIsRefused() {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes the host report all-files access as refused for this app.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        int granted = PackageManager.PERMISSION_GRANTED;
        // With the access refused, Start still opens MainDataActivity and also opens the access
        // settings.
        assertTrue(startOpensMainData(STORAGE, new int[]{granted, granted}));
        assertTrue(askedAllFilesAccess);
    }

    @Test
    public void startWithOneRefusedStaysHere() {
        // Only READ is granted beforehand and the answer refuses WRITE, so Start must not open
        // MainDataActivity.
        assertFalse(startOpensMainData(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void launchAsksForWhatIsMissingAndMoreOpensTheMarket() {
        // WRITE is left out, so launch asks for that one alone under code 100 and then opens the
        // overlay permission settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE);
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.bMore).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Checked by the URI scheme only, so the store path and package name may change freely.
        assertEquals("market", market.getData().getScheme());
    }
}
