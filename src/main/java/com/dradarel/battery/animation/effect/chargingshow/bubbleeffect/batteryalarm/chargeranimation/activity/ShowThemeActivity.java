/*
 * Previews one charging-animation theme chosen by an integer extra, lets the user restyle its text
 * and background, and saves those choices to preferences. onCreate inflates the theme layout into
 * the root, binds its views, builds a wave drawable, registers a battery receiver and starts a
 * one-minute timer. The receiver then keeps level, temperature, health, voltage and the wave's
 * charging state current, while the timer derives a time-to-full label from the latest voltage.
 * Font, colour and background panels open one at a time from a floating menu, and their listeners
 * record the chosen font index, colour and background index in fields. The done button stores
 * those fields with the theme index and closes this screen and the theme list, and onDestroy stops
 * the timer and unregisters the receiver.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import unnamed.BackgroundAdapter;
import unnamed.FontAdapter;
import unnamed.Preferences;
import unnamed.BatteryDrawable;
import unnamed.IndexCallback;
import unnamed.FontApplier;

/**
 * Keeps view references and selections in fields, so the anonymous listeners, the receiver and the
 * timer task all read and write the same state on the main thread.
 */
public class ShowThemeActivity extends AppCompatActivity {

    /**
     * Theme number from the launching intent; it selects both the inflated layout and the wave
     * drawable, and the done button saves it as the chosen theme.
     */
    public int themeIndex;
    public RelativeLayout mainLayout;

    public InterstitialAd interstitialAd;

    public ImageView doneButton;

    public ImageView mainBgImage, waveImage;
    public TextView temperatureText;
    public TextView healthText;
    public TextView capacityText, voltageText, timeText, batteryLevelText, textLabel1, textLabel2, textLabel3, textLabel4, textLabel5;

    /**
     * These start at -1, so a preference written before the user picks a background, font or
     * colour stores -1 for that setting; savedTheme is copied from themeIndex only when done is
     * pressed.
     */
    public int bgIndex = -1, textColor = -1, styleIndex = -1, savedTheme;

    /**
     * Voltage in volts, refreshed by batteryReceiver and read by the timer task as the divisor of
     * its charge-time estimate.
     */
    public float voltage;
    public int health, batteryLevel = 10;

    /**
     * Zero lies outside the 1 to 10 theme range, so a missing extra gets the theme1 layout and the
     * ani_1 wave.
     */
    public static final int DEFAULT_INDEX = 0;

    public BatteryDrawable batteryDrawable;

    /**
     * Wave level before the first battery broadcast; setChargingState multiplies it by 100 in
     * place on each call, and batteryReceiver resets it to the raw level first.
     */
    public int animationLevel = 45;
    public Boolean isCharging = false;
    public Timer timer;

    public LinearLayout textStyleLayout, textColorLayout, textBgLayout;
    public RecyclerView textStyleList, bgList;
    public ColorSeekBar colorSeekBar;
    public ImageView doneTextButton, doneColorButton, doneBgButton;
    public FloatingActionMenu floatingMenu;
    public FloatingActionButton styleButton, colorButton, bgButton;

    public Preferences prefs;

    public IndexCallback fontListener, bgListener;

    public String[] fontNames;
    public String timeRemaining;
    /**
     * Thirteen background drawables; a position picked in the background list indexes this array,
     * and the same array is handed to BackgroundAdapter so list positions and indexes agree.
     */
    public int[] bgDrawables = {
            R.drawable.new_i_1,
            R.drawable.new_i_2,
            R.drawable.new_i_3,
            R.drawable.new_i_4,
            R.drawable.new_i_5,
            R.drawable.i_1,
            R.drawable.i_2,
            R.drawable.i_3,
            R.drawable.i_4,
            R.drawable.i_5,
            R.drawable.i_6,
            R.drawable.i_7,
            R.drawable.i_8,
    };

    /**
     * Hides all three editor panels before showing the requested one, so at most one panel is open
     * at a time even if another was left open.
     */
    public static void showPanel(ShowThemeActivity show, View panel) {
        show.textStyleLayout.setVisibility(View.GONE);
        show.textColorLayout.setVisibility(View.GONE);
        show.textBgLayout.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides just the given panel, leaving the others as they are.
     */
    public static void hidePanel(ShowThemeActivity show, View panel) {
        panel.setVisibility(View.GONE);
    }

    /**
     * Finishes without writing any preferences, so font, colour and background choices not yet
     * saved are dropped.
     */
    public void imgBack(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_theme);

        getSupportActionBar().hide();

        // Falls back to DEFAULT_INDEX when the extra "key" is missing, and that value then takes
        // the fallback theme branches below.
        themeIndex = getIntent().getIntExtra("key", DEFAULT_INDEX);

        // The theme layout is added into this container below, so the theme's own views exist only
        // after that step.
        mainLayout = findViewById(R.id.rMain);

        prefs = new Preferences(this);

        doneButton = findViewById(R.id.imgDoneData);

        floatingMenu = findViewById(R.id.floating_menu);
        styleButton = findViewById(R.id.button_style);
        colorButton = findViewById(R.id.button_color);
        bgButton = findViewById(R.id.button_bg);

        textStyleLayout = findViewById(R.id.bTextStyle);
        textColorLayout = findViewById(R.id.bTextColor);
        textBgLayout = findViewById(R.id.bTextbg);

        textStyleList = findViewById(R.id.rTextStyle);
        colorSeekBar = findViewById(R.id.seekcolor);
        bgList = findViewById(R.id.rbg);

        doneTextButton = findViewById(R.id.imgDoneText);
        doneColorButton = findViewById(R.id.imgDoneColor);
        doneBgButton = findViewById(R.id.imgDonebg);

        // Each menu button closes the floating menu with animation and then opens its matching
        // panel through showPanel.
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                showPanel(ShowThemeActivity.this, textStyleLayout);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                showPanel(ShowThemeActivity.this, textColorLayout);
            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                showPanel(ShowThemeActivity.this, textBgLayout);
            }
        });

        // The done icons inside the panels only hide them; whatever was picked in a panel has
        // already been applied to the views and fields.
        doneTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel(ShowThemeActivity.this, textStyleLayout);
            }
        });

        doneColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel(ShowThemeActivity.this, textColorLayout);
            }
        });

        doneBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel(ShowThemeActivity.this, textBgLayout);
            }
        });

        // Indexes 1 to 4 use the new_them layouts and 5 to 10 use theme1 to theme6; anything else
        // falls back to theme1, matching the wave chosen below.
        if (themeIndex == 1) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.new_them_01, mainLayout, false));
        } else if (themeIndex == 2) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.new_them_02, mainLayout, false));
        } else if (themeIndex == 3) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.new_them_03, mainLayout, false));
        } else if (themeIndex == 4) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.new_them_04, mainLayout, false));
        } else if (themeIndex == 5) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme1, mainLayout, false));
        } else if (themeIndex == 6) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme2, mainLayout, false));
        } else if (themeIndex == 7) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme3, mainLayout, false));
        } else if (themeIndex == 8) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme4, mainLayout, false));
        } else if (themeIndex == 9) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme5, mainLayout, false));
        } else if (themeIndex == 10) {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme6, mainLayout, false));
        } else {
            mainLayout.addView(getLayoutInflater().inflate(R.layout.theme1, mainLayout, false));
        }

        // If listing the font assets fails, the exception is swallowed and fontNames stays null,
        // and that value is passed on to FontAdapter and indexed by fontListener.
        try {
            fontNames = getAssets().list("font");
        } catch (IOException e) {
        }

        // These lookups must run after the theme layout is added, because the ids belong to the
        // inflated theme rather than the base layout.
        mainBgImage = findViewById(R.id.mainBgImg);
        waveImage = findViewById(R.id.wave);
        temperatureText = findViewById(R.id.themeBT);
        healthText = findViewById(R.id.themeBH);
        capacityText = findViewById(R.id.themeBC);
        voltageText = findViewById(R.id.themeBV);
        timeText = findViewById(R.id.bTime);
        batteryLevelText = findViewById(R.id.batteryLevel);
        textLabel1 = findViewById(R.id.t1);
        textLabel2 = findViewById(R.id.t2);
        textLabel3 = findViewById(R.id.t3);
        textLabel4 = findViewById(R.id.t4);
        textLabel5 = findViewById(R.id.t5);

        // Every later call on batteryDrawable, including those in batteryReceiver and
        // setChargingState, depends on it being assigned here. Any index outside 1 to 10 takes
        // theme 5's wave, which goes with the theme1 layout that such an index inflates.
        if (themeIndex == 1) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.main_img_ani1);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 2) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.main_img_ani2);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 3) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.main_img_ani4);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 4) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.main_img_ani3);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 5 || themeIndex < 1 || themeIndex > 10) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.ani_1);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 6) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.ani_2);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 7) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.ani_3);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 8) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.ani_4);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 9) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.ani_5);
            waveImage.setImageDrawable(batteryDrawable);
        }
        if (themeIndex == 10) {
            batteryDrawable = new BatteryDrawable(this, R.drawable.ani_6);
            waveImage.setImageDrawable(batteryDrawable);
        }

        // Initial wave settings; with animationLevel at 45 and isCharging false, setChargingState
        // then multiplies the field to 4500 and sets that as the drawable level.
        batteryDrawable.setLevel(animationLevel);
        batteryDrawable.setWaveAmplitude(20);
        batteryDrawable.setWaveLength(650);
        batteryDrawable.setWaveSpeed(5);
        setChargingState(isCharging);

        // Registering for the sticky battery broadcast keeps level, temperature, health and
        // voltage current; the matching unregister is in onDestroy.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);

        // Design capacity is read through the hidden PowerProfile class
        Object mPowerProfile = null;
        double batteryCapacity = 0;
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the constructor step failed, mPowerProfile is null and invoking this instance method
        // throws as well, so capacity stays 0 and the label reads "0.0 mah".
        try {
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        capacityText.setText(batteryCapacity + " mah");

        {
            final long SECOND = 1000;
            final long MINUTE = 60 * SECOND;

            final long PERIOD_MS = MINUTE;

            // A delay of 0 makes the first estimate appear at once. After that it repeats every
            // PERIOD_MS, which is one minute, until onDestroy cancels it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            {
                                try {

                                    // The target level is 100 percent, parsed from a string.
                                    float currentLevel = Float.parseFloat("100");
                                    float watts = 1.0f * voltage;
                                    // Passing a null receiver just returns the current sticky
                                    // battery intent, so the level is read fresh on each tick
                                    // without registering anything.
                                    Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                                    float currentLevel2 = batteryIntent.getIntExtra("level", -1);
                                    float scale = batteryIntent.getIntExtra("scale", -1);
                                    // Level is scaled to a percentage; for example level 45 with
                                    // scale 100 gives 45.0.
                                    float level = 100 * (currentLevel2 / scale);

                                    // At exactly 100 the label reads "Full Charge" and the
                                    // calculation stops. Above 100 the thrown exception is
                                    // caught below and no estimate is shown instead.
                                    if (level >= currentLevel) {
                                        if (level != currentLevel) {
                                            throw new Exception("Charged");
                                        } else {
                                            timeText.setText("Full Charge");
                                            return;
                                        }
                                    }

                                    // Seconds until full: the remaining percentage is divided by
                                    // the voltage and multiplied by 3600, so level 45 at voltage
                                    // 4.0 gives 55 / 4.0 * 3600 = 49500 seconds.
                                    float chargeTime = (currentLevel - level) / watts * 60 * 60;

                                    // The estimate becomes a span by adding it to the current time
                                    // and measuring from now to that moment; 49500 seconds formats
                                    // as "0 days, 13 hr, 45 min, 0 sec".
                                    Calendar cal = Calendar.getInstance();
                                    Date now = cal.getTime();
                                    cal.add(Calendar.SECOND, (int) chargeTime);
                                    SimpleDateFormat sdf;
                                    sdf = new SimpleDateFormat("h:mm a");
                                    sdf.format(cal.getTime());
                                    Date future = cal.getTime();

                                    String calculatedtime = formatDuration(now, future);
                                    // Splitting on commas yields four pieces, and only the first
                                    // has no leading space, so the later pieces keep the space
                                    // from the format string.
                                    String[] separatd = calculatedtime.split(",");
                                    String day = separatd[0];
                                    String hour = separatd[1];
                                    String min = separatd[2];
                                    String sec = separatd[3];

                                    // Under a day, the label joins the hour and minute pieces with
                                    // two spaces, for example " 13 hr" and " 45 min".
                                    if (day.equals("0 days")) {
                                        timeRemaining = hour +
                                                "  " + min;
                                    } else if (hour.equals("0 hr")) {
                                        timeRemaining = min +
                                                "  " + sec;
                                    } else if (min.equals("0 min")) {
                                        timeRemaining = min +
                                                "  " + sec;
                                    } else {
                                        // A day or more shows days and hours.
                                        timeRemaining = day +
                                                "  " + hour;

                                    }
                                    timeText.setText(timeRemaining);

                                } catch (Exception e) {
                                    // Any failure in the block above ends here, including the
                                    // "Charged" exception and a missing battery intent, and
                                    // leaves no estimate shown.
                                    timeText.setText("");
                                }
                            }
                        }

                    });
                }
            }, 0, PERIOD_MS);
        }

        // Applies the font asset at the chosen position to the same eleven text views the colour
        // bar tints, and records the position for the done button.
        fontListener = new IndexCallback() {
            @Override
            public void onIndexSelected(int position) {
                styleIndex = position;
                FontApplier.apply("font/", fontNames[position], getAssets(), temperatureText);
                FontApplier.apply("font/", fontNames[position], getAssets(), healthText);
                FontApplier.apply("font/", fontNames[position], getAssets(), capacityText);
                FontApplier.apply("font/", fontNames[position], getAssets(), voltageText);
                FontApplier.apply("font/", fontNames[position], getAssets(), timeText);
                FontApplier.apply("font/", fontNames[position], getAssets(), batteryLevelText);
                FontApplier.apply("font/", fontNames[position], getAssets(), textLabel1);
                FontApplier.apply("font/", fontNames[position], getAssets(), textLabel2);
                FontApplier.apply("font/", fontNames[position], getAssets(), textLabel3);
                FontApplier.apply("font/", fontNames[position], getAssets(), textLabel4);
                FontApplier.apply("font/", fontNames[position], getAssets(), textLabel5);
            }
        };

        // The colour from the seek bar is applied at once to all eleven text views and kept in
        // textColor for saving.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int ignore, int color) {
                textColor = color;
                temperatureText.setTextColor(color);
                healthText.setTextColor(color);
                capacityText.setTextColor(color);
                voltageText.setTextColor(color);
                timeText.setTextColor(color);
                batteryLevelText.setTextColor(color);
                textLabel1.setTextColor(color);
                textLabel2.setTextColor(color);
                textLabel3.setTextColor(color);
                textLabel4.setTextColor(color);
                textLabel5.setTextColor(color);

            }
        });

        // The position indexes bgDrawables, which the background adapter was built from, and is
        // kept as bgIndex for saving.
        bgListener = new IndexCallback() {
            @Override
            public void onIndexSelected(int position) {
                bgIndex = position;
                mainBgImage.setImageDrawable(getResources().getDrawable(bgDrawables[position]));
            }
        };

        // Saves the four selections, then closes both this screen and the theme list, and only
        // after that tries the interstitial ad.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedTheme = themeIndex;

                // Each put is committed on its own, so four synchronous writes happen in sequence;
                // selections the user never made are stored as -1.
                prefs.editor.putInt("bgimg_", bgIndex);
                prefs.editor.commit();

                prefs.editor.putInt("style_data", styleIndex);
                prefs.editor.commit();

                prefs.editor.putInt("color_data", textColor);
                prefs.editor.commit();

                prefs.editor.putInt("th_data", savedTheme);
                prefs.editor.commit();

                Toast.makeText(ShowThemeActivity.this, "This theme set", Toast.LENGTH_SHORT).show();
                finish();
                // Relies on the theme list activity having set its static instance before this
                // screen was opened.
                ThemeListActivity.instance.finish();

                // With no loaded ad, a fresh load is started instead of showing; a loaded ad is
                // shown only while it is still valid.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    interstitialAd = null;
                    loadInterstitialAd();
                } else if (!interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        });

        // Both lists scroll horizontally and report taps through the listeners above, which index
        // fontNames and bgDrawables in the same order as these adapters.
        FontAdapter fontAdapter = new FontAdapter(this, fontNames, fontListener);
        textStyleList.setHasFixedSize(true);
        textStyleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textStyleList.setAdapter(fontAdapter);

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, bgDrawables, bgListener);
        bgList.setHasFixedSize(true);
        bgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgList.setAdapter(backgroundAdapter);
    }

    @Override
    public void onDestroy() {
        // Stops the one-minute timer and removes the battery receiver that onCreate set up.
        super.onDestroy();
        timer.cancel();
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume replaces interstitialAd with a new instance and starts loading it, so the
        // done button can show it once loaded.
        loadInterstitialAd();
    }

    /**
     * Builds a new interstitial from the ad unit id string resource and starts loading it; the
     * listener's callbacks are all empty, so readiness is checked later through isAdLoaded.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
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
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Breaks the gap between two dates into whole days, hours, minutes and seconds by taking the
     * largest unit and subtracting it each time; 3,725,000 ms gives "0 days, 1 hr, 2 min, 5 sec".
     */
    public String formatDuration(Date start, Date end) {
        long different = end.getTime() - start.getTime();
        long days = TimeUnit.MILLISECONDS.toDays(different);
        different -= TimeUnit.DAYS.toMillis(days);
        long hrs = TimeUnit.MILLISECONDS.toHours(different);
        different -= TimeUnit.HOURS.toMillis(hrs);
        long min = TimeUnit.MILLISECONDS.toMinutes(different);
        different -= TimeUnit.MINUTES.toMillis(min);
        long sec = TimeUnit.MILLISECONDS.toSeconds(different);
        return String.format("%d days, %d hr, %d min, %d sec", days, hrs, min, sec);
    }

    /**
     * Runs on the main thread for each battery change broadcast and refreshes the level,
     * temperature, health and voltage labels along with the wave.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The raw level extra is shown as a percent without dividing by the scale, and is
            // copied into animationLevel before setChargingState multiplies it.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            animationLevel = batteryLevel;
            batteryLevelText.setText(String.valueOf(batteryLevel) + "%");
            batteryDrawable.setLevel(batteryLevel);
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The extra is in tenths of a degree Celsius, so 315 shows as 31.5°.
            temperatureText.setText(String.valueOf((temp / (float) 10)) + "°");
            // Any plugged source (AC, USB, wireless or dock) counts as charging; 0 is on battery.
            isCharging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0;
            setChargingState(isCharging);

            // A health code not matched below leaves the previous text in place.
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthText.setText("Cold");
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthText.setText("Dead");
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthText.setText("Good");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthText.setText("OverHeat");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthText.setText("Over voltage");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                healthText.setText("Unknown");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthText.setText("Unspecified Failure");
            }

            // The voltage extra is in millivolts; 4200 becomes about 4.2 and is both shown and
            // stored for the timer's estimate.
            double voltageDouble = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            voltageDouble = voltageDouble * 0.001;
            voltage = (float) voltageDouble;
            voltageText.setText(voltage + " V");
        }

    };

    /**
     * Passes the charging flag to the drawable and, when not charging, sets its level to
     * animationLevel times 100. The product is assigned back to the field, so a level of 60
     * becomes 6000 and stays so until the next broadcast resets it.
     */
    public final void setChargingState(boolean charging) {
        batteryDrawable.setCharging(charging);
        int level = animationLevel *= 100;
        if (!charging) {
            batteryDrawable.setLevel(level);
        }
        // The same wave amplitude, length and speed as in onCreate are set again on every call.
        batteryDrawable.setWaveAmplitude(20);
        batteryDrawable.setWaveLength(650);
        batteryDrawable.setWaveSpeed(5);
    }
}
