/*
 * Exercises the overlay through its settings file: AActivity's controls write it and restart
 * MainSS, and a freshly created MainSS reads it to size and style the image in overlayLayout.
 * Power broadcasts go to a service created beforehand and set "C_OffOn" to 1 or 0 while opening or
 * closing ShowActivity. ShadowSettings.setCanDrawOverlays stands for the overlay permission, and
 * each test sets it before creating the service.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.D.ShowActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.S.MainSS;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.AActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The overlay's settings (AActivity), the overlay service (MainSS) and the power receiver (SubSS). */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    Application app = RuntimeEnvironment.getApplication();

    SharedPreferences settings() {
        // The same file AppPreferences opens; 0 is MODE_PRIVATE.
        return app.getSharedPreferences("Edge_Light_notification", 0);
    }

    /** Moves a bar as a finger does: the progress, then the release that restarts the overlay. */
    void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not report a release, so the listener's onStopTrackingTouch is
        // called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** The service that the last restart started, created as Android would. */
    MainSS startedOverlay() {
        Intent started = null;
        // Drains the queue of started services and keeps the last one, from the final drag.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals(MainSS.class.getName(), started.getComponent().getClassName());
        // create runs onCreate, where the overlay is built from the saved settings.
        return Robolectric.buildService(MainSS.class, started).create().get();
    }

    @Test
    public void seekBarsReachTheOverlayThatMainSSDraws() {
        ShadowSettings.setCanDrawOverlays(true);
        AActivity activity = Robolectric.buildActivity(AActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.sService)).setChecked(true);
        drag(activity.findViewById(R.id.SSeekbar), 29);
        drag(activity.findViewById(R.id.OSeekbar), 99);
        drag(activity.findViewById(R.id.RSeekbar), 90);

        ImageView image = (ImageView) startedOverlay().overlayLayout.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // 186 pixels square, alpha 100 and a 90 degree turn are what MainSS builds from the saved
        // bar positions 29, 99 and 90.
        assertEquals(186, params.width);
        assertEquals(186, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(100, image.getImageAlpha());
        assertEquals(90f, image.getRotation(), 0f);

        // Switched off, the overlay draws nothing: its image is 0 by 0. Back switches it off too.
        ((Switch) activity.findViewById(R.id.sService)).setChecked(false);
        // A new service created after the switch is turned off gives its image zero width.
        assertEquals(0, Robolectric.buildService(MainSS.class).create().get().overlayLayout.getChildAt(0).getLayoutParams().width);
        // Set to 1 first so that the check below shows imgBack writing 0, not the default.
        settings().edit().putInt("C_OffOn", 1).commit();
        activity.imgBack(null);
        assertEquals(0, settings().getInt("C_OffOn", 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void powerConnectedOpensTheChargingScreenAndDisconnectedClosesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(MainSS.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // 1 in "C_OffOn" marks charging.
        assertEquals(1, settings().getInt("C_OffOn", 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), opened.getComponent().getClassName());

        // The charging screen must be running for the disconnect to be seen finishing it.
        ShowActivity screen = Robolectric.buildActivity(ShowActivity.class, opened).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, settings().getInt("C_OffOn", 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutOverlayPermissionPowerConnectedOpensItsSettings() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(MainSS.class).create();
        // The permission is withdrawn only after the service is created, so the check that fails
        // is the one made when power connects.
        ShadowSettings.setCanDrawOverlays(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // Nothing else starts: without the permission ShowActivity stays closed.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
