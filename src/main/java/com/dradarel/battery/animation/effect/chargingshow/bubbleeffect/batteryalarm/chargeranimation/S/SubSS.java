/*
 * Handles power connect and disconnect broadcasts by recording a charging state of 1 or 0 in
 * AppPreferences, then stopping and starting the overlay through OverlayUtils. Connection also
 * opens ShowActivity when the service state is 1. Any other action is handled as a disconnect and
 * finishes the open ShowActivity. On API 23 and later, without the overlay permission, it opens
 * the permission settings instead and changes no preferences. Below API 23 it does nothing.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.S;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.D.ShowActivity;

import unnamed.AppPreferences;
import unnamed.OverlayUtils;

public class SubSS extends BroadcastReceiver {

    public AppPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new AppPreferences is built from the delivering context on every broadcast.
        this.prefs = new AppPreferences(context);
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(context)) {
                    Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A receiver context has no task of its own, so NEW_TASK is required to start
                    // an activity from here.
                    context.startActivity(permissionIntent);
                } else {
                    // The restarting flag is set only around stopOverlay: it is true while the
                    // overlay stops and false again before startOverlay runs.
                    this.prefs.setChargingState(1);
                    this.prefs.setRestarting(true);
                    OverlayUtils.stopOverlay(context);
                    this.prefs.setRestarting(false);
                    OverlayUtils.startOverlay(context);
                    // The charging screen opens only when the stored service state is exactly 1.
                    if (this.prefs.getServiceState() == 1) {
                        context.startActivity(new Intent(context, ShowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        } else {
            // The result of this comparison is not used, so every action other than
            // ACTION_POWER_CONNECTED runs the code below.
            intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED);
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(context)) {
                    Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(serviceIntent);
                    // Returning here leaves the charging state and overlay unchanged until the
                    // permission is granted.
                    return;
                }
                this.prefs.setChargingState(0);
                this.prefs.setRestarting(true);
                OverlayUtils.stopOverlay(context);
                this.prefs.setRestarting(false);
                OverlayUtils.startOverlay(context);
                // ShowActivity.instance is a static reference and is null when no ShowActivity is
                // open.
                if (ShowActivity.instance != null) {
                    ShowActivity.instance.finish();
                }
            }
        }
    }
}
