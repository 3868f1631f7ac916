/*
 * Runs as a started service that, when the overlay permission is granted, adds one full-screen,
 * non-interactive window over other apps and registers SubSS for power connect and disconnect
 * broadcasts. onCreate reads the Edge_Light_notification preferences. When both Main_D_I and
 * C_OffOn are 1, it shows the animation chosen by main_Sp at the stored size, opacity and
 * rotation; otherwise it adds an empty layout. onDestroy removes the window and unregisters the
 * receiver that onCreate set up.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.S;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import unnamed.OverlayUtils;

public class MainSS extends Service {
    /**
     * Set to the service itself in onCreate and used as the Glide and preferences context.
     */
    public Context appContext;
    /**
     * Window type for the overlay, chosen by API level before the window is built.
     */
    public int overlayType;
    public RelativeLayout overlayLayout;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Created and registered only in the permission branch of onCreate, and unregistered in
     * onDestroy.
     */
    public SubSS powerReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        int i = Build.VERSION.SDK_INT;
        // API 26 and later reject the older system window types for apps, so
        // TYPE_APPLICATION_OVERLAY is used there.
        if (i < 26) {
            overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }else {
            overlayType=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

         // Below API 23 this check is false, so no window, layout or receiver is created and
         // onDestroy's null check skips cleanup.
         if (i >= 23 && Settings.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Not touchable and not focusable, so touches and keys go to whatever is underneath.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, this.overlayType, ((WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            powerReceiver = new SubSS();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            // The receiver stays registered for the service's lifetime, so power events reach
            // SubSS while the overlay is shown.
            registerReceiver(powerReceiver, intentFilter);
            SharedPreferences preference = getSharedPreferences("Edge_Light_notification", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            int data_I = preference.getInt("Main_D_I", 0);
            int offOn = preference.getInt("C_OffOn", 0);
            // Both keys default to 0, so the animation appears only after each has been written as
            // 1.
            if (data_I == 1 && offOn == 1) {
                ImageView imageView = new ImageView(this);
                Context context = appContext;
                SharedPreferences prefe = context.getSharedPreferences("Edge_Light_notification", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefe.edit();
                int spStyle = prefe.getInt("main_Sp", 0);
                // spStyle indexes OverlayUtils.animations. thumbnail(0.01f) shows a version at 1%
                // of full size while the full image loads.
                Glide.with(appContext).load(OverlayUtils.animations[spStyle]).thumbnail(0.01f).into(imageView);

                // Defaults are 200 pixels square, opacity 254 of 255, and 0 degrees of rotation.
                int size = prefe.getInt("ani_size", 200);
                int op = prefe.getInt("ani_Opacity", 254);
                int ro = prefe.getInt("ani_rotation", 0);
                RelativeLayout rl = new RelativeLayout(this);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
                // The image has no id, so getId() returns View.NO_ID (-1), which equals
                // RelativeLayout.TRUE and turns the rule on. The image ends up at the bottom
                // centre.
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, imageView.getId());
                p.addRule(RelativeLayout.CENTER_HORIZONTAL, imageView.getId());

                // The int overload takes an image alpha from 0 to 255, so the default 254 is
                // almost opaque.
                imageView.setAlpha(op);
                imageView.setRotation(ro);
                rl.addView(imageView, p);
                overlayLayout = rl;
            } else {
                // An empty layout is still added, so onDestroy removes a window in either branch.
                RelativeLayout rl = new RelativeLayout(this);
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(0, 0);
                rl.addView(imageView, p);
                overlayLayout = rl;
            }
            // The window stays on screen until onDestroy removes it.
            windowManager.addView(overlayLayout, layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These and powerReceiver are set only when onCreate passed the permission check.
        if (overlayLayout != null && windowManager != null) {
            overlayLayout.removeAllViews();
            windowManager.removeView(overlayLayout);
            unregisterReceiver(powerReceiver);
        }
    }


}
