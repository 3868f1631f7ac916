/*
 * Broadcast receiver whose onReceive does nothing, so any intent delivered to it is accepted and
 * then ignored.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.H;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
