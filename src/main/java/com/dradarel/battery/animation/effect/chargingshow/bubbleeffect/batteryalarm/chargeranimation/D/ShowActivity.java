/*
 * Shows a full-screen battery display. onCreate inflates one of ten theme layouts picked by a
 * saved number, binds the text views, attaches a wave drawable that matches the theme, and
 * registers a receiver for battery-change broadcasts. Each broadcast rewrites the level,
 * temperature, health and voltage labels, then passes the level and charging flag to the drawable
 * through refreshLevel. A timer task, posted to the UI thread once a minute, estimates time to
 * full from the sticky battery status and the last voltage the receiver stored. The saved
 * background, font and text colour are applied last, and onDestroy stops the timer and the
 * receiver.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.D;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FontApplier;
import unnamed.BatteryDrawable;
import unnamed.Preferences;

public class ShowActivity extends AppCompatActivity {

    /**
     * Points at the most recently created activity and is cleared in onDestroy only while it still
     * points at that activity.
     */
    public static ShowActivity instance;
    /**
     * Indexed by the saved "bgimg_" setting, so a stored index must lie in 0 to 12 (thirteen
     * entries) or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public int[] Background_Img = {R.drawable.new_i_1, R.drawable.new_i_2, R.drawable.new_i_3, R.drawable.new_i_4, R.drawable.new_i_5, R.drawable.i_1, R.drawable.i_2, R.drawable.i_3, R.drawable.i_4, R.drawable.i_5, R.drawable.i_6, R.drawable.i_7, R.drawable.i_8};
    public TextView batterTemp;
    public BatteryDrawable batteryDrawable;
    public TextView capacity;
    public ImageView img;
    public ImageView img3;
    public RelativeLayout relMain;
    public int theme;
    public int level = 10;
    public TextView batterLabel;
    /**
     * Starts at 45 so the drawable has a level before the first broadcast arrives; the receiver
     * overwrites it with each new level, and refreshLevel multiplies it by 100.
     */
    public int percent = 45;
    public Boolean charging = false;
    public TextView bh;
    public Preferences preferences;
    public String[] fontName;
    public TextView bvt;
    /**
     * Stored in volts by the receiver and read by the timer task as the rate in its time-to-full
     * estimate.
     */
    public float voltage;
    public int health;
    public String remainingTime;
    public Timer timer;
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw level extra is shown as a percentage without dividing by the scale extra; a
            // missing extra gives 0.
            ShowActivity.this.level = intent.getIntExtra("level", 0);
            ShowActivity.this.percent = ShowActivity.this.level;
            ShowActivity.this.batterLabel.setText(String.valueOf(ShowActivity.this.level) + "%");
            ShowActivity.this.batteryDrawable.setLevel(ShowActivity.this.level);
            // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31.5 and the
            // label reads "31.5°".
            ShowActivity.this.batterTemp.setText(String.valueOf(String.valueOf(((float) intent.getIntExtra("temperature", 0)) / 10.0f) + "°"));
            // Any plugged source (AC, USB, wireless or dock) counts as charging; 0 is on battery.
            ShowActivity.this.charging = intent.getIntExtra("plugged", -1) > 0;
            // Called only after percent and charging hold this broadcast's values, so the drawable
            // gets the new state.
            ShowActivity.this.refreshLevel(ShowActivity.this.charging);
            // The default 0 matches none of the health constants below, so a missing extra leaves
            // the label's previous text.
            ShowActivity.this.health = intent.getIntExtra("health", 0);
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_COLD) {
                ShowActivity.this.bh.setText("Cold");
            }
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_DEAD) {
                ShowActivity.this.bh.setText("Dead");
            }
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_GOOD) {
                ShowActivity.this.bh.setText("Good");
            }
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                ShowActivity.this.bh.setText("OverHeat");
            }
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                ShowActivity.this.bh.setText("Over voltage");
            }
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                ShowActivity.this.bh.setText("Unknown");
            }
            if (ShowActivity.this.health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                ShowActivity.this.bh.setText("Unspecified Failure");
            }
            double intExtra = (double) intent.getIntExtra("voltage", 0);
            // The voltage extra is in millivolts; 4200 * 0.001 gives 4.2, shown as "4.2 V".
            ShowActivity.this.voltage = (float) (intExtra * 0.001d);
            ShowActivity.this.bvt.setText("" + ShowActivity.this.voltage + " V");
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show);
        getSupportActionBar().hide();
        relMain = (RelativeLayout) findViewById(R.id.rMain);

        instance = this;

        preferences = new Preferences(this);
        // A missing "th_data" setting falls back to theme 1.
        theme = preferences.appSetting.getInt("th_data", 1);
        if (theme == 1) {
            // Inflated without attaching and then added, so exactly one theme layout ends up
            // inside rMain.
            relMain.addView(getLayoutInflater().inflate(R.layout.new_them_01, relMain, false));

        } else if (theme == 2) {
            relMain.addView(getLayoutInflater().inflate(R.layout.new_them_02, relMain, false));

        } else if (theme == 3) {
            relMain.addView(getLayoutInflater().inflate(R.layout.new_them_03, relMain, false));

        } else if (theme == 4) {
            relMain.addView(getLayoutInflater().inflate(R.layout.new_them_04, relMain, false));
        } else if (theme == 5) {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme1, relMain, false));
        } else if (theme == 6) {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme2, relMain, false));
        } else if (theme == 7) {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme3, relMain, false));
        } else if (theme == 8) {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme4, relMain, false));
        } else if (theme == 9) {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme5, relMain, false));
        } else if ((theme == 10)) {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme6, relMain, false));
        } else {
            relMain.addView(getLayoutInflater().inflate(R.layout.theme1, relMain, false));
        }

        try {
            // Names of the asset files under "font"; fontName stays null if the listing fails, and
            // it is indexed by the saved font index further down.
            fontName = getAssets().list("font");
        } catch (IOException e) {
        }

        // These lookups run after the theme layout is added, so the ids can resolve to views in
        // that layout as well as in activity_show.
        this.img = findViewById(R.id.mainBgImg);
        this.img3 = findViewById(R.id.wave);
        this.batterTemp = findViewById(R.id.themeBT);
        this.bh = findViewById(R.id.themeBH);
        this.capacity = findViewById(R.id.themeBC);
        this.bvt = findViewById(R.id.themeBV);
        this.pt = findViewById(R.id.bTime);
        this.batterLabel = findViewById(R.id.batteryLevel);
        this.t1 = findViewById(R.id.t1);
        this.t2 = findViewById(R.id.t2);
        this.t3 = findViewById(R.id.t3);
        this.t4 = findViewById(R.id.t4);
        this.t5 = findViewById(R.id.t5);
        // Any value outside 1 to 10 takes theme 5's wave, which goes with the theme1 layout that
        // such a value inflates.
        if (theme == 1) {
            BatteryDrawable batteryDrawable2 = new BatteryDrawable(this, R.drawable.main_img_ani1);
            this.batteryDrawable = batteryDrawable2;
            this.img3.setImageDrawable(batteryDrawable2);
        }

        if (theme == 2) {
            BatteryDrawable batteryDrawable3 = new BatteryDrawable(this, R.drawable.main_img_ani2);
            this.batteryDrawable = batteryDrawable3;
            this.img3.setImageDrawable(batteryDrawable3);
        }

        if (theme == 3) {
            BatteryDrawable batteryDrawable4 = new BatteryDrawable(this, R.drawable.main_img_ani4);
            this.batteryDrawable = batteryDrawable4;
            this.img3.setImageDrawable(batteryDrawable4);
        }

        if (theme == 4) {
            BatteryDrawable batteryDrawable5 = new BatteryDrawable(this, R.drawable.main_img_ani3);
            this.batteryDrawable = batteryDrawable5;
            this.img3.setImageDrawable(batteryDrawable5);
        }
        if (theme == 5 || theme < 1 || theme > 10) {
            BatteryDrawable batteryDrawable = new BatteryDrawable(this, R.drawable.ani_1);
            this.batteryDrawable = batteryDrawable;
            this.img3.setImageDrawable(batteryDrawable);
        }
        if (theme == 6) {
            BatteryDrawable batteryDrawable = new BatteryDrawable(this, R.drawable.ani_2);
            this.batteryDrawable = batteryDrawable;
            this.img3.setImageDrawable(batteryDrawable);
        }
        if (theme == 7) {
            BatteryDrawable batteryDrawable = new BatteryDrawable(this, R.drawable.ani_3);
            this.batteryDrawable = batteryDrawable;
            this.img3.setImageDrawable(batteryDrawable);
        }
        if (theme == 8) {
            BatteryDrawable batteryDrawable = new BatteryDrawable(this, R.drawable.ani_4);
            this.batteryDrawable = batteryDrawable;
            this.img3.setImageDrawable(batteryDrawable);
        }
        if (theme == 9) {
            BatteryDrawable batteryDrawable = new BatteryDrawable(this, R.drawable.ani_5);
            this.batteryDrawable = batteryDrawable;
            this.img3.setImageDrawable(batteryDrawable);
        }
        if ((theme == 10)) {
            BatteryDrawable batteryDrawable = new BatteryDrawable(this, R.drawable.ani_6);
            this.batteryDrawable = batteryDrawable;
            this.img3.setImageDrawable(batteryDrawable);
        }

        // Sets the starting level of 45 before refreshLevel scales percent, so the wave shows
        // something before any broadcast.
        this.batteryDrawable.setLevel(this.percent);
        this.batteryDrawable.setWaveAmplitude(20);
        this.batteryDrawable.setWaveLength(650);
        this.batteryDrawable.setWaveSpeed(5);
        refreshLevel(this.charging);

        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current status soon
        // after registering and does not have to wait for a change.
        registerReceiver(this.broadcastReceiver, intentFilter);


        // Battery capacity is read through the hidden PowerProfile class
        Object powerProfile;
        double aDouble = 0;
        try {
            // Built through reflection because PowerProfile is internal to Android; a failure
            // leaves powerProfile null.
            Constructor<?> constructor = Class.forName("com.android.internal.os.PowerProfile").getConstructor(new Class[]{Context.class});
            powerProfile = constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
            powerProfile = null;
        }

        try {
            Method method2 = Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", new Class[]{String.class});
            // With a null powerProfile the instance call throws, and aDouble keeps 0, so the label
            // reads "0.0 mah".
            aDouble = (Double) method2.invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Double concatenation keeps the decimal, so a capacity of 3000 reads "3000.0 mah".
        this.capacity.setText(aDouble + " mah");
        // Starts at once and repeats every 60 seconds, until onDestroy cancels it. The work is
        // posted to the UI thread because TimerTask runs on the timer's own thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                ShowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            float fn = Float.parseFloat("100");
                            // Treated as percent gained per hour in the estimate below, so the
                            // estimate changes whenever the voltage changes.
                            float idp = ShowActivity.this.voltage * 1.0F;
                            // Read the current (sticky) battery status
                            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                            // Registering a null receiver only returns the current sticky intent;
                            // nothing is left registered.
                            Intent batteryStatus = ShowActivity.this.registerReceiver(null, ifilter);
                            // Get current level
                            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            // Level is divided by scale so devices whose scale is not 100 still
                            // give a percentage; for example level 150 with scale 300 gives 50.0.
                            // If the sticky intent is missing, batteryStatus is null and the catch
                            // below shows no estimate.
                            float batteryPct = (float) (level / (float) scale) * 100;
                            // Exactly 100 shows "Full Charge". Anything above 100 throws, and the
                            // catch clears the label.
                            if (batteryPct >= fn) {
                                if (batteryPct != fn) {
                                    throw new Exception("Charged");
                                }
                                ShowActivity.this.pt.setText("Full Charge");
                                return;
                            }
                            Calendar date = Calendar.getInstance();
                            Date currentLocalTime = date.getTime();
                            // Seconds to full = (100 - pct) / voltage * 3600; with 40% and 4.0 V
                            // that is 60 / 4 = 15 hours, or 54000 seconds. If voltage is still 0
                            // the float division gives infinity, and the int cast turns that into
                            // Integer.MAX_VALUE.
                            date.add(Calendar.SECOND, (int) ((((fn - batteryPct) / idp) * 60) * 60));
                            new SimpleDateFormat("h:mm a").format(date.getTime());
                            String currentDate = formatDuration(currentLocalTime, date.getTime());
                            // The format string separates fields with ", ", so this always yields
                            // four parts, and every part after the first keeps a leading space,
                            // for example " 15 hr".
                            String timeArray[] = currentDate.split(",");
                            String day = timeArray[0];
                            String hours = timeArray[1];
                            String min = timeArray[2];
                            String sec = timeArray[3];
                            // Under a day the text shows hours and minutes. Otherwise it shows
                            // days and hours.
                            if (day.equals("0 days")) {
                                // For the 15-hour example this gives " 15 hr" + "  " + " 0 min".
                                ShowActivity.this.remainingTime = hours + "  " + min;
                            } else if (hours.equals("0 hr")) {
                                ShowActivity.this.remainingTime = min + "  " + sec;
                            } else if (min.equals("0 min")) {
                                ShowActivity.this.remainingTime = min + "  " + sec;
                            } else {
                                ShowActivity.this.remainingTime = day + "  " + hours;
                            }
                            ShowActivity.this.pt.setText(ShowActivity.this.remainingTime);
                        } catch (Exception e) {
                            // Any failure, such as a null sticky intent or the over-100 case,
                            // leaves the label empty instead of stale.
                            ShowActivity.this.pt.setText("");
                        }
                    }
                });
            }
        }, 0, 60000);
        // The saved index is a position in ShowThemeActivity's bgDrawables, which Background_Img
        // repeats in the same order.
        if (this.preferences.appSetting.getInt("bgimg_", -1) != -1) {
            this.img.setImageDrawable(getResources().getDrawable(this.Background_Img[this.preferences.appSetting.getInt("bgimg_", -1)]));
        }

        // A font index of -1 means no font was chosen. Otherwise the same asset font goes to all
        // eleven labels, so fontName must have been listed.
        if (this.preferences.fontIndex() != -1) {
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.batterTemp);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.bh);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.capacity);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.bvt);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.pt);

            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.batterLabel);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.t1);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.t2);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.t3);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.t4);
            FontApplier.apply("font/", this.fontName[this.preferences.fontIndex()], getAssets(), this.t5);

        }

        // A colour value of -1 counts as no chosen colour. Otherwise that colour is applied to the
        // same eleven labels.
        if (this.preferences.colorValue() != -1) {
            this.batterTemp.setTextColor(this.preferences.colorValue());
            this.bh.setTextColor(this.preferences.colorValue());
            this.capacity.setTextColor(this.preferences.colorValue());
            this.bvt.setTextColor(this.preferences.colorValue());
            this.pt.setTextColor(this.preferences.colorValue());
            this.batterLabel.setTextColor(this.preferences.colorValue());
            this.t1.setTextColor(this.preferences.colorValue());
            this.t2.setTextColor(this.preferences.colorValue());
            this.t3.setTextColor(this.preferences.colorValue());
            this.t4.setTextColor(this.preferences.colorValue());
            this.t5.setTextColor(this.preferences.colorValue());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, and unregistering stops further broadcasts; both were
        // started in onCreate, which this depends on.
        timer.cancel();
        unregisterReceiver(broadcastReceiver);
        // The check keeps a newer activity that has already replaced instance from being cleared.
        if (instance == this) {
            instance = null;
        }
    }

    public TextView t4, t5;
    public TextView pt;
    public TextView t1, t2, t3;

    /**
     * Splits the millisecond gap between the two dates into whole days, hours, minutes and
     * seconds, dropping leftover milliseconds; 54000000 ms gives "0 days, 15 hr, 0 min, 0 sec",
     * and 90061000 ms gives "1 days, 1 hr, 1 min, 1 sec".
     */
    public String formatDuration(Date date, Date date2) {
        long currentTime = date2.getTime() - date.getTime();
        long dd = currentTime / 86400000;
        long d = currentTime % 86400000;
        long dh = d / 3600000;
        d = d % 3600000;
        long dm = d / 60000;
        d = d % 60000;
        long ds = d / 1000;

        return String.format("%d days, %d hr, %d min, %d sec", dd, dh, dm, ds);
    }


    /**
     * Passes the charging flag to the drawable and resets the wave to the same amplitude, length
     * and speed that onCreate uses.
     */
    public final void refreshLevel(boolean flag) {
        this.batteryDrawable.setCharging(flag);
        // Multiplies the stored percent by 100 on every call, so the 45 at startup becomes 4500.
        // The scaled value reaches the drawable's level only when not charging.
        this.percent *= 100;
        if (!flag) {
            this.batteryDrawable.setLevel(this.percent);
        }

        this.batteryDrawable.setWaveAmplitude(20);
        this.batteryDrawable.setWaveLength(650);
        this.batteryDrawable.setWaveSpeed(5);
    }

}
