/*
 * Shows the device's battery state on one screen: an animated BatteryDrawable level, percentage,
 * temperature, health, voltage, design capacity and an estimated time to full charge. onCreate
 * wires the views, asks for overlay permission if it is missing, reads capacity through
 * reflection, registers a receiver for battery broadcasts and starts a one-minute Timer whose task
 * updates the estimate on the UI thread. The receiver writes fields (voltage, charging,
 * displayLevel) that the timer task and setChargingState then read. Two buttons open other
 * screens, and the theme button also shows an interstitial ad that onResume reloads. onDestroy
 * undoes the timer, receiver and banner set up in onCreate.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppData;
import unnamed.BannerAdListener;
import unnamed.BatteryDrawable;

public class MainDataActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    public ImageView animationImage;
    public InterstitialAd interstitialAd;
    public TextView batteryData;
    public String timeRemaining;
    public BatteryDrawable batteryDrawable;
    public ImageView aniSetButton;
    public ImageView themeButton;
    public TextView timeText;
    public TextView batteryText;
    public TextView healthText;
    public TextView voltageText;
    public TextView temperatureText;
    public int health;
    public float voltage;
    /**
     * The drawable shows this level until the first battery broadcast arrives, then the receiver
     * copies the real level in.
     */
    public int displayLevel = 45;
    public int batteryLevel = 10;
    /**
     * This is a boxed flag written by the receiver and unboxed when passed to setChargingState, so
     * it must stay non-null.
     */
    public Boolean charging = false;
    public Timer timer;
    public AdView adView;
    /**
     * ACTION_BATTERY_CHANGED is sticky, so this fires once at registration with the current state
     * and again on each change.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw level extra is shown directly with a percent sign; a missing extra gives 0.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            displayLevel = batteryLevel;
            batteryData.setText(String.valueOf(batteryLevel)+"%");
            batteryDrawable.setLevel(batteryLevel);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31.5°.
            temperatureText.setText(String.valueOf(temperature / 10.0f + "\u00b0"));
            // Any plugged source (AC, USB, wireless or dock) counts as charging; 0 is on battery.
            charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0;
            setChargingState(charging);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            // At most one of these checks matches; a health value not listed leaves the previous
            // text in place.
            if (health == BatteryManager.BATTERY_HEALTH_COLD) healthText.setText("Cold");
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) healthText.setText("Dead");
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) healthText.setText("Good");
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) healthText.setText("OverHeat");
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) healthText.setText("Over voltage");
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) healthText.setText("Unknown");
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) healthText.setText("Unspecified Failure");
            // The voltage extra is in millivolts, so 4200 gives 4.2 V; the float is kept because
            // the timer's estimate reads it.
            voltage = (float) (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) * 0.001);
            voltageText.setText("" + voltage + " V");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_data);
        getSupportActionBar().hide();
        // From Android 6.0 on, drawing over other apps needs a runtime grant; if it is missing,
        // the system settings page for this package opens with request code 99.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 99);
            }
        }

        animationImage = findViewById(R.id.ani_img);
        batteryData = findViewById(R.id.batteryData);
        timeText = findViewById(R.id.Main_Time);
        batteryText = findViewById(R.id.textBattery);
        healthText = findViewById(R.id.textHealth);
        voltageText = findViewById(R.id.textVoltage);
        temperatureText = findViewById(R.id.textTemperature);
        aniSetButton = findViewById(R.id.b_Ani_Set);
        themeButton = findViewById(R.id.b_Theme);

        // The drawable is created before the receiver is registered, so the receiver and
        // setChargingState always find it set. The wave values match those that setChargingState
        // reapplies.
        batteryDrawable = new BatteryDrawable(this, R.drawable.__home);
        animationImage.setImageDrawable(batteryDrawable);
        batteryDrawable.setLevel(displayLevel);
        batteryDrawable.setWaveAmplitude(20);
        batteryDrawable.setWaveLength(650);
        batteryDrawable.setWaveSpeed(5);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner placement id comes from resources, and load events go to the shared
        // BannerAdListener.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new BannerAdListener(this)).build());
        adContainer.addView(adView);

        // PowerProfile is an internal Android class, so it is reached by reflection. If the
        // constructor fails, instance stays null, the second call fails too, and the text reads
        // "0.0 mah".
        Object instance = null;
        double batteryCapacity = 0;
        try {
            Class<?> PowerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> PowerProfileConstructor = PowerProfile.getConstructor(Context.class);
            instance = PowerProfileConstructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getAveragePower returns a boxed Double, which the cast unboxes.
            batteryCapacity = (double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", String.class)
                    .invoke(instance, "battery.capacity");

        } catch (Exception e) {
            e.printStackTrace();
        }
        batteryText.setText(batteryCapacity + " mah");
        // This applies the initial false state before any broadcast; the receiver calls it again
        // with the real plugged state.
        setChargingState(charging);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);

        // Start time current to full
        timer = new Timer();
        // Timer runs on its own thread, so view updates are posted to the UI thread. onDestroy
        // cancels it.
        TimerTask doAsyncTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            float BATTERY_CAPACITY = Float.parseFloat("100");
                            float mAh = voltage * 1;
                            // A null receiver only returns the last sticky battery intent without
                            // registering anything, so there is nothing to unregister.
                            Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            // Level over scale gives a percentage: level 50 with scale 100 is
                            // 50.0.
                            float batteryPct = level / (float) scale * 100;
                            // A value above 100 throws into the catch block, which shows no
                            // estimate.
                            if (batteryPct >= BATTERY_CAPACITY) {
                                if (batteryPct != BATTERY_CAPACITY) {
                                    throw new Exception("Charged");
                                }
                                // Exactly 100 shows a fixed message and skips the estimate.
                                timeText.setText("Full Charge");
                                return;
                            }
                            // Worked example: batteryPct 60 and voltage 4.0 give levelToCharge 40
                            // and chByHour 10, so value2 is 36000 seconds and the end time is ten
                            // hours ahead.
                            float levelToCharge = BATTERY_CAPACITY - batteryPct;
                            float charge = 1.0f * mAh;
                            float chByHour = levelToCharge / charge;
                            float chByMin = chByHour * 60;
                            float chBySec = chByMin * 60;
                            int value2 = (int) (chBySec);
                            Calendar currentTime = Calendar.getInstance();
                            Date currentDate = currentTime.getTime();
                            currentTime.add(Calendar.SECOND, value2);
                            final SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                            String chargingCompleteAt = sdf.format(currentTime.getTime());
                            // The duration string always has four comma-separated parts, so
                            // indexes 0 to 3 exist.
                            final String format = formatDuration(currentDate, currentTime.getTime());
                            final String[] tt = format.split(",");
                            final String d = tt[0];
                            final String h = tt[1];
                            final String m = tt[2];
                            final String s = tt[3];
                            // Under a day shows hours and minutes; anything longer shows days
                            // and hours.
                            if (d.equals("0 days")) {
                                timeRemaining = h + "  " + m;
                            } else if (h.equals("0 hr")) {
                                timeRemaining = m + "  " + s;
                            } else if (m.equals("0 min")) {
                                timeRemaining = m + "  " + s;
                            } else {
                                timeRemaining = d + "  " + h;
                            }
                            timeText.setText(timeRemaining);
                            // remaining time till full


                        } catch (Exception Ee) {
                            // Any exception, including the over-100 case, leaves no estimate shown.
                            timeText.setText("");
                        }
                    }
                });
            }
        };
        // The first run is immediate, then one runs every minute until onDestroy cancels the
        // timer.
        timer.schedule(doAsyncTask, 0, 60000); //execute in every 60000 ms


        aniSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the animation screen; no result is expected back.
                Intent aniIntent = new Intent(MainDataActivity.this, AActivity.class);
                startActivity(aniIntent);
            }
        });
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme list opens first, and the interstitial, if loaded and still valid, is
                // shown over it.
                Intent Intent = new Intent(MainDataActivity.this, ThemeListActivity.class);
                startActivity(Intent);
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                    } else {
                        interstitialAd.show();
                    }
                } else {
                    // With no loaded ad, a fresh one is requested so that a later tap can show it.
                    interstitialAd = null;
                    loadInterstitialAd();
                }
            }
        });
        AppData.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no further task posts to this activity's views; unregistering
        // pairs with the registerReceiver call in onCreate.
        timer.cancel();
        unregisterReceiver(batteryReceiver);
        adView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume builds a new InterstitialAd and replaces the reference to the previous one,
        // so the theme button checks the latest load.
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        // The listener callbacks are empty; readiness is checked with isAdLoaded on click rather
        // than tracked here.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // This listener can listen to the ad events below:
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Splits the gap between two dates into whole days, hours, minutes and seconds by repeated
     * division and remainder: 90061000 ms gives "1 days, 1 hr, 1 min, 1 sec". A negative gap gives
     * negative parts.
     */
    public String formatDuration(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        String dur = String.format("%d days, %d hr, %d min, %d sec", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
        return dur;
    }
    /**
     * Passes the flag to the drawable, sets the drawable level only when not charging, and then
     * reapplies the same wave settings as onCreate.
     */
    public final void setChargingState(boolean isCharging) {
        batteryDrawable.setCharging(isCharging);
        int batteryTarget = displayLevel *= 100;
        if (!isCharging) {
            batteryDrawable.setLevel(batteryTarget);
        }

        batteryDrawable.setWaveAmplitude(20);
        batteryDrawable.setWaveLength(650);
        batteryDrawable.setWaveSpeed(5);
    }

}
